/*
 * Walks the panel's menu rows after start-up and checks what each leads to: clearing history, the
 * language and voice, the pairing QR code, and logging out. A second test checks which rows are
 * locked or present as the premium, trial and app_mode preferences change. The pairing hash is
 * read back by decoding the dialog's QR bitmap with ZXing. The second test reads rows only through
 * MenuItem.getAll, with ids and locked turning them into id lists in getAll's order.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvovio.framework.FD;
import com.reactiveandroid.query.Select;
import com.welrivex.Config;
import com.welrivex.activities.ActivatePremiumActivity;
import com.welrivex.activities.StartActivity;
import com.welrivex.activities.recipes.RecipesActivity;
import com.welrivex.activities.shoplist.ShopListActivity;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.MenuItem;
import com.welrivex.speech.Speaker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PanelScreenTest extends ScreenTest {

    @Test
    public void menuRowsRunTheirJobs() throws Exception {
        // A phrase is said first, so the conversation history has rows for Clear history to
        // remove.
        openPanel("what time is it");
        // a locked row leads to the premium screen, the others to their own
        Map.of("Smart home", ActivatePremiumActivity.class, "Shopping list", ShopListActivity.class,
                "Recipes", RecipesActivity.class).forEach((row, screen) -> {
            host.pick(row);
            assertTrue(row, screen.isInstance(host.activity()));
            host.back();
        });

        assertTrue(Select.from(ConversationItem.class).count() > 0);
        host.pick("Clear history");
        assertEquals(0, Select.from(ConversationItem.class).count());

        // premium from here on: the panel shows it once it starts again with the new language
        FD.prefs().set("premium", true);
        host.pick("Language");
        host.pick("Polish");
        // Confirming applies Polish as the voice language, which Config reports just below.
        host.tap("button1");
        assertEquals(Speaker.VoiceLang.PL, Config.currentVoiceLang());

        host.pick("Voice type");
        host.pick("Voice 2");
        // The second voice for PL is expected to carry a name starting pl-pl; picking it also
        // produces at least one says: event.
        assertTrue(Config.voiceNameByLang(Speaker.VoiceLang.PL).startsWith("pl-pl"));
        assertTrue(host.drain().stream().anyMatch(line -> line.startsWith("says: ")));
        host.tap("button1");

        host.pick("Pair a device");
        // the QR code carries the pairing hash the backend gave
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.openDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(1);
        host.settleUntil(() -> image.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels, row by row, in the layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String hash = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // 36 characters of lowercase hex digits and dashes, the written length of a UUID.
        assertTrue(hash.matches("[0-9a-f-]{36}"));
        host.tap("button1");

        host.pick("Log out");
        host.tap("button1");
        assertTrue(host.activity() instanceof StartActivity);
        // app_mode is expected to be reset to -1 on log out.
        assertEquals("-1", FD.prefs().get("app_mode"));
    }

    @Test
    public void menuRowsFollowPremiumAndSubDevice() {
        List<Integer> locked = locked(MenuItem.getAll());
        // locked keeps getAll's order, so this comparison also checks the order of the disabled
        // rows.
        assertEquals(List.of(2, 4, 7, 9), locked);
        assertTrue(ids(MenuItem.getAll()).contains(0));

        FD.prefs().set("premium.todo", true);
        assertEquals(List.of(2, 7, 9), locked(MenuItem.getAll()));
        // a trial unlocks every row, but the premium row stays until premium is bought
        FD.prefs().set("endOfTrial", "2999-01-01T00:00:00+0000");
        assertEquals(List.of(), locked(MenuItem.getAll()));
        assertTrue(ids(MenuItem.getAll()).contains(0));
        FD.prefs().set("premium", true);
        // Bought premium removes row 0 from the list rather than just enabling it.
        assertFalse(ids(MenuItem.getAll()).contains(0));

        FD.prefs().set("app_mode", "1");
        // app_mode 1 drops row 9 from the rows.
        assertFalse(ids(MenuItem.getAll()).contains(9));
    }

    private static List<Integer> ids(List<MenuItem> items) {
        List<Integer> ids = new ArrayList<>();
        items.forEach(item -> ids.add(item.getId()));
        return ids;
    }

    private static List<Integer> locked(List<MenuItem> items) {
        List<Integer> ids = new ArrayList<>();
        // A row counts as locked when isEnabled is false.
        items.stream().filter(item -> !item.isEnabled()).forEach(item -> ids.add(item.getId()));
        return ids;
    }
}
