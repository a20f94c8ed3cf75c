/*
 * Static helper that builds an ad-selection impression report request from a selection id and its
 * config.
 */
package com.yandex.pictorial;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class ReportImpressionRequestFactory {

    public static ReportImpressionRequest buildReportImpressionRequest(
            long adSelectionId, AdSelectionConfig config) {
        return new ReportImpressionRequest(adSelectionId, config);
    }
}
