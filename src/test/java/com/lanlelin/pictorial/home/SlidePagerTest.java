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
import com.yandex.pictorial.HomePagerFragment;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.SlideImgDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The lock screen's slide pager: PictorialSlideActivity started by the system UI or the launcher widget. */
@RunWith(RobolectricTestRunner.class)
public class SlidePagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PictorialProviderTest.startProviders();
        // five downloaded pictures: fewer would add the built-in ones
        for (String id : new String[]{"slide-1", "slide-2", "slide-3", "slide-4", "slide-5"}) {
            Img img = PictorialProviderTest.storedImg(context, id);
            ImgDao.getInstance().deleteByImageId(context, id);
            assertTrue(SlideImgDao.getInstance().insertOrUpdate(context, img));
        }
    }

    @Test
    public void pagerShowsTheStoredImagesFromTheGivenImage() {
        PictorialSlideActivity activity = start("app_widget", "slide-2");
        HomePagerFragment pager = (HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.pic_slide_fragment_container);
        assertEquals(5, pager.adapter.getCount());
        int shown = pager.adapter.wrapIndex(pager.viewPager.getCurrentItem(), 5);
        assertEquals("slide-2", pager.adapter.getImage(shown).imageId);
    }

    @Test
    public void settingsSendsTheSettingActionAndBackHomeFinishes() {
        PictorialSlideActivity activity = start("isolate", null);
        activity.findViewById(R.id.settings_more).performClick();
        settle();
        assertEquals("com.lanlelin.pictorial.intent.action.PICTORIAL_SETTING", shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.back_home_id).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyClosesTheLockScreenPager() {
        PictorialSlideActivity activity = start("isolate", null);
        assertFalse(activity.isFinishing());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertTrue(activity.isFinishing());
    }

    private PictorialSlideActivity start(String from, String imageId) {
        Intent intent = new Intent(context, PictorialSlideActivity.class).putExtra("from", from);
        if (imageId != null) {
            intent.putExtra("imageId", imageId);
        }
        PictorialSlideActivity activity = Robolectric.buildActivity(PictorialSlideActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
