/*
 * Runnable that downloads the feedback list and counts entries that have status 1 and a
 * reply_content value. It then saves the list, that count and the current time in milliseconds to
 * preferences. When the count is higher than the last saved count and notifyWhenNew is false, it
 * logs and sets AdLoader.isLoading to true. A null response, missing data or a JSON error saves
 * nothing.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.util.Log;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackFetchTask implements Runnable {
	final AdLoader owner;
	final Context context;
	final boolean notifyWhenNew;

	FeedbackFetchTask(AdLoader manager, Context context, boolean notifyWhenNew) {
		owner = manager;
		this.context = context;
		this.notifyWhenNew = notifyWhenNew;
	}

	@Override
	public void run() {
		String feedbackUrl = ApiUrls.getFeedbackListUrl();
		String response = HttpHelper.httpGet(feedbackUrl);
		if (response != null) {
			String dataStr = null;
			int replyCount = 0;
			try {
				JSONObject root = new JSONObject(response);
				if (root.has("data")) {
					// Keeps the array as JSON text so it can be wrapped back into an object when
					// it is saved.
					dataStr = root.getString("data");
				}
				if (dataStr == null) {
					return;
				}
				JSONArray dataArray = root.getJSONArray("data");
				
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject item = (JSONObject) dataArray.get(i);
					if (item.has("status") && item.getInt("status") == 1
							&& item.getString("reply_content") != null) {
						replyCount++;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// Example: the saved count is 2, the new count is 3 and notifyWhenNew is false, so the
			// flag is set. The count 3 is then saved, so an unchanged list does not set the flag
			// again.
			if (replyCount > PrefUtils.getInt(context, "feedback_content_rpl_num", 0) && !notifyWhenNew) {
				Log.e(owner.tag, "getUserFeedbackListUrl  HAVE_NEW_FEEDBACK");
				AdLoader.isLoading = true;
			}
			PrefUtils.putString(context, "feedback_content", "{\"data\":" + dataStr + "}");
			PrefUtils.putInt(context, "feedback_content_rpl_num", replyCount);
			PrefUtils.putString(context, "feedback_content_time", System.currentTimeMillis() + "");
		}
	}
}
