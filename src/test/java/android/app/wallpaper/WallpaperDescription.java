// Stand-in for the API 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
// method signatures; SDK 35's android-all lacks it, so WallpaperManager could not load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
