package com.yandex.pictorial;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Holds static helpers only. android.view.ContentInfo exists from API 31, so callers must check
 * the SDK level first.
 */
public abstract class ClipContentInfo {

    /**
     * Instantiate a builder from clip data.
     * @param clip The {@link ClipData}
     * @param source The source using some of {@link ContentInfo#SOURCE_CLIPBOARD}, {@link ContentInfo#SOURCE_DRAG_AND_DROP}, {@link ContentInfo#SOURCE_INPUT_METHOD}, {@link ContentInfo#SOURCE_AUTOFILL} or {@link ContentInfo#SOURCE_PROCESS_TEXT}.
     * @return The {@link ContentInfo.Builder}.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

}
