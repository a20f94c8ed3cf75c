/*
 * Builds a Bundle of per-device widget top margins, keyed by the device name plus "_top_portrait",
 * "_top_land" or "_top_land_pc", always alongside a "split" entry. loadMargins prefers a margin
 * list carried in the saved Bundle when AppContextHolder.isSupportOnlineMargin allows it.
 * Otherwise it runs the same local chain as getDefaultMargins: copy this device's entries from the
 * shared static table, overlay values read from properties, and compute screen-based defaults only
 * when nothing else was found. The static table is filled by initTopBundle with hard-coded values
 * chosen by the application's package name, so initTopBundle has to run before collectModelMargins
 * reads it.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.obmevel.android.p1.common.utils.PropertyUtil;
import com.lanlelin.pictorial.http.img.Margin;
import com.yandex.laz.AppContextHolder;

import java.util.List;

/**
 * Holds only static members, so callers use the methods directly and all of them share
 * topMarginBundle.
 */
public class WidgetMarginHelper {

    /**
     * Process-wide table of preset margins for every model listed for the running package, not
     * just the current device. It is public and mutable, and initTopBundle treats any non-empty
     * state as already filled, so anything put here before the first initTopBundle call stops the
     * presets from being added.
     */
    public static final Bundle topMarginBundle = new Bundle();

    /**
     * Returns the margin Bundle for the current device. save may be null, in which case the remote
     * step yields null and the local chain is used. The result is always a newly built Bundle,
     * never topMarginBundle itself.
     */
    public static Bundle loadMargins(Bundle save) {
        // Must come first, because collectModelMargins only reads topMarginBundle; skipping this
        // would leave the local chain without any preset entries.
        initTopBundle();

        // The saved list is consulted only when this check passes; otherwise save is ignored
        // entirely.
        if (AppContextHolder.isSupportOnlineMargin(AppContextHolder2.getAppContext())) {
            Bundle remoteMargins = parseMarginList(save);
            // parseMarginList always adds "split" to a non-null result. This test therefore falls
            // through to the local chain only when save is null or its "margin" list is missing or
            // empty. A list whose entries were all skipped still returns a Bundle holding just
            // "split".
            if (remoteMargins != null && !remoteMargins.isEmpty()) {
                return remoteMargins;
            }
        }

        // The order matters. Preset table entries come first, then property values, which replace
        // a preset for the same key. Computed defaults come last, and initDefaultMargin adds them
        // only when the first two steps left nothing but "split".
        Bundle local = collectModelMargins();
        putPropertyMargins(local);
        initDefaultMargin(local);
        return local;
    }

    /**
     * Runs the same local chain as loadMargins without the remote step, so its result never
     * depends on a saved margin list or on the online-margin check.
     */
    public static Bundle getDefaultMargins() {
        initTopBundle();
        final Bundle local = collectModelMargins();
        putPropertyMargins(local);
        initDefaultMargin(local);
        return local;
    }

    /**
     * Overlays margins read through PropertyUtil.getMarginTop for three suffixes onto bundle,
     * replacing any existing key of the same name. Each value is handled on its own, so one
     * unusable property does not stop the other two from being written.
     */
    public static synchronized void putPropertyMargins(Bundle bundle) {
        final String topLand = PropertyUtil.getMarginTop("_land");
        final String topLandPc = PropertyUtil.getMarginTop("_land_pc");
        final String topPortrait = PropertyUtil.getMarginTop("_portrait");
        // The device name prefixes every key written here, matching the names collectModelMargins
        // and initDefaultMargin use, so all three steps address the same entries.
        final String deviceModel = DeviceInfo.getDeviceName();

        // A value is used only when it is non-empty, not the literal "unknown", and parses as an
        // int.
        if (!StringUtils2.isEmpty(topPortrait) && !"unknown".equals(topPortrait)) {
            try {
                // Example: with device name "ModelA" and a portrait property of "1300", the key
                // "ModelA_top_portrait" gets 1300. A value of "13.5" throws here, is logged as a
                // warning, and leaves bundle unchanged.
                int value = Integer.parseInt(topPortrait);
                final String key = deviceModel + "_top_portrait";
                bundle.putInt(key, value);
                Logger.logDebug("WidgetMargin", " topPortrait:" + value);
            } catch (NumberFormatException e) {
                Logger.logWarning("WidgetMargin", "Invalid number format for _portrait: " + topPortrait);
            }
        }

        // Same rules as the portrait value, written under the "_top_land" key.
        if (!StringUtils2.isEmpty(topLand) && !"unknown".equals(topLand)) {
            try {
                int value = Integer.parseInt(topLand);
                final String key = deviceModel + "_top_land";
                bundle.putInt(key, value);
                Logger.logDebug("WidgetMargin", " topLand:" + value);
            } catch (NumberFormatException e) {
                Logger.logWarning("WidgetMargin", "Invalid number format for _land: " + topLand);
            }
        }

        // Same rules again; the property suffix "_land_pc" maps to the key suffix "_top_land_pc".
        if (!StringUtils2.isEmpty(topLandPc) && !"unknown".equals(topLandPc)) {
            try {
                int value = Integer.parseInt(topLandPc);
                final String key = deviceModel + "_top_land_pc";
                bundle.putInt(key, value);
                Logger.logDebug("WidgetMargin", " topLandPc:" + value);
            } catch (NumberFormatException e) {
                Logger.logWarning("WidgetMargin", "Invalid number format for _land_pc: " + topLandPc);
            }
        }
    }

