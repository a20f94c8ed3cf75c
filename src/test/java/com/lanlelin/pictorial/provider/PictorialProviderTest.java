package com.lanlelin.pictorial.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.lanlelin.pictorial.http.img.Img;
import com.yandex.pictorial.ImgDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** The lock-screen host's side: the manifest's providers, reached through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class PictorialProviderTest {
    public static final String AUTHORITY = "com.lanlelin.pictorial.data.provider";
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        startProviders();
    }

    /**
     * Creates the two providers from their manifest entries, as the system does on first use. The
     * database stays open across tests in one run (a process-wide singleton): its picture tables are
     * emptied, as on a fresh install.
     */
    public static void startProviders() {
        start(PictorialProvider.class, AUTHORITY);
        start(FileProvider.class, AUTHORITY + ".FileProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.delete(PictorialProvider.imgTableUri, null, null);
        resolver.delete(PictorialProvider.slideImgTableUri, null, null);
    }

    private static <T extends ContentProvider> void start(Class<T> type, String authority) {
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        assertNotNull(authority + " is in the manifest", info);
        assertEquals(type.getName(), info.name);
        Robolectric.buildContentProvider(type).create(info);
    }

    @Test
    public void rowsInsertedThroughTheTableUrisReadBack() {
        Img img = storedImg(context, "img-1");
        assertEquals(img.getPortraitPath(), ImgDao.getInstance().getImgById(context, "img-1").getPortraitPath());

        ContentValues game = new ContentValues();
        game.put("gameId", "game-1");
        Uri row = resolver.insert(PictorialProvider.gameTableUri, game);
        assertFalse(row.getLastPathSegment().startsWith("-") || "0".equals(row.getLastPathSegment()));
        try (Cursor cursor = resolver.query(PictorialProvider.gameTableUri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
        // only the exact table paths match: a row uri reaches no table
        assertNull(resolver.query(row, null, null, null, null));
        assertEquals(0, resolver.delete(row, null, null));
        assertEquals(1, resolver.delete(PictorialProvider.gameTableUri, "gameId=?", new String[]{"game-1"}));
    }

    @Test
    public void screenImageListGivesReadableUrisToTheCaller() throws Exception {
        Img img = storedImg(context, "img-2");
        Bundle extras = new Bundle();
        extras.putString("pkgName", "com.android.systemui");
        extras.putInt("pageSize", 5);
        Bundle result = resolver.call(Uri.parse("content://" + AUTHORITY), "METHOD_GET_SCREEN_IMAGE_LIST", null, extras);
        assertEquals(0, result.getInt("code"));
        ArrayList<Bundle> data = result.getParcelableArrayList("data");
        Bundle first = data.get(0);
        assertEquals("img-2", first.getString("imageId"));
        Uri uri = first.getParcelable("uri");
        assertEquals(AUTHORITY + ".FileProvider", uri.getAuthority());
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(img.getPortraitPath()).toPath()), in.readAllBytes());
        }

        Bundle noArgs = resolver.call(Uri.parse("content://" + AUTHORITY), "METHOD_GET_SCREEN_IMAGE_LIST", null, null);
        assertEquals(-2, noArgs.getInt("code"));
    }

    @Test
    public void switchingTheMagazineOffThroughCallTurnsItOff() {
        Uri uri = Uri.parse("content://" + AUTHORITY);
        Bundle off = new Bundle();
        off.putBoolean("switch", false);
        assertEquals(0, resolver.call(uri, "METHOD_SET_PICTORIAL_SWITCH", null, off).getInt("code"));
        assertFalse(resolver.call(uri, "METHOD_GET_PICTORIAL_SWITCH", null, new Bundle()).getBoolean("switch"));
        Bundle list = new Bundle();
        list.putString("pkgName", "com.android.systemui");
        assertEquals(-5, resolver.call(uri, "METHOD_GET_SCREEN_IMAGE_LIST", null, list).getInt("code"));
        assertEquals(-1, resolver.call(uri, "METHOD_NO_SUCH", null, null).getInt("code"));
    }

    /** A downloaded wallpaper: a picture file in the app's files folder and its ImgTable row. */
    public static Img storedImg(Context context, String imageId) {
        File file = new File(context.getFilesDir(), imageId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Img img = new Img();
        img.imageId = imageId;
        img.title = "title " + imageId;
        img.setPortraitPath(file.getAbsolutePath());
        img.downloadSuccessTime = System.currentTimeMillis();
        assertNotNull(ImgDao.getInstance().insertImg(context, img));
        return img;
    }
}
