package com.yandex.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.discover.NegativeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.PictorialServer;

/** The home screen's news tab against the server stand-in: ad rows where the gate lets them in. */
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
        int adRow = adRow(list.adapter);
        assertTrue("an ad row among the news", adRow > 0);

        list.recyclerView.scrollToPosition(adRow);
        settle(2);
        View row = list.recyclerView.getLayoutManager().findViewByPosition(adRow);
        assertNotNull(row);
        ViewGroup container = row.findViewById(R.id.ad_container);
        assertTrue("the ad row holds the loaded ad", container.getChildCount() > 0);
    }

    @Test
    public void newsListHasNoAdRowWhenTheListSwitchIsOff() throws Exception {
        PictorialPrefs.putIntPref(context, "info_list_ad_switch", 0);
        NewsListFragment list = openNewsList();
        assertEquals(-1, adRow(list.adapter));
    }

    private NewsListFragment openNewsList() throws Exception {
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class).setup().get();
        settle(1);
        DialogQueue.INSTANCE.executor.submit(() -> { }).get(); // the queue decides on its own thread
        settle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle(1);
        home.findViewById(R.id.home_bottom_info).performClick();
        NewsListFragment list = null;
        long deadline = System.currentTimeMillis() + 15_000;
        while ((list == null || list.adapter == null || list.adapter.countItems() == 0)
                && System.currentTimeMillis() < deadline) {
            settle(1);
            list = find(home.getSupportFragmentManager());
        }
        assertNotNull("the news tab shows a list", list);
        assertFalse("the server's news arrived", list.adapter.countItems() == 0);
        return list;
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
