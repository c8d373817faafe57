/*
 * Voice tests for the shopping list. Each test speaks a phrase and waits for the app's reply text.
 * It then polls until two copies of the list show the change: the backend's list, read per device
 * through onBackend, and the local ShopList and ShopListProduct rows. The backend answers on its
 * own threads, so these checks go through await rather than asserting at once.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import standin.Servers;

public class ShoppingVoiceTest extends VoiceTest {

    /** Quantity of the product on the backend's list of that name, 0 when it isn't there. */
    private int onBackend(String list, String product) {
        try {
            // The backend keys lists by the device's ANDROID_ID. A null ID becomes an empty
            // string, so the query still runs.
            String device = Objects.toString(Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID), "");
            JSONArray lists = Servers.backend.shoplists(device);
            int quantity = 0;
            for (int i = 0; i < lists.length(); i++) {
                JSONArray products = lists.getJSONObject(i).getJSONArray("products");
                // The list-name check sits in the loop condition, so lists with other names are
                // skipped without reading their products. Two lists with the same name both add to
                // the total.
                for (int p = 0; lists.getJSONObject(i).getString("name").equals(list) && p < products.length(); p++) {
                    JSONObject each = products.getJSONObject(p);
                    // Entries with the same product name are summed; for example, entries of 2 and
                    // 1 give 3.
                    quantity += each.getString("name").equals(product) ? each.getInt("quantity") : 0;
                }
            }
            return quantity;
        } catch (JSONException e) {
            // A malformed reply becomes an unchecked exception. It errors the awaited check
            // instead of counting as quantity 0.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void productsAddedAndRemovedByVoice() throws Exception {
        start("English");
        say("add 2 kiwis to my shopping list");
        expect("I added kiwis to the shopping list");
        // Both copies are awaited before getValue is read, since the local row can appear after
        // the reply is spoken.
        await(() -> onBackend("Shopping list", "kiwis") == 2 && ShopListProduct.findByName("kiwis", null) != null);
        assertEquals(2, ShopListProduct.findByName("kiwis", null).getValue());

        say("remove kiwis from shopping list");
        expect("I removed kiwis from the shopping list");
        await(() -> onBackend("Shopping list", "kiwis") == 0);
        assertNull(ShopListProduct.findByName("kiwis", null));

        // Removing a product that was never added gets a spoken notice, not an error.
        say("remove truffles from shopping list");
        expect("There is no truffles on the shopping list");
    }

    @Test
    public void productAddedInPolish() throws Exception {
        start("Polish");
        say("lista zakupów dodaj 3 gruszki");
        expect("Dodano gruszki do listy zakupów");
        await(() -> onBackend("Shopping list", "gruszki") == 3);
    }

    @Test
    public void quantityAndListSelection() throws Exception {
        start("English");
        say("add to shopping list 3 limes");
        expect("I added limes to the shopping list");
        say("shopping list add figs");
        expect("I added figs to the shopping list");
        await(() -> ShopListProduct.findByName("figs", null) != null);
        // Adding a product that is already listed only gets a notice. Figs stay at quantity 1,
        // which the next await checks alongside limes at 3.
        say("add 2 figs to shopping list");
        expect("is already on the shopping list");
        await(() -> onBackend("Shopping list", "limes") == 3 && onBackend("Shopping list", "figs") == 1);
        say("shopping list remove limes");
        expect("I removed limes from the shopping list");

        // This phrase creates the list named picnic, and later adds go to it. So plums are looked
        // up under picnic, both on the backend and locally.
        say("use shopping list picnic");
        expect("I created the shopping list picnic");
        await(() -> ShopList.findByName("picnic") != null);
        say("add plums to shopping list");
        expect("I added plums to the shopping list named picnic");
        await(() -> onBackend("picnic", "plums") == 1 && ShopListProduct.findByName("plums", ShopList.findByName("picnic")) != null);
    }
}
