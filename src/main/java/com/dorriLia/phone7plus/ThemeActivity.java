/*
 * Shows an online catalogue of themes in a pull-to-refresh list and tracks whether a newer
 * catalogue version exists. Theme pages are fetched by page number, parsed from a nested data
 * object and posted to a Handler, which passes them to refreshThemeList on the UI thread; page 1
 * replaces the list, later pages append. A ThemeLoadThread and an ad loader thread are started
 * from initViews, and the scroll and refresh listeners drive further loads through the shared page
 * counter and flags. The version check compares two stored strings: saveLatestVersion writes the
 * newest one, and resuming this screen copies it into the current one.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.data.InmobiAdHelper;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.widget.RefreshableView;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity implements OnClickListener {

    private static final String TAG = ThemeActivity.class.getSimpleName();
    private String currentThemeId;

    LayoutInflater inflater;
    ThemeImageLoader imageLoader;
    HashMap<String, ImageView> themeMap = new HashMap<>();

    RefreshableView refreshView;
    ListView themeList;
    ProgressBar loadingBar;
    ImageView errorImage;
    /**
     * Filled only in refreshThemeList, on the UI thread; the adapter reads it.
     */
    ArrayList themes = new ArrayList();
    ArrayList<com.dorriLia.phone7plus.data.InMobiAd> themeAds = new ArrayList<>();

    /**
     * Status flags shared with the background loaders and the list listeners; loading starts true
     * so nothing loads again before the first fetch returns.
     */
    boolean hasPendingUpdate = false;
    boolean dataLoaded = false;
    boolean failed = false;
    boolean loading = true;

    public static String latestVersionKey = "latest_data_version";
    public static String currentVersionKey = "current_data_version";
    public static String themeIdKey = "theme_id";

    com.dorriLia.phone7plus.data.InMobiAd themeAd;

    private int itemWidth;
    private int itemHeight;

    ThemeListAdapter adapter;

    /**
     * msg.what values for handler; loaded and error messages both carry the replace flag in arg1
     * and any parsed themes in obj.
     */
    private final int msgLoaded = 1;
    private final int msgError = 2;
    String userAgent;

    ImageLoadCallback loadCallback;
    OnClickListener themeItemClickListener;
    OnClickListener themeButtonClickListener;


    public ThemeActivity() {
        loadCallback = new ThemeImageCallback(this);
        themeItemClickListener = new ThemeItemClickListener(this);
        themeButtonClickListener = new ThemeAdClickListener(this);
    }

    public static void saveLatestVersion(String latestVersion) {
        PrefUtils.putString(LaucherApplication.getInstance(), latestVersionKey, latestVersion);
        Log.e(TAG, "checkHasNewTheme  setLatestDataVersion  write latestVersion = " + latestVersion);
    }

    /**
     * Returns true when either stored version is missing or the two differ, so a fresh install
     * reports new themes until both have been written and match.
     */
    public static boolean hasNewTheme() {
        LaucherApplication app = LaucherApplication.getInstance();
        String currentVersion = PrefUtils.getString(app, currentVersionKey, null);
        if (currentVersion == null) {
            Log.e(TAG, "checkHasNewTheme  true  read curVersion == null");
            return true;
        }

        String latestVersion = PrefUtils.getString(app, latestVersionKey, null);
        if (latestVersion == null) {
            Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
            return true;
        }

        if (latestVersion.equals(currentVersion)) {
            Log.e(TAG, "checkHasNewTheme  false  equals");
            return false;
        }
        Log.e(TAG, "checkHasNewTheme  true");
        return true;
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);

        loadingBar = (ProgressBar) this.findViewById(R.id.loading_progressbar);
        errorImage = (ImageView) this.findViewById(R.id.img_connect_error);

        refreshView = (RefreshableView) this.findViewById(R.id.refreshable_view);
        themeList = (ListView) this.findViewById(R.id.listview_theme);

        adapter = new ThemeListAdapter(this);

        this.findViewById(R.id.selector_downloaded).setOnClickListener(this);

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        startLoadThread();

        // Grid items sit two per row with 30 px taken out; the height keeps a 720:1280 portrait
        // ratio. For a 1080 px screen: (1080 - 30) / 2 = 525 wide and 525 * 1280 / 720 = 933 tall
        // after integer division.
        int screenWidth = ScreenUtils.getScreenWidth();
        ScreenUtils.getScreenHeight();
        itemWidth = (int) ((screenWidth - 30) / 2);
        itemHeight = itemWidth * 1280 / 720;

        themeList.setOnScrollListener(new ThemeScrollListener(this));

        refreshView.setRefreshListener(new ThemeReloadListener(this), 0);

        checkForUpdates(this);
    }

    /**
     * Next page to request; it starts at 1 and advances only after a page's theme array has been
     * found.
     */
    int page = 1;

    /**
     * On a null response it sends msgError with no themes and leaves loading true. Once a response
     * arrives, loading goes false even if the JSON lacks the expected data.data array, in which
     * case the method returns without any message and the page is not advanced.
     */
    final void loadOnlineThemes(Context context) {
        loading = true;
        // For example page 3 gives the list URL followed by "?page=3".
        String url = ApiUrls.getThemeListUrl() + "?page=" + page;
        String result = HttpHelper.httpGet(url);
        Log.e(TAG, "getOnlineThemes  result=" + result);
        if (result == null) {
            Message msg = new Message();
            msg.what = msgError;
            handler.sendMessage(msg);
        } else {
            loading = false;
            JSONObject jsonObject;
            JSONArray themeArray;
            ArrayList loaded = null;
            int replace = 0;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    if (jsonObject.has("data")) {
                        // The payload is nested: the outer data field holds a JSON string that is
                        // parsed again, and its own data field is the theme array.
                        String data = jsonObject.getString("data");
                        if (data == null) {
                            return;
                        }

                        JSONObject dataObject = new JSONObject(data);
                        if (dataObject != null) {
                            if (dataObject.has("data")) {
                                themeArray = dataObject.getJSONArray("data");
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                    } else {
                        return;
                    }
                } else {
                    return;
                }
                if (themeArray == null) {
                    return;
                }

                // The themes are gathered here and handed to the UI thread in the message, where
                // page 1 (arg1 1) replaces the list and later pages append. A theme id that
                // appears on two pages is added twice.
                loaded = new ArrayList();
                if (page == 1) {
                    replace = 1;
                }
                page++;

                for (int j = 0; j < themeArray.length(); j++) {
                    com.dorriLia.phone7plus.data.Theme theme = new com.dorriLia.phone7plus.data.Theme();
                    // A missing field or wrong type throws JSONException, which ends the page and
                    // sends msgError. Themes added earlier in the loop go with it, and page has
                    // already advanced.
                    JSONObject jsonArrayItem = (JSONObject) themeArray.get(j);
                    theme.themeId = jsonArrayItem.getString("theme_id");
                    theme.name = jsonArrayItem.getString("name");
                    theme.reservedText = jsonArrayItem.getString("banner");
                    theme.description = jsonArrayItem.getString("describe");
                    theme.downloadUrl = jsonArrayItem.getString("theme");
                    theme.extraInfo = jsonArrayItem.getString("show");
                    theme.size = jsonArrayItem.getString("size");
                    theme.version = jsonArrayItem.getString("version");
                    theme.reservedWidth = jsonArrayItem.getInt("like");
                    theme.reservedHeight = jsonArrayItem.getInt("download");

                    JSONArray breviary = jsonArrayItem.getJSONArray("breviary");
                    if (breviary != null) {
                        theme.extraPaths.clear();
                        for (int k = 0; k < breviary.length(); k++) {
                            String previewUrl = (String) breviary.get(k);
                            theme.extraPaths.add(previewUrl);
                        }
                    }
                    loaded.add(theme);
                    // Also registered as a preview theme, where the detail screen looks up the
                    // online version, download URL and download count.
                    ThemeManager.getInstance().addPreviewTheme(theme.themeId, theme);
                }
            } catch (JSONException e) {
                handler.obtainMessage(msgError, replace, 0, loaded).sendToTarget();
                e.printStackTrace();
                return;
            }

            dataLoaded = true;
            handler.obtainMessage(msgLoaded, replace, 0, loaded).sendToTarget();
        }
    }

    Handler handler = new ThemeHandler(this);

    private void startLoadThread() {
        new Thread(new ThemeAdLoader(this)).start();
    }

    /**
     * Entry point for the listeners, which restarts the same ThemeLoadThread as the first load.
     */
    final void recheckUpdates() {
        checkForUpdates(this);
    }

    /**
     * Runs on the UI thread, so the adapter's list changes only here, right before the adapter is
     * told: the themes a load hands over replace the list when arg1 is 1 and are appended
     * otherwise.
     */
    final void refreshThemeList(Message msg) {
        if (msg.obj instanceof ArrayList) {
            if (msg.arg1 == 1) {
                themes.clear();
            }
            themes.addAll((ArrayList) msg.obj);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copying the latest version into the current one makes hasNewTheme return false until
     * saveLatestVersion stores a different value; if no latest version exists yet, nothing is
     * written.
     */
    private void updateCurrentVersion() {
        LaucherApplication app = LaucherApplication.getInstance();
        String latestVersion = PrefUtils.getString(app, latestVersionKey, null);
        if (latestVersion == null) {
            Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
            return;
        }
        PrefUtils.putString(app, currentVersionKey, latestVersion);
        PrefUtils.putString(app, latestVersionKey, latestVersion);
        Log.e(TAG, "checkHasNewTheme  updateCurrentDataVersion  write curVersion = " + latestVersion);
    }

    public void checkForUpdates(Context context) {
        new ThemeLoadThread(this, context).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector_downloaded:
                Intent intent = new Intent(this, ThemeLocalDownloadActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_list_layout);
        Log.d("Activity", this.getClass().getName());

        // Read before initViews, since the ad loader started there may need it.
        userAgent = InmobiAdHelper.getUserAgent(this);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

        // Refreshed on every resume so the list can mark the theme that was applied on another
        // screen.
        currentThemeId = ThemeManager.getInstance().getCurrentTheme();
        adapter.notifyDataSetChanged();

        // Opening this screen counts as having seen the newest catalogue.
        updateCurrentVersion();
    }
}
