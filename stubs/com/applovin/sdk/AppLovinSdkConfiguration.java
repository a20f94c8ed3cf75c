// Stand-in for the AppLovin MAX SDK (not served here): what initialisation reports back.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }

    /** The device's own country, as there is no server to ask. */
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
