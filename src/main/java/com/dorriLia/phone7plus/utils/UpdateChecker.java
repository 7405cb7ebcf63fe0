/*
 * Asks a server whether a newer app version exists and, if so, shows a dialog whose confirm button
 * opens the APK link. Control passes from checkUpdateWithListener to UpdateCheckThread, then to
 * requestUpdateInfo on the worker, then through a Handler post of ShowDialogTask to
 * showUpdateDialog. The worker fills versionName, apkUrl and upgradeInfo, which the dialog and
 * openDownloadPage read later.
 */
package com.dorriLia.phone7plus.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.viplauncher.launcheros10.iphone7plus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private static UpdateChecker instance = null;
	public static int STATUS_LATEST = 1;
	public static int STATUS_NETWORK_ERROR = 2;
	public static int STATUS_INVALID_DATA = 3;
	private static String lastCheckKey = "check_update_time";


	private String versionName;
	private String apkUrl;
	private String upgradeInfo;
	private Handler handler = new Handler();
	
	UpdateListener listener;
	
	/**
	 * Created lazily without locking. The Handler field binds to the looper of the thread that
	 * first calls this, so that thread must have a looper, such as the main thread.
	 */
	public static UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * Compares today's yyyy-MM-dd string with the stored one. The date is saved when the check
	 * starts, not when it succeeds, so a failed check is not retried that day.
	 */
	public void checkUpdateOncePerDay(Context context) {
		String today = getTodayDate();
		String lastTime = PrefUtils.getString(context, lastCheckKey, "");

		if (!today.equals(lastTime)) {
			checkUpdateWithListener(context, null);
			PrefUtils.putString(context, lastCheckKey, today);
		}
	}

	/**
	 * Replaces any earlier listener, so a check still running reports to the new one; null means
	 * no status callbacks.
	 */
	public void checkUpdateWithListener(Context context , UpdateListener listener) {
		this.listener = listener;
		new UpdateCheckThread(this, context).start();
	}
	
	final void requestUpdateInfo(Context context) {

		String fullUrl = ApiUrls.getUpgradeUrl();
		
		// e.g. version code 12 gives "<upgrade url>?version_code=12", and httpGet then adds its
		// device parameters after an '&'.
		fullUrl = fullUrl + "?version_code=" + PrefUtils.getVersionCode(context);
		String response = HttpHelper.httpGet(fullUrl);

		Log.i("CheckUpgrade", "CheckUpgrade=" + response);

		// httpGet returns null when the request threw; every listener callback here runs on this
		// worker thread.
		if (response == null) {
			if (listener != null) {
				listener.onCheckResult(STATUS_NETWORK_ERROR);
			}
			return ;
		}
		try {
			JSONObject jsonResponse = new JSONObject(response);
			if (jsonResponse == null) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}
			if (!jsonResponse.has("data")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}
			// The "data" value is read as a string and parsed again, so it may be a nested object
			// or a JSON-encoded string of one.
			String resData = jsonResponse.getString("data");
			if (resData == null) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}
			JSONObject jsonData = new JSONObject(resData);
			if (jsonData == null) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}

			if (!jsonData.has("is_latest")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}
			
			// When an update exists and the dialog is posted below, the listener receives no
			// callback at all.
			if (jsonData.getBoolean("is_latest")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_LATEST);
				}
				return ;
			}
			
			if (!jsonData.has("version_name")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}
			versionName = jsonData.getString("version_name");
			
			if (!jsonData.has("apk")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}		
			
			apkUrl = jsonData.getString("apk");
			
			if (!jsonData.has("upgrade_info")) {
				if (listener != null) {
					listener.onCheckResult(STATUS_INVALID_DATA);
				}
				return ;
			}		
			
			upgradeInfo = jsonData.getString("upgrade_info");
			handler.post(new ShowDialogTask(this, context));
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onCheckResult(STATUS_INVALID_DATA);
			}
			return ;
		}
	}
	
	/**
	 * Runs on the handler's thread. The context must be able to show a window, such as an
	 * Activity.
	 */
	final void showUpdateDialog(Context context) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setTitle(R.string.upgrade_prompt);
		dlgBuilder.setMessage(upgradeInfo);
        dlgBuilder.setPositiveButton(R.string.upgrade_confirm, new ConfirmClickListener(this, context));
        dlgBuilder.setNegativeButton(R.string.upgrade_cancel, new CancelClickListener(this));
        dlgBuilder.show();
	}
	
	/**
	 * Passes apkUrl to whichever activity handles ACTION_VIEW; it depends on requestUpdateInfo
	 * having set apkUrl first.
	 */
	final void openDownloadPage(Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(apkUrl));
		intent.setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);
	}
	
	/**
	 * Uses the device's default time zone, so the date changes at local midnight.
	 */
	public String getTodayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long timestamp = System.currentTimeMillis();
		return sdf.format(new Date(timestamp));
	}
}
