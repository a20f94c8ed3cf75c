/*
 * Helpers over the app's asset folder. copyAssetToFile reads one asset fully into memory,
 * recreates the target file and writes the bytes into it. readAssetText returns an asset's text
 * with its lines joined. Errors are logged and become false or an empty string rather than being
 * thrown.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.manager.track.utils.IoUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * AssertUtil主要对于assert目录提供工具类封装【拷贝文件、读取字符串】
 */
public class AssertUtil {

    /**
     * 拷贝Asset资源下文件到文件目录下
     */
    public static boolean copyAssetToFile(Context context, String fileName, File file) {
        // Both streams start as null so the finally block can close whichever ones were actually
        // opened.
        InputStream in = null;
        FileOutputStream os = null;
        try {
            //从asset中去文件的输入流  bytes
            in = context.getAssets().open(fileName);

            //获取bytes的内容
            byte[] bytes = IoUtils.getAsByteArray(in);

            //将内容写入到本地文件系统
            recreateFile(file);
            os = new FileOutputStream(file);

            os.write(bytes);
            os.flush();

            return true;

        } catch (Exception e) {
            // Any exception, such as a missing asset or a failed file creation, is logged here and
            // the method returns false.
            Logger.exception("AssertUtil", "filename:" + fileName + e.getMessage(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }

        return false;

    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.exception("AssertUtil", e.getMessage(), e);
            }
        }
    }

    /**
     * Deleting first means a copy always starts from an empty file. An IOException from
     * createNewFile propagates to the caller.
     */
    public static void recreateFile(File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        file.createNewFile();
    }

    /**
     * 获取Asset下单json文件
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder buffer = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            // Lines are appended without separators, so any line breaks in the asset are dropped.
            while ((line = bf.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            // On a read error any partial text is discarded, so the method returns an empty
            // string.
            buffer.delete(0, buffer.length());
            Logger.exception("AssertUtil", "getJson " + e.getMessage(), e);
        }
        return buffer.toString().trim();
    }
}
