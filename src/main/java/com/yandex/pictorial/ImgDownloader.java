package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;

import com.lanlelin.pictorial.http.img.Img;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Image files of the lock-screen pictures: downloads a server picture to the files directory,
 * checks a stored file against the md5 or size the server gave, and copies a picture the user
 * picked into the files directory.
 *
 * A server picture is stored as files/<type>_v1_<imageId>, type "portrait" or "land", the same
 * naming the built-in pictures use (AssertDao). Like Img's getters, tablets in landscape use the
 * land variant and everything else the portrait one.
 */
public class ImgDownloader {
    private static final String TAG = "ImgDownloader";

    /**
     * Returns 0 after a fresh download and 1 when a valid file is already there; the variant's
     * path is set on img in both cases. Any failure returns a negative code instead of throwing:
     * -6 no id, -2 offline, -7 no url, -3 request I/O error, -4 write failure, -5 HTTP failure or
     * invalid file, -100 anything else.
     */
    public static int downloadFileSyncSafe(Img img) {
        try {
            return downloadFileSync(img);
        } catch (ErrorCodeException e) {
            Logger.error(TAG, "downloadFileSyncSafe " + e.getMessage());
            return e.getErrorCode();
        } catch (Throwable t) {
            Logger.error(TAG, "downloadFileSyncSafe", t);
            return -100;
        }
    }

    private static int downloadFileSync(Img img) throws ErrorCodeException {
        if (img == null || StringUtils2.isEmpty(img.imageId)) {
            throw new ErrorCodeException(-6, "imageId is null");
        }
        Context context = AppContextHolder2.getAppContext();
        String type = currentType(context);
        File file = new File(FileUtils.getFilesDirRoot(context) + type + "_v1_" + img.imageId);
        if (isFileValid(img, file, type)) {
            setPath(img, type, file);
            return 1;
        }
        if (!NetworkUtils2.isConnected(context)) {
            throw new ErrorCodeException(-2, "network is not connected");
        }
        String url = img.getImgUrl();
        if (StringUtils2.isEmpty(url)) {
            throw new ErrorCodeException(-7, "url is null, imageId:" + img.imageId);
        }
        Response<ResponseBody> resp;
        try {
            resp = RetrofitClient.getInstance().getRetrofit().create(ContentApi.class).downloadFile(url).execute();
        } catch (IOException e) {
            throw new ErrorCodeException(-3, "download exception, url:" + url + " " + e);
        }
        if (!resp.isSuccessful()) {
            throw new ErrorCodeException(-5, "download failed, code:" + resp.code() + " url:" + url);
        }
        if (!WidgetStyleHelper.writeResponseBodyToDisk(resp.body(), file)) {
            FileUtils.deleteFile(file);
            throw new ErrorCodeException(-4, "write file failed, imageId:" + img.imageId);
        }
        if (!isFileValid(img, file, type)) {
            FileUtils.deleteFile(file);
            throw new ErrorCodeException(-5, "downloaded file is invalid, imageId:" + img.imageId);
        }
        setPath(img, type, file);
        Logger.info(TAG, "download success, imageId:" + img.imageId + " path:" + file.getAbsolutePath());
        return 0;
    }

    /**
     * Checks the file of the variant the screen shows now (see Img.getImgPath).
     */
    public static boolean isImgFileValid(Img img) {
        if (img == null || StringUtils2.isEmpty(img.getImgPath())) {
            return false;
        }
        Context context = AppContextHolder2.getAppContext();
        return isFileValid(img, new File(img.getImgPath()), currentType(context));
    }

    /**
     * The file must exist and decode as an image. Then the variant's md5 (case-insensitive) is
     * compared when the server gave one, otherwise its size when positive; with neither, the
     * file is accepted.
     */
    public static boolean isFileValid(Img img, File file, String type) {
        if (img == null || file == null
                || !FileUtils.isValidNotifyImage(AppContextHolder2.getAppContext(), file.getAbsolutePath())) {
            return false;
        }
        boolean land = "land".equals(type);
        String md5 = land ? img.landMd5 : img.imgMd5;
        long size = land ? img.landSize : img.imgSize;
        if (!StringUtils2.isEmpty(md5)) {
            return md5.equalsIgnoreCase(Md5Util.md5FileOrError(file));
        }
        if (size > 0) {
            return size == file.length();
        }
        return true;
    }

    /**
     * Copies the picture behind uri into files/gallery/user_v1_<md5 of its bytes>, so adding the
     * same picture twice gives the same file. Returns null if it can't be read or written.
     */
    public static File saveImgFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        File dir = new File(FileUtils.getFilesDirPath(context, "gallery"));
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error(TAG, "saveImgFile can't create " + dir);
            return null;
        }
        File temp = new File(dir, "tmp_" + System.nanoTime());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = Files.newOutputStream(temp.toPath())) {
            if (in == null) {
                FileUtils.deleteFile(temp);
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Throwable t) {
            Logger.error(TAG, "saveImgFile " + uri, t);
            FileUtils.deleteFile(temp);
            return null;
        }
        File target = new File(dir, "user_v1_" + Md5Util.md5FileOrError(temp));
        if (target.exists()) {
            FileUtils.deleteFile(temp);
            return target;
        }
        if (!temp.renameTo(target)) {
            FileUtils.deleteFile(temp);
            return null;
        }
        return target;
    }

    /**
     * A picture the user added: its id is the file name, both variants use the file, and it is a
     * favorite, so it joins the user's own carousel.
     */
    public static Img buildImgFromFile(File file) {
        Img img = new Img();
        img.imageId = file.getName();
        img.setPortraitPath(file.getAbsolutePath());
        img.setLandPath(file.getAbsolutePath());
        img.imgSize = file.length();
        img.landSize = file.length();
        img.favorite = 1;
        img.downloadSuccessTime = System.currentTimeMillis();
        return img;
    }

    private static String currentType(Context context) {
        return DisplayUtils.isTablet(context) && DisplayUtils.isPadLandscape(context) ? "land" : "portrait";
    }

    private static void setPath(Img img, String type, File file) {
        if ("land".equals(type)) {
            img.setLandPath(file.getAbsolutePath());
        } else {
            img.setPortraitPath(file.getAbsolutePath());
        }
    }
}
