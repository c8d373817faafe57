/*
 * Checks that shop lists loaded twice from the same server JSON keep one copy of each list and
 * product, and that name lookups find them case-insensitively by part of a name, with a product
 * lookup optionally limited to one list.
 */
package com.welrivex.models;

import com.welrivex.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class ShopListTest extends AppTest {

    @Test
    public void syncedListsKeepTheirProducts() throws JSONException {
        JSONArray lists = new JSONArray("[{\"id\":7,\"name\":\"Mom's groceries\",\"default\":true,"
                + "\"products\":[{\"id\":70,\"name\":\"milk\",\"quantity\":2}]},"
                + "{\"id\":8,\"name\":\"Hardware\",\"products\":[]}]");
        // A second sync saves the same server ids again and must not duplicate rows.
        ShopList.initAll(lists);
        ShopList.initAll(lists);

        // "mom's" matches "Mom's groceries" regardless of case and length, and toString appends
        // the product count, here (1).
        assertEquals("Mom's groceries (1)", ShopList.findByName("mom's").toString());
        // A null list searches products in all lists.
        ShopListProduct milk = ShopListProduct.findByName("Milk", null);
        assertEquals(2, milk.getValue());
        assertEquals("Mom's groceries", milk.getList().getName());
        // Limited to the Hardware list, which has no products, the milk lookup finds nothing.
        assertNull(ShopListProduct.findByName("milk", ShopList.findByName("hard")));
    }
}