    /**
     * Copies this device's entries out of the shared table into a fresh Bundle, so changing the
     * result never touches topMarginBundle, then always adds "split". It runs under the class lock
     * and only reads the table. With an empty table the result holds only "split", unless the
     * fallback below applies.
     */
    public static synchronized Bundle collectModelMargins() {
        final Bundle margins = new Bundle();
        final String deviceModel = DeviceInfo.getDeviceName();
        // Scans the whole table, but only exact matches on the three names are copied, so at most
        // three entries come across.
        for (String k : topMarginBundle.keySet()) {
            if (StringUtils2.isEmpty(k)) {
                continue;
            }
            // Only keys that are exactly this model name plus one of the three suffixes are copied,
            // so another model's entries are never taken for this one.
            if (k.equals(deviceModel + "_top_portrait") || k.equals(deviceModel + "_top_land") || k.equals(deviceModel + "_top_land_pc")) {
                Bundle b = topMarginBundle;
                Logger.logDebug("WidgetMargin", "k:" + k + " v:" + b.getInt(k));
                margins.putInt(k, b.getInt(k));
            }
        }

        // Fallback for a model name containing the tested substring when the table has no portrait
        // entry for it: a portrait margin of 1210 is supplied. It checks the table rather than
        // margins, and only the portrait key, so a preset landscape entry alone does not block it.
        if (!StringUtils2.isEmpty(deviceModel) && deviceModel.contains("UMIDIGI") && !topMarginBundle.keySet().contains(deviceModel + "_top_portrait")) {
            Logger.logDebug("WidgetMargin", "model:" + deviceModel);
            margins.putInt(deviceModel + "_top_portrait", 1210);
        }

        // Always present, so this result is never empty; initDefaultMargin allows for that by
        // treating a Bundle whose only key is "split" as having no margins.
        margins.putInt("split", DataLogger.getDebugWidgetSplit(-1));
        return margins;
    }

