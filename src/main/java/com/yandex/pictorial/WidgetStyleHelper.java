/*
 * Makes sure a widget's thumbnail exists as a local file in the app's files root, named from the
 * widget id with a PNG suffix. downloadFileSync first reuses a cached file that passes
 * isFileValid, then checks the network and the URL. It streams the Retrofit response through
 * writeResponseBodyToDisk, validates the file again and stores its path in widget.thumb_path.
 * Failures throw ErrorCodeException with negative codes. downloadFileSyncSafe turns these into
 * return values: 1 for a valid cached file, 0 for a fresh download and a negative code otherwise.
 */
package com.yandex.pictorial;

import com.lanlelin.pictorial.http.img.Widget;
import com.yandex.laz.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WidgetStyleHelper {

    public static int downloadFileSync(final Widget widget) throws ErrorCodeException {

        Logger.info("WidgetFileUtil", "downloadFileSync call ");

        // A missing widget or id is rejected with code -6 before any path is built from the id.
        if (null == widget || DeviceUtil2.isEmpty(widget.widget_id)) {
            final String msg = "downloadFileSync error, widget_id is null";
            Logger.error("WidgetFileUtil", msg);
            throw new ErrorCodeException(-6, msg);
        }

        File file = new File(FileUtils.getFilesDirRoot(AppContextHolder.getAppContext())
                + File.separator + FileUtils.ensurePngSuffix(widget.widget_id));

        String imgPath = file.getAbsolutePath();

        // A cached file that already passes validation is reused and returns 1, with no network
        // check at all.
        if (isFileValid(widget, file)) {
            widget.thumb_path = file.getAbsolutePath();
            Logger.info("WidgetFileUtil", "downloadFileSync file exist + widgetId:" + widget.widget_id + " url:" + widget.thumbUrl
                    + " thumb_md5:" + widget.thumb_md5 + " fileMd5:" + Md5Util.md5FileOrError(file));
            return 1;
        }

        // The network check runs before the URL check, so a widget with no URL while offline gets
        // -2 rather than -7.
        if (!NetworkUtils2.isConnected(AppContextHolder.getAppContext())) {
            final String msg = "network is not connected! + imageId:" + widget.widget_id + " url:" + widget.thumbUrl
                    + " path: " + imgPath;
            Logger.error("WidgetFileUtil", msg);
            throw new ErrorCodeException(-2, "network is not connected");
        }


        if (DeviceUtil2.isEmpty(widget.thumbUrl)) {
            final String msg = "downloadFileSync error, thumbUrl is null";
            Logger.error("WidgetFileUtil", msg);
            throw new ErrorCodeException(-7, msg);
        }


        Response<ResponseBody> resp = null;
        try {
            Logger.info("WidgetFileUtil", "downloadFileSync start" + widget.widget_id + " url:" + widget.thumbUrl);
            // execute() blocks the current thread until the response arrives, and an IOException
            // from it becomes code -3.
            resp = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class)
                    .downloadFile(widget.thumbUrl).execute();
        } catch (IOException e) {
            Logger.errorWithCause("WidgetFileUtil", "writeResponseBodyToDisk exception url：" + widget.thumbUrl, e);
            throw new ErrorCodeException(-3, "writeResponseBodyToDisk execute exception ");
        }
        // A non-successful HTTP response goes to the else branch and throws -5.
        if (resp.isSuccessful()) {
            boolean writeRes = writeResponseBodyToDisk(resp.body(), file);
            if (!writeRes) {
                file.deleteOnExit();
                throw new ErrorCodeException(-4, "writeResponseBodyToDisk error");
            }

            // The written bytes are checked against md5 or size. On a mismatch the file is marked
            // for deletion and -5 is thrown, the same code the HTTP failure branch uses.
            if (!isFileValid(widget, file)) {
                FileUtils.markForDeletion(AppContextHolder.getAppContext(), file.getAbsoluteFile());
                throw new ErrorCodeException(-5, "writeResponseBodyToDisk isFileValid error");
            }

            // thumb_path is set only after the downloaded file has passed validation.
            widget.thumb_path = file.getAbsolutePath();
            Logger.info("WidgetFileUtil", "downloadFileSync success + imageId:" + widget.widget_id +
                    " url:" + widget.thumbUrl + " thumb_md5:" + widget.thumb_md5 + " fileMd5:" + Md5Util.md5FileOrError(file));

            return 0;
        } else {
            file.deleteOnExit();
            StringBuilder sb = new StringBuilder();
            sb.append("code: ").append(resp.code()).append(" message: ").append(resp.message());

            final String msg = "downloadFileSync failed, resp: " + sb.toString() + " widget: " + widget.toString();
            Logger.error("WidgetFileUtil", msg);
            throw new ErrorCodeException(-5, msg);
        }
    }


    // 对外公开的接口，尽量不能throw exception的异常。
    public static int downloadFileSyncSafe(final Widget widget) {
        try {
            return downloadFileSync(widget);
        } catch (ErrorCodeException e) {
            Logger.errorWithCause("WidgetFileUtil", "downloadFileSyncSafe exception," + e.getMessage(), e);
            return e.getErrorCode();
        } catch (Throwable e) {
            return -100;
        }
    }

    /**
     * The file must first pass isValidNotifyImage. After that, md5 takes precedence over size: for
     * example, with thumb_md5 empty and thumb_size 2048, the file must be exactly 2048 bytes. With
     * neither set, any image that passes the first check is accepted.
     */
    public static boolean isFileValid(final Widget widget, File file) {
        if (!FileUtils.isValidNotifyImage(AppContextHolder.getAppContext(), file.getAbsolutePath())) {
            Logger.warn("WidgetFileUtil", "file not exist, widget_id:" + widget.widget_id);
            return false;
        }
        if (!DeviceUtil2.isEmpty(widget.thumb_md5)) {
            return widget.thumb_md5.equals(Md5Util.md5FileOrError(file));
        } else if (widget.thumb_size > 0) {
            return widget.thumb_size == file.length();
        }
        return true;
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, File destFile) {

        // A null body counts as a write failure, and the caller then throws -4.
        if (null == body) {
            Logger.error("WidgetFileUtil", "writeResponseBodyToDisk download body is null");
            return false;
        }

        try {
            try (InputStream inputStream = body.byteStream();
                 OutputStream outputStream = Files.newOutputStream(destFile.toPath())) {

                // Copies in 4096-byte chunks and counts the bytes written for the length check
                // below.
                byte[] fileReader = new byte[4096];
                long fileSizeDownloaded = 0;
                // contentLength() is -1 when the length is unknown, and that skips the size
                // comparison.
                long fileSize = body.contentLength();
                int read;

                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }

                // 完整性校验：如果contentLength已知，检查是否一致
                outputStream.flush();

                // For example, an expected 10000 bytes with only 8192 read returns false, and
                // downloadFileSync then throws -4.
                if (fileSize != -1 && fileSizeDownloaded != fileSize) {
                    Logger.error("WidgetFileUtil", "writeResponseBodyToDisk download size mismatch: expected=" + fileSize + ", actual=" + fileSizeDownloaded);
                    return false;
                }

                return true;
            }
        } catch (IOException e) {
            Logger.errorWithCause("WidgetFileUtil", "writeResponseBodyToDisk", e);
            return false;
        }
    }
}
