/*
 * Turns a WidgetData into the Intent launched when the widget is tapped, with one builder per
 * WidgetType. Each builder checks that data.data holds the matching payload class (Img, Widget or
 * Game) and returns null with a warning otherwise. For info and game items, a deep link from the
 * item's jumpPkg, jumpType and jumpCmd takes priority when buildDpLinkIntent accepts it. Otherwise
 * the intent opens PicDetailsActivity with the item's url, ids and request id as extras. Images
 * always open PictorialSlideActivity, with no deep-link step.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.img.ClickStyle;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.http.info.Game;
import com.yandex.laz.AppContextHolder;

public class WidgetIntentBuilder {

    public WidgetIntentBuilder() {
    }

    public Intent buildImgIntent(Context context, WidgetData data) {
        // The instanceof check also rejects a null data.data, so a WidgetData whose image list was
        // empty gets no intent.
        if (context != null && data != null && data.data instanceof Img) {
            Img img = (Img)data.data;
            Intent intent = new Intent();
            intent.setClass(context, PictorialSlideActivity.class);
            intent.putExtra("info_id", data.infoId);
            intent.putExtra("imageId", img.getImageId());
            intent.putExtra("request_id", img.request_id);
            intent.putExtra("checked", false);
            intent.putExtra("style", "image-3");
            intent.putExtra("ad_type", "pic");
            // Stores the enum name, here "PICTORIAL", so the receiver compares strings rather than
            // enum values.
            intent.putExtra("widget_type", WidgetData.WidgetType.PICTORIAL.name());
            intent.putExtra("from", "app_widget");
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(335544320);
            return intent;
        } else {
            Logger.warn("[LauncherAppWidget][AWI]", "getImgIntent params error");
            return null;
        }
    }

    public Intent buildInfoIntent(Context context, WidgetData data) {
        if (context != null && data != null && data.data instanceof Widget) {
            Widget item = (Widget)data.data;
            // The deep link wins over the details page; any failed check inside buildDpLinkIntent
            // returns null and falls through to the details intent.
            Intent jumpIntent = this.buildWidgetJumpIntent(context, item);
            if (jumpIntent != null) {
                return jumpIntent;
            } else {
                Intent intent = new Intent();
                intent.setClass(context, PicDetailsActivity.class);
                intent.putExtra("info_id", data.infoId);
                // Info items pass their own style_name, while the game path always sends
                // "image-3".
                intent.putExtra("style", item.style_name);
                intent.putExtra("widget_type", WidgetData.WidgetType.INFO.name());
                intent.putExtra("url", item.copy_writing_url);
                intent.putExtra("contentType", item.source_type);
                intent.putExtra("opt", true);
                intent.putExtra("from", "app_widget");
                intent.putExtra("request_id", item.request_id);
                intent.putExtra("ad_type", item.ad_type);
                // putExtras adds the bundle keys name, news_title, click_url, img_path,
                // author_name and openType. None of them match the extras set above, so no value
                // is overwritten.
                intent.putExtras(this.buildWidgetBundle(item));
                return intent;
            }
        } else {
            Logger.warn("[LauncherAppWidget][AWI]", "getInfoIntent params error");
            return null;
        }
    }

    public Intent buildGameIntent(Context context, WidgetData data) {
        if (context != null && data != null && data.data instanceof Game) {
            Game item = (Game)data.data;
            // Same priority as the info path: an installed deep-link target replaces the details
            // intent.
            Intent jumpIntent = this.buildGameJumpIntent(context, item);
            if (jumpIntent != null) {
                return jumpIntent;
            } else {
                Intent intent = new Intent();
                intent.setClass(context, PicDetailsActivity.class);
                intent.putExtra("info_id", data.infoId);
                intent.putExtra("style", "image-3");
                intent.putExtra("widget_type", WidgetData.WidgetType.GAME.name());
                intent.putExtra("url", item.game_url);
                intent.putExtra("contentType", item.source_type);
                intent.putExtra("opt", true);
                intent.putExtra("from", "app_widget");
                intent.putExtra("request_id", item.request_id);
                // The game path hard-codes ad_type "game", while the info path copies
                // item.ad_type.
                intent.putExtra("ad_type", "game");
                return intent;
            }
        } else {
            Logger.warn("[LauncherAppWidget][AWI]", "getGameIntent params error");
            return null;
        }
    }

    /**
     * Returns null for a null item; otherwise the result depends only on the item's three jump
     * fields.
     */
    public final Intent buildWidgetJumpIntent(Context context, Widget item) {
        if (item == null) {
            Logger.debug("[LauncherAppWidget][AWI]", "newsInfo is null");
            return null;
        } else {
            return this.buildDpLinkIntent(context, item.jumpPkg, item.jumpType, item.jumpCmd);
        }
    }

    /**
     * Mirrors buildWidgetJumpIntent for a Game, reading the same three jump fields.
     */
    public final Intent buildGameJumpIntent(Context context, Game item) {
        if (item == null) {
            Logger.debug("[LauncherAppWidget][AWI]", "game is null");
            return null;
        } else {
            return this.buildDpLinkIntent(context, item.jumpPkg, item.jumpType, item.jumpCmd);
        }
    }

    // jumpType "0": no jump, "1": jumpCmd is an intent action, otherwise jumpCmd is a uri to view
    public final Intent buildDpLinkIntent(Context context, String jumpPkg, String jumpType, String jumpCmd) {
        // A null context, or any of the three jump strings judged empty by DeviceUtil2.isEmpty,
        // gives null before jumpType is examined.
        if (context != null && !DeviceUtil2.isEmpty(jumpPkg) && !DeviceUtil2.isEmpty(jumpType) && !DeviceUtil2.isEmpty(jumpCmd)) {
            // "0" is tested before the install check, so it returns null even when the package
            // exists.
            if ("0".equals(jumpType)) {
                Logger.debug("[LauncherAppWidget][AWI]", "jumpType is 0");
                return null;
            } else if (!AppContextHolder.isPackageInstalled(context, jumpPkg)) {
                Logger.debug("[LauncherAppWidget][AWI]", "dpLink jumpPkg not exist: " + jumpPkg);
                return null;
            } else {
                Intent intent;
                if ("1".equals(jumpType)) {
                    // With jumpType "1", jumpCmd becomes the intent action and no data is set. Any
                    // other non-"0" value, such as "2", parses jumpCmd as a uri for ACTION_VIEW.
                    intent = new Intent(jumpCmd);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(jumpCmd));
                }

                // setPackage limits resolution to jumpPkg, so another app handling the same action
                // or uri is not chosen.
                intent.setPackage(jumpPkg);
                intent.putExtra("from", "app_widget");
                Logger.info("[LauncherAppWidget][AWI]", "buildDpLinkIntent success jumpPkg:" + jumpPkg + " jumpType: " + jumpType + " jumpCmd: " + jumpCmd);
                return intent;
            }
        } else {
            Logger.debug("[LauncherAppWidget][AWI]", "dpLink params invalid");
            return null;
        }
    }

    /**
     * Always returns a non-null Bundle. A null item gives an empty one, which putExtras can merge
     * without effect.
     */
    public final Bundle buildWidgetBundle(Widget item) {
        Bundle bundle = new Bundle();
        if (item != null) {
            bundle.putString("name", item.name);
            bundle.putString("news_title", item.copy_writing);
            ClickStyle clickStyle = item.click_style;
            // A missing click_style stores an empty string for click_url rather than null.
            bundle.putString("click_url", clickStyle != null ? clickStyle.url : "");
            bundle.putString("img_path", item.thumb_path);
            bundle.putString("author_name", item.author);
            bundle.putString("openType", item.openType);
            return bundle;
        } else {
            Logger.warn("[LauncherAppWidget][AWI]", "getBundle info is empty");
            return bundle;
        }
    }
}
