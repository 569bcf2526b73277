/*
 * Host part, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type,
 * which the SDK 35 runtime lacks, so the shadow (Robolectric's stand-in for the device's wallpaper
 * service) cannot load without it. Nothing uses it under SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
