package com.obmevel.android.p1.ad.slot;

import android.content.Context;

import com.obmevel.android.p1.ad.common.SPUtils;
import com.obmevel.android.p1.ad.model.MediaSlot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Daily request cap per ad slot and source. update() counts one request for a slot and source,
 * and check() drops the source slots whose source has reached its max_request_count today. A
 * max_request_count of 0 or less means no cap. Counts are kept in SPUtils and start again at 0 on
 * a new local day.
 */
public class SourceChecker {
    private static final String KEY_PREFIX = "source_requests:";
    private static final String DAY_SUFFIX = ":day";
    private static final Object LOCK = new Object();

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String keyOf(String posId, String source) {
        return KEY_PREFIX + posId + ":" + source;
    }

    private static int countToday(Context context, String key) {
        if (!today().equals(SPUtils.get(context, key + DAY_SUFFIX, ""))) {
            return 0;
        }
        return (Integer) SPUtils.get(context, key, 0);
    }

    /**
     * Returns a new list with the source slots still allowed today, in their order, or null when
     * slots is null.
     */
    public List<MediaSlot.SourceSlot> check(Context context, String posId, List<MediaSlot.SourceSlot> slots) {
        if (slots == null) {
            return null;
        }
        List<MediaSlot.SourceSlot> allowed = new ArrayList<>();
        synchronized (LOCK) {
            for (MediaSlot.SourceSlot slot : slots) {
                if (slot == null) {
                    continue;
                }
                if (slot.max_request_count <= 0
                        || countToday(context, keyOf(posId, slot.source)) < slot.max_request_count) {
                    allowed.add(slot);
                }
            }
        }
        return allowed;
    }

    /**
     * Counts one request of source for posId today.
     */
    public void update(Context context, String posId, String source) {
        synchronized (LOCK) {
            String key = keyOf(posId, source);
            int count = countToday(context, key) + 1;
            SPUtils.put(context, key + DAY_SUFFIX, today());
            SPUtils.put(context, key, count);
        }
    }
}
