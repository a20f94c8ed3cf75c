/*
 * Classifies MediaStore content URIs by scheme, authority and path segments, and checks sizes
 * against a 512 by 384 thumbnail limit. Each classifier requires isMediaUri first, so a null or
 * foreign URI is never an image, video or picker URI.
 */
package com.yandex.pictorial;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

public abstract class MediaUriUtils {

    public static final int VIDEO_THUMBNAIL_REQUIRED_WIDTH = 512;
    public static final int VIDEO_THUMBNAIL_REQUIRED_HEIGHT = 384;

    public static boolean isPickerUri(Uri uri) {
        return isMediaUri(uri) && uri.getPathSegments().contains("picker");
    }

    public static boolean isImageUri(Uri uri) {
        // Any media URI without a "video" path segment counts as an image, including picker URIs.
        return isMediaUri(uri) && !hasVideoSegment(uri);
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isVideoUri(Uri uri) {
        return isMediaUri(uri) && hasVideoSegment(uri);
    }

    public static boolean hasVideoSegment(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    // Integer.MIN_VALUE marks an unspecified (original) size
    public static boolean isValidSize(int width, int height) {
        // Example: 512x384 passes, 513x100 fails, and a MIN_VALUE width fails even when the height
        // is small.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE
                && width <= VIDEO_THUMBNAIL_REQUIRED_WIDTH
                && height <= VIDEO_THUMBNAIL_REQUIRED_HEIGHT;
    }
}
