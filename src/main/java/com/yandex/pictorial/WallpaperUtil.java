/*
 * Lets the user pick where an image file becomes wallpaper. openSystemWallpaperPicker checks that
 * the file exists, then shows a list of three choices; the tapped position goes to
 * onWallpaperTypeChosen, which passes it as the target code to WallpaperHelper.setWallpaperAsync.
 */
package com.yandex.pictorial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.blackview.artorial.client.R;

import java.io.File;

/**
 * 类名: WallpaperUtil </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：设置壁纸 </br>
 */
public class WallpaperUtil {
    public static void onWallpaperTypeChosen(Context context, String absolutePath, DialogInterface dialog, int index) {
        final WallpaperHelper helper = new WallpaperHelper(context);
        // The index is the tapped list position: 0 home screen, 1 lock screen, 2 both; any other
        // value sets nothing.
        switch(index) {
            case 0:
            // 设置系统为主屏幕壁纸
            helper.setWallpaperAsync(absolutePath, 0);
            break;
            case 1:
            // 设置为锁屏界面壁纸
            helper.setWallpaperAsync(absolutePath, 1);
            break;
            case 2:
            // 同时设置为系统和锁屏界面的壁纸
            helper.setWallpaperAsync(absolutePath, 2);
        }
    }

    public static void openSystemWallpaperPicker(Context context, String absolutePath) {
        // 检查指定路径的文件是否存在
        if (!new File(absolutePath).exists()) {
            Logger.debug("WallpaperUtil", "openSystemWallpaperPicker file not exist");
            return;
        }
        // The order of these strings must match the switch cases in onWallpaperTypeChosen.
        String[] options = new String[] {
            context.getString(R.string.wallpaper_type_system),
            context.getString(R.string.wallpaper_type_lock),
            context.getString(R.string.wallpaper_type_both),
        };
        // 创建一个弹出对话框，允许用户选择壁纸类型
        new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.wallpaper_type_selected))
        .setItems(options, ( dialog, index) -> WallpaperUtil.onWallpaperTypeChosen(context, absolutePath, dialog, index)
        ).setNegativeButton(context.getString(R.string.cancel), null)
        .show();
    }
}
