/*
 * Runnable that requests the ad source URL and stores the source value of the first element of
 * data.data under the preference key AdSource. If the response is null, the data object is missing
 * or the JSON fails to parse, it returns and leaves the preference as it was.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdSourceFetchTask implements Runnable {
	final AdLoader owner;
	final Context context;

	AdSourceFetchTask(AdLoader manager, Context context) {
		owner = manager;
		this.context = context;
	}

	@Override
	public void run() {
		String adSourceUrl = ApiUrls.getAdSourceUrl(context);
		String response = HttpHelper.httpGet(adSourceUrl);
		if (response != null) {
			JSONObject root = null;
			JSONObject dataObj = null;
			String adSource = null;
			try {
				root = new JSONObject(response);
				if (root.has("data")) {
					dataObj = root.getJSONObject("data");
				}
				if (dataObj == null) {
					return;
				}

				JSONArray dataArray = dataObj.getJSONArray("data");
				// An empty array makes getJSONObject(0) throw, and the catch then returns before
				// anything is stored.
				JSONObject item = dataArray.getJSONObject(0);
				adSource = item.getString("source");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			
			PrefUtils.putString(context, "AdSource", adSource);
		}
	}
}
