package com.dorriLia.phone7plus;

import android.util.Log;

import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the reply list from the feedback JSON cached in preferences. Nothing happens when no
 * cache exists.
 */
class FeedBackLoadTask implements Runnable {
    final FeedBackActivity activity;

    FeedBackLoadTask(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    public void run() {
        String cached = PrefUtils.getString(this.activity.context, "feedback_content", null);
        Log.e("feedback", "result=" + cached);
        if (cached != null) {
            try {
                JSONObject jSONObject = new JSONObject(cached);
                if (jSONObject == null || !jSONObject.has("data")) {
                    return;
                }
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                if (jSONArray == null) {
                    return;
                }
                // Cleared only after the cache has parsed and holds a data array, so a malformed
                // cache or one without data leaves the old list in place.
                this.activity.replies.clear();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject entry = (JSONObject) jSONArray.get(i);
                    // Entries without status are skipped. Each kept entry adds the user's text as
                    // type 0, followed by the reply as type 1 when status is 1.
                    if (entry.has("status")) {
                        FeedBackItem feedBackItem = new FeedBackItem(this.activity);
                        feedBackItem.content = entry.getString("feedback_content");
                        feedBackItem.type = 0;
                        this.activity.replies.add(feedBackItem);
                        if (entry.getInt("status") == 1 && entry.getString("reply_content") != null) {
                            FeedBackItem replyItem = new FeedBackItem(this.activity);
                            replyItem.content = entry.getString("reply_content");
                            replyItem.type = 1;
                            this.activity.replies.add(replyItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error partway through still refreshes the list, showing the entries
                // added before it.
                this.activity.handler.sendEmptyMessage(0);
                e.printStackTrace();
                return;
            }
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
