/*
 * Pairs this app as a sub device of another phone's account. The other account first creates a
 * shopping list and a pairing hash on the backend. The test then logs out to the start screen and
 * feeds back a scan result the backend never issued, which is refused. It then feeds back the real
 * hash, which changes app_mode and opens the sub device's main screen showing the other phone's
 * list.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvovio.framework.FD;
import com.welrivex.activities.StartActivity;
import com.welrivex.activities.SubMainActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SubDeviceScreenTest extends ScreenTest {

    @Test
    public void remoteModePairsByQrCodeAndShowsTheMainDevicesLists() throws Exception {
        // the main device, another phone, has a list of its own and shows a pairing code
        backend("phone-1", "POST", "v1/shoplists/create", new JSONObject().put("name", "Party"));
        // This hash is the only pairing code the backend has made, so it is the one handed back as
        // the scanner's result further down.
        String hash = backend("phone-1", "POST", "v1/subdevice/create", null).getString("hash");

        start();
        host.tap("menuIcon");
        host.pick("Log out");
        host.tap("button1");
        assertTrue(host.activity() instanceof StartActivity);
        // The "-1" read after logging out is compared with the "2" read after a successful
        // pairing.
        assertEquals("-1", FD.prefs().get("app_mode"));

        // the scanner is another app; a code the backend never made is refused
        host.pick("Remote (scan a QR code)");
        host.tap("button1");
        assertTrue(host.drain().contains("intent: com.google.zxing.client.android.SCAN null"));
        // host.answer plays back the result of the scan intent started just above, as if the
        // scanner app had returned it.
        host.answer(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "no-such-code"));
        assertTrue(host.drain().contains("toast: Couldn't pair this device. Try again."));

        host.pick("Remote (scan a QR code)");
        host.tap("button1");
        host.answer(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", hash));
        assertTrue(host.activity() instanceof SubMainActivity);
        assertEquals("2", FD.prefs().get("app_mode"));

        host.pick("Shopping list");
        // Only the name was posted when the list was created, and nothing was added to it since.
        host.pick("Party (0)");
        assertEquals("Shopping list: Party", ((TextView) host.find("title")).getText().toString());
    }
}
