// Stand-in for the device's wallpaper service, for the Robolectric host: Robolectric keeps the
// bitmap that WallpaperManager.setBitmap is given, but getDrawable answers null. This shadow
// answers that bitmap, as a device does. Test classpath only.
package standin;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class WallpaperDrawableShadow extends ShadowWallpaperManager {
    private static Bitmap shown;
    private static Drawable drawable;

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (bitmap == null) {
            return null;
        }
        if (bitmap != shown) {
            shown = bitmap;
            drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
        return drawable;
    }
}
