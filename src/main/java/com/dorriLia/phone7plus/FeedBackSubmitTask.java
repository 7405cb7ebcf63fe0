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

    /**
     * Sends the feedback as a GET request. When the server answers with message OK, the feedback
     * is appended to the list as a user item.
     */
    public void run() {
        this.activity.sending = true;
        String model = "unknown";
        String requestString = "unknown";
        // If encoding fails, the content and model parameters stay "unknown".
        try {
            requestString = URLEncoder.encode(this.content, "utf-8");
            model = URLEncoder.encode(PrefUtils.getDeviceModel(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Content and model are URL-encoded; for example, content "hi there" becomes "hi+there".
        // The screen value is appended exactly as returned.
        requestString = ApiUrls.getFeedbackUrl() + "?screen=" + PrefUtils.getScreenSize(this.activity) + "&content=" + requestString + "&devmodel=" + model;
        Log.e(this.activity.tag, "getUserFeedbackUrl  result=" + requestString);
        String httpGet = HttpHelper.httpGet(requestString);
        Log.e(this.activity.tag, "getUserFeedbackUrl  result=" + httpGet);
        if (httpGet == null) {
            this.activity.handler.sendEmptyMessage(-1);
            return;
        }
        this.activity.sending = false;
        try {
            JSONObject jSONObject = new JSONObject(httpGet);
            if (!jSONObject.has("data")) {
                return;
            }
            // data holds JSON text, so it is parsed a second time to read message.
            String string = jSONObject.getString("data");
            if (string == null) {
                return;
            }
            JSONObject dataObject = new JSONObject(string);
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
            // An unparseable response still refreshes the list.
            this.activity.handler.sendEmptyMessage(0);
            e.printStackTrace();
            return;
        }
        this.activity.handler.sendEmptyMessage(0);
    }
}
