/*
 * Static HTTP helpers built on the legacy Apache client and HttpURLConnection. Only httpGet
 * decorates its URL with device and network parameters (via buildRequestUrl); the other request
 * methods send the URL as given. Each request method makes a single attempt with a fresh client.
 * Failures come back as a null string, or 0 for the download helpers, rather than as exceptions
 * from the request itself. popupEnabled is shared state that ConfigFetchTask writes from a
 * background thread.
 */
package com.dorriLia.phone7plus.utils;

import android.content.Context;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper
{
	private final static String TAG = HttpHelper.class.getSimpleName();
	/**
	 * Starts true, so popups are allowed until ConfigFetchTask reads the server flag, and it stays
	 * true if that fetch fails.
	 */
	public static boolean popupEnabled = true;
	
	/**
	 * Reads the body for any status code, not only 200, and joins the lines without their line
	 * breaks. A quoted "null" becomes an empty string, e.g. {"name":"null"} turns into
	 * {"name":""}, while a bare null is kept.
	 */
	public static String httpGet(String url)
	{
		String strResult = null;
		BufferedReader bufReader = null;
		
		url = buildRequestUrl(url);
		Log.e(TAG , "httpRequest url=" + url);

		// num limits the loop to one pass. After an exception, continue still runs finally, then
		// the condition ends the loop and strResult stays null.
		int num = 1;
		boolean success = false;
		int time = 0;

		while (time < num && !success)
		{
			time++;
			try
			{
				// Re-decodes the URL's bytes as UTF-8; an ASCII URL comes out unchanged.
				String httpUrl = new String(url.getBytes(),"UTF-8");
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(httpUrl);
				// 60000 / 4 gives 15000 ms, used for both the connect and the socket-read limit.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000 / 4);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 60000 / 4);
				httpclient.getParams();

				HttpResponse response = httpclient.execute(httpget);
				bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer strBuffer = new StringBuffer("");
				String line = "";

				while ((line = bufReader.readLine()) != null)
				{
					strBuffer.append(line);
				}

				bufReader.close();
				strResult = strBuffer.toString();
				strResult = strResult.replaceAll("\"null\"", "\"\"");

				success = true;
			}
			catch (Exception e)
			{
				Log.e(TAG, "httpRequest failed " + e);
				continue;
			}
			finally
			{
				if (bufReader != null)
				{
					try
					{
						bufReader.close();
					}
					catch (IOException e)
					{

					}

					// Set whenever a reader was opened, even if reading then failed, so a partial
					// read would not be retried.
					success = true;
				}
			}
		}
		Log.e(TAG, "httpRequest return=" + strResult);
		return strResult;
	}
	
	
	/**
	 * Same single-pass GET as httpGet, but the URL is sent exactly as passed, with no device
	 * parameters. A User-Agent header is added only when userAgent is non-empty.
	 */
	public static String httpGetWithUserAgent(String userAgent, String url)
	{
		String strResult = null;
		BufferedReader bufReader = null;

		Log.e(TAG , "httpRequest url=" + url);

		int num = 1;
		boolean success = false;
		int time = 0;

		while (time < num && !success)
		{
			time++;
			try
			{
				String httpUrl = new String(url.getBytes(),"UTF-8");
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(httpUrl);
				if (userAgent != null && !userAgent.equals("")) {
					httpget.addHeader("User-Agent", userAgent);
				}

				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000 / 4);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 60000 / 4);
				httpclient.getParams();

				Log.e("InmobiHelper","httpRequest url=" + url);
				HttpResponse response = httpclient.execute(httpget);
				bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer strBuffer = new StringBuffer("");
				String line = "";

				while ((line = bufReader.readLine()) != null)
				{
					strBuffer.append(line);
				}

				bufReader.close();
				strResult = strBuffer.toString();
				strResult = strResult.replaceAll("\"null\"", "\"\"");

				success = true;
			}
			catch (Exception e)
			{
				Log.e(TAG, "httpRequest failed " + e);
				continue;
			}
			finally
			{
				if (bufReader != null)
				{
					try
					{
						bufReader.close();
					}
					catch (IOException e)
					{

					}

					success = true;
				}
			}
		}
		Log.e(TAG, "httpRequest return=" + strResult);
		return strResult;
	}

	/**
	 * Sends data as a JSON body with 30-second timeouts. Only a 200 response returns the body; any
	 * other status or any exception returns null.
	 */
	public static String httpPostJson(String userAgent, String url, String data) 
	{
		String result = null;
		boolean success = false;
		int num = 1;
		int time = 0;

		while (time < num && !success) {
			time++;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				httppost.addHeader("Content-Type", "application/json");
				if (userAgent != null && !userAgent.equals("")) {
					httppost.addHeader("User-Agent", userAgent);
				}
				httppost.setEntity(new StringEntity(data));
				
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
				HttpResponse response = httpclient.execute(httppost);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
					success = true;
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, "httpPostJson failed " + e);
			} catch (IOException e) {
				Log.e(TAG, "httpPostJson failed " + e);
			} catch (Exception e) {
				Log.e(TAG, "httpPostJson failed " + e);
			}
		}

		return result;
	}
	
	/**
	 * names and values are paired by index, so values needs at least names.length entries; a
	 * shorter array throws inside the try and null comes back. The body is returned for any
	 * status, and exceptions return null without a log entry.
	 */
	public static String httpPostForm(String url, String[] names, String[] values)
	{
		String result = null;
		BufferedReader bufReader = null;
		
		boolean success = false;
		int num = 1;
		int time = 0;

		while (time < num && !success)
		{
			time++;
			try 
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (int i = 0; i < names.length; i++) {
					params.add(new BasicNameValuePair(names[i], values[i]));
				}
				
				// Fields are URL-encoded as UTF-8, e.g. names {"a"} with values {"x y"} send
				// a=x+y.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 60000 / 4);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 60000 / 4);
				
				HttpResponse response = httpclient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					String info = response.getStatusLine().toString();
				}
				
				result = EntityUtils.toString(response.getEntity());
				success = true;
				
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				if (bufReader != null)
				{
					try
					{
						bufReader.close();
						}
						catch (IOException e)
						{

						}

						success = true;
					}
				}
		}
		return result;
	}
	
	/**
	 * Returns at once; popupEnabled keeps its old value until the background fetch finishes.
	 */
	public static void fetchPopupConfig() {
		new Thread(new ConfigFetchTask()).start();
	}
	
	// Returns -1 if the local file already matches the remote size, 1 after a download, 0 on failure.
	public static int downloadFile(String url, String path) 
	{	
		// Skips the download only when the local file is over 1024 bytes and its length equals the
		// remote Content-Length; files of 1024 bytes or less are always fetched again.
		Log.e(TAG, "downloadFile url=" + url + ", path=" + path);
		File file = new File(path);
		if (file.exists() && file.length() > 1024) {
			try {
				FileInputStream fileStream = new FileInputStream(file);
				int fileSize = fileStream.available();
				fileStream.close();
				long netFileSize = HttpHelper.getFileSize(url);
				// getFileSize gives 0 on failure and -1 when the length header is absent; neither
				// can equal a file over 1024 bytes, so both cases fall through to a fresh
				// download.
				if (fileSize == netFileSize) {
					Log.e(TAG, "downloadFile file size ok");
					return -1;
				}						
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
		}
		
		try {
			URL resUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) resUrl
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			// For an HTTP error status, getInputStream throws IOException, so the method returns 0
			// and 1 only follows a fully copied body.
			InputStream inStream = connection.getInputStream();
			OutputStream outStream = new FileOutputStream(path);
			byte[] buffer = new byte[1024 * 8];
			int len = 0;
			// Copies in 8 KB chunks until read returns -1; a zero-length read writes nothing and
			// loops again.
			do {
				len = inStream.read(buffer);
				if (len > 0) {
					outStream.write(buffer, 0, len);
				}
			} while (len != -1);

			outStream.close();
			inStream.close();

			connection.disconnect();
			return 1;
		} catch (IOException e) {
			Log.e(TAG, "downloadFile IOException " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "downloadFile Exception " + e.getMessage());
		}

		return 0;
	}	
	
	/**
	 * Opens a GET but reads only the headers. It returns Content-Length for a 200, -1 when that
	 * header is absent, and 0 for any other status or error.
	 */
	public static long getFileSize(String path) {
		long fileSize = 0;
		try {
			URL url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// Identity encoding stops the server from compressing the body, so Content-Length is
			// the real byte count that downloadFile compares with the local file.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Referer", path);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();
			if (connection.getResponseCode() == 200) {
				fileSize = connection.getContentLength();
			} 
		} catch (IOException e) {
			Log.e(TAG, "getFileSize IOException " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "getFileSize Exception " + e.getMessage());
		}
		return fileSize;
	}
	
	/**
	 * Adds the device parameters that httpGet sends with every request; the values are inserted
	 * without URL encoding.
	 */
	private static String buildRequestUrl(String url) {
		Context context = LaucherApplication.getInstance();
		
		if (url.indexOf("?") >= 0)
			url = url + "&";
		else
			url = url + "?";
		
		// Any state other than Wi-Fi, including no connection at all, is reported as 2/3/4G.
		String network = "2/3/4G";
		if (PrefUtils.isWifiConnected(context))
			network = "wifi";
		
		url = url + String.format("deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s&package=%s", 
				PrefUtils.getDeviceId(context), PrefUtils.getRootState(), PrefUtils.getSystemVersion(), PrefUtils.getVersionName(context),
				network, PrefUtils.getIpAddress(), PrefUtils.getLanguage(context), ApiUrls.CHANNEL, context.getPackageName());
		
		return url;
	}
}
