/*
 * Picks a search URL template per two-letter country code, with templates that remote
 * configuration can change. loadConfig reads a JSON string from RemoteConfig and may replace the
 * platform, the URL fields and the ad network. It then calls fillCountryEngines, which copies the
 * current URL strings into the shared static map that getEngineUrl reads. The map stores the
 * string values present at fill time, so URL fields must be updated before filling, and later
 * changes to them are not seen until the map is refilled. All state is static and shared by every
 * caller.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; no instance state is used.
 */
public class CountrySearchEngineMap {

    /**
     * Defaults to "admob"; loadConfig replaces it only when the config object has a showAd key, so
     * a config without that key keeps the previous value.
     */
    public static String adNetwork = "admob";
    /**
     * Controls getEngineUrl: "general" bypasses the map, and any other value, including one
     * loadConfig does not recognize, routes lookups through the per-country map.
     */
    public static String searchPlatform = "tapnav";

    /**
     * Raw map from upper-case two-letter country code to URL template string. It stays empty until
     * fillCountryEngines runs, and lookups are case-sensitive, so "ru" misses where "RU" hits.
     */
    public static Map countryEngines = new HashMap();

    /**
     * Each template keeps the literal {searchTerms} placeholder, and nothing in this class
     * substitutes it. The four affiliate templates differ only in their tid suffix.
     */
    public static String startpageUrl = "http://affiliate.tapnav.com?q=" + "{searchTerms}" + "&tid=gmpbs";
    public static String bingUrl = "http://affiliate.tapnav.com?q=" + "{searchTerms}" + "&tid=gmpbb";
    public static String yandexUrl = "http://affiliate.tapnav.com?q=" + "{searchTerms}" + "&tid=gmpby";
    public static String tapnavUrl = "http://affiliate.tapnav.com?q=" + "{searchTerms}" + "&tid=gmpbt";
    /**
     * Fallback template: returned for unknown codes and for the "general" platform, and stored
     * directly for a few codes in fillCountryEngines.
     */
    public static String universalUrl = "https://www.google.com/search?q=" + "{searchTerms}";

    /**
     * Example with the default "tapnav" platform after fillCountryEngines: "RU" yields the
     * yandexUrl value captured at fill time, while "XX" or null, both absent from the map, yield
     * the current universalUrl.
     */
    public static String getEngineUrl(String country) {
        // Checked first so the "general" platform ignores the map entirely, including entries
        // filled earlier.
        if ("general".equals(searchPlatform)) {
            return universalUrl;
        }
        // The cast is needed because the map is raw. The default is read at call time, whereas
        // stored values are snapshots from the last fill, so after a config change the two can
        // differ.
        return (String) countryEngines.getOrDefault(country, universalUrl);
    }

    /**
     * Must run before getEngineUrl gives per-country results; until then the map is empty and
     * every code falls back to universalUrl.
     */
    public static void loadConfig(Context context){
        try {
            // Fetches the JSON text from RemoteConfig on every call; nothing here caches it.
            String config = RemoteConfig.getInstance().getLeftScreenSearchEngine(context);
            // An empty or null config skips parsing and keeps the current platform and URLs, but
            // the map is still filled below.
            if (!TextUtils.isEmpty(config)){
                JsonObject root = new Gson().fromJson(config, JsonObject.class);
                // The platform is always overwritten when a config is present. A value other than
                // "tapnav" or "general" leaves every URL field unchanged while still routing
                // getEngineUrl through the map.
                searchPlatform = DataLogger.getStringOrDefault(root, "platform", "");
                // Under "tapnav" all five templates are replaced, and a missing key gets the
                // fallback argument instead of keeping the built-in URL.
                if ("tapnav".equals(searchPlatform)){
                    bingUrl = DataLogger.getStringOrDefault(root, "bingUrl", "");
                    startpageUrl = DataLogger.getStringOrDefault(root, "startpageUrl", "");
                    yandexUrl = DataLogger.getStringOrDefault(root, "yandexUrl", "");
                    tapnavUrl = DataLogger.getStringOrDefault(root, "tapnavUrl", "");
                    universalUrl = DataLogger.getStringOrDefault(root, "universalUrl", "");
                }
                else if ("general".equals(searchPlatform)){
                    // Under "general" only universalUrl is read, since getEngineUrl returns it
                    // without consulting the map.
                    universalUrl = DataLogger.getStringOrDefault(root, "universalUrl", "");
                }

                // Guarded by has() so an absent key leaves the current ad network untouched
                // instead of setting the fallback argument.
                if (root.has("showAd")){
                    adNetwork = DataLogger.getStringOrDefault(root, "showAd", "");
                }
            }

            // Runs after the fields are updated so the map captures the new templates. With an
            // empty config it fills the map from the current field values. Repeated calls
            // overwrite each key instead of adding duplicates.
            fillCountryEngines();
        }
        catch (Throwable exc){
            Logger.error("CountrySearchEngineMap", "init exception", exc);
        }
    }

