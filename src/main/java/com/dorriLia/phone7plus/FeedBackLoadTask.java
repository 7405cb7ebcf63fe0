/*
 * Rebuilds the feedback list from JSON cached in preferences under feedback_content and posts it
 * to the activity's handler as message 0. Each data entry that has a status becomes a user row.
 * When status is 1 and reply_content is present, a reply row follows it. For example, entries
 * {status 0, text a} and {status 1, text b, reply c} give rows a and b of type 0, then c of type
 * 1.
 */
package com.dorriLia.phone7plus;

import android.util.Log;

import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class FeedBackLoadTask implements Runnable {
    final FeedBackActivity activity;

    FeedBackLoadTask(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public void run() {
        String cached = PrefUtils.getString(this.activity.context, "feedback_content", null);
        Log.e("feedback", "result=" + cached);
        // With nothing cached no message is sent, so the list and the send button stay as they
        // are.
        if (cached != null) {
            ArrayList rows = null;
            try {
                JSONObject jsonObject = new JSONObject(cached);
                if (jsonObject == null || !jsonObject.has("data")) {
                    return;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
                // A new list is started only after the cache has parsed and holds a data array, so
                // a malformed cache or one without data leaves the old list in place. Message 0
                // hands it to the UI thread, which replaces the shown rows with it.
                rows = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entry = (JSONObject) jsonArray.get(i);
                    // Entries without a status field are skipped entirely.
                    if (entry.has("status")) {
                        FeedBackItem feedBackItem = new FeedBackItem(this.activity);
                        feedBackItem.content = entry.getString("feedback_content");
                        feedBackItem.type = 0;
                        rows.add(feedBackItem);
                        if (entry.getInt("status") == 1 && entry.optString("reply_content", null) != null) {
                            FeedBackItem replyItem = new FeedBackItem(this.activity);
                            replyItem.content = entry.getString("reply_content");
                            replyItem.type = 1;
                            rows.add(replyItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error still posts whatever was built so far. If the list was not yet
                // created this is null, and FeedBackHandler then leaves the rows unchanged.
                this.activity.handler.obtainMessage(0, rows).sendToTarget();
                e.printStackTrace();
                return;
            }
            this.activity.handler.obtainMessage(0, rows).sendToTarget();
        }
    }
}
