// Stand-in for the AppLovin MAX SDK (not served here): events of an ad view (adds expand and collapse).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
