package com.lanlelin.pictorial.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.img.Img;
import com.yandex.pictorial.HostRedirect;
import com.yandex.pictorial.ImgDao;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.PictorialUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.PictorialServer;

/** The settings list, the lock-screen settings (its own screen and the person tab), about and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PictorialPrefs.setUserAgreed(context, true);
    }

    @Test
    public void eachSwitchStoresItsValueAndNotifiesItsUri() throws Exception {
        Activity screen = lockScreenSettingsFromTheList();
        click(screen, R.id.switch_item_id);
        assertEquals(checked(screen, R.id.setting_swith), PictorialPrefs.isPictorialSwitchOn(context, true));
        assertNotified(PictorialUris.NOTIFY_PICTORIAL_SWITCH_URI);
        click(screen, R.id.switch_slide_item_id);
        assertEquals(checked(screen, R.id.slide_setting_swith), PictorialPrefs.isPictorialCarouselEnabled(context, true));
        assertNotified(PictorialUris.NOTIFY_CAROUSEL_SWITCH_URI);
        click(screen, R.id.switch_widget_item_id);
        assertEquals(checked(screen, R.id.widget_setting_swith), PictorialPrefs.isPictorialWidgetEnabled(context, true));
        assertNotified(PictorialUris.NOTIFY_WIDGET_SWITCH_URI);
        click(screen, R.id.adv_auto_update_item);
        assertEquals(checked(screen, R.id.adv_auto_update_setting_swith), PictorialPrefs.isMobileAutoUpdateEnabled(context, false));
    }

    @Test
    public void choosingUserPicturesInThePersonTabStoresCarouselWay3() throws Exception {
        File file = File.createTempFile("fav", ".jpg");
        Img favourite = new Img();
        favourite.imageId = "fav-1";
        favourite.favorite = 1;
        favourite.setPortraitPath(file.getPath());
        ImgDao.getInstance().insertImg(context, favourite);

        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class).setup().get();
        settle();
        click(home, R.id.home_bottom_person);
        waitFor(() -> home.findViewById(R.id.go_user_pic_item) != null);
        settle();
        click(home, R.id.go_user_pic_item);
        assertEquals(3, PictorialPrefs.getCarouselWay(context, 1));
    }

    @Test
    public void updateNowFetchesFromTheServerAndReportsSuccess() throws Exception {
        PictorialServer server = PictorialServer.start().redirectApp();
        try {
            Activity screen = lockScreenSettingsFromTheList();
            click(screen, R.id.update_item);
            TextView lastUpdate = screen.findViewById(R.id.update_second_item);
            waitFor(() -> !lastUpdate.getText().toString().equals(context.getString(R.string.no_res))
                    && screen.findViewById(R.id.updateLoading).getVisibility() == View.GONE);
            assertTrue(server.received("/wallpaper/wallpaper/index").size() > 0);
            assertTrue(PictorialPrefs.getLastUpdateTime(context, -1) > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateNowWithTheServerDownReportsFailure() throws Exception {
        PictorialServer server = PictorialServer.start();
        String down = server.baseUrl();
        server.stop();
        System.setProperty(HostRedirect.PROPERTY, down);
        try {
            Activity screen = lockScreenSettingsFromTheList();
            screen.findViewById(R.id.update_item).performClick();
            waitFor(() -> context.getString(R.string.update_failed).equals(tip(screen)));
        } finally {
            System.clearProperty(HostRedirect.PROPERTY);
        }
    }

    @Test
    public void settingsListOpensItsPages() {
        HySettingActivity list = Robolectric.buildActivity(HySettingActivity.class).setup().get();
        settle();
        int[] items = {R.id.pro_gallery_item, R.id.pro_setting_item, R.id.pro_user_item, R.id.pro_privacy_item, R.id.pro_about_item};
        Class<?>[] pages = {MyGalleryActivity.class, HyLockScreenSettingActivity.class, UserAgreementActivity.class,
                PrivacyStatementActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(list, items[i]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        TextView shown = about.findViewById(R.id.about_app_version);
        waitFor(() -> shown.getText().toString().contains(version));
    }

    @Test
    public void agreementPagesLoadTheirUrls() {
        Activity user = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        settle();
        assertTrue(loadedUrl(user).startsWith(context.getString(R.string.pro_url) + "?"));
        Activity privacy = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        settle();
        assertTrue(loadedUrl(privacy).startsWith(context.getString(R.string.privacy_url) + "?"));
    }

    private Activity lockScreenSettingsFromTheList() throws InterruptedException {
        HySettingActivity list = Robolectric.buildActivity(HySettingActivity.class).setup().get();
        settle();
        click(list, R.id.pro_setting_item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Activity screen = Robolectric.buildActivity(HyLockScreenSettingActivity.class, next).setup().get();
        settle();
        // The screen loads the stored settings on Rx io and applies them when they land; a toggle before
        // that would be overwritten. The layout starts mobile auto-update on, the stored value is off.
        waitFor(() -> !checked(screen, R.id.adv_auto_update_setting_swith));
        return screen;
    }

    private static String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String tip(Activity a) {
        TextView tip = a.findViewById(R.id.tip_msg);
        return tip == null ? null : tip.getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private void assertNotified(Uri uri) {
        List<Uri> uris = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri n : shadowOf(context.getContentResolver()).getNotifiedUris()) {
            uris.add(n.uri);
        }
        assertTrue(uri + " in " + uris, uris.contains(uri));
    }

    /** Background work (Rx io, the app's single-thread tasks) posts back to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
