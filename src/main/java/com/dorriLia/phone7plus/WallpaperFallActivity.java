/*
 * Shows the wallpapers of one category, whose id and name arrive as intent extras, in a waterfall
 * list that loads page by page. initViews binds the views and listeners and then calls reload,
 * which starts a LoadWallpapersThread. fetchWallpapers makes a synchronous HTTP GET for the
 * category and page and appends a KeyValue item for each wallpaper. It posts MSG_LOADED, MSG_EMPTY
 * or MSG_ERROR to the handler. The page counter and the wallpapers list are shared between
 * fetches, and each fully parsed response is also saved to WallpaperCache.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.KeyValue;
import com.dorriLia.phone7plus.data.WallpaperCache;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.widget.RefreshableView;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以瀑布流展示在线壁纸的界面
 * 
 */
public class WallpaperFallActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys: the category id goes into the request URL, and the name becomes the
     * title.
     */
    public static String EXTRA_CAT_ID = "catId";
    protected static String EXTRA_CAT_NAME = "catName";

    private final static int MSG_LOADED = 4;
    /**
     * Derived message codes: MSG_LOADED is 4, MSG_EMPTY is 8 and MSG_ERROR is 10.
     */
    private final static int MSG_EMPTY = MSG_LOADED + 4;
    private final static int MSG_ERROR = MSG_EMPTY + 2;

    private String categoryId;

    private TextView titleView;
    private ListView listView;

    /**
     * Wallpaper items accumulated across pages; it is cleared only when page 1 returns a non-empty
     * array.
     */
    ArrayList wallpapers = new ArrayList();
    HashMap cache = new HashMap();

    ProgressBar loadingBar;
    RefreshableView refreshView;
    ImageView errorImage;

    WaterfallWallpaperAdapter adapter;
    WallpaperImageLoader loader;

    private Handler handler = new FallRefreshHandler(this);

    void reload() {
        startLoading(this);
    }

    /**
     * The 1-based page requested next; it does not advance on an empty or failed response.
     */
    int page = 1;

    /**
     * synchronized so that concurrent calls on this activity update page and wallpapers one thread
     * at a time; the response is read synchronously.
     */
    synchronized void fetchWallpapers(Context context) {
        // For category 5 and page 1 the request is "<url>?category_id=5&page=1"; a missing extra
        // puts the text "null" into the URL.
        String url = ApiUrls.getCategoryWallpapersUrl() + "?category_id=" + categoryId;
        String params = "page=" + page;
        String result = HttpHelper.httpGet(url + "&" + params);
        // A null body means the request failed, and MSG_ERROR is posted.
        if (result == null) {
            handler.sendEmptyMessage(MSG_ERROR);
        } else {
            Log.e("getInternalWallpaperInfos", "+++++++++" + result);
            try {
                JSONObject object = new JSONObject(result);
                if (object == null) {
                    return;
                }
                // A missing key ends the fetch without posting any message.
                if (!object.has("data")) {
                    return;
                }
                // The outer "data" value is read as text and parsed again to reach the inner
                // "data" array.
                String data = object.getString("data");
                if (data == null) {
                    return;
                }
                JSONObject dataObject = new JSONObject(data);
                if (dataObject == null) {
                    return;
                }

                if (!dataObject.has("data")) {
                    return;
                }

                JSONArray array = dataObject.getJSONArray("data");
                // An empty page posts MSG_EMPTY and leaves both the list and page unchanged, so
                // the next fetch asks for the same page again.
                if (array == null || array.length() < 1) {
                    handler.sendEmptyMessage(MSG_EMPTY);
                    return;
                }

                if (page == 1) {
                    wallpapers.clear();
                }
                // The page advances before the items are parsed, so a JSONException in the loop
                // keeps the items already added and moves on to the next page.
                page++;

                for (int i = 0; i < array.length(); i++) {
                    // Field mapping: "imageid" goes to note, the full "url" to key, and
                    // "url_small" to value.
                    KeyValue entry = new KeyValue();
                    JSONObject itemObject = (JSONObject) array.get(i);
                    entry.note = itemObject.getString("imageid");
                    entry.key = itemObject.getString("url");
                    entry.value = itemObject.getString("url_small");
                    wallpapers.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_ERROR);
                return;
            }
            // Reached only after every item parses; the raw response text of the page is passed to
            // the cache before MSG_LOADED is posted.
            WallpaperCache.getInstance().save(result);
            handler.sendEmptyMessage(MSG_LOADED);
        }
    }

    /**
     * Each call creates and starts a new LoadWallpapersThread bound to this activity.
     */
    public void startLoading(Context context) {
        new LoadWallpapersThread(this, context).start();
    }

    private void initViews() {
        // categoryId has to be read before the first reload, because fetchWallpapers builds its
        // URL from it.
        categoryId = getIntent().getStringExtra(EXTRA_CAT_ID);

        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        errorImage = (ImageView) findViewById(R.id.img_connect_error);
        titleView = (TextView) findViewById(R.id.wallpaper_cat_title);
        // Concatenating with "" shows the text "null" when the name extra is missing.
        titleView.setText("" + getIntent().getStringExtra(EXTRA_CAT_NAME));
        refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
        listView = (ListView) findViewById(R.id.wallpaper_fall_listview);
        adapter = new WaterfallWallpaperAdapter(this);

        listView.setAdapter(adapter);
        findViewById(R.id.icon_back).setOnClickListener(this);

        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        // The refresh listener is registered with id 0 and receives this activity.
        refreshView.setRefreshListener(new ReloadCallback(this), 0);

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Starts the first page load as soon as the views are ready.
        reload();
    }

    View.OnClickListener clickListener = new FallItemClickListener(this);

    ImageLoadCallback loadCallback = new FallImageLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wallpaperfall);
        Log.d("Activity", getClass().getName());
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a loader exists, its transformer is cleared on destroy.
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
        switch (v.getId()) {
        case R.id.icon_back: {
            finish();
            break;
        }
        // Sends a statistic, then offers a chooser over the apps that handle ACTION_SET_WALLPAPER.
        case 10101: {
            AdUtils.sendStatistic("WALLPAPER_OTHER_CLICK");
            Intent setIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
            Intent intent = new Intent(Intent.ACTION_CHOOSER);
            intent.putExtra(Intent.EXTRA_INTENT, setIntent);
            String title = getString(R.string.choose_wallpaper);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
}
