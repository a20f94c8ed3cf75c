package com.lanlelin.pictorial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.provider.PictorialProviderTest;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.HomePagerFragment;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.SlideImgDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The lock screen's slide pager: PictorialSlideActivity started by the system UI or the launcher widget. */
@RunWith(RobolectricTestRunner.class)
public class SlidePagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PictorialProviderTest.startProviders();
        // six downloaded pictures: fewer than five would add the built-in ones
        for (String id : new String[]{"slide-1", "slide-2", "slide-3", "slide-4", "slide-5", "slide-6"}) {
            Img img = PictorialProviderTest.storedImg(context, id);
            ImgDao.getInstance().deleteByImageId(context, id);
            assertTrue(SlideImgDao.getInstance().insertOrUpdate(context, img));
        }
    }

    @Test
    public void pagerShowsTheStoredImagesFromTheGivenImageAlsoOnANewIntent() {
        ActivityController<PictorialSlideActivity> controller = start("app_widget", "slide-4");
        HomePagerFragment pager = (HomePagerFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.pic_slide_fragment_container);
        assertEquals(6, pager.adapter.getCount());
        assertEquals("slide-4", shownImage(pager));
        pager.viewPager.setCurrentItem(pager.viewPager.getCurrentItem() + 1, false); // a swipe to the next picture
        settle();

        // the lock screen hands the open pager another picture: the list restarts there
        controller.newIntent(new Intent(context, PictorialSlideActivity.class)
                .putExtra("from", "isolate").putExtra("imageId", "slide-2"));
        settle();
        assertEquals(6, pager.adapter.getCount());
        assertEquals("slide-2", shownImage(pager));
    }

    private static String shownImage(HomePagerFragment pager) {
        return pager.adapter.getImage(pager.adapter.wrapIndex(pager.viewPager.getCurrentItem(), pager.adapter.getCount())).imageId;
    }

    @Test
    public void settingsSendsTheSettingActionAndBackHomeFinishes() {
        PictorialSlideActivity activity = start("isolate", null).get();
        activity.findViewById(R.id.settings_more).performClick();
        settle();
        assertEquals("com.lanlelin.pictorial.intent.action.PICTORIAL_SETTING", shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.back_home_id).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDialogQueueClearedBeforeItsIdleNoticeRunsDropsTheNotice() {
        boolean[] notified = {false};
        DialogQueue.INSTANCE.currentTask = null;
        DialogQueue.INSTANCE.showing = false;
        DialogQueue.registerListener(() -> notified[0] = true);
        DialogQueue.INSTANCE.notifyIdleIfEmpty();
        // A new intent for the home screen clears the queue before the posted notice runs.
        DialogQueue.clear(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notified[0]);
    }

    @Test
    public void homeKeyClosesTheLockScreenPager() {
        PictorialSlideActivity activity = start("isolate", null).get();
        assertFalse(activity.isFinishing());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertTrue(activity.isFinishing());
    }

    private ActivityController<PictorialSlideActivity> start(String from, String imageId) {
        Intent intent = new Intent(context, PictorialSlideActivity.class).putExtra("from", from);
        if (imageId != null) {
            intent.putExtra("imageId", imageId);
        }
        ActivityController<PictorialSlideActivity> controller = Robolectric.buildActivity(PictorialSlideActivity.class, intent).setup();
        settle();
        return controller;
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
