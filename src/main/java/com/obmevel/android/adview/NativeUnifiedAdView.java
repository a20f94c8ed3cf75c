/*
 * Builds, entirely in code, the view tree for a native ad inside a NativeAdContainer and exposes
 * each child through a getter so callers can fill and bind it. init, which every constructor runs,
 * puts a RelativeLayout header above a FrameLayout media area inside a vertical LinearLayout. The
 * header places the logo at the top start, a hidden download button and a hidden call-to-action
 * button at the end, and the title and description between them. The media area stacks a poster
 * image over a MediaView.
 */
package com.obmevel.android.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevel.android.p1.ad.common.UiUtils;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class NativeUnifiedAdView extends NativeAdContainer {
    /**
     * Fixed view IDs let the RelativeLayout rules below name sibling views; only the logo, the
     * download button and the title get one, because only they are used as anchors.
     */
    private static final int IMAGE_LOGO_ID = 100000;
    private static final int BTN_DOWNLOAD_ID = 100001;
    private static final int TEXT_TITLE_ID = 100002;
    private ImageView imgLogo;
    private ImageView imgPoster;
    private MediaView gdtMediaView;
    private TextView textTitle;
    private TextView textDesc;
    private Button btnDownload;
    private Button btnCta;

    public NativeUnifiedAdView(Context context) {
        super(context);
        init(context);
    }

    public NativeUnifiedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeUnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Button getBtnCta() {
        return btnCta;
    }

    public Button getBtnDownload() {
        return btnDownload;
    }

    public MediaView getGdtMediaView() {
        return gdtMediaView;
    }

    public ImageView getImgLogo() {
        return imgLogo;
    }

    public ImageView getImgPoster() {
        return imgPoster;
    }

    public TextView getTextDesc() {
        return textDesc;
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    /**
     * Public and non-final, so a second call appends another full tree to this container and the
     * fields then refer only to the newest views.
     */
    public void init(Context context) {
        LinearLayout root = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rootView1 = new RelativeLayout(context);
        rootView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imgLogo = new ImageView(context);
        imgLogo.setId(IMAGE_LOGO_ID);
        // 48 x 48 logo (through UiUtils.dp2px) pinned to the top start corner; start and end rules
        // and margins mirror in right-to-left layouts.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(UiUtils.dp2px(context, 48), UiUtils.dp2px(context, 48));
        logoParams.setMarginEnd(UiUtils.dp2px(context, 10));
        logoParams.bottomMargin = UiUtils.dp2px(context, 1);
        logoParams.topMargin = UiUtils.dp2px(context, 10);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgLogo.setLayoutParams(logoParams);
        rootView1.addView(imgLogo);

        btnDownload = new Button(context);
        btnDownload.setId(BTN_DOWNLOAD_ID);
        // 55 x 55 button at the end edge with its top lined up with the logo's; it starts GONE, so
        // it takes no space until shown.
        RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(UiUtils.dp2px(context, 55), UiUtils.dp2px(context, 55));
        downloadParams.setMarginEnd(UiUtils.dp2px(context, 10));
        downloadParams.bottomMargin = UiUtils.dp2px(context, 10);
        downloadParams.topMargin = UiUtils.dp2px(context, 10);
        downloadParams.addRule(RelativeLayout.ALIGN_TOP, IMAGE_LOGO_ID);
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        btnDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnDownload.setLayoutParams(downloadParams);
        btnDownload.setTextColor(0xffffffff);
        btnDownload.setVisibility(GONE);
        rootView1.addView(btnDownload);

        btnCta = new Button(context);
        btnCta.setVisibility(GONE);
        // Reuses the same LayoutParams object as btnDownload, so both occupy the same end slot and
        // any change to downloadParams moves both; btnCta has no ID, so no sibling rule refers to
        // it.
        btnCta.setLayoutParams(downloadParams);
        rootView1.addView(btnCta);

        textTitle = new TextView(context);
        textTitle.setId(TEXT_TITLE_ID);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMarginStart(UiUtils.dp2px(context, 6));
        // The title runs from the logo's end to the download button's start, 3dp below the logo's
        // top edge, on one line with an ellipsis when it is too long.
        titleParams.addRule(RelativeLayout.ALIGN_TOP, IMAGE_LOGO_ID);
        titleParams.addRule(RelativeLayout.END_OF, IMAGE_LOGO_ID);
        titleParams.addRule(RelativeLayout.START_OF, BTN_DOWNLOAD_ID);
        titleParams.topMargin = UiUtils.dp2px(context, 3);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textTitle.setSingleLine(true);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setLayoutParams(titleParams);
        rootView1.addView(textTitle);

        textDesc = new TextView(context);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.setMarginStart(UiUtils.dp2px(context, 6));
        descParams.setMarginEnd(UiUtils.dp2px(context, 6));
        // The description is held between the bottom of the title and the logo's bottom edge,
        // between the logo and the download button, and wraps to at most two lines, ellipsized
        // after that.
        descParams.addRule(RelativeLayout.ALIGN_BOTTOM, IMAGE_LOGO_ID);
        descParams.addRule(RelativeLayout.BELOW, TEXT_TITLE_ID);
        descParams.addRule(RelativeLayout.END_OF, IMAGE_LOGO_ID);
        descParams.addRule(RelativeLayout.START_OF, BTN_DOWNLOAD_ID);
        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textDesc.setMaxLines(2);
        textDesc.setEllipsize(TextUtils.TruncateAt.END);
        textDesc.setLayoutParams(descParams);
        rootView1.addView(textDesc);

        FrameLayout rootView2 = new FrameLayout(context);
        // The media area fills the width below the header with an 18dp top margin.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.topMargin = UiUtils.dp2px(context, 18);
        rootView2.setLayoutParams(params2);

        gdtMediaView = new MediaView(context);
        rootView2.addView(gdtMediaView);

        // Both media children are added with default FrameLayout parameters; the poster, added
        // second, draws over the media view, and FIT_XY stretches its image to the view's bounds
        // without keeping the aspect ratio.
        imgPoster = new ImageView(context);
        imgPoster.setScaleType(ImageView.ScaleType.FIT_XY);
        rootView2.addView(imgPoster);

        // Header first, media second, because the vertical LinearLayout stacks children in the
        // order they are added.
        root.addView(rootView1);
        root.addView(rootView2);

        addView(root);
    }
}
