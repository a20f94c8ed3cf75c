/*
 * An empty PreferenceActivity that adds no behaviour of its own.
 */
package com.lanlelin.pictorial.detail;

import android.preference.PreferenceActivity;

public class WallpaperSettingsActivity extends PreferenceActivity {
}
