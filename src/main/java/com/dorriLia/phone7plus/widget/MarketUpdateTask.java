/*
 * Runs on a worker thread started by MarketIconItem.checkUpdate. It fetches promotion JSON, and if
 * the first item's update_time matches the stored one, it only refreshes the check timestamp.
 * Otherwise it copies name, activity, package, icon URL and download URL into owner.appInfo and
 * persists three of them. It then downloads the icon, saves the raw and composited PNGs, and posts
 * owner.updateWhat so UpdateHandler finishes on the owner's thread. Failures just stop the run
 * without writing a timestamp, so the next checkUpdate retries.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketUpdateTask implements Runnable {
    final MarketIconItem owner;
    final Context context;

    MarketUpdateTask(MarketIconItem i, Context c) {
        owner = i;
        context = c;
    }

    @Override
    public void run() {

        String promote_url = ApiUrls.getPromoteUrl(context);
        Log.e("AdLoader", "apploader getpromote url = " + promote_url);

        String promote_content = HttpHelper.httpGet(promote_url);
        Log.i("AdLoader", "apploader getpromote app = " + promote_content);

        // A null response ends the run with nothing written, so last_update_market stays old and
        // the next checkUpdate tries again.
        if (promote_content != null) {

            try {
                JSONObject obj = new JSONObject(promote_content);
                JSONObject data = null;
                // Expected shape is {"data":{"data":[{...}]}}; only the first array element is
                // read, and missing keys end the run silently.
                if (obj.has("data")) {
                    data = obj.getJSONObject("data");

                    if (data.has("data")) {
                        JSONArray data_array = data.getJSONArray("data");
                        JSONObject data_item = (JSONObject) data_array.get(0);
                        {
                            // iconPath carries the server update_time; UpdateHandler later stores
                            // it under MARKET_UPDATE_TIME_KEY for the comparison below.
                            owner.appInfo.iconPath = data_item.getString("update_time");

                            if (owner.appInfo.iconPath != null
                                    && owner.appInfo.iconPath.equals(AppItem
                                            .getMarketUpdateTime(context))) {
                                // Unchanged on the server, so only the timestamp is written,
                                // restarting the 24-hour wait without a download.
                                PrefUtils.putString(context,
                                        "last_update_market",
                                        "" + new Date().getTime());
                                return;
                            } else {

                                // These appInfo fields are written on this worker thread; the view
                                // shows them only after the handler message.
                                owner.appInfo.title = data_item.getString("name");
                                owner.appInfo.splashActivity = data_item.getString("activity");
                                // Activity, package and URL are persisted before the icon
                                // download, so they take effect on the next loadIcons even if the
                                // download fails.
                                AppItem.setMarketActivity(context, owner.appInfo.splashActivity);
                                owner.appInfo.marketPackage = data_item.getString("package");
                                AppItem.setMarketPackage(context, owner.appInfo.marketPackage);
                                // shortTitle holds the icon URL.
                                owner.appInfo.shortTitle = data_item.getString("icon");

                                owner.appInfo.url = data_item.getString("url");
                                AppItem.setMarketDownloadUrl(context, owner.appInfo.url);

                                // download image
                                URL myFileurl = new URL(data_item.getString("icon"));
                                HttpURLConnection conn = (HttpURLConnection) myFileurl
                                        .openConnection();
                                conn.setRequestMethod("GET");
                                // Only a 10-second read timeout is set here; no connect timeout.
                                conn.setReadTimeout(10000);
                                byte[] picBuffers = null;
                                // Any status other than 200 leaves picBuffers null, which ends the
                                // run below without a message or a timestamp.
                                if (conn.getResponseCode() == 200) {
                                    // 得到输入流
                                    InputStream inputStream = conn.getInputStream();
                                    // Reads the whole body into memory in 1024-byte chunks until
                                    // read returns -1.
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    while ((len = inputStream.read(buffer)) != -1) {
                                        bos.write(buffer, 0, len);
                                    }
                                    picBuffers = bos.toByteArray();
                                    bos.close();
                                    inputStream.close();

                                }
                                if (picBuffers == null) {
                                    return;
                                }
                                Bitmap bitmap = BitmapFactory.decodeByteArray(picBuffers,
                                        0,
                                        picBuffers.length);
                                // Raw bitmap saved first so refreshIconFromOrigin can composite it
                                // again later.
                                MarketIconItem.saveBitmap(bitmap, MarketIconItem.getMarketOriginPath());
                                // Install state is checked against the package just stored above.
                                if (PrefUtils.isAppInstalled(context,
                                        AppItem.getMarketPackage(context))) {
                                    owner.appInfo.icon = MarketIconItem.saveBitmap(MarketIconItem.applyCommonBackground(bitmap),
                                            MarketIconItem.getMarketIconPath());
                                } else {
                                    owner.appInfo.icon = MarketIconItem.saveBitmap(MarketIconItem.applyDownloadMask(bitmap),
                                            MarketIconItem.getMarketIconPath());

                                }
                                // The UI update and both preference writes happen in
                                // UpdateHandler, not here.
                                owner.updateHandler.sendEmptyMessage(owner.updateWhat);

                            }

                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