    /**
     * Adds computed margins to bundle in place, but only when it has no margins yet. Tablets get
     * portrait and landscape values derived from the longer and shorter screen sides. Other
     * devices get a portrait value only, and only while currently in portrait orientation.
     */
    public static void initDefaultMargin(Bundle bundle) {
        try {
            // Proceeds when bundle is empty or its single key is "split". For example, {split}
            // continues, {split, ModelA_top_portrait} returns, and a lone key other than "split"
            // also returns. A null bundle throws here and is caught below.
            if (!bundle.isEmpty() && (bundle.size() != 1 || !bundle.containsKey("split"))) {
                return;
            }
            // Read only after the early return, so devices that already have margins skip the
            // display queries.
            final String deviceModel = DeviceInfo.getDeviceName();

            final int screenHeight = DisplayUtils.getRealHeight(AppContextHolder2.getAppContext());
            final boolean tablet = DisplayUtils.isTablet(AppContextHolder2.getAppContext());
            if (tablet) {
                // The width is needed only for tablets, where both sides feed the formulas.
                final int screenWidth = DisplayUtils.getRealWidth(AppContextHolder2.getAppContext());
                // Reserved bottom space comes from converting 320 and 250 through
                // DisplayUtils.dipToPx. The portrait amount is subtracted from the longer side and
                // the landscape amount from the shorter side, so the result does not depend on the
                // current orientation.
                int additionalVerticalHeightSpaceForThePage = DisplayUtils.dipToPx(AppContextHolder2.getAppContext(), 320.0f);
                int additionalVerticalHeightSpaceForThePageLand = DisplayUtils.dipToPx(AppContextHolder2.getAppContext(), 250.0f);

                // Example: a 1200 x 1920 screen where the two conversions give 640 and 500. Then
                // topPortrait = 1920 - 640 = 1280 and topLand = 1200 - 500 = 700. The ratios
                // 1280/1920 ≈ 0.667 and 700/1200 ≈ 0.583 are both under 0.70, so the values become
                // (int)(0.72*1920) = 1382 and (int)(0.72*1200) = 864.
                int topPortrait = Math.max(screenHeight, screenWidth) - additionalVerticalHeightSpaceForThePage;
                int topLand = Math.min(screenHeight, screenWidth) - additionalVerticalHeightSpaceForThePageLand;
                final int maxSideG = Math.max(screenHeight, screenWidth);
                final int minSideG = Math.min(screenHeight, screenWidth);

                // a margin below 70% of the side is raised to 72% of it
                if (maxSideG != 0 && topPortrait / (double) maxSideG < 0.70) {
                    topPortrait = (int) (0.72 * maxSideG);
                }

                // The zero checks keep a zero side out of the division. In that case the
                // unadjusted value stays, and a non-positive result is then dropped by the tests
                // below.
                if (minSideG != 0 && topLand / (double) minSideG < 0.70) {
                    topLand = (int) (0.72 * minSideG);
                }
                Logger.logDebug("WidgetMargin", "topPortrait:" + topPortrait + " topLand:" + topLand + " screenWidth:" + screenWidth +
                        " screenHeight:" + screenHeight + " bottomHeight:" + additionalVerticalHeightSpaceForThePage +
                        " bottomLandHeight:" + additionalVerticalHeightSpaceForThePageLand);
                // The same landscape value is written to both "_top_land_pc" and "_top_land".
                // Non-positive results are not written, so the key stays absent rather than
                // holding 0 or a negative margin.
                if (topLand > 0) {
                    bundle.putInt(deviceModel + "_top_land_pc", topLand);
                    bundle.putInt(deviceModel + "_top_land", topLand);
                }

                if (topPortrait > 0) {
                    bundle.putInt(deviceModel + "_top_portrait", topPortrait);
                }

                // Tablets stop here, so the orientation check below applies only to non-tablets.
                return;
            }

            // Uses the orientation at the time of the call. A non-tablet in landscape gets no
            // computed margin, and bundle is left empty or holding just "split".
            boolean isPortrait = AppContextHolder2.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                int additionalVerticalHeightSpaceForThePage = DisplayUtils.dipToPx(AppContextHolder2.getAppContext(), 210.0f);
                // Example: with screenHeight 2400 and 630 returned for 210, the portrait margin is
                // 1770. Unlike the tablet branch, there is no 70% floor here.
                int topPortrait = screenHeight - additionalVerticalHeightSpaceForThePage;
                Logger.logDebug("WidgetMargin", "topPortrait:" + topPortrait + " screenHeight:" + screenHeight + " bottomHeight:" + additionalVerticalHeightSpaceForThePage);
                // A screen shorter than the reserved space gives a non-positive value, which is
                // not written.
                if (topPortrait > 0) {
                    bundle.putInt(deviceModel + "_top_portrait", topPortrait);
                }
            } else {
                Logger.logDebug("WidgetMargin", "isPortrait is false");
            }
        } catch (Throwable t) {
            // Catching Throwable covers errors as well as exceptions, so a failure in any display
            // helper never propagates to loadMargins. Anything already written stays in bundle.
            Logger.logError("WidgetMargin", "initDefaultMargin error", t);
        }
    }

    /**
     * Converts the "margin" list in save into a Bundle of key-to-value entries, or returns null
     * when save is null or the list is missing or empty. Keys are used as they come, without the
     * device-name match that collectModelMargins applies.
     */
    public static Bundle parseMarginList(Bundle save) {
        if (null == save) {
            return null;
        }

        // Read with the Parcelable list getter, so the stored elements must be Margin objects; the
        // generic type is not checked at runtime.
        final List<Margin> margins = save.getParcelableArrayList("margin");
        if (null == margins || margins.isEmpty()) {
            return null;
        }

        Bundle res = new Bundle();
        for (Margin m : margins) {
            // Skips null entries, empty keys, and values of zero or below. A later entry whose key
            // was already seen replaces the earlier value.
            if (null == m || StringUtils2.isEmpty(m.k) || m.v <= 0) {
                continue;
            }

            res.putInt(m.k, m.v);
        }
        // save.getInt returns 0 when "split" is absent, so in that case
        // DataLogger.getDebugWidgetSplit receives 0; the local chain passes -1 instead.
        res.putInt("split", DataLogger.getDebugWidgetSplit(save.getInt("split")));
        return res;
    }

    /**
     * Fills topMarginBundle with hard-coded margins chosen by the application's package name, and
     * does nothing while the table is non-empty. Each branch only adds keys, using the same three
     * suffixes collectModelMargins looks for. When a key is put twice, Bundle keeps the later
     * value.
     */
    public static void initTopBundle() {
        Context context = AppContextHolder2.getAppContext();
        final Bundle bundle = topMarginBundle;
        // Returns early when the table is already filled or no context is available. Nothing is
        // written in either case, so a later call tries again.
        if (!bundle.isEmpty() || context == null) {
            return;
        }
        // When PropertyUtil.isUserDefault() is false the table stays empty. collectModelMargins
        // then finds no presets, and the chain relies on properties and computed defaults.
        if (!PropertyUtil.isUserDefault()) {
            Logger.logInfo("WidgetMargin", "initTopBundle isUserDefault false");
            return;
        }

        // One branch shared by two package names. Inside it, Build.VERSION.RELEASE, the OS release
        // string, selects between two value sets for some models.
        if ("com.blackview.pictorial.client".equals(context.getPackageName()) || "com.blackview.artorial.client".equals(context.getPackageName())) {
            bundle.putInt("BlackviewA52Pro_top_portrait", 1165);
            // This is an exact string match, so only a release string equal to "13" takes this
            // set. Any other release gets the else values, which include an extra landscape entry.
            if ("13".equals(Build.VERSION.RELEASE)) {
                bundle.putInt("BlackviewBV5300Pro_top_portrait", 1080);
                bundle.putInt("BlackviewTab70WiFi_top_portrait", 935);
            } else {
                bundle.putInt("BlackviewBV5300Pro_top_portrait", 1090);
                bundle.putInt("BlackviewTab70WiFi_top_portrait", 990);
                bundle.putInt("BlackviewTab70WiFi_top_land", 570);
            }

            // Extra tablet entries added only for the second of the two package names.
            if ("com.blackview.artorial.client".equals(AppContextHolder2.getAppContext().getPackageName())) {
                bundle.putInt("BlackviewTab90WiFi_top_portrait", 920);
                bundle.putInt("BlackviewTab90WiFi_top_land", 615);

                bundle.putInt("BlackviewTab60Pro_top_portrait", 920);
                bundle.putInt("BlackviewTab60Pro_top_land", 560);
            }

            // Models may carry only some suffixes. Since initDefaultMargin computes nothing once
            // any margin exists, a model with a single preset key gets its other orientations only
            // from properties in the local chain.
            bundle.putInt("BlackviewTab16_top_land_pc", 960);

            bundle.putInt("BlackviewBV9200_top_portrait", 1580);

            bundle.putInt("BlackviewTab80_top_land", 590);
            bundle.putInt("BlackviewTab80_top_portrait", 930);
            bundle.putInt("OSCALC80_top_portrait", 1120);
            bundle.putInt("BlackviewBV7100_top_portrait", 1750);

            bundle.putInt("OSCALPad10_top_portrait", 1500);
            bundle.putInt("OSCALPad10_top_land", 860);
            bundle.putInt("OSCALPad10_top_land_pc", 860);
            bundle.putInt("BlackviewTab13_top_land", 910);

            bundle.putInt("BlackviewTab15_top_portrait", 1500);
            bundle.putInt("BlackviewTab15_top_land", 855);
            bundle.putInt("BlackviewTab15_top_land_pc", 940);

            bundle.putInt("BlackviewTab11SE_top_portrait", 1500);
            bundle.putInt("BlackviewTab11SE_top_land", 800);
            bundle.putInt("BlackviewTab11SE_top_land_pc", 915);

            bundle.putInt("BlackviewA52Pro_top_portrait", 1120);
            bundle.putInt("BlackviewBV9300_top_portrait", 1980);
            bundle.putInt("BlackviewA96_top_portrait", 2005);

            bundle.putInt("BlackviewBV4800Pro_top_portrait", 1170);
            bundle.putInt("BlackviewSHARK9_top_portrait", 1130);
            bundle.putInt("BlackviewWAVE8_top_portrait", 1160);
            bundle.putInt("BlackviewBV9300Pro_top_portrait", 1675);
            bundle.putInt("BlackviewBL7000_top_portrait", 1830);
            bundle.putInt("BlackviewBL9000Pro_top_portrait", 1820);
            bundle.putInt("OSCALMARINE1_top_portrait", 1130);

            bundle.putInt("BlackviewTab60WiFi_top_portrait", 985);
            bundle.putInt("BlackviewTab60WiFi_top_land", 580);

            bundle.putInt("BlackviewBV6200Plus_top_portrait", 1155);
            bundle.putInt("BlackviewMEGA3_top_portrait", 2050);
            bundle.putInt("BlackviewMEGA3_top_land", 1200);
            bundle.putInt("BlackviewMEGA3_top_land_pc", 1200);
            bundle.putInt("BlackviewBL9000_top_portrait", 1700);
            bundle.putInt("OSCALTIGER13_top_portrait", 1130);
            bundle.putInt("OSCALMARINE2_top_portrait", 1150);
            bundle.putInt("BlackviewMEGA8_top_portrait", 1580);
            bundle.putInt("BlackviewMEGA8_top_land", 860);
            bundle.putInt("BlackviewMEGA8_top_land_pc", 860);
            bundle.putInt("BlackviewMEGA2_top_portrait", 1500);
            bundle.putInt("BlackviewMEGA2_top_land", 820);
            bundle.putInt("BlackviewMEGA2_top_land_pc", 820);
            bundle.putInt("OSCALPad100_top_portrait", 1500);
            bundle.putInt("OSCALPad100_top_land", 820);
            bundle.putInt("OSCALPad100_top_land_pc", 820);
            bundle.putInt("OSCALPad100_top_portrait", 1500);
            bundle.putInt("BlackviewBV4800SE_top_portrait", 1150);
            bundle.putInt("BlackviewMEGA2WiFi_top_portrait", 1670);
            bundle.putInt("BlackviewMEGA2WiFi_top_land", 900);
            bundle.putInt("BlackviewMEGA2WiFi_top_land_pc", 900);
            bundle.putInt("BlackviewBL7000_top_land", 1850);
            bundle.putInt("BlackviewBV6200Pro_top_portrait", 1110);
            bundle.putInt("BlackviewCOLOR8_top_portrait", 1100);
            bundle.putInt("OSCALFLAT2_top_portrait", 1175);
            bundle.putInt("OSCALPad60Kids_top_portrait", 1000);
            bundle.putInt("OSCALPad60Kids_top_land", 570);
            bundle.putInt("BlackviewWAVE6C_top_portrait", 1100);
            bundle.putInt("BlackviewTab60_top_portrait", 970);
            bundle.putInt("BlackviewTab60_top_land", 570);
            bundle.putInt("OSCALPad9_top_land", 530);
            bundle.putInt("OSCALPad9_top_portrait", 935);
            bundle.putInt("OSCALC70_top_portrait", 1080);
            bundle.putInt("OSCALMODERN8_top_portrait", 1100);
            bundle.putInt("OSCALS80_top_portrait", 1755);
            bundle.putInt("OSCALPILOT3_top_portrait", 1810);
            bundle.putInt("BlackviewBV9300Pro_top_portrait", 1675);
            bundle.putInt("BlackviewBV5300Plus_top_portrait", 1083);
            bundle.putInt("BlackviewBV7200_top_portrait", 1120);
            bundle.putInt("BlackviewTab7Pro_top_portrait", 1480);
            bundle.putInt("BlackviewTab7Pro_top_land_pc", 965);
            bundle.putInt("OSCALPad30WiFi_top_land", 525);
            bundle.putInt("OSCALPad30WiFi_top_land_pc", 525);
            bundle.putInt("OSCALPad30WiFi_top_portrait", 910);
            bundle.putInt("BlackviewA200Pro_top_portrait", 1660);
            bundle.putInt("BlackviewCOLOR6_top_portrait", 1200);
            bundle.putInt("BlackviewXPLORE2Projector_top_portrait", 2090);
            bundle.putInt("BlackviewFORT1_top_portrait", 1203);
            bundle.putInt("BlackviewSHARK6_top_portrait", 1218);
            bundle.putInt("BlackviewZENO1_top_portrait", 960);
            bundle.putInt("BlackviewActive5_top_portrait", 1050);
            bundle.putInt("BlackviewZENO1_top_land", 650);
            bundle.putInt("BlackviewActive5_top_land", 550);
            bundle.putInt("BlackviewZENO1_top_portrait", 988);
            bundle.putInt("BlackviewZENO1_top_land", 535);
            bundle.putInt("BlackviewA200Pro_top_portrait", 1820);
            bundle.putInt("OSCALTIGER8_top_portrait", 1210);
            bundle.putInt("BlackviewActive12Pro_top_portrait", 1550);
            bundle.putInt("BlackviewActive12Pro_top_land", 860);
            bundle.putInt("BlackviewActive12Pro_top_land_pc", 860);
            bundle.putInt("OSCALPad90Pro_top_portrait", 1520);
            bundle.putInt("OSCALPad90Pro_top_land", 825);
            bundle.putInt("OSCALPad90Pro_top_land_pc", 825);
            bundle.putInt("BlackviewActive7_top_portrait", 1580);
            bundle.putInt("BlackviewActive7_top_land", 890);
            bundle.putInt("BlackviewActive7_top_land_pc", 890);
            bundle.putInt("BlackviewXPLORE1_top_portrait", 1835);
            bundle.putInt("OSCALTANK1_top_portrait", 1835);
            bundle.putInt("OSCALSPIDER10_top_portrait", 1580);
            bundle.putInt("OSCALSPIDER10_top_land", 890);
            bundle.putInt("OSCALSPIDER10_top_land_pc", 890);
            bundle.putInt("OSCALPILOT1_top_portrait", 1224);
            bundle.putInt("BlackviewXPLORE2_top_portrait", 2090);
            bundle.putInt("BlackviewTab9WiFi_top_portrait", 1500);
            bundle.putInt("BlackviewTab9WiFi_top_land", 826);
            bundle.putInt("BlackviewWAVE9C_top_portrait", 1170);
            bundle.putInt("BlackviewXPLORE1WalkieTalkie_top_portrait", 1835);
            bundle.putInt("BlackviewXPLORE1Pro_top_portrait", 1835);
            bundle.putInt("BlackviewXPLORE3_top_portrait", 1835);
            bundle.putInt("BlackviewSHARK8_top_portrait", 1743);
            bundle.putInt("BlackviewTab16Pro_top_portrait", 1500);
            bundle.putInt("BlackviewTab16Pro_top_land", 820);
            bundle.putInt("BlackviewTab15Pro_top_portrait", 1470);
            bundle.putInt("BlackviewTab15Pro_top_land", 775);
            bundle.putInt("OSCALTIGER12_top_portrait", 1690);
            bundle.putInt("BlackviewMEGA1_top_portrait", 1590);
            bundle.putInt("BlackviewMEGA1_top_land", 910);
            bundle.putInt("BlackviewTab50WiFi_top_land", 540);
            bundle.putInt("BESTTABA20_top_portrait", 1518);
            bundle.putInt("BESTTABA20_top_land", 810);
            bundle.putInt("BlackviewBV4900Pro_top_portrait", 965);
            bundle.putInt("TABWEET9O_top_portrait", 1450);
            bundle.putInt("TABWEET9O_top_land", 870);
            bundle.putInt("BlackviewWAVE8C_top_portrait", 1175);
            bundle.putInt("OSCALFLAT2C_top_portrait", 1175);
            bundle.putInt("BlackviewTabA6Kids_top_portrait", 1020);
            bundle.putInt("BlackviewTabA6Kids_top_land", 578);
            bundle.putInt("BlackviewTab7Pro_top_portrait", 1460);
            bundle.putInt("BlackviewTab7Pro_top_land", 775);
            bundle.putInt("BlackviewBV8900_top_portrait", 1589);
            bundle.putInt("BlackviewTab18_top_portrait", 1580);
            bundle.putInt("BlackviewTab18_top_land", 900);
            bundle.putInt("BlackviewTab20Kids_top_portrait", 968);
            bundle.putInt("BlackviewTab20Kids_top_land", 550);
            bundle.putInt("BlackviewActive12Pro_top_portrait", 1518);
            bundle.putInt("BlackviewActive12Pro_top_land", 862);
            bundle.putInt("BlackviewXPLORE2Satellite_top_portrait", 2090);
            bundle.putInt("BlackviewN6000_top_portrait", 810);
            bundle.putInt("BlackviewTab90_top_portrait", 990);
            bundle.putInt("BlackviewTab90_top_land", 550);
            bundle.putInt("BlackviewA53Pro_top_portrait", 1140);
            bundle.putInt("BlackviewBV8900Pro_top_portrait", 1590);
            bundle.putInt("BlackviewA55_top_portrait", 1200);
            bundle.putInt("BlackviewA85_top_portrait", 1166);
            bundle.putInt("BlackviewBV6200_top_portrait", 1080);
            bundle.putInt("BlackviewWAVE9C_top_portrait", 1170);
            bundle.putInt("BlackviewFORT2_top_portrait", 1150);
            bundle.putInt("BlackviewZENO100_top_portrait", 945);
            bundle.putInt("BlackviewZENO100_top_land", 548);
            bundle.putInt("BlackviewN6000SE_top_portrait", 810);
            bundle.putInt("BlackviewLINK2_top_portrait", 1024);
            bundle.putInt("BlackviewLINK2_top_land", 552);
            bundle.putInt("TABWEET20_top_portrait", 913);
            bundle.putInt("TABWEET20_top_land", 530);
            bundle.putInt("TABWEET60_top_portrait", 1980);
            bundle.putInt("TABWEET60_top_land", 1200);
            bundle.putInt("BlackviewA53_top_portrait", 1205);
            bundle.putInt("BlackviewTab11_top_portrait", 1600);
            bundle.putInt("BlackviewTab11_top_land", 900);
            bundle.putInt("OSCALC30_top_portrait", 1070);
            bundle.putInt("NexallN90_top_portrait", 1650);
            bundle.putInt("NexallN90_top_land", 988);
            bundle.putInt("OSCALPad200_top_portrait", 1550);
            bundle.putInt("OSCALPad200_top_land", 878);
            bundle.putInt("TABWEET50_top_portrait", 1000);
            bundle.putInt("TABWEET50_top_land", 600);
            bundle.putInt("BlackviewMEGA12_top_portrait", 1680);
            bundle.putInt("BlackviewMEGA12_top_land", 1150);
            bundle.putInt("BlackviewLINK1Kids_top_portrait", 965);
            bundle.putInt("BlackviewLINK1Kids_top_land", 594);
            bundle.putInt("TABWEET60Pro_top_portrait", 1520);
            bundle.putInt("TABWEET60Pro_top_land", 860);
            bundle.putInt("TABWEEW90_top_portrait", 1550);
            bundle.putInt("TABWEEW90_top_land", 883);
            bundle.putInt("BlackviewROCK3_top_portrait", 1755);
            bundle.putInt("TABWEET80_top_portrait", 1050);
            bundle.putInt("TABWEET80_top_land", 630);
            bundle.putInt("TABWEEK10_top_portrait", 905);
            bundle.putInt("TABWEEK10_top_land", 583);
            bundle.putInt("BlackviewFORT5_top_portrait", 1758);
        } else if ("com.lanlelin.pictorial.client".equals(context.getPackageName())) {
            bundle.putInt("MIROMiroA67_top_portrait", 1210);
        } else if ("com.daily.magart".equals(context.getPackageName())) {
            // no preset margins for this package
        } else if ("com.hebs.tappic".equals(context.getPackageName())) {

            // Presets for this package are mostly portrait-only. For those models a landscape
            // margin in the local chain can come only from properties, because initDefaultMargin
            // computes nothing once a portrait entry exists.
            bundle.putInt("OUKITELC1_top_portrait", 960);
            bundle.putInt("OUKITELWP36_top_portrait", 960);
            bundle.putInt("OUKITELWP53Pro_top_portrait", 975);
            bundle.putInt("OUKITELWP53_top_portrait", 975);
            bundle.putInt("OUKITELWP53S_top_portrait", 975);
            bundle.putInt("OUKITELC61Pro_top_portrait", 1250);
            bundle.putInt("OUKITELC68Plus_top_portrait", 1200);
            bundle.putInt("OUKITELC68_top_portrait", 1200);
            bundle.putInt("OUKITELG1_top_portrait", 970);
            bundle.putInt("OUKITELC1Pro_top_portrait", 960);
            bundle.putInt("OUKITELWP35Pro_top_portrait", 1875);
            bundle.putInt("OUKITELWP55Ultra_top_portrait", 1975);
            bundle.putInt("OUKITELC61Plus_top_portrait", 1220);
            bundle.putInt("OUKITELC60Pro_top_portrait", 1230);
            bundle.putInt("OUKITELC59Pro_top_portrait", 1265);
            bundle.putInt("OUKITELC59_top_portrait", 1265);
            bundle.putInt("OUKITELWP55_top_portrait", 1975);
            bundle.putInt("OUKITELP1Pro_top_portrait", 1975);
            bundle.putInt("OUKITELC61_top_portrait", 1250);
            bundle.putInt("OUKITELC62Pro_top_portrait", 1180);
            bundle.putInt("OUKITELP1_top_portrait", 1780);
            bundle.putInt("OUKITELWP19Pro_top_portrait", 1900);
            bundle.putInt("OUKITELC60_top_portrait", 1230);
            bundle.putInt("OUKITELC65_top_portrait", 1235);
            bundle.putInt("OUKITELWP28E_top_portrait", 970);
            bundle.putInt("OUKITELWP28S_top_portrait", 970);
            bundle.putInt("OUKITELWP23Plus_top_portrait", 970);
            bundle.putInt("OUKITELC65Pro_top_portrait", 1235);
            bundle.putInt("OUKITELWP36Pro_top_portrait", 970);
            bundle.putInt("OUKITELWP38_top_portrait", 970);
            bundle.putInt("OUKITELC51_top_portrait", 1220);
            bundle.putInt("OUKITELWP300_top_portrait", 1900);
            bundle.putInt("OUKITELWP39Pro_top_portrait", 1875);
            bundle.putInt("OUKITELC57S_top_portrait", 975);
            bundle.putInt("OUKITELC57Pro_top_portrait", 975);
            bundle.putInt("OUKITELWP58Pro_top_portrait", 1235);
            bundle.putInt("OUKITELWP56_top_portrait", 1820);
            bundle.putInt("OUKITELWP23Pro_top_portrait", 1100);
            bundle.putInt("OUKITELWP28_top_portrait", 1105);
            bundle.putInt("OUKITELC6_top_portrait", 1189);

            // The release string is read once and reused by the three checks below, each an exact
            // equality test against "13" or "15".
            String sdkVersion = Build.VERSION.RELEASE;
            // On release "13" this block also replaces two portrait values put earlier in this
            // branch; on other releases those earlier values stay.
            if ("13".equals(sdkVersion)) {
                bundle.putInt("OUKITELC36_top_portrait", 1130);
                bundle.putInt("OUKITELWP32_top_portrait", 1045);
                bundle.putInt("OUKITELWP36_top_portrait", 1175);
                bundle.putInt("OUKITELWP38_top_portrait", 1340);
            } else {
                bundle.putInt("OUKITELC36_top_portrait", 940);
                bundle.putInt("OUKITELWP32_top_portrait", 880);
            }

            bundle.putInt("OUKITELC61CDMA_top_portrait", 1260);
            bundle.putInt("OUKITELC53_top_portrait", 1200);
            bundle.putInt("OUKITELRT3Plus_top_portrait", 911);
            bundle.putInt("OUKITELWP55S_top_portrait", 1975);
            bundle.putInt("OUKITELC69_top_portrait", 1200);
            bundle.putInt("OUKITELRT3Pro_top_portrait", 911);
            bundle.putInt("OUKITELWP60_top_portrait", 1140);
            bundle.putInt("OUKITELWP200Pro_top_portrait", 1790);
            bundle.putInt("OUKITELWP100TITAN_top_portrait", 1920);
            bundle.putInt("OUKITELWP33Pro_top_portrait", 1830);
            bundle.putInt("OUKITELC2_top_portrait", 930);
            bundle.putInt("OUKITELC3_top_portrait", 930);
            bundle.putInt("OUKITELC5_top_portrait", 930);
            bundle.putInt("OUKITELC1Plus_top_portrait", 930);
            bundle.putInt("OUKITELC62_top_portrait", 1250);
            // An exact match on "15" picks the first pair; every other release string, including
            // "13", gets the second.
            if ("15".equals(sdkVersion)) {
                bundle.putInt("OUKITELG5_top_portrait", 860);
                bundle.putInt("OUKITELWP35_top_portrait", 1975);
            } else {
                bundle.putInt("OUKITELG5_top_portrait", 885);
                bundle.putInt("OUKITELWP35_top_portrait", 1830);
            }
            bundle.putInt("OUKITELWP52_top_portrait", 1200);
            bundle.putInt("OUKITELRT7TITAN5G_top_portrait", 1495);
            bundle.putInt("OUKITELRT7TITAN5G_top_land", 800);
            bundle.putInt("OUKITELG1S_top_portrait", 985);
            bundle.putInt("OUKITELG3_top_portrait", 860);
            bundle.putInt("OUKITELWP50_top_portrait", 1200);
            bundle.putInt("OUKITELRT10_top_portrait", 1570);
            bundle.putInt("OUKITELRT10_top_land", 870);
            bundle.putInt("OUKITELWP61_top_portrait", 1870);
            bundle.putInt("OUKITELC66_top_portrait", 1160);
            bundle.putInt("OUKITELWP58_top_portrait", 1160);
            bundle.putInt("OUKITELWP61Plus_top_portrait", 1913);
            bundle.putInt("OUKITELWP39_top_portrait", 1835);
            bundle.putInt("iHunt_Titan_P10000_Ultra_top_portrait", 900);
            bundle.putInt("OUKITELWP210Pro_top_portrait", 1782);

            bundle.putInt("OUKITELWP23_top_portrait", 1115);

            bundle.putInt("OUKITELOT9_top_portrait", 1000);
            bundle.putInt("OUKITELOT9_top_land", 545);
            bundle.putInt("OUKITELOT11_top_portrait", 1020);
            bundle.putInt("OUKITELOT11_top_land", 580);
            if ("13".equals(sdkVersion)) {
                bundle.putInt("OUKITELRT3_top_portrait", 940);
                bundle.putInt("OUKITELRT3_top_land", 560);
            }
            bundle.putInt("OUKITELC26_top_portrait", 885);
            bundle.putInt("OUKITELG7_top_portrait", 965);

            bundle.putInt("OUKITELOT8_top_portrait", 1470);
            bundle.putInt("OUKITELOT8_top_land", 855);

            bundle.putInt("OUKITELG6_top_portrait", 965);
            bundle.putInt("OUKITELWP23S_top_portrait", 940);

            bundle.putInt("OUKITELC50_top_portrait", 1150);
            bundle.putInt("OUKITELRT9_top_portrait", 1020);
            bundle.putInt("OUKITELRT9_top_land", 610);


            bundle.putInt("OUKITELRT3_top_portrait", 898);
            bundle.putInt("OUKITELRT3_top_land", 460);

            bundle.putInt("OUKITELWP66_top_portrait", 1699);
            bundle.putInt("OUKITELWP68Pro_top_portrait", 1280);
            bundle.putInt("OUKITELWP61Ultra_top_portrait", 1755);

            bundle.putInt("OUKITELC1_top_portrait", 895);
            bundle.putInt("OUKITELWP65_top_portrait", 1500);
        } else if ("com.flymobi.fly.wallpaper".equals(context.getPackageName())) {
            // no preset margins for this package
        } else if ("com.tghw.tapwall".equals(context.getPackageName())) {
            // Most models here get a portrait value only; the one with a "_top_land" entry also
            // gets a landscape value.
            bundle.putInt("HOTWAVHyper8Pro_top_portrait", 1900);
            bundle.putInt("HOTWAVHyper8Ultra_top_portrait", 1900);
            bundle.putInt("HOTWAVTABR11Pro_top_portrait", 1015);
            bundle.putInt("HOTWAVTABR11Pro_top_land", 587);
            bundle.putInt("HOTWAVCyber18_top_portrait", 1150);
            bundle.putInt("HOTWAVX100GT_top_portrait", 1195);
            bundle.putInt("HOTWAVCyber17_top_portrait", 1150);
        } else if ("com.aeezo.ai.magicscreen".equals(context.getPackageName())) {
            // Every model here has both a portrait and a landscape entry but no "_top_land_pc"
            // key, so in the local chain that key can come only from properties.
            bundle.putInt("WhitedeerG13L_top_portrait", 1090);
            bundle.putInt("WhitedeerG13L_top_land", 630);
            bundle.putInt("URAOG142L_top_portrait", 1500);
            bundle.putInt("URAOG142L_top_land", 900);
            bundle.putInt("LaptokG11L_top_portrait", 1600);
            bundle.putInt("LaptokG11L_top_land", 930);
            bundle.putInt("URAOX108_top_portrait", 1090);
            bundle.putInt("URAOX108_top_land", 620);
            bundle.putInt("AinmelKB1005_top_portrait", 1090);
            bundle.putInt("AinmelKB1005_top_land", 620);
            bundle.putInt("AinmelKB1003_top_portrait", 1120);
            bundle.putInt("AinmelKB1003_top_land", 650);
            bundle.putInt("EvermythKB1008_top_portrait", 1050);
            bundle.putInt("EvermythKB1008_top_land", 630);
            bundle.putInt("MUISOOKB10_top_portrait", 1000);
            bundle.putInt("MUISOOKB10_top_land", 600);
        } else if ("com.nsdczh.dcartscreen".equals(context.getPackageName())) {
            // no preset margins for this package
        } else if ("com.incar.tapscreen".equals(context.getPackageName())) {
            // Each listed model gets a portrait and landscape pair and no "_top_land_pc" entry.
            bundle.putInt("HUIHUANGC90_top_portrait", 942);
            bundle.putInt("HUIHUANGC90_top_land", 583);

            bundle.putInt("HUIHUANGE10_A_top_portrait", 930);
            bundle.putInt("HUIHUANGE10_A_top_land", 585);

            bundle.putInt("WhitedeerK7_top_portrait", 1030);
            bundle.putInt("WhitedeerK7_top_land", 610);
        } else if ("com.doogee.arttap".equals(context.getPackageName())) {

            // Each listed model gets a portrait and landscape pair. A device whose name matches
            // none of these keys finds nothing in collectModelMargins and falls through to
            // properties and computed defaults.
            bundle.putInt("POCKAMP10_top_portrait", 936);
            bundle.putInt("POCKAMP10_top_land", 583);
            bundle.putInt("POCKAMP11_top_portrait", 930);
            bundle.putInt("POCKAMP11_top_land", 580);
            bundle.putInt("POCKAMP12_top_portrait", 1500);
            bundle.putInt("POCKAMP12_top_land", 850);
            bundle.putInt("POCKAMP13Pro_top_portrait", 1460);
            bundle.putInt("POCKAMP13Pro_top_land", 860);
            bundle.putInt("POCKAMP10Pro_top_portrait", 930);
            bundle.putInt("POCKAMP10Pro_top_land", 585);
            bundle.putInt("POCKAMP11Pro_top_portrait", 1505);
            bundle.putInt("POCKAMP11Pro_top_land", 900);
            bundle.putInt("POCKAMP10Kid_top_portrait", 940);
            bundle.putInt("POCKAMP10Kid_top_land", 585);
            bundle.putInt("POCKAMP13_top_portrait", 1500);
            bundle.putInt("POCKAMP13_top_land", 845);

            bundle.putInt("AORLYMP13_top_portrait", 1500);
            bundle.putInt("AORLYMP13_top_land", 895);
            bundle.putInt("AORLYMP12_top_portrait", 1520);
            bundle.putInt("AORLYMP12_top_land", 860);

            bundle.putInt("AORLYMP11_top_portrait", 928);
            bundle.putInt("AORLYMP11_top_land", 590);
            bundle.putInt("AORLYMP11Pro_top_portrait", 1505);
            bundle.putInt("AORLYMP11Pro_top_land", 900);

            bundle.putInt("AORLYMP13Pro_top_portrait", 1460);
            bundle.putInt("AORLYMP13Pro_top_land", 850);

            bundle.putInt("AORLYMP10Pro_top_portrait", 930);
            bundle.putInt("AORLYMP10Pro_top_land", 585);
            bundle.putInt("AORLYMP10_top_portrait", 936);
            bundle.putInt("AORLYMP10_top_land", 583);
            bundle.putInt("AORLYMP10Kid_top_portrait", 940);
            bundle.putInt("AORLYMP10Kid_top_land", 585);
        }
    }
}
