/*
 * Fetches weather by city and country from a query service and turns the JSON into WeatherInfo and
 * ForecastInfo objects. Results are cached in two places: a per-city store (WeatherDao) and, for
 * the located city only, a single file under the app's file path. requestCurrentWeather and
 * requestWeather record a Handler and a message code, then start WeatherUpdateThread or
 * WeatherQueryThread, which call fetchWeatherFromNetwork off the calling thread. Each fetch sends
 * one empty message whether it succeeded or not, and callers then read results through
 * getCurrentWeather, getWeatherInfo or getAllWeather. getForecastList returns the list filled by
 * the latest readCachedWeather run, so getCurrentWeather has to run first.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager {
	/**
	 * Created lazily by getInstance and reused after that.
	 */
	private static WeatherManager instance;
	
	private static String TAG = WeatherManager.class.getSimpleName();
	
	/**
	 * The first %s takes the encoded query and the second the encoded env value. The host is read
	 * from ApiUrls when the manager is built.
	 */
	String YQL_URL_FORMAT = ApiUrls.getWeatherHost() + "/v1/public/yql?q=%s&format=json&env=%s";
	/**
	 * Resolves the place first, then its forecast; for city Paris and country France the text
	 * becomes "Paris, France".
	 */
	String YQL_QUERY_FORMAT = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s, %s\")";
	String YQL_ENV = "store://datatables.org/alltableswithkeys";
	/**
	 * Response whose results is the text null. saveEmptyWeather stores it, and parseWeatherJson
	 * later turns it into a WeatherInfo holding only city and country.
	 */
	String EMPTY_RESULT_JSON = "{\"query\":{\"count\":0,\"created\":\"2016-05-18T08:40:40Z\",\"lang\":\"en-US\",\"results\":\"null\"}}";
	
	/**
	 * Maps condition code text to drawable ids; initIconMap fills it in the constructor.
	 */
	private Map iconMap = new HashMap();
	
	/**
	 * Forecast days from the latest readCachedWeather parse, handed out as is by getForecastList.
	 */
	private ArrayList forecastList = new ArrayList();
	
	/**
	 * Reused across getCurrentWeather calls. Its fields are overwritten from the file, so anyone
	 * holding it sees later updates.
	 */
	private WeatherInfo currentInfo;
	/**
	 * Last WeatherInfo that readCachedWeather parsed from the file.
	 */
	private WeatherInfo cachedWeather;
	
	private WeatherDao cacheStore;
	
	/**
	 * queryHandler answers requestWeather and currentHandler answers requestCurrentWeather.
	 * messageWhat is shared by both, so it holds the code from whichever request came last.
	 */
	private Handler queryHandler;
	private int messageWhat;
	private Handler currentHandler;
	
	/**
	 * Builds the icon table and the per-city store, which uses the application instance as its
	 * context.
	 */
	public WeatherManager() {
		initIconMap();
		currentInfo = new WeatherInfo();
		cacheStore = new WeatherDao(LaucherApplication.getInstance());
	}
	
	/**
	 * Unknown codes such as 25 fall back to weather_unknow. The drawable must be a BitmapDrawable
	 * for the cast to succeed.
	 */
	private Bitmap getWeatherIcon(Context context, String code){
		Log.e(TAG, "getWeatherIcon code=" + code);
		int resId;
		Integer in = (Integer) iconMap.get(code);
		Log.e(TAG, "getWeatherIcon in=" + in);
		if (in != null){
			resId = in.intValue();
		} else {
			resId = R.drawable.weather_unknow;
		}
		
		BitmapDrawable weatherIconDrawbale = (BitmapDrawable)context.getResources().getDrawable(resId);
	 	return weatherIconDrawbale.getBitmap();

	}
	
	/**
	 * Creates the manager on the first call and returns that same object afterwards.
	 */
	public static WeatherManager getInstance() {
		if (instance == null) {
			instance = new WeatherManager();
		}
		return instance;
	}
	
	/**
	 * Returns the mapped drawable, or weather_unknow when the code has no entry.
	 */
	public int getIconIdByCode(String code){
		if (iconMap != null){
			Integer resId = (Integer) iconMap.get(code);
			return resId != null ? resId.intValue() : R.drawable.weather_unknow;
		}
		
		return -1;
	}
	
	/**
	 * Runs on a worker thread. On success the response goes to the per-city store, and a fetch for
	 * the located city (currentFlag) also overwrites the single weather file. Each handler is
	 * cleared after one message, so a request is answered once.
	 */
	void fetchWeatherFromNetwork(boolean currentFlag, String city, String country) {
		// The query text is URL-encoded together with the env value into the request URL.
		String query = String.format(YQL_QUERY_FORMAT, city, country);
		String urlString = String.format(YQL_URL_FORMAT, URLEncoder.encode(query), URLEncoder.encode(YQL_ENV));
		// A null result means the request failed. Both branches still message the waiting handler,
		// so receivers must read the store to tell success from failure.
		String result = HttpHelper.httpGet(urlString);
		if (result != null) {
			// saveWeather keeps the text only if it parses. The file write below stores the raw
			// text for any located-city response.
			saveWeather(city, country, result);
			if (currentFlag) {
				saveWeatherJson(result);
			}
			
			// Only the located city's fetch notifies its handler.
			if (currentFlag && currentHandler != null) {//定位城市的天气
				currentHandler.sendEmptyMessage(messageWhat);
				currentHandler = null;
			}
			
			if (!currentFlag && queryHandler != null) {
				queryHandler.sendEmptyMessage(messageWhat);
				queryHandler = null;
			}
			
		} else {
			if (currentFlag && currentHandler != null) {
				currentHandler.sendEmptyMessage(messageWhat);//请求失败
				currentHandler = null;
			}
			
			if (!currentFlag && queryHandler != null) {
				queryHandler.sendEmptyMessage(messageWhat);//请求失败
				queryHandler = null;
			}
		}
	}
	
	/**
	 * Parses a stored or fetched response into a new WeatherInfo. It returns null when the text is
	 * not JSON or lacks query, results, channel, item, condition or forecast. When results is the
	 * text null, it returns a WeatherInfo carrying only city and country. Unlike
	 * readCachedWeather, it fills the info's own forecastList and leaves the manager's list alone.
	 */
	private WeatherInfo parseWeatherJson(String city, String country, String result){
		WeatherInfo info = new WeatherInfo();
		info.city = city;
		info.country = country;
		try {
			JSONObject rootObj = new JSONObject(result);
			JSONObject queryObj = rootObj.getJSONObject("query");
			if (queryObj == null){
				return null;
			}

			// True when results is absent, in which case the next read throws and null is
			// returned, or when results holds anything other than the text null.
			if (!queryObj.has("results") || !queryObj.getString("results").equals("null")) {
				JSONObject resultObj = queryObj.getJSONObject("results");
				if (resultObj == null){
					return null;
				}
				
				JSONObject channelObj = resultObj.getJSONObject("channel");
				if (channelObj == null){
					return null;
				}
				// The wind, atmosphere and astronomy blocks are optional; their fields stay null
				// when a block is missing.
				if (channelObj.has("wind")) {
					JSONObject windObj = channelObj.getJSONObject("wind");
					info.windDir = windObj.getString("direction");
					info.windSpeed = windObj.getString("speed");
				}
				if (channelObj.has("atmosphere")) {
					JSONObject atmObj = channelObj.getJSONObject("atmosphere");
					info.humidity = atmObj.getString("humidity");
					info.visibility = atmObj.getString("visibility");
				}
				if (channelObj.has("astronomy")) {
					JSONObject astroObj = channelObj.getJSONObject("astronomy");
					info.sunrise = astroObj.getString("sunrise");
					info.sunset = astroObj.getString("sunset");
				}
				
				JSONObject itemObj = channelObj.getJSONObject("item");
				if (itemObj == null){
					return null;
				}
				
				JSONObject conderObj = itemObj.getJSONObject("condition");
				if (conderObj == null){
					return null;
				}
				
				JSONArray forecastArray = itemObj.getJSONArray("forecast");
				if (forecastArray != null){
					info.forecastList.clear();
					for (int i = 0; i < forecastArray.length(); i++){
						JSONObject forecastObj = (JSONObject)forecastArray.get(i);
						ForecastInfo fInfo = new ForecastInfo();
						fInfo.code = forecastObj.getString("code");
						fInfo.day = forecastObj.getString("day");
						fInfo.date = forecastObj.getString("date");
						
						// Fahrenheit text becomes Celsius by integer arithmetic that truncates
						// toward zero. A high of 75 gives 43*5/9 = 23, and 20 gives -60/9 = -6.
						fInfo.high = String.valueOf((Integer.valueOf(forecastObj.getString("high")).intValue() - 32) * 5 / 9);
						fInfo.low = String.valueOf((Integer.valueOf(forecastObj.getString("low")).intValue() - 32) * 5 / 9);
						// The first forecast entry supplies the day's high and low.
						if(i==0){
							info.tempHigh = fInfo.high;
							info.tempLow = fInfo.low;
						}
						fInfo.text = forecastObj.getString("text");
						fInfo.iconResId = getIconIdByCode(fInfo.code);
						
						info.forecastList.add(fInfo);
					}
				}
				
				info.tempF = conderObj.getString("temp");
				// The current temperature uses the same conversion; 50 gives 18*5/9 = 10.
				info.tempC = String.valueOf((Integer.valueOf(info.tempF).intValue()- 32) * 5 / 9);
				info.typeCode = conderObj.getString("code");
				info.iconResId = getIconIdByCode(info.typeCode);
				info.typeText = conderObj.getString("text");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return info;
	}
	
	/**
	 * Overwrites the weather file with the raw response. Errors are only printed, so the caller is
	 * never told that a write failed.
	 */
	private void saveWeatherJson(String result){
		String path = getWeatherFilePath();
		File file = new File(path);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(path);
			// The bytes use the platform default charset, and readCachedWeather also decodes with
			// the default charset.
			fos.write(result.getBytes());
			fos.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The one file that saveWeatherJson writes and readCachedWeather reads.
	 */
	private String getWeatherFilePath(){
		return StoragePaths.getFilePath() + File.separator + "weather";
	}
	
	/**
	 * Keys are codes as text. 25 has no entry, so lookups of it fall back to weather_unknow. The
	 * no_data key serves getCurrentWeather when no usable cache exists.
	 */
	private void initIconMap(){
		iconMap.clear();
		iconMap.put("0", R.drawable.tornado);
		iconMap.put("1", R.drawable.weather_wind_l);
		iconMap.put("2", R.drawable.weather_wind_l);
		iconMap.put("3", R.drawable.weather_thunder_l);
		iconMap.put("4", R.drawable.weather_thunder_m);
		iconMap.put("5", R.drawable.weather_sleet);
		iconMap.put("6", R.drawable.weather_sleet);
		iconMap.put("7", R.drawable.weather_sleet);
		iconMap.put("8", R.drawable.weather_rain_s);
		iconMap.put("9", R.drawable.weather_rain_s);
		iconMap.put("10", R.drawable.weather_rain_m);
		iconMap.put("11", R.drawable.weather_rain_m);
		iconMap.put("12", R.drawable.weather_rain_m);
		iconMap.put("13", R.drawable.weather_snow_s);
		iconMap.put("14", R.drawable.weather_snow_s);
		iconMap.put("15", R.drawable.weather_snow_s);
		iconMap.put("16", R.drawable.weather_snow_m);
		iconMap.put("17", R.drawable.weather_hail);
		iconMap.put("18", R.drawable.weather_sleet);
		iconMap.put("19", R.drawable.weather_dust);
		iconMap.put("20", R.drawable.weather_fog);
		iconMap.put("21", R.drawable.weather_fog);
		iconMap.put("22", R.drawable.weather_fog);
		iconMap.put("23", R.drawable.weather_wind_l);
		iconMap.put("24", R.drawable.weather_wind_m);
		iconMap.put("26", R.drawable.weather_cloudy_day);
		iconMap.put("27", R.drawable.weather_mostly_cloudy);
		iconMap.put("28", R.drawable.weather_mostly_cloudy);
		iconMap.put("29", R.drawable.weather_cloudy_night);
		iconMap.put("30", R.drawable.weather_cloudy_day);
		iconMap.put("31", R.drawable.weather_fair_night);
		iconMap.put("32", R.drawable.weather_sunny);
		iconMap.put("33", R.drawable.weather_fair_night);
		iconMap.put("34", R.drawable.weather_sunny);
		iconMap.put("35", R.drawable.weather_snow_xl);
		iconMap.put("36", R.drawable.weather_sunny);
		iconMap.put("37", R.drawable.weather_thunder);
		iconMap.put("38", R.drawable.weather_thunder);
		iconMap.put("39", R.drawable.weather_thunder);
		iconMap.put("40", R.drawable.weather_rain_s);
		iconMap.put("41", R.drawable.weather_snow_xl);
		iconMap.put("42", R.drawable.weather_sleet);
		iconMap.put("43", R.drawable.weather_snow_xl);
		iconMap.put("44", R.drawable.weather_cloudy_day);
		iconMap.put("45", R.drawable.weather_thunder_showers);
		iconMap.put("46", R.drawable.weather_sleet);
		iconMap.put("47", R.drawable.weather_sleet);
		iconMap.put("no_data", R.drawable.weather_nodata);
	}
	
	/**
	 * Reads the weather file on every call and copies temperature and condition into the reused
	 * currentInfo. The icon is reloaded only when the code changed; on the first call
	 * currentInfo.typeCode is null, so equals returns false and the icon loads.
	 */
	public WeatherInfo getCurrentWeather(Context context) {
		WeatherInfo cacheWeatherInfo = readCachedWeather();
		
		if (currentInfo == null) {
			currentInfo = new WeatherInfo();
		}
		
		if (cacheWeatherInfo != null) {
			Log.e(TAG, "getCurrentWeatherInfo temp=" + cacheWeatherInfo.tempC + ", code=" + cacheWeatherInfo.typeCode);
			if (!cacheWeatherInfo.typeCode.equals(currentInfo.typeCode)) {
				currentInfo.icon = getWeatherIcon(context, cacheWeatherInfo.typeCode);
			}
			
			currentInfo.tempC = new String(cacheWeatherInfo.tempC);
			currentInfo.tempF = new String(cacheWeatherInfo.tempF);
			currentInfo.typeCode = new String(cacheWeatherInfo.typeCode);
			currentInfo.typeText = new String(cacheWeatherInfo.typeText);
		}

		// With no readable file, only the icon is replaced by no_data, and earlier temperature and
		// code stay in currentInfo.
		if (cacheWeatherInfo == null || currentInfo.tempC == null || currentInfo.typeCode == null) {
			currentInfo.icon = getWeatherIcon(context, "no_data");
		}

		return currentInfo;
	}
	
	/**
	 * A cache miss returns a blank WeatherInfo with just city and country. A cached row that fails
	 * to parse returns null, so callers must handle both cases.
	 */
	public WeatherInfo getWeatherInfo(String city, String country) {
		WeatherCacheEntry cacheEntry = cacheStore.queryCity(city, country);
		WeatherInfo info = null;
		if (cacheEntry == null) {
			info = new WeatherInfo();
			info.city = city;
			info.country = country;
		} else {
			WeatherInfo cache = parseWeatherJson(city, country, cacheEntry.data);
			if (cache != null) {
				info = cache;
				info.updateTime = cacheEntry.updateTime;
			}
		}
		return info;
	}
	
	/**
	 * Reads the weather file, joining non-empty lines with no separator, and parses it into the
	 * manager's forecastList and cachedWeather. Returns null when the file is missing, unreadable
	 * or fails to parse. That includes a saved response whose results is the text null, since
	 * getJSONObject then throws.
	 */
	private WeatherInfo readCachedWeather(){
		String path = getWeatherFilePath();
	    FileInputStream fis;
	    String result = null;
	    File file = new File(path);
	    if (file.exists()) {
	    	try {
			    fis = new FileInputStream(file);
			    if (fis != null) {
			        InputStreamReader inputreader = new InputStreamReader(fis);
			        BufferedReader buffreader = new BufferedReader(inputreader);
			        
			        StringBuilder sb = new StringBuilder();
			        
			        String line = "";
			        while ((line = buffreader.readLine()) != null) {
			        	if (line.length() > 0) {
			        		sb.append(line);
			        	}
			        }
			        
			        buffreader.close();
			        fis.close();
			        result = sb.toString();
			        
			    }
	    	} catch (FileNotFoundException fnf) {
	    		Log.e(TAG, "FileNotFoundException=" + fnf.getMessage());
	    	} catch (IOException io) {
	    		Log.e(TAG, "IOException=" + io.getMessage());
	    	}
	    	
	    	Log.e("weather_file", "weather_json=" + result);
	    	
		    if (result != null) {
		    	WeatherInfo info = new WeatherInfo();
				try {
					JSONObject rootObj = new JSONObject(result);
					JSONObject queryObj = rootObj.getJSONObject("query");
					if (queryObj == null){
						return null;
					}
					
					JSONObject resultObj = queryObj.getJSONObject("results");
					if (resultObj == null){
						return null;
					}
					
					JSONObject channelObj = resultObj.getJSONObject("channel");
					if (channelObj == null){
						return null;
					}
					
					if (channelObj.has("wind")) {
						JSONObject windObj = channelObj.getJSONObject("wind");
						info.windDir = windObj.getString("direction");
						info.windSpeed = windObj.getString("speed");
					}
					if (channelObj.has("atmosphere")) {
						JSONObject atmObj = channelObj.getJSONObject("atmosphere");
						info.humidity = atmObj.getString("humidity");
						info.visibility = atmObj.getString("visibility");
					}
					if (channelObj.has("astronomy")) {
						JSONObject astroObj = channelObj.getJSONObject("astronomy");
						info.sunrise = astroObj.getString("sunrise");
						info.sunset = astroObj.getString("sunset");
					}
					
					JSONObject itemObj = channelObj.getJSONObject("item");
					if (itemObj == null){
						return null;
					}
					
					JSONObject conderObj = itemObj.getJSONObject("condition");
					if (conderObj == null){
						return null;
					}
					
					JSONArray forecastArray = itemObj.getJSONArray("forecast");
					if (forecastArray != null){
						// Refills the manager's list, which getForecastList later returns.
						forecastList.clear();
						for (int i = 0; i < forecastArray.length(); i++){
							JSONObject forecastObj = (JSONObject)forecastArray.get(i);
							ForecastInfo fInfo = new ForecastInfo();
							fInfo.code = forecastObj.getString("code");
							fInfo.day = forecastObj.getString("day");
							fInfo.date = forecastObj.getString("date");
							fInfo.high = String.valueOf((Integer.valueOf(forecastObj.getString("high")).intValue() - 32) * 5 / 9);
							fInfo.low = String.valueOf((Integer.valueOf(forecastObj.getString("low")).intValue() - 32) * 5 / 9);
							if(i==0){
								info.tempHigh = fInfo.high;
								info.tempLow = fInfo.low;
							}
							fInfo.text = forecastObj.getString("text");
							fInfo.iconResId = getIconIdByCode(fInfo.code);
							
							forecastList.add(fInfo);
						}
					}
					
					info.tempF = conderObj.getString("temp");
					info.tempC = String.valueOf((Integer.valueOf(info.tempF).intValue()- 32) * 5 / 9);
					info.typeCode = conderObj.getString("code");
					info.iconResId = getIconIdByCode(info.typeCode);
					info.typeText = conderObj.getString("text");
					
					// Kept in cachedWeather as well as being returned.
					cachedWeather = info;
					
					return cachedWeather;
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
	    }

		return null;
	}
	
	/**
	 * Records the handler and code, then fetches the located city on a new thread. When
	 * LocationService gives no location, no thread starts and no message is sent. The handler
	 * stays recorded, so a later located-city fetch will message it.
	 */
	public void requestCurrentWeather(Context paramContext, Handler h, int what) {
		this.currentHandler = h;
		this.messageWhat = what;
		CityLocation cityLocation = LocationService.getInstance().getCityLocation(paramContext);
		if (cityLocation != null) {
			Thread thread = new WeatherUpdateThread(this, cityLocation);
			thread.start();
		}
	}
	
	/**
	 * A second call before the first fetch ends replaces the handler and code, so the first fetch
	 * to finish messages the newest handler and clears it.
	 */
	public void requestWeather(String city, String country, Handler h, int what) {
		this.queryHandler = h;
		this.messageWhat = what;
		Thread thread = new WeatherQueryThread(this, city, country);
		thread.start();
	}
	
	/**
	 * Parsing first keeps unparseable text out of the store. Empty-results text still parses, so
	 * it is stored.
	 */
	public void saveWeather(String city, String country, String result) {
		WeatherInfo cacheInfo = parseWeatherJson(city, country, result);
		if (cacheInfo != null){
	        cacheStore.saveCity(city, country, result);
		}
	}
	
	/**
	 * Returns the live list rather than a copy; it changes on the next readCachedWeather.
	 */
	public ArrayList getForecastList(){
		return forecastList;
	}
	
	/**
	 * Stores a placeholder row, so the city appears in getAllWeather with only city, country and
	 * update time set.
	 */
	public void saveEmptyWeather(String city, String country) {
		cacheStore.saveCity(city, country, EMPTY_RESULT_JSON);
	}
	
	/**
	 * Parses every stored row, skipping rows that fail to parse, and copies each row's update time
	 * onto its WeatherInfo.
	 */
	public ArrayList getAllWeather() {
		ArrayList results = new ArrayList();
		ArrayList cityList = cacheStore.queryAllCities();
		for (int i = 0; i < cityList.size(); i++){
			WeatherCacheEntry cacheEntry = (WeatherCacheEntry)cityList.get(i);
			WeatherInfo info = parseWeatherJson(cacheEntry.city, cacheEntry.country, cacheEntry.data);
			Log.i("parseWeatherJsonData", cacheEntry.city + "||" + cacheEntry.country + "||" + cacheEntry.data);
			if (info != null) {
				info.updateTime = cacheEntry.updateTime;
				results.add(info);
			}

		}
		
		return results;
	}
	
	/**
	 * Deletes only the city's store row; the weather file is left as it is.
	 */
	public void removeWeather(String city, String country) {
		cacheStore.deleteCity(city, country);
	}
}
