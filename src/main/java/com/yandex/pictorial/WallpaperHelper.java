/*
 * Sets an image file as the home-screen wallpaper, the lock-screen wallpaper, or both.
 * setWallpaperAsync hands setWallpaperFromFile to Tasks.execute. That method checks the file,
 * decodes it to a Bitmap, and applies it through WallpaperManager with a flag chosen from
 * layerType. Every outcome is reported as a short toast posted through a main-looper Handler, so
 * the report works when the work runs off the main thread. Any exception is logged and reported
 * with the setting-error message.
 */
package com.yandex.pictorial;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blackview.artorial.client.R;

import java.io.File;

public class WallpaperHelper {

    public final Context context;
    /**
     * Bound to the main looper so showMessageOnMain can be called from any thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WallpaperHelper(Context context) {
        this.context = context;
    }

    public final void logMessage(String msg) {
        Logger.e("WallpaperHelper", msg);
    }

    public final void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public final void showMessageOnMain(String msg) {
        mainHandler.post(() -> showToast(msg));
    }

    public final void setWallpaperFromFile(String path, int layerType) {
        try {
            File file = new File(path);
            // A missing file and an undecodable file both report the same file-error message and
            // stop before touching the wallpaper.
            if (!file.exists()) {
                logMessage("file not exist: " + path);
                showMessageOnMain(context.getString(R.string.wallpaper_file_error));
                return;
            }

            // decodeFile returns null when the file is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                logMessage("decodeFile error path:" + path);
                showMessageOnMain(context.getString(R.string.wallpaper_file_error));
                return;
            }

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            // 0: 桌面壁纸, 1: 锁屏壁纸, 2: 两者
            switch (layerType) {
                case 0:
                    // A null crop rectangle uses the whole image, true allows backup, and the flag
                    // selects the home-screen wallpaper.
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    break;
                case 1:
                    // The lock flag applies the image only to the lock screen.
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    break;
                case 2:
                    // Combining both flags sets home and lock wallpaper in one call.
                    wallpaperManager.setBitmap(bitmap, null, true,
                            WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    break;
            }
            showMessageOnMain(context.getString(R.string.wallpaper_setting_success));
        } catch (Exception e) {
            // Failures from decoding or WallpaperManager, such as a missing permission, end here
            // with the setting-error message.
            logMessage("setWallpaperAsync failed: " + e.getMessage());
            showMessageOnMain(context.getString(R.string.wallpaper_setting_error));
        }
    }

    public void setWallpaperAsync(String path, int layerType) {
        Tasks.execute(() -> setWallpaperFromFile(path, layerType));
    }

}
