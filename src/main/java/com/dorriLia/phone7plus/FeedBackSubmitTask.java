/*
 * Submits one feedback text to the feedback URL with an HTTP GET and reports back through the
 * activity's handler. A null response posts -1, which shows a failure toast. A message of OK posts
 * 0 carrying a new user row. Any other message, or a JSON error, posts an empty 0 that leaves the
 * rows unchanged.
 */
package com.dorriLia.phone7plus;

import android.util.Log;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    final String content;

    FeedBackSubmitTask(FeedBackActivity feedBackActivity, String str) {
        this.activity = feedBackActivity;
        this.content = str;
    }

    public void run() {
        this.activity.sending = true;
        String model = "unknown";
        String request = "unknown";
        try {
            // If encoding fails, the placeholder unknown is sent for whatever was not yet encoded.
            request = URLEncoder.encode(this.content, "utf-8");
            model = URLEncoder.encode(PrefUtils.getDeviceModel(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example, the content hi there is sent as content=hi+there, after the screen size and
        // before devmodel with the encoded model name.
        request = ApiUrls.getFeedbackUrl() + "?screen=" + PrefUtils.getScreenSize(this.activity) + "&content=" + request + "&devmodel=" + model;
        Log.e(this.activity.tag, "getUserFeedbackUrl  result=" + request);
        String result = HttpHelper.httpGet(request);
        Log.e(this.activity.tag, "getUserFeedbackUrl  result=" + result);
        if (result == null) {
            this.activity.handler.sendEmptyMessage(-1);
            return;
        }
        // The sending flag is cleared only after a response has arrived.
        this.activity.sending = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A response without data or message ends the task without posting anything, so the
            // button keeps its sending label.
            if (!jsonObject.has("data")) {
                return;
            }
            String data = jsonObject.getString("data");
            if (data == null) {
                return;
            }
            // The data field is read as text and parsed again as its own JSON object, which must
            // carry message.
            JSONObject dataObject = new JSONObject(data);
            if (!dataObject.has("message")) {
                return;
            }
            String message = dataObject.getString("message");
            if (message == null) {
                return;
            }
            // Only an exact OK adds the item, stamped with the local send time; message 0 hands it
            // to the UI thread, which appends it.
            if (message.equals("OK")) {
                FeedBackItem feedBackItem = new FeedBackItem(this.activity);
                feedBackItem.content = this.content;
                feedBackItem.type = 0;
                feedBackItem.time = System.currentTimeMillis();
                this.activity.handler.obtainMessage(0, feedBackItem).sendToTarget();
                return;
            }
        } catch (JSONException e) {
            this.activity.handler.sendEmptyMessage(0);
            e.printStackTrace();
            return;
        }
        this.activity.handler.sendEmptyMessage(0);
    }
}
