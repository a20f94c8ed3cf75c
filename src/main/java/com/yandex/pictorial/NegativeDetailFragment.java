package com.yandex.pictorial;

import android.os.Bundle;

/**
 * The native news detail that PicDetailsActivity opens for openType "native": the inline detail
 * fragment, given its arguments one by one under the keys that fragment reads.
 */
public class NegativeDetailFragment extends NegativeDetailInlineFragment {

    public static NegativeDetailFragment newInstance(String desc, String newTitle, String imgPath, String authorName,
                                                     String clickUrl, String time, String contentType, String url,
                                                     boolean canShare, String from, String adType, String requestId,
                                                     String style, String infoId) {
        Bundle args = new Bundle();
        args.putString("name", desc);
        args.putString("news_title", newTitle);
        args.putString("img_path", imgPath);
        args.putString("author_name", authorName);
        args.putString("click_url", clickUrl);
        args.putString("time", time);
        args.putString("contentType", contentType);
        args.putString("url", url);
        args.putBoolean("opt", canShare);
        args.putString("from", from);
        args.putString("ad_type", adType);
        args.putString("request_id", requestId);
        args.putString("style", style);
        args.putString("info_id", infoId);
        NegativeDetailFragment fragment = new NegativeDetailFragment();
        fragment.setArgs(args);
        return fragment;
    }

    public boolean isCanBack() {
        return isBackEnabled();
    }

    /**
     * Routes back by its opt and from arguments as PicDetailsFragment does.
     */
    @Override
    public void handleBack() {
        backToScene(optFlag, from, adType);
    }

    /**
     * The activity's back (BaseActivity.onBackPressed) ends here: it routes as handleBack does.
     */
    @Override
    public void finishActivity() {
        handleBack();
    }
}
