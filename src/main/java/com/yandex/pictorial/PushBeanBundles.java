/*
 * Converts a PushBean to and from an Android Bundle field by field, using keys that match the
 * field names. A null bean or bundle returns null, and string fields passed through nullToEmpty
 * become "" instead of null. Keys missing from a Bundle read back as 0 or false, following Bundle
 * defaults.
 */
package com.yandex.pictorial;

import android.os.Bundle;

import com.lanlelin.pictorial.http.push.PushBean;

public class PushBeanBundles {
    public static PushBean fromBundle(Bundle bundle) {

        if (bundle == null) {
            Logger.debug("PushBeanBundleUtil", "fromBundle bundle is null");
            return null;
        }

        PushBean pushBean = new PushBean();
        pushBean._id = bundle.getInt("_id");
        pushBean.newsId = nullToEmpty(bundle.getString("newsId"));
        pushBean.lang = nullToEmpty(bundle.getString("lang"));
        pushBean.jumpType = nullToEmpty(bundle.getString("jumpType"));
        pushBean.jumpPkg = nullToEmpty(bundle.getString("jumpPkg"));
        pushBean.jumpCmd = nullToEmpty(bundle.getString("jumpCmd"));
        pushBean.pushStyle = nullToEmpty(bundle.getString("pushStyle"));
        pushBean.contentType = nullToEmpty(bundle.getString("contentType"));
        pushBean.sourceType = nullToEmpty(bundle.getString("sourceType"));
        pushBean.scene = nullToEmpty(bundle.getString("scene"));
        pushBean.title = nullToEmpty(bundle.getString("title"));
        pushBean.describe = nullToEmpty(bundle.getString("describe"));
        pushBean.bannerUrl = nullToEmpty(bundle.getString("bannerUrl"));
        pushBean.startTime = bundle.getLong("startTime");
        pushBean.endTime = bundle.getLong("endTime");
        pushBean.showStartTime = nullToEmpty(bundle.getString("showStartTime"));
        pushBean.showEndTime = nullToEmpty(bundle.getString("showEndTime"));
        pushBean.showCount = bundle.getInt("showCount");
        pushBean.showInterval = bundle.getLong("showInterval");
        pushBean.delayCloseTime = bundle.getLong("delayCloseTime");
        pushBean.dot = nullToEmpty(bundle.getString("dot"));
        pushBean.isToSplash = bundle.getInt("isToSplash");
        pushBean.clickTime = bundle.getLong("clickTime");
        pushBean.showTime = bundle.getLong("showTime");
        pushBean.isClicked = bundle.getBoolean("isClicked");
        pushBean.isShowed = bundle.getBoolean("isShowed");
        // toBundle writes getDelayTime()/1000 under this key. For example, a getter value of 5000
        // is stored as 5, and that 5 is what is handed to setDelayTime here.
        pushBean.setDelayTime(bundle.getLong("delayTime"));

        pushBean.h5Url = nullToEmpty(bundle.getString("h5Url"));
        pushBean.openType = nullToEmpty(bundle.getString("openType"));

        return pushBean;
    }

    /**
     * Returns "" for null; any other string is returned as the same reference.
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }


    public static Bundle toBundle(PushBean pushBean) {
        if (pushBean == null) {
            Logger.debug("PushBeanBundleUtil", "toBundle bean is null");
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("_id", pushBean._id);
        bundle.putString("newsId", nullToEmpty(pushBean.newsId));
        bundle.putString("lang", nullToEmpty(pushBean.lang));
        bundle.putString("jumpType", nullToEmpty(pushBean.jumpType));
        bundle.putString("jumpPkg", nullToEmpty(pushBean.jumpPkg));
        bundle.putString("jumpCmd", nullToEmpty(pushBean.jumpCmd));
        bundle.putString("pushStyle", nullToEmpty(pushBean.pushStyle));
        bundle.putString("contentType", nullToEmpty(pushBean.contentType));
        bundle.putString("sourceType", nullToEmpty(pushBean.sourceType));
        bundle.putString("scene", nullToEmpty(pushBean.scene));
        bundle.putString("title", nullToEmpty(pushBean.title));
        bundle.putString("describe", nullToEmpty(pushBean.describe));
        bundle.putString("bannerUrl", nullToEmpty(pushBean.bannerUrl));
        bundle.putLong("startTime", pushBean.startTime);
        bundle.putLong("endTime", pushBean.endTime);
        bundle.putString("showStartTime", nullToEmpty(pushBean.showStartTime));
        bundle.putString("showEndTime", nullToEmpty(pushBean.showEndTime));
        bundle.putInt("showCount", pushBean.showCount);
        bundle.putLong("showInterval", pushBean.showInterval);
        // Integer division truncates, so 1999 is stored as 1 and 999 as 0.
        bundle.putLong("delayTime", pushBean.getDelayTime()/1000);
        bundle.putLong("delayCloseTime", pushBean.delayCloseTime);
        bundle.putString("dot", nullToEmpty(pushBean.dot));
        bundle.putInt("isToSplash", pushBean.isToSplash);
        bundle.putLong("clickTime", pushBean.clickTime);
        bundle.putLong("showTime", pushBean.showTime);
        bundle.putBoolean("isClicked", pushBean.isClicked);
        bundle.putBoolean("isShowed", pushBean.isShowed);
        // Unlike the other strings, openType and h5Url are stored without nullToEmpty, so null
        // stays null in the Bundle; fromBundle still turns it into "".
        bundle.putString("openType", pushBean.openType);
        bundle.putString("h5Url", pushBean.h5Url);

        return bundle;
    }
}
