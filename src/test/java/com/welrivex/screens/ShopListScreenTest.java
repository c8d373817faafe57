/*
 * Drives the shopping lists from the panel: creating, renaming and removing lists; adding,
 * editing, checking and deleting products; and the checks on empty names and quantities. Lists are
 * picked on screen by their name with the product count in brackets. The backend's copy is read
 * from the shoplists array of device/start and compared with what was done on screen.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ShopListScreenTest extends ScreenTest {

    private JSONArray backendLists() throws Exception {
        return backend().getJSONArray("shoplists");
    }

    /**
     * Opens the product form, types the name and taps plus the given number of times over the
     * form's starting quantity of 1.
     */
    private void addProduct(String name, int plus) {
        host.tap("addBtn");
        host.type("nameText", name);
        // E.g. Milk with one plus is saved at 2; the later edit adds one more, giving the 3 the
        // backend holds.
        for (int i = 0; i < plus; i++) host.tap("quantityPlus");
        host.tap("addBtn");
    }

    @Test
    public void listsAndProductsAreKeptWithTheBackend() throws Exception {
        start();
        host.tap("menuIcon");
        host.pick("Shopping list");
        host.tap("addBtn");
        // Saving without a name shows a toast and keeps the form open.
        host.tap("addBtn");
        assertTrue(host.drain().contains("toast: Type a name for the list."));
        host.type("list_name", "Party");
        host.tap("addBtn");
        host.tap("addBtn");
        host.type("list_name", "Hardware");
        host.tap("addBtn");

        host.pick("Party (0)");
        host.tap("addBtn");
        host.tap("addBtn");
        assertTrue(host.drain().contains("toast: Type a product name."));
        host.back();
        addProduct("Milk", 1);
        addProduct("Bread", 0);
        addProduct("Eggs", 0);
        host.pick("Milk");
        host.tap("quantityPlus");
        host.tap("addBtn");
        ((RecyclerView) host.find("recycler")).getChildAt(1).findViewById(R.id.checkbox).performClick();
        host.pick("Eggs");
        host.pick("Delete the product");
        host.tap("button1");
        host.tap("moreIcon");
        host.pick("Rename the list");
        host.type("list_name", "Party time");
        host.tap("updateBtn");
        assertEquals("Shopping list: Party time", ((TextView) host.find("title")).getText().toString());
        host.back();
        host.pick("Hardware (0)");
        host.tap("moreIcon");
        host.pick("Remove the list");

        JSONArray lists = backendLists();
        // Two lists remain: the default list first and Party time second.
        assertEquals(2, lists.length());
        JSONObject party = lists.getJSONObject(1);
        assertEquals("Party time", party.getString("name"));
        assertEquals("[{\"name\":\"Milk\",\"quantity\":3,\"checked\":false},{\"name\":\"Bread\",\"quantity\":1,\"checked\":true}]",
                party.getJSONArray("products").toString().replaceAll("\"id\":\\d+,", ""));
        host.drain();
        // Party time now shows 2, Eggs having been deleted.
        host.pick("Party time (2)");
    }

    @Test
    public void shoppingListOperations() throws Exception {
        start();
        host.tap("menuIcon");
        host.pick("Shopping list");
        host.tap("addBtn");
        host.type("list_name", "Party");
        host.tap("addBtn");
        // the default list can be neither renamed nor removed
        host.pick("Shopping list (0)");
        assertFalse(host.find("moreIcon").isEnabled());
        host.back();

        // a rename left unsaved does not turn the next new list into a rename
        host.pick("Party (0)");
        host.tap("moreIcon");
        host.pick("Rename the list");
        host.back();
        host.back();
        host.tap("addBtn");
        // The add button showing means the form opened for a new list, not for the abandoned
        // rename, whose form saves with updateBtn.
        assertEquals(View.VISIBLE, host.find("addBtn").getVisibility());
        host.type("list_name", "Hardware");
        host.tap("addBtn");
        // Three lists: the default, Party and Hardware.
        assertEquals(3, backendLists().length());

        // the quantity never goes below 1
        host.pick("Hardware (0)");
        host.tap("addBtn");
        host.type("nameText", "Nails");
        host.tap("quantityMinus");
        assertEquals("1", ((TextView) host.find("quantityText")).getText().toString());
        // With the quantity cleared, saving is refused with the same toast as a missing name.
        host.type("quantityText", "");
        host.tap("addBtn");
        assertTrue(host.drain().contains("toast: Type a product name."));
        // plus and minus on a cleared quantity
        host.tap("quantityMinus");
        assertEquals("1", ((TextView) host.find("quantityText")).getText().toString());
        host.type("quantityText", "");
        host.tap("quantityPlus");
        // Plus on an empty quantity also gives 1 rather than 2.
        assertEquals("1", ((TextView) host.find("quantityText")).getText().toString());
    }
}
