/*
 * File helpers for notification images kept in the app cache's "notify" folder. An image name is
 * turned into a path there, bitmaps are compressed into that folder, and files are checked by
 * existence, nonzero size and a bounds-only decode before they are scheduled for deletion at
 * process exit. The class also builds files-dir paths, matches a fixed set of built-in image
 * names, and turns a file path into a FileProvider URI granted to listed packages. Several methods
 * log errors and return a fallback instead of throwing, while saveBitmap lets IOException reach
 * the caller.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * <p> 文件相关工具类
 */
public class FileUtils {

    /**
     * Builds <cacheDir>/notify/notification_<imagePath>.jpg and creates the folder if it is
     * missing. For example, "42" gives ".../cache/notify/notification_42.jpg". Any failure is
     * logged and "" is returned.
     */
    public static String getNotifyPath(Context ctx, String imagePath) {
        try {
            String fileName = buildNotifyFileName(imagePath);
            File cacheDir = new File(ctx.getCacheDir(), "notify");
            // The result of mkdirs is not checked, so the path is returned even if the folder
            // could not be created.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getAbsolutePath() + File.separator + fileName;
        } catch (Throwable ex) {
            Logger.error("FileUtils", "getNotifyPath ",ex);
        }
        return "";
    }

    /**
     * Registers the file for deletion when the VM terminates normally; nothing is removed at the
     * time of the call.
     */
    public static void markForDeletion(Context ctx, File file) {
        file.deleteOnExit();
    }

