/*
 * Previews one wallpaper full screen and applies it when the user presses set. initViews reads the
 * picture id and URLs from the intent. When a full URL is given, it requests the small image and
 * then the full image through one loader, and both results go to loadCallback. Otherwise picId
 * names a drawable resource whose bitmap is passed to the callback at once. The set button applies
 * the bitmap field through WallpaperManager only when bitmap is non-null and bitmapLoaded is true.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.IOException;

public class WallpaperPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys that initViews reads.
     */
    public static String EXTRA_PIC_ID = "picId";
    public static String EXTRA_SMALL_PIC_URL = "smallPicUrl";
    public static String EXTRA_PIC_URL = "picUrl";

    ImageView preview;
    ProgressBar loadingBar;
    TextView setButton;
    /**
     * The set button does nothing until bitmap is non-null and this flag is true.
     */
    boolean bitmapLoaded = false;
    Bitmap bitmap;
    private String picId;
    private String smallPicUrl;
    String picUrl;
    private WallpaperImageLoader loader;
    /**
     * Computed only on API 19 and above; on older versions it stays 0.
     */
    private int statusBarHeight;

    ImageLoadCallback loadCallback = new PreviewImageLoadCallback(this);

    /**
     * Looks up the platform's "status_bar_height" dimension by name; getIdentifier returns 0 when
     * it is absent, so the result is then 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Suggests the screen size as the desired wallpaper size, then sets the bitmap; an IOException
     * is only printed, so onClick still reports success.
     */
    private void setAsWallpaper(Bitmap bitmap) {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        try {
            wm.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            wm.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        setButton = (TextView) findViewById(R.id.btn_set);
        setButton.setOnClickListener(this);
        preview = (ImageView) findViewById(R.id.pic);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picId = getIntent().getStringExtra(EXTRA_PIC_ID);
        smallPicUrl = getIntent().getStringExtra(EXTRA_SMALL_PIC_URL);
        picUrl = getIntent().getStringExtra(EXTRA_PIC_URL);
        Log.e("getWallpaperUrl", "Url=>" + picUrl);

        // Both loads depend on picUrl: the small image is requested first and then the full one,
        // and the same callback receives both.
        if (picUrl != null) {
            if (loader == null) {
                loader = new WallpaperImageLoader();
            }
            loader.load(smallPicUrl, loadCallback);
        }
        if (picUrl != null) {
            if (loader == null) {
                loader = new WallpaperImageLoader();
            }
            loader.load(picUrl, loadCallback);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // A built-in wallpaper comes without URLs: it is named by picId and shown at once.
        if (picId != null && picUrl == null) {
            // picUrl is set to picId so the callback gets a key; a picId with no matching drawable
            // gives id 0, and getDrawable(0) throws Resources.NotFoundException.
            picUrl = picId;
            int id = getResources().getIdentifier(picId, "drawable", getPackageName());
            loadCallback.onImageLoaded(picUrl, ((BitmapDrawable) getResources().getDrawable(id)).getBitmap());
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_preview_layout);
        // From KitKat (API 19) on, the status bar is made translucent and its height is recorded.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarHeight = getStatusBarHeight();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.setTransformer(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_set) {
            // Applies the wallpaper, shows a success toast, sends a statistic and closes the
            // activity.
            if (bitmap != null && bitmapLoaded) {
                setAsWallpaper(bitmap);
                Toast.makeText(this, R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
                AdUtils.sendStatistic("WALLPAPER_SET");
                finish();
            }
        }
    }

}
