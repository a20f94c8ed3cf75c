package com.android.manager.track.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yandex.pictorial.Analytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PictorialServer;

/** Events go to the tracking servers only as the served event permissions allow. */
@RunWith(RobolectricTestRunner.class)
public class EventPermissionTest {
    private PictorialServer server;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAllowedEventArrivesAndADisallowedOneDoesNot() throws Exception {
        EventPermission.get().init();
        long deadline = System.currentTimeMillis() + 10_000;
        while (EventPermission.get().canEvent("PUSH_CLICK_FAILED") != EventPermission.ALL_NOT_CAN
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("the served permissions arrived", EventPermission.ALL_NOT_CAN,
                EventPermission.get().canEvent("PUSH_CLICK_FAILED"));

        Analytics.getInstance().trackEventOnly("PUSH_CLICK_FAILED");
        Analytics.getInstance().trackEventOnly("PUSH_CLICK");
        deadline = System.currentTimeMillis() + 10_000;
        while (!server.receivedEvents().contains("PUSH_CLICK") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertTrue(server.receivedEvents().contains("PUSH_CLICK"));
        assertFalse(server.receivedEvents().contains("PUSH_CLICK_FAILED"));
    }
}
