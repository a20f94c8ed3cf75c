package com.yandex.pictorial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.ImgsResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import server.PictorialServer;

/** The app's own callers against the server stand-in, with the setting pointing the hosts at it. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wallpaperIndexPagesGiveDifferentItems() throws Exception {
        ImgsApi api = AppComponents.getInstance().getStorage();
        Set<String> first = ids(api.getImgs("test", 1));
        Set<String> second = ids(api.getImgs("test", 2));
        assertFalse(first.isEmpty());
        assertFalse(second.isEmpty());
        assertTrue("pages share no wallpaper", first.stream().noneMatch(second::contains));
    }

    @Test
    public void configFetchStoresTheServedSwitches() throws Exception {
        RemoteConfig config = RemoteConfig.getInstance();
        fetchConfig(server);
        // both default to off
        assertTrue(config.isSplashAdSwitch(context));
        assertTrue(config.isPictorialAdSwitchOn(context));
    }

    @Test
    public void analyticsEventArrivesAtTheServer() throws Exception {
        Analytics.getInstance().trackEventOnly("server_stand_in_check");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!server.receivedEvents().contains("server_stand_in_check") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(server.receivedEvents().contains("server_stand_in_check"));
    }

    private static Set<String> ids(ImgsResp resp) {
        Set<String> ids = new HashSet<>();
        for (Img img : resp.result.data) {
            ids.add(img.imageId);
        }
        return ids;
    }

    /**
     * Fetches the served config the way the app does. A fetch that the app's start left running makes
     * this one return at once: calls until one reached the server, then lets it finish.
     */
    public static void fetchConfig(PictorialServer server) {
        RemoteConfig config = RemoteConfig.getInstance();
        long deadline = System.currentTimeMillis() + 10_000;
        while ((server.received("/conf/api/kv/v1").isEmpty() || config.store.isRequesting)
                && System.currentTimeMillis() < deadline) {
            config.store.fetchConfig();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
