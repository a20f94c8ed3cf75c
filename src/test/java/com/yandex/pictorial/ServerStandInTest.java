package com.yandex.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.ImgsResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
    public void analyticsEventsOfABurstFromSeveralThreadsArriveOnceEach() throws Exception {
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            sent.add("burst_" + i);
        }
        ExecutorService callers = Executors.newFixedThreadPool(4);
        for (String event : sent) {
            callers.execute(() -> Analytics.getInstance().trackEventOnly(event));
        }
        callers.shutdown();
        long deadline = System.currentTimeMillis() + 30_000;
        while (!postedEvents().containsAll(sent) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        List<String> arrived = postedEvents();
        arrived.retainAll(sent);
        Collections.sort(arrived);
        Collections.sort(sent);
        assertEquals(sent, arrived);
    }

    /** The event ids ("k") of the analytics posts, one post an event. */
    private List<String> postedEvents() {
        List<String> ids = new ArrayList<>();
        for (String post : server.received("/da/api/data/v1")) {
            for (JsonElement event : JsonParser.parseString(post).getAsJsonObject().getAsJsonArray("list")) {
                ids.add(event.getAsJsonObject().get("k").getAsString());
            }
        }
        return ids;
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
