/*
 * Refreshes one home-screen app widget. updateWidget loads a WidgetData for the widget id, and
 * updateBackground either shows a bundled drawable right away (style 0) or has Glide fetch
 * data.imageUrl at a size capped from the widget's bounds. A successful fetch goes to showBitmapUi
 * and a failure goes to showErrorUi; both build RemoteViews from one of three layouts chosen by
 * data.type and push them through AppWidgetManager. Every build attaches a type-specific click
 * PendingIntent, and both show paths log an analytics show event for matching payloads.
 */
package com.yandex.laz;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.blackview.artorial.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.info.Game;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.DeviceUtil2;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.WidgetData;
import com.yandex.pictorial.WidgetDataLoader;
import com.yandex.pictorial.WidgetIntentBuilder;

import java.util.concurrent.ThreadLocalRandom;

public class WidgetUpdater {
    private static final String TAG = "[LauncherAppWidget][AWW]";
    /**
     * Preference key under which updateWidget stores System.currentTimeMillis() after each
     * attempted refresh.
     */
    private static final String KEY_LAST_REFRESH_TIME = "app_widget_last_refresh_time";

    public final WidgetDataLoader dataLoader = new WidgetDataLoader();
    public final WidgetIntentBuilder intentBuilder = new WidgetIntentBuilder();

    /**
     * Style 0 always maps to the single preview image; any other style picks one of nine icons
     * uniformly at random, so repeated calls may differ.
     */
    public final int pickPreviewDrawable(WidgetData data) {
        if (data.style == 0) {
            return R.mipmap.widget_preview_img;
        }
        Integer[] arr = new Integer[]{R.mipmap.widget_ic_one, R.mipmap.widget_ic_two, R.mipmap.widget_ic_three,
            R.mipmap.widget_ic_four, R.mipmap.widget_ic_five, R.mipmap.widget_ic_six, 
            R.mipmap.widget_ic_seven, R.mipmap.widget_ic_eight, R.mipmap.widget_ic_nine};
        // nextInt(9) yields 0 to 8, so every index into arr is valid.
        int rand = ThreadLocalRandom.current().nextInt(arr.length);
        return arr[rand];
    }

    /**
     * Picks one of five game icons at random, independent of the widget data.
     */
    public final int pickGameDrawable() {
        Integer[] arr = new Integer[]{R.mipmap.widget_ic_game_one, R.mipmap.widget_ic_game_two, R.mipmap.widget_ic_game_three,
            R.mipmap.widget_ic_game_four, R.mipmap.widget_ic_game_five};
        int rand = ThreadLocalRandom.current().nextInt(arr.length);
        return arr[rand];
    }

    /**
     * GAME always gets a game icon; INFO and PICTORIAL fall through to the style-based choice. For
     * example, an INFO widget with style 0 gets widget_preview_img.
     */
    public final int pickDrawableForType(WidgetData data) {
        if (data.type == WidgetData.WidgetType.GAME) {
            return pickGameDrawable();
        }
        return pickPreviewDrawable(data);
    }

    /**
     * Returns an empty string instead of null when the widget or its event is missing, so the
     * analytics call always gets a non-null value.
     */
    public final String getEventVisible(Widget widget) {
        if (widget != null && widget.event != null) {
            return widget.event.getVisible();
        }
        return "";
    }