    /**
     * Each put stores the string the chosen field holds right now, not a link to the field; a code
     * listed twice would keep its last assignment.
     */
    public static void fillCountryEngines() {
        // Every code from here down to the Yandex section maps to bingUrl.
        countryEngines.put("ZA", bingUrl);
        countryEngines.put("AI", bingUrl);
        countryEngines.put("AG", bingUrl);
        countryEngines.put("AR", bingUrl);
        countryEngines.put("AW", bingUrl);
        countryEngines.put("BS", bingUrl);
        countryEngines.put("BB", bingUrl);
        countryEngines.put("BZ", bingUrl);
        countryEngines.put("BO", bingUrl);
        // Bonaire, Sint Eustatius and Saba
        countryEngines.put("BQ", bingUrl);
        countryEngines.put("BV", bingUrl);
        countryEngines.put("BR", bingUrl);
        countryEngines.put("KY", bingUrl);
        countryEngines.put("CL", bingUrl);
        countryEngines.put("CO", bingUrl);
        countryEngines.put("CR", bingUrl);
        countryEngines.put("CU", bingUrl);
        countryEngines.put("CW", bingUrl);
        countryEngines.put("DM", bingUrl);
        countryEngines.put("DO", bingUrl);
        countryEngines.put("EC", bingUrl);
        countryEngines.put("SV", bingUrl);
        // Malvinas
        countryEngines.put("FK", bingUrl);
        countryEngines.put("GF", bingUrl);
        countryEngines.put("GD", bingUrl);
        countryEngines.put("GP", bingUrl);
        countryEngines.put("GT", bingUrl);
        countryEngines.put("GY", bingUrl);
        countryEngines.put("HT", bingUrl);
        countryEngines.put("HN", bingUrl);
        countryEngines.put("JM", bingUrl);
        countryEngines.put("MQ", bingUrl);
        countryEngines.put("MX", bingUrl);
        countryEngines.put("MS", bingUrl);
        countryEngines.put("NI", bingUrl);
        countryEngines.put("PA", bingUrl);
        countryEngines.put("PY", bingUrl);
        countryEngines.put("PE", bingUrl);
        countryEngines.put("PR", bingUrl);
        // Saint Barthélemy
        countryEngines.put("BL", bingUrl);
        // Saint Kitts and Nevis
        countryEngines.put("KN", bingUrl);
        countryEngines.put("LC", bingUrl);
        // Saint Martin (French part)
        countryEngines.put("MF", bingUrl);
        // Saint Vincent and the Grenadines
        countryEngines.put("VC", bingUrl);
        // Sint Maarten (Dutch part)
        countryEngines.put("SX", bingUrl);
        // South Georgia and the South Sandwich Islands
        countryEngines.put("GS", bingUrl);
        countryEngines.put("SR", bingUrl);
        countryEngines.put("TT", bingUrl);
        // Turks and Caicos Islands
        countryEngines.put("TC", bingUrl);
        countryEngines.put("UY", bingUrl);
        countryEngines.put("VE", bingUrl);
        // Virgin Islands (British)
        countryEngines.put("VG", bingUrl);
        // Virgin Islands (U.S.)
        countryEngines.put("VI", bingUrl);
        countryEngines.put("BM", bingUrl);
        countryEngines.put("CA", bingUrl);
        countryEngines.put("GL", bingUrl);
        // Saint Pierre and Miquelon
        countryEngines.put("PM", bingUrl);
        countryEngines.put("US", bingUrl);

        countryEngines.put("HK", bingUrl);
        countryEngines.put("JP", bingUrl);
        // Korea (Republic of)
        countryEngines.put("KR", bingUrl);
        countryEngines.put("MO", bingUrl);
        countryEngines.put("MN", bingUrl);
        // Taiwan (Province of China)
        countryEngines.put("TW", bingUrl);
        countryEngines.put("SG", bingUrl);

        countryEngines.put("IN", bingUrl);
        countryEngines.put("IL", bingUrl);
        countryEngines.put("TR", bingUrl);

        countryEngines.put("BY", bingUrl);
        countryEngines.put("BG", bingUrl);
        countryEngines.put("CZ", bingUrl);
        countryEngines.put("HU", bingUrl);
        // Moldova (Republic of)
        countryEngines.put("MD", bingUrl);
        countryEngines.put("PL", bingUrl);
        countryEngines.put("RO", bingUrl);
        countryEngines.put("SK", bingUrl);
        countryEngines.put("UA", bingUrl);
        countryEngines.put("AX", bingUrl);
        countryEngines.put("DK", bingUrl);
        countryEngines.put("EE", bingUrl);
        countryEngines.put("FO", bingUrl);
        countryEngines.put("FI", bingUrl);
        countryEngines.put("GG", bingUrl);
        countryEngines.put("IS", bingUrl);
        countryEngines.put("IE", bingUrl);
        countryEngines.put("IM", bingUrl);
        countryEngines.put("JE", bingUrl);
        countryEngines.put("LV", bingUrl);
        countryEngines.put("LT", bingUrl);
        countryEngines.put("NO", bingUrl);
        countryEngines.put("SJ", bingUrl);
        countryEngines.put("SE", bingUrl);
        countryEngines.put("GB", bingUrl);
        countryEngines.put("AL", bingUrl);
        countryEngines.put("AD", bingUrl);
        countryEngines.put("BA", bingUrl);
        countryEngines.put("HR", bingUrl);
        countryEngines.put("CY", bingUrl);
        countryEngines.put("GI", bingUrl);
        countryEngines.put("GR", bingUrl);
        countryEngines.put("VA", bingUrl);
        countryEngines.put("IT", bingUrl);
        countryEngines.put("MT", bingUrl);
        countryEngines.put("ME", bingUrl);
        countryEngines.put("MK", bingUrl);
        countryEngines.put("PT", bingUrl);
        countryEngines.put("SM", bingUrl);
        countryEngines.put("RS", bingUrl);
        countryEngines.put("SI", bingUrl);
        countryEngines.put("ES", bingUrl);
        countryEngines.put("AT", bingUrl);
        countryEngines.put("BE", bingUrl);
        countryEngines.put("FR", bingUrl);
        countryEngines.put("DE", bingUrl);
        countryEngines.put("LI", bingUrl);
        countryEngines.put("LU", bingUrl);
        countryEngines.put("MC", bingUrl);
        countryEngines.put("NL", bingUrl);
        countryEngines.put("CH", bingUrl);

        countryEngines.put("AU", bingUrl);
        countryEngines.put("NZ", bingUrl);


        // These codes, together with RU below, are the only ones mapped to yandexUrl.
        countryEngines.put("KZ", yandexUrl);
        countryEngines.put("KG", yandexUrl);
        countryEngines.put("TJ", yandexUrl);
        countryEngines.put("TM", yandexUrl);
        countryEngines.put("UZ", yandexUrl);

        countryEngines.put("RU", yandexUrl);

        // From here through WF every code maps to startpageUrl.
        countryEngines.put("DZ", startpageUrl);
        countryEngines.put("EG", startpageUrl);
        countryEngines.put("LY", startpageUrl);
        countryEngines.put("MA", startpageUrl);
        countryEngines.put("SD", startpageUrl);
        countryEngines.put("TN", startpageUrl);
        // Western Sahara
        countryEngines.put("EH", startpageUrl);
        countryEngines.put("AO", startpageUrl);
        countryEngines.put("BJ", startpageUrl);
        countryEngines.put("BW", startpageUrl);
        // British Indian Ocean Territory
        countryEngines.put("IO", startpageUrl);
        countryEngines.put("BF", startpageUrl);
        countryEngines.put("BI", startpageUrl);
        countryEngines.put("CV", startpageUrl);
        countryEngines.put("CM", startpageUrl);
        countryEngines.put("CF", startpageUrl);
        countryEngines.put("TD", startpageUrl);
        countryEngines.put("KM", startpageUrl);
        // Congo
        countryEngines.put("CG", startpageUrl);
        // Congo (Democratic Republic of the)
        countryEngines.put("CD", startpageUrl);
        countryEngines.put("CI", startpageUrl);
        countryEngines.put("DJ", startpageUrl);
        // Equatorial Guinea
        countryEngines.put("GQ", startpageUrl);
        countryEngines.put("ER", startpageUrl);
        countryEngines.put("SZ", startpageUrl);
        countryEngines.put("ET", startpageUrl);
        // French Southern Territories (the)
        countryEngines.put("TF", startpageUrl);
        countryEngines.put("GA", startpageUrl);
        countryEngines.put("GM", startpageUrl);
        countryEngines.put("GH", startpageUrl);
        countryEngines.put("GN", startpageUrl);
        countryEngines.put("GW", startpageUrl);
        countryEngines.put("KE", startpageUrl);
        countryEngines.put("LS", startpageUrl);
        countryEngines.put("LR", startpageUrl);
        countryEngines.put("MG", startpageUrl);
        countryEngines.put("MW", startpageUrl);
        countryEngines.put("ML", startpageUrl);
        countryEngines.put("MR", startpageUrl);
        countryEngines.put("MU", startpageUrl);
        countryEngines.put("YT", startpageUrl);
        countryEngines.put("MZ", startpageUrl);
        countryEngines.put("NA", startpageUrl);
        countryEngines.put("NE", startpageUrl);
        countryEngines.put("NG", startpageUrl);
        countryEngines.put("RE", startpageUrl);
        countryEngines.put("RW", startpageUrl);
        // Saint Helena, Ascension and Tristan da Cunha
        countryEngines.put("SH", startpageUrl);
        countryEngines.put("ST", startpageUrl);
        countryEngines.put("SN", startpageUrl);
        countryEngines.put("SC", startpageUrl);
        countryEngines.put("SL", startpageUrl);
        countryEngines.put("SO", startpageUrl);
        countryEngines.put("SS", startpageUrl);
        countryEngines.put("TZ", startpageUrl);
        countryEngines.put("TG", startpageUrl);
        countryEngines.put("UG", startpageUrl);
        countryEngines.put("ZM", startpageUrl);
        countryEngines.put("ZW", startpageUrl);

        countryEngines.put("BN", startpageUrl);
        countryEngines.put("KH", startpageUrl);
        countryEngines.put("ID", startpageUrl);
        // Lao People's Democratic Republic (the)
        countryEngines.put("LA", startpageUrl);
        countryEngines.put("MY", startpageUrl);
        countryEngines.put("MM", startpageUrl);
        countryEngines.put("PH", startpageUrl);
        countryEngines.put("TH", startpageUrl);
        // East Timor
        countryEngines.put("TL", startpageUrl);
        countryEngines.put("VN", startpageUrl);
        countryEngines.put("AF", startpageUrl);
        countryEngines.put("BT", startpageUrl);
        countryEngines.put("MV", startpageUrl);
        countryEngines.put("NP", startpageUrl);
        countryEngines.put("LK", startpageUrl);
        // Armenia
        countryEngines.put("AM", startpageUrl);
        countryEngines.put("AZ", startpageUrl);
        countryEngines.put("BH", startpageUrl);
        countryEngines.put("GE", startpageUrl);
        countryEngines.put("JO", startpageUrl);
        countryEngines.put("KW", startpageUrl);
        countryEngines.put("LB", startpageUrl);
        countryEngines.put("OM", startpageUrl);
        // Palestine, State of
        countryEngines.put("PS", startpageUrl);
        countryEngines.put("QA", startpageUrl);
        countryEngines.put("SA", startpageUrl);

        // Syria
        countryEngines.put("SY", startpageUrl);
        countryEngines.put("AE", startpageUrl);
        countryEngines.put("YE", startpageUrl);

        countryEngines.put("CX", startpageUrl);
        // Cocos (Keeling)
        countryEngines.put("CC", startpageUrl);
        countryEngines.put("HM", startpageUrl);
        countryEngines.put("NF", startpageUrl);

        countryEngines.put("FJ", startpageUrl);
        countryEngines.put("NC", startpageUrl);
        // Papua New Guinea
        countryEngines.put("PG", startpageUrl);
        countryEngines.put("SB", startpageUrl);
        countryEngines.put("VU", startpageUrl);
        countryEngines.put("GU", startpageUrl);
        countryEngines.put("KI", startpageUrl);
        // Marshall Islands
        countryEngines.put("MH", startpageUrl);
        // Micronesia (Federated States of)
        countryEngines.put("FM", startpageUrl);
        countryEngines.put("NR", startpageUrl);
        // Northern Mariana Islands
        countryEngines.put("MP", startpageUrl);
        countryEngines.put("PW", startpageUrl);
        // United States Minor Outlying Islands
        countryEngines.put("UM", startpageUrl);
        countryEngines.put("AS", startpageUrl);
        countryEngines.put("CK", startpageUrl);
        // French Polynesia
        countryEngines.put("PF", startpageUrl);
        countryEngines.put("NU", startpageUrl);
        countryEngines.put("PN", startpageUrl);
        countryEngines.put("WS", startpageUrl);
        countryEngines.put("TK", startpageUrl);
        countryEngines.put("TO", startpageUrl);
        countryEngines.put("TV", startpageUrl);
        // Wallis and Futuna
        countryEngines.put("WF", startpageUrl);

        // Antarctica
        countryEngines.put("AQ", universalUrl);

        // AQ above and these six codes are the only ones stored with universalUrl explicitly.
        // Their result matches that of an unlisted code unless universalUrl changes after the
        // fill.
        countryEngines.put("CN", universalUrl);
        countryEngines.put("KP", universalUrl);
        countryEngines.put("BD", universalUrl);

        // Example: after loading a "tapnav" config, getEngineUrl("IR") returns the config's
        // universalUrl as captured by this put.
        countryEngines.put("IR", universalUrl);
        countryEngines.put("PK", universalUrl);
        countryEngines.put("IQ", universalUrl);
    }
}
