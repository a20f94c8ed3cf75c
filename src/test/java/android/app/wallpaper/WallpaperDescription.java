package android.app.wallpaper;

// Stand-in for an Android 16 (API 36) framework class, test class path only: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its fields and methods, so on the SDK 35 that the tests run
// WallpaperManager can't be loaded without it. Nothing here calls it.
public final class WallpaperDescription {
}
