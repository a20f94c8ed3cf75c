package com.lanlelin.pictorial.firebase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlelin.pictorial.http.img.Img;
import com.yandex.pictorial.ImgDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** FCM data messages reach FcmService and act on the stored wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void delPicRemovesThatImagesRowAndFile() throws Exception {
        File file = storeImage("img-del", 0);
        File kept = storeImage("img-other", 0);

        receive(new RemoteMessage.Builder("app@fcm").addData("method", "delPic").addData("imageId", "img-del").build());

        await(() -> ImgDao.getInstance().getImgById(context, "img-del") == null);
        assertFalse(file.exists());
        assertNotNull(ImgDao.getInstance().getImgById(context, "img-other"));
        assertTrue(kept.exists());
    }

    @Test
    public void delAllKeepsAFavourite() throws Exception {
        File favourite = storeImage("img-fav", 1);
        File plain = storeImage("img-plain", 0);

        receive(new RemoteMessage.Builder("app@fcm").addData("method", "delAll").build());

        await(() -> ImgDao.getInstance().getImgById(context, "img-plain") == null);
        assertFalse(plain.exists());
        assertNotNull(ImgDao.getInstance().getImgById(context, "img-fav"));
        assertTrue(favourite.exists());
    }

    private void receive(RemoteMessage message) {
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(message);
    }

    /** A downloaded wallpaper: its file under the files dir and its row in ImgTable. */
    private File storeImage(String imageId, int favorite) throws IOException {
        File file = new File(context.getFilesDir(), imageId + ".png");
        assertTrue(file.createNewFile());
        Img img = new Img();
        img.imageId = imageId;
        img.favorite = favorite;
        img.setPortraitPath(file.getPath());
        img.setLandPath(file.getPath());
        assertNotNull(ImgDao.getInstance().insertImg(context, img));
        return file;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
