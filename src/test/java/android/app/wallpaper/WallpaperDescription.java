package android.app.wallpaper;

/**
 * Empty placeholder for an SDK 36 class that Robolectric's WallpaperManager shadow names; it only
 * lets that shadow load on SDK 35.
 */
public final class WallpaperDescription {
}
