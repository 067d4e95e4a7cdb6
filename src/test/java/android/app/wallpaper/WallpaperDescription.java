package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures; the Android 15 jar the tests run on lacks it, so reflecting on the shadow fails
 * without this empty class.
 */
public final class WallpaperDescription {
}
