/*
 * Shows the online wallpaper categories, fetched one page at a time from a server. initViews binds
 * the views, attaches the scroll and refresh listeners, and calls startLoading, which starts a
 * WallpaperLoadThread. fetchWallpapers makes a synchronous HTTP GET and parses a nested "data"
 * array into TextEntry items appended to categories. It reports back only by posting MSG_DONE or
 * MSG_ERROR to the handler. The page counter, the categories list and the loading and loaded flags
 * are shared between the fetch and the rest of the activity.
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

import com.dorriLia.phone7plus.data.InMobiAd;
import com.dorriLia.phone7plus.data.InmobiAdHelper;
import com.dorriLia.phone7plus.data.TextEntry;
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
 * 展示在线壁纸的界面
 * 
 */
public class WallpaperActivityOnline extends Activity implements View.OnClickListener {
    /**
     * Message codes posted to the handler: MSG_DONE is 4 and MSG_ERROR is derived as 5, so the two
     * never collide.
     */
    private final static int MSG_DONE = 4;
    private final static int MSG_ERROR = MSG_DONE + 1;

    InMobiAd wallpaperAd;
    /**
     * Accumulates category entries across pages; it is cleared only when a response for page 1
     * reaches its data array.
     */
    ArrayList categories = new ArrayList();
    HashMap cache = new HashMap();

    ProgressBar loadingBar;
    RefreshableView refreshView;
    ImageView errorImage;
    ListView listView;
    WallpaperImageLoader loader;
    OnlineWallpaperAdapter adapter;
    String userAgent;
    private boolean hasLoaded = false;

    boolean loaded = false;
    /**
     * Starts true and stays true after a failed request; it is cleared as soon as any response
     * body arrives, before parsing.
     */
    boolean loading = true;
    boolean paused = false;
    ArrayList pendingItems = new ArrayList();

    /**
     * Receives the results that the fetch posts and is built with a reference to this activity.
     */
    private Handler handler = new WallpaperOnlineHandler(this);

    /**
     * Starts another background fetch with the current page value, which this method does not
     * reset.
     */
    void reload() {
        startLoading(this);
    }

    /**
     * The 1-based page sent as the "page" query parameter; it advances once per response whose
     * inner data array is found.
     */
    int page = 1;

    /**
     * synchronized so that concurrent calls on this activity update page and categories one thread
     * at a time; the response is read synchronously.
     */
    synchronized void fetchWallpapers(Context context) {
        loading = true;
        String url = ApiUrls.getWallpaperListUrl();
        String params = "page=" + page;
        // For page 2 this requests "<list url>?page=2".
        String result = HttpHelper.httpGet(url + "?" + params);
        // A null body counts as a failed request: MSG_ERROR is posted and loaded is left
        // unchanged.
        if (result == null) {
            handler.sendEmptyMessage(MSG_ERROR);
        } else {
            loading = false;
            Log.e("getInternalWallpaperInfos", "+++++++++" + result);
            try {
                JSONObject object = new JSONObject(result);
                if (object == null) {
                    return;
                }
                // A missing key ends the fetch silently, so neither MSG_DONE nor MSG_ERROR is
                // posted.
                if (!object.has("data")) {
                    return;
                }
                // The outer "data" value is read as text and parsed again, so the response must
                // wrap a second object holding the "data" array.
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
                if (array == null) {
                    return;
                }

                // Only the first page replaces earlier entries; later pages append to them.
                if (page == 1) {
                    categories.clear();
                }
                // The page advances before the items are parsed, so if a JSONException occurs
                // partway through the loop, the entries read before it stay in the list and the
                // next fetch asks for the following page.
                page++;

                for (int i = 0; i < array.length(); i++) {
                    TextEntry entry = new TextEntry();
                    // Each element must carry all four string fields; a missing one throws
                    // JSONException, which is handled below.
                    JSONObject itemObject = (JSONObject) array.get(i);
                    entry.key = itemObject.getString("category_id");
                    entry.value = itemObject.getString("picture");
                    entry.label = itemObject.getString("amount");
                    entry.extra = itemObject.getString("category_name_en");
                    categories.add(entry);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(MSG_ERROR);
                e.printStackTrace();
                return;
            }
            loaded = true;
            handler.sendEmptyMessage(MSG_DONE);
        }
    }

    /**
     * Each call creates and starts a new WallpaperLoadThread bound to this activity and the given
     * context.
     */
    public void startLoading(Context context) {
        new WallpaperLoadThread(this, context).start();
    }

    /**
     * Must run after setContentView because it looks up views; it ends by starting the first load.
     */
    private void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
        errorImage = (ImageView) findViewById(R.id.img_connect_error);
        listView = (ListView) findViewById(R.id.wallpaper_listview);
        adapter = new OnlineWallpaperAdapter(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.title_bar);

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        // Both listeners receive this activity; the refresh listener is registered with id 0.
        listView.setOnScrollListener(new WallpaperScrollListener(this));
        refreshView.setRefreshListener(new WallpaperLoadMoreListener(this), 0);

        startLoading(this);
    }

    /**
     * These listeners are created at construction, before onCreate, and each receives this
     * activity.
     */
    View.OnClickListener clickListener = new WallpaperItemClickListener(this);
    View.OnClickListener backClickListener = new WallpaperAdClickListener(this);

    ImageLoadCallback loadCallback = new WallpaperImageCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_seting_online_layout);
        Log.d("Activity", getClass().getName());
        // userAgent is read before initViews, so it is already set when the first load starts.
        userAgent = InmobiAdHelper.getUserAgent(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When a loader exists, its transformer is cleared as the activity goes away.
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
        // Redraws the list each time the activity returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn: {
            finish();
            break;
        }
        // Sends a statistic, then opens a chooser, titled with choose_wallpaper, over the apps
        // that handle ACTION_SET_WALLPAPER.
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
