/*
 * Shows the built-in wallpapers as a grid of preview tiles and offers a system chooser for picking
 * a wallpaper from another app. The grid is rebuilt from two parallel arrays, a drawable id and a
 * string tag per wallpaper, and every tile gets the same click listener, which tells the tiles
 * apart by tag. Tile size is worked out once from the screen width, the grid's column count and
 * the shape of the first wallpaper.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.HashMap;

public class WallpaperActivity extends Activity implements OnClickListener {

    private GridLayout wallpaperGrid;

    private HashMap wallpaperMap = new HashMap();
    /**
     * Applied to the title bar's layout params in setupViews; 0 leaves the title bar where the
     * layout puts it.
     */
    int topMargin = 0;

    /**
     * Must stay the same length as wallpaperTags, since populateGrid reads both with the same
     * index.
     */
    private int[] wallpaperIds = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};
    private String[] wallpaperTags = {"wallpaper_1", "wallpaper_2", "wallpaper_3"};

    private void setupViews() {
        findViewById(R.id.other_wallpaper).setOnClickListener(this);

        wallpaperGrid = (GridLayout) this.findViewById(R.id.wallpaper_grid);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.title_bar).getLayoutParams();
        lp.topMargin = topMargin;

        populateGrid();
    }

    private void populateGrid() {
        wallpaperGrid.removeAllViews();
        // Only the first bitmap is read to get the aspect ratio; every tile uses it, so wallpapers
        // of other shapes are scaled into the same cell.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(wallpaperIds[0]);
        Bitmap bitmap = bd.getBitmap();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        // Cells keep the aspect ratio of the first wallpaper
        int columnWidth = ScreenUtils.getScreenWidth() / wallpaperGrid.getColumnCount();
        // For example a 1080 px screen with 3 columns gives 360 px cells, and a 720 x 1280 bitmap
        // makes them 360 * 1280 / 720 = 640 px tall.
        int columnHeight = columnWidth * bh / bw;

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < wallpaperIds.length; i++) {
            View item = inflater.inflate(R.layout.wallpaper_grid_item, null);
            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            int id = wallpaperIds[i];
            String tag = wallpaperTags[i];
            icon.setImageResource(id);
            // The tag is what the shared click listener gets to tell which wallpaper was tapped.
            icon.setTag(tag);

            icon.setOnClickListener(itemClickListener);

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(columnWidth, columnHeight));
            wallpaperGrid.addView(item, lp);
        }
    }


    /**
     * Field initializers run before onCreate, so this is set by the time populateGrid attaches it
     * to the tiles.
     */
    OnClickListener itemClickListener = new WallpaperPreviewClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_wallpaper:
                AdUtils.sendStatistic("WALLPAPER_OTHER_CLICK");
                // Wraps ACTION_SET_WALLPAPER in a chooser so the user always picks the handling
                // app, with a localized title.
                Intent innerIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INTENT, innerIntent);
                chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_wallpaper));
                startActivity(chooser);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_seting_layout);
        Log.d("Activity", this.getClass().getName());


        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);

    }

}
