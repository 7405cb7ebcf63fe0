/*
 * Background task started by HttpHelper.fetchPopupConfig that reads a popup flag from the server
 * and stores it in HttpHelper.popupEnabled. Only a 200 response is parsed. Any other status,
 * network error or malformed body leaves the flag as it was and logs the exception.
 */
package com.dorriLia.phone7plus.utils;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ConfigFetchTask implements Runnable {
	
	@Override
	public void run() {
		try {
			//1.create a httpget
			HttpClient httpclient=new DefaultHttpClient();
			HttpGet http=new HttpGet(ApiUrls.getPopupConfigUrl());
			
			// 2.set conn timeout and socket timeout 
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), 15000);
					
			// 3.get httpResponse
			HttpResponse response=httpclient.execute(http);
					
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						
				//4.Transfer to String
				String str_result=EntityUtils.toString(response.getEntity(), "utf-8");
						
				//5.Format str_result to json
				JSONObject json=new JSONObject(str_result);
				// Expects the nested shape {"data":{"data":{"popup":true}}}; a missing key or
				// non-boolean popup throws JSONException, which is caught below.
				JSONObject data=json.getJSONObject("data");
				JSONObject jsonData=data.getJSONObject("data");
						
				boolean popup = jsonData.getBoolean("popup");
				
				HttpHelper.popupEnabled = popup;
			}
		} catch (Exception e) {
			Log.e("Constant", e.toString());
		}
	}
}
