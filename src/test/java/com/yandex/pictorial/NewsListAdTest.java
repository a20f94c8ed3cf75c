package com.yandex.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.AppStartTest;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.negative.NegativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.PictorialServer;

/**
 * The home screen's news tab against the server stand-in: ad rows where the gate lets them in; and the
 * pre-cache of the negative screen's news and ad that a lock-screen detail starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        ServerStandInTest.fetchConfig(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsListInsertsAnAdRowThatHoldsTheAd() throws Exception {
        NewsListFragment list = openNewsList();
        ViewGroup container = adContainer(list, adRow(list.adapter));
        assertTrue("the ad row holds the loaded ad", container.getChildCount() > 0);
    }

    @Test
    public void newsListHasNoAdRowWhenTheListSwitchIsOff() throws Exception {
        PictorialPrefs.putIntPref(context, "info_list_ad_switch", 0);
        NewsListFragment list = openNewsList();
        assertEquals(-1, adRow(list.adapter));
    }

    @Test
    public void aLockScreenDetailPreCachesTheNewsAndItsAdForTheNegativeScreen() throws Exception {
        AppStartTest.launch(); // the launcher's splash brings up the ad layer
        // a lock-screen detail ("normal") starts the pre-cache, as the served back_to_negative_use_cache asks
        PicDetailOpener.startActDetail(context, "", server.baseUrl() + "/pages/news/n-2001?lang=en", "news",
                true, "normal", "news", "req-1", "", "", null);
        NewsPreloader preloader = NewsPreloader.getInstance();
        long deadline = System.currentTimeMillis() + 20_000;
        while ((preloader.lastLoadTime == 0 || NativeAdCache.getInstance().adCache.isEmpty())
                && System.currentTimeMillis() < deadline) {
            settle(1);
        }
        List<?> cached = preloader.getCachedItems(preloader.currentLabel);
        assertNotNull("the first news page of the first tab is cached", cached);
        NativeAdHolder cachedAd = (NativeAdHolder) NativeAdCache.getInstance().adCache.values().iterator().next();

        // the negative screen shows that page, with the cached ad in its first ad row
        PictorialPrefs.setUserAgreed(context, true);
        NegativeActivity screen = Robolectric.buildActivity(NegativeActivity.class,
                new Intent(context, NegativeActivity.class).putExtra("from", "isolate")).setup().get();
        NewsListFragment list = awaitList(screen.getSupportFragmentManager());
        assertTrue(list.adapter.getData().containsAll(cached));
        ViewGroup container = adContainer(list, adRow(list.adapter));
        assertSame(cachedAd.nativeAdView, container.getChildAt(0));
    }

    private NewsListFragment openNewsList() throws Exception {
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class).setup().get();
        settle(1);
        DialogQueue.INSTANCE.executor.submit(() -> { }).get(); // the queue decides on its own thread
        settle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle(1);
        home.findViewById(R.id.home_bottom_info).performClick();
        return awaitList(home.getSupportFragmentManager());
    }

    private static NewsListFragment awaitList(FragmentManager manager) throws Exception {
        NewsListFragment list = null;
        long deadline = System.currentTimeMillis() + 15_000;
        while ((list == null || list.adapter == null || list.adapter.countItems() == 0)
                && System.currentTimeMillis() < deadline) {
            settle(1);
            list = find(manager);
        }
        assertNotNull("the news tab shows a list", list);
        assertFalse("the server's news arrived", list.adapter.countItems() == 0);
        return list;
    }

    private static ViewGroup adContainer(NewsListFragment list, int adRow) throws Exception {
        assertTrue("an ad row among the news", adRow > 0);
        list.recyclerView.scrollToPosition(adRow);
        settle(2);
        View row = list.recyclerView.getLayoutManager().findViewByPosition(adRow);
        assertNotNull(row);
        return row.findViewById(R.id.ad_container);
    }

    private static int adRow(NegativeAdapter adapter) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            int type = ((NegativeItem) adapter.getData().get(i)).dataType;
            if (type == 2 || type == 14) {
                return i;
            }
        }
        return -1;
    }

    private static NewsListFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof NewsListFragment && fragment.isResumed()) {
                return (NewsListFragment) fragment;
            }
            NewsListFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }
}
