/*
 * Shows one theme, picked by the id in the launching Intent, with its preview images, and lets the
 * user download, update, apply or like it. The stored theme comes from ThemeManager, while the
 * preview entry from the online list supplies the version, download URL and download count, so
 * comparing the two versions decides between use and update. Network work (download and the like
 * or download action call) runs on helper threads, and the outcome reaches the UI through a
 * Handler by message code. downloading, installedVersion and the current theme decide the button's
 * text and enabled state, which are recomputed after every action and on resume.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailActivity extends Activity implements OnClickListener {

    private String TAG = ThemeDetailActivity.class.getSimpleName();
    com.dorriLia.phone7plus.data.Theme theme;
    private TextView downloadButton;
    private LinearLayout gallery;
    private boolean downloading;
    private String themeFilePath;

    ThemeImageLoader imageLoader;
    ImageView likeButton;
    /**
     * Cleared when a like request starts so repeated taps send no further requests; a like already
     * stored in preferences is refused with a toast.
     */
    boolean canLike = true;
    /**
     * Taken from the preview entry of the online list, not from files on disk; when it differs
     * from the stored theme's version the button offers an update.
     */
    private String installedVersion;

    private final int msgDownloadStarted = 1;
    private final int msgDownloadFailed = 2;
    private final int msgLikeSucceeded = 3;
    private final int msgInstall = 5;

    /**
     * Calls the action endpoint with type=like or type=download. msgLikeSucceeded is sent only for
     * a like whose response has a nested data.data field; download counts and failed or malformed
     * replies send nothing.
     */
    final void sendRequest(Context context, String themeId, boolean isLike) {
        String url = ApiUrls.getThemeActionUrl() + "?theme_id=" + themeId;
        if (isLike) {
            url += "&type=like";
        } else {
            url += "&type=download";
        }
        String result = HttpHelper.httpGet(url);
        Log.e(TAG, "getOnlineThemes  result=" + result);
        if (result != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        if (data == null) {
                            return;
                        }

                        JSONObject dataObject = new JSONObject(data);
                        if (dataObject != null) {
                            if (dataObject.has("data")) {
                                if (isLike) {
                                    handler.sendEmptyMessage(msgLikeSucceeded);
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
                } else {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void startRequest(String themeId, boolean isLike) {
        new ThemeDetailActionThread(this, themeId, isLike).start();
    }

    private void loadThemeFromIntent() {
        Intent intent = getIntent();
        String themeId = intent.getStringExtra(ThemeActivity.themeIdKey);
        if (themeId != null) {
            theme = ThemeManager.getInstance().getTheme(themeId);
        }

        // finish() only schedules closing; the rest of onCreate still runs, and bindViews does
        // nothing while theme is null.
        if (theme == null) {
            this.finish();
        }

        com.dorriLia.phone7plus.data.Theme previewTheme = ThemeManager.getInstance().getPreviewTheme(themeId);
        if (previewTheme != null) {
            installedVersion = previewTheme.version;
        }

    }

    private void bindViews() {
        if (theme != null) {
            gallery = (LinearLayout) this.findViewById(R.id.gallery);
            downloadButton = (TextView) this.findViewById(R.id.download_btn);
            downloadButton.setOnClickListener(this);
            findViewById(R.id.back_btn).setOnClickListener(this);
            ((TextView) this.findViewById(R.id.title)).setText(theme.name);
            ((TextView) this.findViewById(R.id.description)).setText(theme.description);
            ((TextView) this.findViewById(R.id.theme_size)).setText("" + theme.size);
            TextView t = (TextView) this.findViewById(R.id.theme_download_num);
            com.dorriLia.phone7plus.data.Theme previewTheme = ThemeManager.getInstance().getPreviewTheme(theme.themeId);
            if (previewTheme != null) {
                t.setText("" + previewTheme.reservedHeight);
            } else {
                t.setText("");
            }
            likeButton = (ImageView) this.findViewById(R.id.btn_theme_like);
            likeButton.setOnClickListener(this);
            // A theme counts as liked when preferences hold true under its id followed by "|like";
            // the blue heart marks one not yet liked.
            if (!PrefUtils.getBoolean(this, theme.themeId + "|like", false)) {
                likeButton.setImageResource(R.drawable.heart_blue);
            } else {
                likeButton.setImageResource(R.drawable.heart_blue_2);
            }

            // Runs after 500 ms so that views reading the gallery's size see it after layout.
            handler.postDelayed(new ThemeDetailRefresher(this), 500);
        }
    }

    /**
     * Re-reads the theme after the manager may have replaced it, such as when a download adds it,
     * so the title and description show the new data.
     */
    final void reloadTheme() {
        theme = ThemeManager.getInstance().getTheme(theme.themeId);
        ((TextView) this.findViewById(R.id.title)).setText(theme.name);
        ((TextView) this.findViewById(R.id.description)).setText(theme.description);
    }

    /**
     * Each image is sized to a 720:1280 portrait shape from the gallery's height; for example a
     * 640 px tall gallery gives 360 px wide slots. The gallery must already be laid out, since a
     * height of 0 gives zero-size images.
     */
    final void loadGallery() {
        int hostWidth = gallery.getHeight();
        int screenWidth = hostWidth * 720 / 1280;

        gallery.removeAllViews();
        ArrayList urls = theme.screenshotPaths;
        boolean isLocalFile = true;
        // Local screenshots of a downloaded theme win; without them the online preview URLs are
        // loaded through the image loader instead.
        if (urls == null || urls.size() == 0) {
            urls = theme.extraPaths;
            isLocalFile = false;
        }

        for (int i = 0; i < urls.size(); i++) {
            String path = (String) urls.get(i);
            ImageView iv = new ImageView(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, hostWidth);
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            gallery.addView(iv, lp);

            iv.setBackgroundColor(Color.WHITE);

            // The placeholder shows until the local file or the loader callback replaces it.
            iv.setImageResource(R.drawable.loading_img);

            if (isLocalFile) {
                iv.setImageURI(Uri.parse(path));
            } else {
                if (path != null) {
                    if (imageLoader == null) {
                        imageLoader = new ThemeImageLoader();
                    }
                    imageLoader.loadImage(path, new ThemeDetailImageCallback(this, iv));
                }
            }
        }
    }

    /**
     * Order of checks: the applied theme shows Update or a disabled Using; a running download
     * shows a disabled Downloading; an installed theme shows Update or Use; otherwise Download and
     * use with the size, such as "(12MB)" after the label.
     */
    private void updateDownloadButton() {
        String currentTheme = ThemeManager.getInstance().getCurrentTheme();
        if (theme.themeId.equals(currentTheme)) {
            if (installedVersion != null && !installedVersion.equals(theme.version)) {
                String text = getResources().getString(R.string.theme_btn_update);
                downloadButton.setText(text);
                downloadButton.setEnabled(true);
            } else {
                String text = getResources().getString(R.string.theme_btn_Using);
                downloadButton.setText(text);
                downloadButton.setEnabled(false);
            }
        } else if (downloading) {
            String text = getResources().getString(R.string.theme_btn_downloading);
            downloadButton.setText(text);
            downloadButton.setEnabled(false);
        } else {
            com.dorriLia.phone7plus.data.Theme installedTheme = ThemeManager.getInstance().findInstalledTheme(theme.themeId);
            if (installedTheme != null) {
                if (installedVersion != null && !installedVersion.equals(theme.version)) {
                    String text = getResources().getString(R.string.theme_btn_update);
                    downloadButton.setText(text);
                    downloadButton.setEnabled(true);
                } else {
                    String text = getResources().getString(R.string.theme_btn_use);
                    downloadButton.setText(text);
                    downloadButton.setEnabled(true);
                }
            } else {
                String text = getResources().getString(R.string.theme_btn_download_and_use);
                downloadButton.setText(text+"("+theme.size+")");
                downloadButton.setEnabled(true);
            }
        }
    }

    private void onDownloadClicked() {
        // A version mismatch forces a fresh download from the preview entry's URL even if an older
        // copy is installed.
        if (installedVersion != null && !installedVersion.equals(theme.version)) {
            theme.downloadUrl = ThemeManager.getInstance().getPreviewTheme(theme.themeId).downloadUrl;
            startDownload();
        } else {
            com.dorriLia.phone7plus.data.Theme installedTheme = ThemeManager.getInstance().findInstalledTheme(theme.themeId);
            if (installedTheme != null) {
                applyTheme();
            } else {
                startDownload();
            }
        }

        // Called after startDownload has set downloading, so the button already shows the
        // downloading state unless this is the applied theme.
        updateDownloadButton();
    }

    final void downloadTheme() {
        String tempPath = StoragePaths.getTempPath();
        // The file is named from the theme id inside the temp folder; an id such as "../x" would
        // resolve outside it and is rejected before any download.
        themeFilePath = tempPath + File.separator + theme.themeId + ".theme";
        if (!isInsideFolder(tempPath, themeFilePath)) {
            downloading = false;
            handler.sendEmptyMessage(msgDownloadFailed);
            return;
        }

        int ret = HttpHelper.downloadFile(theme.downloadUrl, themeFilePath);
        // Cleared before either message so the handler's button refresh no longer sees a download
        // in progress.
        downloading = false;
        // A result of 0 leads to msgInstall; any other value sends the download action request and
        // msgDownloadStarted.
        if (ret == 0) {
            handler.sendEmptyMessage(msgInstall);
        } else {
            startRequest(theme.themeId, false);
            handler.sendEmptyMessage(msgDownloadStarted);
        }
    }

    /**
     * Both paths are made canonical so "." and ".." segments are resolved, and the trailing
     * separator stops "/tmp/abc" from counting as inside "/tmp/ab". An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers the file under the theme id with the manager, then redraws the button so it offers
     * Use.
     */
    final void onDownloadFinished() {
        ThemeManager.getInstance().addTheme(themeFilePath, theme.themeId);
        updateDownloadButton();
    }

    Handler handler = new ThemeDetailHandler(this);

    final void applyTheme() {
        boolean res = ThemeManager.getInstance().applyTheme(this, theme.themeId);
        if (res) {
            Toast.makeText(this, R.string.set_theme_success, 2000).show();
            AdUtils.sendStatistic("THEME_USE");
        } else {
            Toast.makeText(this, R.string.set_theme_failed, 2000).show();

        }
        updateDownloadButton();
    }


    /**
     * downloading is set on this thread before the worker starts, so a button refresh right after
     * shows the downloading state.
     */
    public void startDownload() {
        downloading = true;
        new ThemeDownloadThread(this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_btn:
                onDownloadClicked();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_theme_like:
                if (canLike) {
                    if (!PrefUtils.getBoolean(this, theme.themeId + "|like", false)) {
                        canLike = false;
                        startRequest(theme.themeId, true);
                    } else {
                        Toast.makeText(this, R.string.like_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_detail_layout);
        Log.d("Activity", this.getClass().getName());

        loadThemeFromIntent();
        bindViews();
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
        updateDownloadButton();


    }
}
