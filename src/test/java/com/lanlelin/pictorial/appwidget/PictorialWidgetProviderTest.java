package com.lanlelin.pictorial.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.provider.PictorialProviderTest;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.SlideImgDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The launcher's 2x2 widget: the manifest receiver, updated by APPWIDGET_UPDATE. */
@RunWith(RobolectricTestRunner.class)
public class PictorialWidgetProviderTest {

    @Test
    public void updateDrawsThePictureStyle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        ActivityInfo receiver = receivers.get(0).activityInfo;
        assertEquals(PictorialWidgetProvider.class.getName(), receiver.name);
        assertEquals(R.xml.widget_pictorial_info, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

        PictorialProviderTest.startProviders();
        Img img = PictorialProviderTest.storedImg(context, "widget-img");
        ImgDao.getInstance().deleteByImageId(context, "widget-img");
        assertTrue(SlideImgDao.getInstance().insertOrUpdate(context, img));

        // the launcher places the widget: its initial layout, then the update broadcast
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(PictorialWidgetProvider.class, R.layout.widget_pictorial_2x2);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        long deadline = System.currentTimeMillis() + 20_000;
        while (!today.equals(text(widgets.getViewFor(id))) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View view = widgets.getViewFor(id);
        assertEquals(today, text(view));
        Drawable picture = ((ImageView) view.findViewById(R.id.widget_pic_bg)).getDrawable();
        assertEquals("the stored picture is drawn", Color.RED, ((BitmapDrawable) picture).getBitmap().getPixel(4, 8));

        view.findViewById(R.id.widget_root).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a click opens the slide pager", opened);
        assertEquals(PictorialSlideActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("widget-img", opened.getStringExtra("imageId"));
    }

    private static String text(View widget) {
        return ((TextView) widget.findViewById(R.id.widget_day)).getText().toString();
    }
}
