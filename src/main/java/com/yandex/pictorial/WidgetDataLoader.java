/*
 * Builds a WidgetData for a home-screen app widget. It asks StyleRotationManager for the widget's
 * current style and loads one item from the matching source: the first slide image, a random slide
 * image, a random game or a random info entry. Every loader catches any Throwable and returns
 * null. The game and info loaders also return null on an empty list, and loadData then falls back
 * to a random slide image. Games, randomly picked images and info items get a fresh short request
 * id written onto the source object, which travels in WidgetData.data and which
 * WidgetIntentBuilder later copies into the tap intent.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.android.manager.track.utils.SystemUtils;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.info.Game;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WidgetDataLoader {

    public WidgetDataLoader() {
    }

    // style 0: first image, 1: random image, 2: game, 3: info; falls back to a random image
    public WidgetData loadData(Context context, int appWidgetId) {
        int style = StyleRotationManager.getInstance().getStyle(context, appWidgetId);
        Logger.info("[LauncherAppWidget][AWDM]", "loadData style:" + style + " widgetId:" + appWidgetId);
        WidgetData result = null;
        // A style outside 0 to 3 matches no case and leaves result null, so it also reaches the
        // random-image fallback.
        switch(style) {
            case 0:
                result = this.loadFirstData(context);
                break;
            case 1:
                result = this.loadPictorialData(context);
                break;
            case 2:
                result = this.loadGameData(context);
                break;
            case 3:
                result = this.loadInfoData(context);
        }

        // The fallback returns null only if loading throws, so callers must still handle a null
        // result.
        if (result == null) {
            result = this.loadPictorialData(context);
        }

        return result;
    }

    /**
     * Returns a WidgetData even when there are no images. In that case imageUrl, infoId and data
     * stay null and only the date fields and style are filled.
     */
    public final WidgetData loadFirstData(Context context) {
        try {
            WidgetData data = new WidgetData();
            data.type = WidgetData.WidgetType.PICTORIAL;
            // Takes the first locale in the user's configured list and uses it for both the day
            // number and the weekday name.
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            Calendar calendar = Calendar.getInstance();
            // Field 5 is Calendar.DAY_OF_MONTH, formatted with the locale's number format; the 7th
            // gives "7" under an English locale.
            data.dayText = NumberFormat.getInstance(locale).format(calendar.get(5));
            // Field 7 is DAY_OF_WEEK and style 1 is Calendar.SHORT, so an English locale gives a
            // name like "Mon".
            data.weekdayName = calendar.getDisplayName(7, 1, locale);
            data.style = 1;
            // Uses refreshImgList with an empty string, where loadPictorialData calls loadImgList.
            // The first entry is taken, and unlike the random path no request id is set on it.
            List imgList = SlideImgDao.getInstance().refreshImgList(context, "");
            if (imgList != null && !imgList.isEmpty()) {
                Img image = (Img)imgList.get(0);
                data.imageUrl = image.getImgPath();
                data.infoId = image.imageId;
                data.data = image;
            }

            Logger.info("[LauncherAppWidget][AWDM]", "loadFirstData imageUrl:" + data.imageUrl);
            return data;
        } catch (Throwable e) {
            Logger.error("[LauncherAppWidget][AWDM]", "loadFirstData exception: ", e);
            return null;
        }
    }

    /**
     * Fills the same date fields as loadFirstData but picks a random image. It returns an
     * image-less WidgetData on an empty list, and null only on an exception.
     */
    public final WidgetData loadPictorialData(Context context) {
        try {
            WidgetData data = new WidgetData();
            data.type = WidgetData.WidgetType.PICTORIAL;
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            Calendar calendar = Calendar.getInstance();
            data.dayText = NumberFormat.getInstance(locale).format(calendar.get(5));
            data.weekdayName = calendar.getDisplayName(7, 1, locale);
            data.style = 1;
            List imgList = SlideImgDao.getInstance().loadImgList(context, "", false);
            if (imgList != null && !imgList.isEmpty()) {
                // nextInt(size) picks an index from 0 to size-1; a list of 5 gives 0 to 4, each
                // equally likely.
                Img img = (Img)imgList.get((new Random()).nextInt(imgList.size()));
                // The id is stored on the Img itself, and buildImgIntent reads it back as the
                // request_id extra.
                img.request_id = SystemUtils.generateShortRequestId();
                data.imageUrl = img.getImgPath();
                data.infoId = img.imageId;
                data.data = img;
            }

            Logger.info("[LauncherAppWidget][AWDM]", "loadPictorialData imageUrl:" + data.imageUrl);
            return data;
        } catch (Throwable e) {
            Logger.error("[LauncherAppWidget][AWDM]", "loadPictorialData exception: ", e);
            return null;
        }
    }

    /**
     * Returns null on a null or empty game list, so loadData falls back to a random image.
     */
    public final WidgetData loadGameData(Context context) {
        try {
            List games = GameStore.getInstance().getData(context);
            if (games != null && !games.isEmpty()) {
                Game game = (Game)games.get((new Random()).nextInt(games.size()));
                WidgetData data = new WidgetData();
                // Sets the request id on the picked Game before it goes into data, so the game
                // intent carries it.
                game.request_id = SystemUtils.generateShortRequestId();
                data.type = WidgetData.WidgetType.GAME;
                data.title = game.game_name;
                data.imageUrl = game.game_img;
                data.data = game;
                data.infoId = game.getGameId();
                // Style 2 mirrors the loadData case that chose games; the pictorial loaders store
                // 1 and info stores 3.
                data.style = 2;
                Logger.info("[LauncherAppWidget][AWDM]", "loadGameData title:" + data.title);
                return data;
            } else {
                Logger.warn("[LauncherAppWidget][AWDM]", "loadGameData games is null");
                return null;
            }
        } catch (Throwable e) {
            Logger.error("[LauncherAppWidget][AWDM]", "loadGameData exception: ", e);
            return null;
        }
    }

    /**
     * Gives null for a null or empty list, for a null entry at the picked index (no other index is
     * tried), or on any exception.
     */
    public final WidgetData loadInfoData(Context context) {
        try {
            List items = WidgetRepository.getInstance().getData(context);
            if (items != null && !items.isEmpty()) {
                Widget item = (Widget)items.get((new Random()).nextInt(items.size()));
                if (item == null) {
                    Logger.warn("[LauncherAppWidget][AWDM]", "loadInfoData item is null");
                    return null;
                } else {
                    item.request_id = SystemUtils.generateShortRequestId();
                    WidgetData data = new WidgetData();
                    data.type = WidgetData.WidgetType.INFO;
                    data.title = item.copy_writing;
                    // The info tile shows thumbUrl, while buildWidgetBundle passes thumb_path as
                    // img_path.
                    data.imageUrl = item.thumbUrl;
                    data.infoId = item.widget_id;
                    data.data = item;
                    data.style = 3;
                    Logger.info("[LauncherAppWidget][AWDM]", "loadInfoData title:" + data.title);
                    return data;
                }
            } else {
                Logger.warn("[LauncherAppWidget][AWDM]", "loadInfoData items is null");
                return null;
            }
        } catch (Throwable e) {
            Logger.error("[LauncherAppWidget][AWDM]", "loadInfoData exception: ", e);
            return null;
        }
    }
}