    /**
     * Schedules the notify directory and the files in it for deletion at exit. Errors are logged,
     * not thrown.
     */
    public static void clearNotifyCache(Context context) {
        try {
            File cacheDir = new File(context.getCacheDir(), "notify");
            // The directory is registered before its children. deleteOnExit deletes in reverse
            // order of registration, so the children go first and the directory is then empty when
            // its own turn comes.
            markForDeletion(context, cacheDir);
            // listFiles returns null when the folder is missing or unreadable, so the loop is
            // skipped in that case.
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    markForDeletion(context, file);
                }
            }
        } catch (Throwable th) {
            Logger.error("FileUtils", "delAll ",th);
        }
    }

    /**
     * Takes the same image names that were passed to getNotifyPath, not full paths. Only files
     * that pass isValidNotifyImage are marked; missing, empty or undecodable files are left where
     * they are.
     */
    public static void deleteNotifyFiles(Context context, List<String> needDelImgNames) {
        try {
            File imageFile;
            // A null context, a null list or an empty list returns without doing anything.
            if (context == null || needDelImgNames == null || needDelImgNames.isEmpty()) {
                return;
            }
            for (String needDelImgName : needDelImgNames) {
                String path = getNotifyPath(context, needDelImgName);
                if (isValidNotifyImage(context, path)) {
                    imageFile = new File(path);
                    markForDeletion(context, imageFile);
                }
            }
        } catch (Throwable th) {
            Logger.error("FileUtils", "del ",th);
        }
    }

    /**
     * Returns true only if the file existed and delete succeeded, so a missing file gives false. A
     * null file throws inside the try, is logged, and also gives false.
     */
    public static boolean deleteFile(File file) {
        boolean ret = false;
        try {
            if (file.exists()) {
                ret = file.delete();
            }
        } catch (Exception e) {
            Logger.error("FileUtils", "deleteFile exception ",e);
        }
        return ret;
    }

    /**
     * The result always ends with a separator and is not created on disk; for example, subDir
     * "img" gives "<filesDir>/img/".
     */
    public static String getFilesDirPath(Context ctx, String subDir) {
        String parentPath = ctx.getFilesDir().getAbsolutePath();
        String childPath = parentPath + File.separator + subDir + File.separator;
        return childPath;
    }

    /**
     * The checks run in order (non-empty path, existence, positive length, then a decode check),
     * and the first one that fails returns false.
     */
    public static boolean isValidNotifyImage(Context ctx, String path) {
        if (StringUtils2.isEmpty(path)) {
            return false;
        } else if (!new File(path).exists()) {
            return false;
        } else if (new File(path).length() <= 0) {
            return false;
        } else if (!isDecodableImage(path))
            return false;

        return true;
    }

    /**
     * The suffix check is case-sensitive, so "cover" becomes "cover.png" and "a.PNG" becomes
     * "a.PNG.png". A name that StringUtils2.isEmpty accepts is returned unchanged.
     */
    public static String ensurePngSuffix(String name) {
        if (StringUtils2.isEmpty(name)) {
            return name;
        }
        if (name.endsWith(".png")) {
            return name;
        }
        return name + ".png";
    }

    /**
     * The prefix and suffix are fixed and imagePath is inserted as given; for example, "42" gives
     * "notification_42.jpg".
     */
    public static String buildNotifyFileName(String imagePath) {
        return "notification_" + imagePath + ".jpg";
    }

    public static String getFilesDirRoot(Context ctx) {
        return getFilesDirPath(ctx, "");
    }

    /**
     * Returns false for a missing or empty file. Otherwise it reads only the image header to get
     * its dimensions, without allocating pixels.
     */
    public static boolean isDecodableImage(String path) {
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            Logger.warn("ImageCheck", "file not exist, path:" + path);
            return false;
        }

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // Both dimensions must be positive; data that BitmapFactory cannot parse does not give
            // positive bounds and fails here.
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                return true;
            }
            Logger.warn("ImageCheck", "file decode failed");
            return false;
        } catch (Throwable th) {
            Logger.error("ImageCheck", "file decode failed", th);
        }
        // a decoding error does not reject the file
        return true;
    }

    /**
     * Exact, case-sensitive match against 30 fixed names: the five base names and their old_
     * forms, each with and without ".png", plus the _tablet and _tablet_land forms without ".png".
     * So "one_tablet.png" does not match.
     */
    public static boolean isBuiltinImageName(String name) {
        if (StringUtils2.isEmpty(name)) {
            return false;
        }

        return (
                "one".equals(name) ||
                        "two".equals(name) ||
                        "three".equals(name) ||
                        "four".equals(name) ||
                        "five".equals(name) ||
                        "one.png".equals(name) ||
                        "two.png".equals(name) ||
                        "three.png".equals(name) ||
                        "four.png".equals(name) ||
                        "five.png".equals(name) ||

                        "old_one".equals(name) ||
                        "old_two".equals(name) ||
                        "old_three".equals(name) ||
                        "old_four".equals(name) ||
                        "old_five".equals(name) ||
                        "old_one.png".equals(name) ||
                        "old_two.png".equals(name) ||
                        "old_three.png".equals(name) ||
                        "old_four.png".equals(name) ||
                        "old_five.png".equals(name) ||

                        "one_tablet".equals(name) ||
                        "two_tablet".equals(name) ||
                        "three_tablet".equals(name) ||
                        "four_tablet".equals(name) ||
                        "five_tablet".equals(name) ||

                        "one_tablet_land".equals(name) ||
                        "two_tablet_land".equals(name) ||
                        "three_tablet_land".equals(name) ||
                        "four_tablet_land".equals(name) ||
                        "five_tablet_land".equals(name)
        );
    }

    /**
     * Writes into the same notify folder that getNotifyPath uses and overwrites any existing file
     * with that name. The stream is closed in finally even if compress throws, and an IOException
     * reaches the caller.
     */
    public static File saveBitmap(
            Context ctx,
            Bitmap bmp,
            String fileName,
            Bitmap.CompressFormat format,
            int quality
    ) throws IOException {
        File cacheDir = new File(ctx.getCacheDir(), "notify");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, fileName);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bmp.compress(format, quality, os);
            os.flush();
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return file;
    }

    /**
     * A null path returns null. The authority must match a declared FileProvider that covers the
     * file; otherwise the IllegalArgumentException is logged and null is returned.
     */
    public static Uri makeUriWithPermission(
            Context mContext,
            String filePath,
            String authority,
            List<String> pkgList
    ) {
        if (null == filePath) {
            Logger.info("FileUtils", "[makeUriWithPermission] filePath is null and nothing to do.");
            return null;
        }

        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(mContext, authority, new File(filePath));
        } catch (IllegalArgumentException e) {
            Logger.error("FileUtils", "makeUriWithPermission ", e);
        }
        // pkgList is only read when a URI was produced, and each listed package gets read access
        // plus a persistable grant.
        if (null != uri) {
            for (String str : pkgList) {
                mContext.grantUriPermission(str, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
        }
        return uri;
    }
}
