// Stand-in for android.app.wallpaper.WallpaperDescription, a class of Android 16 that
// Robolectric 4.18.1's ShadowWallpaperManager names; SDK 35's android-all lacks it, so without it
// WallpaperManager cannot load under Robolectric. Test classpath only; nothing ever creates one.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
