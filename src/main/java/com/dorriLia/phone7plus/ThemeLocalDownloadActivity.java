/*
 * Lists the themes already stored on the device in a grid and lets the user open or apply one. The
 * list is read once from ThemeManager in onCreate; the adapter, image callback, click listeners
 * and handler all work from this activity's fields, such as localThemes and currentThemeId. Each
 * resume re-reads the applied theme id and redraws the grid so the in-use mark follows changes
 * made on other screens.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;

import com.dorriLia.phone7plus.data.ThemeManager;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeLocalDownloadActivity extends Activity implements View.OnClickListener {

    private GridView themeGrid;

    private ThemeLocalAdapter localAdapter;
    ThemeImageLoader imageLoader;
    String currentThemeId;
    /**
     * Replaced in onCreate by the manager's list, so themes added while this screen is open show
     * only after it is created again.
     */
    ArrayList localThemes = new ArrayList();
    HashMap themeMap = new HashMap();

    String themeIdKey = "theme_id";
    int requestCode = 888;

    Handler handler = new ThemeLocalDownloadHandler(this);

    public ThemeLocalDownloadActivity() {

    }

    ImageLoadCallback callback = new ThemeLocalImageCallback(this);

    OnClickListener itemClickListener = new ThemeLocalItemClickListener(this);

    OnClickListener actionClickListener = new ThemeLocalUseClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme_local);
        Log.d("Activity", this.getClass().getName());

        localThemes = ThemeManager.getInstance().getAllThemes();

        themeGrid = (GridView) findViewById(R.id.grid_theme_local_item);
        localAdapter = new ThemeLocalAdapter(this);
        themeGrid.setAdapter(localAdapter);
        this.findViewById(R.id.icon_back).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the loader so image results that arrive later are not
        // delivered to a destroyed activity.
        if (imageLoader != null) {
            imageLoader.setListener((ImageLoaderListener) null);
        }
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
        currentThemeId = ThemeManager.getInstance().getCurrentTheme();
        localAdapter.notifyDataSetChanged();
    }
}
