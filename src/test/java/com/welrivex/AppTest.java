package com.welrivex;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of every test: the stand-in servers run before the app's classes load (they read the
 * server settings once), and each test gets a host that runs the app as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Host host;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once per test class, before any test touches the app.
        standin.Servers.start();
    }

    @Before
    public void host() {
        host = new Host();
    }

    @After
    public void stop() {
        // Every screen and service of this test is destroyed, so the next test's host starts with
        // none.
        host.stop();
    }
}