    /**
     * Builds the same three layouts as buildViews but fills the image slot with a drawable
     * resource instead of a downloaded bitmap; the layout is keyed on data.type, with every type
     * other than GAME and INFO using the pictorial layout.
     */
    public final RemoteViews buildPlaceholderViews(Context context, WidgetData data, int drawableRes) {
        RemoteViews views;
        switch (data.type) {
            case GAME:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_game_2x2);
                views.setTextViewText(R.id.widget_game_title, data.title);
                views.setImageViewResource(R.id.widget_game_bg, 0);
                views.setImageViewResource(R.id.widget_game_bg, drawableRes);
                break;
            case INFO:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_info_2x2);
                views.setTextViewText(R.id.widget_info_title, data.title);
                views.setImageViewResource(R.id.widget_info_img, 0);
                views.setImageViewResource(R.id.widget_info_img, drawableRes);
                break;
            default:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_pictorial_2x2);
                views.setTextViewText(R.id.widget_day, data.dayText);
                views.setTextViewText(R.id.widget_weekday, data.weekdayName);
                views.setImageViewResource(R.id.widget_pic_bg, 0);
                views.setImageViewResource(R.id.widget_pic_bg, drawableRes);
                break;
        }
        bindClickIntent(context, data, views);
        return views;
    }

    /**
     * When the bitmap is null or recycled, the text is still set but the image view keeps whatever
     * the layout defines.
     */
    public final RemoteViews buildViews(Context context, WidgetData data, Bitmap bitmap) {
        RemoteViews views;
        switch (data.type) {
            case GAME:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_game_2x2);
                views.setTextViewText(R.id.widget_game_title, data.title);
                // A recycled bitmap cannot be drawn, so it is never handed to RemoteViews.
                if (bitmap != null && !bitmap.isRecycled()) {
                    views.setImageViewResource(R.id.widget_game_bg, 0);
                    views.setImageViewBitmap(R.id.widget_game_bg, bitmap);
                }
                break;
            case INFO:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_info_2x2);
                views.setTextViewText(R.id.widget_info_title, data.title);
                if (bitmap != null && !bitmap.isRecycled()) {
                    views.setImageViewResource(R.id.widget_info_img, 0);
                    views.setImageViewBitmap(R.id.widget_info_img, bitmap);
                }
                break;
            default:
                views = new RemoteViews(context.getPackageName(), R.layout.widget_pictorial_2x2);
                views.setTextViewText(R.id.widget_day, data.dayText);
                views.setTextViewText(R.id.widget_weekday, data.weekdayName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    views.setImageViewResource(R.id.widget_pic_bg, 0);
                    views.setImageViewBitmap(R.id.widget_pic_bg, bitmap);
                }
                break;
        }
        bindClickIntent(context, data, views);
        return views;
    }

    /**
     * Chooses the intent builder by the same type switch as the layouts; if the builder returns
     * null, the views get no click action and only an error is logged.
     */
    public final void bindClickIntent(Context context, WidgetData data, RemoteViews views) {
        Intent intent;
        switch (data.type) {
            case GAME:
                intent = intentBuilder.buildGameIntent(context, data);
                break;
            case INFO:
                intent = intentBuilder.buildInfoIntent(context, data);
                break;
            default:
                intent = intentBuilder.buildImgIntent(context, data);
                break;
        }
        if (intent == null) {
            Logger.e(TAG, "setWidgetOnClickPendingIntent error");
            return;
        }
        // Distinct infoId values give distinct request codes, so each widget keeps its own
        // PendingIntent; every widget with a null infoId shares code 0, and FLAG_UPDATE_CURRENT
        // then overwrites the extras of the shared intent.
        int requestCode = data.infoId != null ? data.infoId.hashCode() : 0;
        // FLAG_IMMUTABLE is set explicitly, as newer Android versions require a mutability flag on
        // every PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_root,
                PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Returns {width, height} in pixels, derived from the provider's minimum size and never
     * smaller than 1.
     */
    public final Integer[] getWidgetSize(Context context, int appWidgetId) {
        int width = 0;
        int height = 0;

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            
            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            // minWidth is scaled as dp by screen density; for example, 110 at density 2.0 gives
            // 220 px.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    appWidgetProviderInfo.minWidth,
                    context.getResources().getDisplayMetrics());

            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    appWidgetProviderInfo.minHeight,
                    context.getResources().getDisplayMetrics());
        } catch (Throwable e) {
            // Any throwable, such as a missing provider info, leaves both values at 0, which
            // selects the 256 fallback below.
            Logger.e(TAG, "getWh exception", e);
        }

        // Fall back to a default size when the widget size is unknown
        if (width <= 0 || height <= 0) {
            width = 256;
            height = 256;
        }

        return new Integer[] { width, height };
    }

    /**
     * Shows a bundled drawable instead of a network image. updateBackground uses it for style 0
     * and for failed loads, and it still records a show event.
     */
    public final void showErrorUi(Context context, WidgetData data, int appWidgetId, AppWidgetManager manager) {
        try {
            int drawableId = pickDrawableForType(data);
            RemoteViews views = buildPlaceholderViews(context, data, drawableId);
            manager.updateAppWidget(appWidgetId, views);
            trackShow(data);
            Logger.i(TAG, "updateAppErrorUI img:" + data.imageUrl + " drawableId:" + drawableId);
        } catch (Throwable e) {
            Logger.e(TAG, "updateAppErrorUI exception ", e);
        }
    }

    /**
     * Runs on Glide's callback; exceptions are caught here because nothing up the call stack is
     * the updateBackground try block.
     */
    public final void showBitmapUi(Context context, WidgetData data, Bitmap bitmap, int appWidgetId, AppWidgetManager manager) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                RemoteViews views = buildViews(context, data, bitmap);
                manager.updateAppWidget(appWidgetId, views);
            }
            trackShow(data);
            Logger.i(TAG, "updateAppUI img:" + data.imageUrl + " bitmap:" + bitmap);
        } catch (Throwable e) {
            Logger.e(TAG, "updateAppUI exception ", e);
        }
    }

    /**
     * Tracks a show only when the payload class matches data.type; a GAME widget whose data is not
     * a Game, for example, logs nothing.
     */
    public final void trackShow(WidgetData data) {
        if (data == null) {
            return;
        }
        if (data.type == WidgetData.WidgetType.GAME && data.data instanceof Game) {
            trackGameShow((Game) data.data);
            return;
        }
        if (data.type == WidgetData.WidgetType.INFO && data.data instanceof Widget) {
            trackInfoShow((Widget) data.data);
            return;
        }
        if (data.type == WidgetData.WidgetType.PICTORIAL && data.data instanceof Img) {
            trackImageShow((Img) data.data);
        }
    }

    /**
     * Image and game events use the fixed style "image-3", while info events take their style from
     * the server's Widget record.
     */
    public final void trackImageShow(Img img) {
        Analytics.getInstance().trackAppWidgetShow("app_widget_show", "image-3",
                WidgetData.WidgetType.PICTORIAL.name(), "",
                "pic", "", img.request_id, img.getImageId());
    }

    public final void trackInfoShow(Widget widget) {
        Analytics.getInstance().trackAppWidgetShow("app_widget_show", widget.style_name,
                WidgetData.WidgetType.INFO.name(), widget.source_type,
                widget.ad_type, getEventVisible(widget), widget.request_id, widget.widget_id);
    }

    public final void trackGameShow(Game game) {
        Analytics.getInstance().trackAppWidgetShow("app_widget_show", "image-3",
                WidgetData.WidgetType.GAME.name(), game.source_type,
                "game", "", game.request_id, game.getGameId());
    }

    /**
     * Entry point for one widget id; any failure while loading or binding is logged and swallowed,
     * so one bad widget does not break a batch update.
     */
    public void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        try {
            Logger.i(TAG, "updateWidget widgetId:" + appWidgetId);
            WidgetData data = dataLoader.loadData(context, appWidgetId);
            updateBackground(context, data, manager, appWidgetId);
            // Glide loads asynchronously, so this time marks when the refresh started, not when
            // the image arrived.
            PictorialPrefs.putLongPref(context, KEY_LAST_REFRESH_TIME, System.currentTimeMillis());
        } catch (Throwable throwable) {
            Logger.e(TAG, "updateWidget", throwable);
        }
    }

    /**
     * Callers must pass a non-null context, data and manager, and data.imageUrl must be non-empty
     * even for style 0, which never downloads it.
     */
    public final void updateBackground(Context context, WidgetData data, AppWidgetManager manager, int appWidgetId) {
        if (context == null || data == null || manager == null || DeviceUtil2.isEmpty(data.imageUrl)) {
            Logger.e(TAG, "updateBg params error");
            return;
        }
        try {
            // Style 0 skips the network entirely and shows a bundled drawable.
            if (data.style == 0) {
                showErrorUi(context, data, appWidgetId, manager);
                return;
            }

            // The widget size bounds the decode, so a large remote image is not decoded at full
            // resolution.
            Integer[] wh = getWidgetSize(context, appWidgetId);
            Glide.with(context.getApplicationContext()).asBitmap()
                    .load(data.imageUrl)
                    .override(Math.min(wh[0], 512), Math.min(wh[1], 512))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontTransform()
                    .dontAnimate()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            onBitmapReady((Bitmap) resource, transition);
                        }

                        // No view holds a reference to the bitmap here, so there is nothing to
                        // release.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            showBitmapUi(context, data, bitmap, appWidgetId, manager);
                        }

                        // Failed downloads fall back to the same drawable placeholder as style 0.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            Logger.i(TAG, "updateBg onLoadFailed " + data.imageUrl);
                            showErrorUi(context, data, appWidgetId, manager);
                        }
                    });
        } catch (Throwable e) {
            Logger.e(TAG, "updateBg exception: ", e);
        }
    }
}
