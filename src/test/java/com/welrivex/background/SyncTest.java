package com.welrivex.background;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvovio.framework.FD;
import com.welrivex.AppTest;
import com.welrivex.Vision;
import com.welrivex.helpers.Sync;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class SyncTest extends AppTest {

    @After
    public void endPromotion() {
        standin.Servers.backend.setPromotion(null);
    }

    @Test
    public void backendChangesArriveThreeMinutesAfterLaunch() throws Exception {
        host.start();
        host.pick("English");
        host.tap("button1");
        // Waiting for the loader to hide means the launch work is done, so the promotion set next
        // can only arrive through a later sync.
        host.settleUntil(() -> host.find("loaderView").getVisibility() == View.GONE);
        standin.Servers.backend.setPromotion(PromptsTest.promotion(20, Duration.ofDays(2)));

        host.pass(Duration.ofMinutes(2));
        assertFalse(Vision.isPromotion());
        // It is still missing after two minutes and arrives within the third.
        host.pass(Duration.ofMinutes(1));
        assertTrue(host.settleUntil(Vision::isPromotion));
    }

    /** Automatic syncs reach the backend at most every 10 minutes, a manual one at once. */
    @Test
    public void syncInterval() {
        // A last sync 601 s ago is one second past the 10-minute interval, so the next automatic
        // start goes through.
        ReflectionHelpers.setStaticField(Sync.class, "lastSync", System.currentTimeMillis() - 601_000);
        Sync.start();
        assertTrue(synced());
        Sync.start(true);
        assertTrue(synced());
        // Right after the manual sync, an automatic start within the interval does not reach the
        // backend.
        Sync.start();
        assertFalse(synced());
    }

    /** Only a sync that reached the backend sets the offer flag; reading it clears it. */
    private boolean synced() {
        boolean synced = host.settleUntil(() -> FD.prefs().is("promotion_popup", false));
        FD.prefs().set("promotion_popup", false);
        return synced;
    }
}
