/*
 * Draws a desktop icon showing current weather: a themed background with the weather image over
 * it, cached in the icon bitmap, and the temperature as label. Every draw method (normal, pressed,
 * plain, wobble frame) centres icon and label in its rectangle the same way and calls drawWeather,
 * which repaints the cached icon only while needRefresh is set. When a requested weather reply
 * arrives, WeatherHandler calls refreshWeather, which reloads data, rebuilds the title and clears
 * the cached label. A tap outside edit mode requests fresh weather and opens either a city list or
 * a weather detail screen.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import com.dorriLia.phone7plus.CityListActivity;
import com.dorriLia.phone7plus.WeatherDetailActivity;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.CityDatabase;
import com.dorriLia.phone7plus.data.CityLocation;
import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class WeatherWidget extends DesktopIcon {
	/**
	 * Backs isHidden, hide and show; starts false, so a new widget reports itself hidden.
	 */
	boolean previewShown;
	private DrawFilter mDrawFilter;
	protected static String TAG = WeatherWidget.class.getSimpleName();
	/**
	 * The message code passed with mHandler to requestCurrentWeather; it must stay equal to the
	 * case WeatherHandler reacts to.
	 */
	private final int GETWEATHE = 4;
	private boolean needRefresh; // when true, the cached weather icon is redrawn on the next draw
	/**
	 * Themed backdrop drawn under the weather image each time the cached icon is repainted.
	 */
	private Bitmap background;

	/**
	 * Receives the weather reply asked for in onClick and calls refreshWeather on this widget.
	 */
	private Handler mHandler = new WeatherHandler(this);

	public WeatherWidget(Context context, AppItem item) {
		super(context, item);
		loadWeatherResources(context);
	}
	/**
	 * Last weather read from WeatherManager; null or without a temperature means the title shows
	 * the unknown-weather string.
	 */
	private WeatherInfo weatherData;
	/**
	 * Sets the mask size from ScreenUtils, swaps in a blank icon bitmap of that size and sets
	 * needRefresh so the first draw paints weather into it. The title here is the raw Celsius
	 * value plus the degree sign, without the unit choice formatTemperature applies.
	 */
	private void loadWeatherResources(Context context) {

		maskWidth = ScreenUtils.getIconWidth();
		maskHeight = ScreenUtils.getIconHeight();
		background = ThemeManager.getInstance().getIconBitmap(
				R.drawable.weather_bg);
		// The old icon is recycled and replaced only when one exists, so the fresh bitmap is also
		// assigned to appInfo.icon to keep both pointing at the same bitmap.
		if (icon != null) {
			icon.recycle();
			icon = Bitmap.createBitmap(maskWidth, maskHeight,
					Config.ARGB_8888);
			appInfo.icon = icon;
		}
		needRefresh = true;
		weatherData = WeatherManager.getInstance()
				.getCurrentWeather(this.context);
		if (weatherData != null && weatherData.tempC != null) {
			title = weatherData.tempC + "\u2103";
		} else {
			title = this.context.getResources().getString(R.string.unkown_weather);
		}

	}

	/**
	 * Builds, once per angle index, a rotated frame of icon plus label and keeps it in iconCache
	 * for later draws. A frame is built only on the first request for its index; cached frames are
	 * returned unchanged even if the weather changes afterwards.
	 */
	@Override
	protected Bitmap buildWobbleFrame(int i) {
		if (iconCache == null) {
			iconCache = new Bitmap[wobbleAngles.length];
		}
		if (iconCache[i] == null) {
			float angle = wobbleAngles[i];
			Rect frameRect = new Rect(0, 0, bounds.width(),
					bounds.height());
			Bitmap frame = Bitmap.createBitmap(frameRect.width(),
					frameRect.height(), Config.ARGB_8888);
			Canvas frameCanvas = new Canvas(frame);
			frameCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// A pivot of 0,0 means none is chosen yet, so one is picked at random in the middle
			// half of the frame and then reused for every angle. For a 100 by 120 frame, pivotX
			// falls in 25 to 74 and pivotY in 30 to 89.
			if ((pivotX == 0) && (pivotY == 0)) {
				int j = (int) (frameRect.width() * Math.random() / 2.0D);
				int k = (int) (frameRect.height() * Math.random() / 2.0D);
				pivotX = j + frameRect.width() / 4;
				pivotY = k + frameRect.height() / 4;
			}
			frameCanvas.rotate(angle, pivotX, pivotY);
			int textSize = this.textSize;
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTextSize(textSize);
			FontMetrics fontMetrics = textPaint.getFontMetrics();
			float txtHeightf = (float) Math.ceil(fontMetrics.descent
					- fontMetrics.ascent);
			textPaint.setColor(0xffffffff);
			int iconWidth = icon.getWidth();
			int iconHeight = icon.getHeight();
			int txtHeight = (int) txtHeightf;
			int dx = frameRect.width() / 2;
			// The label baseline sits below the vertically centred icon-plus-text block; for a 120
			// high frame, a 60 high icon and 20 high text, dy = 20 + 60 + 10 + 20 = 110.
			int dy = (frameRect.height() - iconHeight - txtHeight) / 2
					+ iconHeight + txtHeight / 2 + 20;
			int ix = frameRect.width() / 2 - iconWidth / 2;
			int iy = (frameRect.height() - iconHeight - txtHeight) / 2;
			int cw = ScreenUtils.getBadgeSize();
			int ch = ScreenUtils.getBadgeSize();
			int cx = ix - cw / 2;
			int cy = iy - ch / 3;
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
			matrix.postTranslate(ix, iy);
			Paint bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setFilterBitmap(true);
			// Draws the cached weather icon at full opacity into the unrotated slot computed
			// above; the canvas rotation set earlier turns it with the rest of the frame.
			drawWeather(frameCanvas, new Rect(ix, iy, ix + iconWidth, iy
					+ iconHeight), 255, 1.0f);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			String labelString = getLabel(textPaint);
			applyLabelColor(textPaint);
			frameCanvas.drawText(labelString, dx, dy, textPaint);
			iconCache[i] = frame;
		}
		return iconCache[i];
	}

	/**
	 * Repaints the cached icon from the latest weather data while needRefresh is set, then always
	 * draws the cached icon scaled into bounds with the given alpha. The scale widens only the
	 * area painted inside the cache, not the final destination, which is always bounds.
	 */
	private void drawWeather(Canvas canvas, Rect bounds, int alpha, float scale) {
		Log.e(TAG, "drawWeather mNeedRefresh=" + needRefresh);
		if (needRefresh) {
			weatherData = WeatherManager.getInstance()
					.getCurrentWeather(context);

			Canvas iconCanvas = new Canvas(icon);
			if (mDrawFilter == null)
				mDrawFilter = new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			iconCanvas.setDrawFilter(mDrawFilter);
			// Because maskRect has the mask's own size, dx and dy always come out as 0, placing
			// the painted images at the cache's top-left corner.
			Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
			// With scale 1.1 and a 100 pixel mask, 110 by 110 is painted; on an icon bitmap of
			// mask size, the canvas clips the extra 10 pixels.
			int destLen = (int) (maskWidth * scale);
			int destHei = (int) (maskHeight * scale);
			int dx = maskRect.left + maskRect.width() / 2 - maskWidth / 2;
			int dy = maskRect.top + maskRect.height() / 2 - maskHeight / 2;

			Paint bkPaint = new Paint();
			bkPaint.setAntiAlias(true);
			bkPaint.setColor(Color.argb(alpha, 255, 255, 255));

			// The returned radius is discarded, so the background is drawn unclipped.
			ScreenUtils.getIconCornerRadius();

			iconCanvas.drawBitmap(background, new Rect(0, 0, background
					.getWidth(), background.getHeight()), new Rect(dx, dy, dx
					+ destLen, dy + destHei), bkPaint);

			// The weather image is laid over the background in the same rectangle and with the
			// same paint, so its alpha matches.
			if (weatherData != null && weatherData.icon != null) {
				iconCanvas.drawBitmap(weatherData.icon, new Rect(0, 0,
						weatherData.icon.getWidth(), weatherData.icon
								.getHeight()), new Rect(dx, dy, destLen + dx,
						destHei + dy), bkPaint);
			}
			// needRefresh is cleared only once an image has been painted, so until data arrives
			// every draw keeps retrying the repaint.
			if (weatherData != null && weatherData.icon != null)
				needRefresh = false;
			Log.i("AdLoader", "needRefresh weather=>" + needRefresh);
		}
		// This step runs on every call, refresh or not, so callers only ever see the cached icon.
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon
				.getHeight()), bounds, paint);

	}

	/**
	 * Returns the title, cut with an ellipsis when wider than bounds, and caches the result in
	 * cachedLabel until refreshWeather or onClick clears it. For a 3 character title measuring 90
	 * pixels in a 60 pixel bounds, i = 3 * 60 / 90 = 2 and the label becomes its first character
	 * plus "...". When i is 0 the full title is returned and not cached, so it is measured again
	 * next time.
	 */
	@Override
	public String getLabel(Paint paint) {
		String label;
		if (cachedLabel != null)
			label = cachedLabel;
		else {
			label = title;
			Rect textBounds = new Rect();
			paint.getTextBounds(label, 0, label.length(), textBounds);
			if (bounds.width() < textBounds.width()) {
				int i = label.length() * bounds.width() / textBounds.width();
				if (i != 0) {
					label = label.substring(0, i - 1) + "...";
					cachedLabel = label;
				}
			} else {
				cachedLabel = label;
			}
		}
		return label;
	}

	/**
	 * Ignored in edit mode. Otherwise it logs a statistic, requests fresh weather so the reply
	 * reaches refreshWeather, then picks the screen: an unknown or missing city opens the city
	 * list, but only once the city database is ready; a known city opens the weather detail
	 * screen.
	 */
	@Override
	public void onClick(int x, int y) {
		if (!listener.isEditing()) {
			AdUtils.sendStatistic("WEATHER_CLICK");
			CityLocation currentCity = LocationService.getInstance()
					.getCityLocation(context);
			Log.e("Location", "city=" + currentCity.city + "||country="
					+ currentCity.country);
			WeatherManager.getInstance().requestCurrentWeather(context,
					mHandler, GETWEATHE);
			if (currentCity == null || currentCity.city.equals("Unknown")
					|| currentCity.country.equals("Unknown")) {
				if (CityDatabase.getInstance().isReady()) {
					Intent cityListIntent = new Intent(context,
							CityListActivity.class);
					context.startActivity(cityListIntent);
				}
			} else {
				Intent detailIntent = new Intent(context,
						WeatherDetailActivity.class);
				context.startActivity(detailIntent);
				// Clearing cachedLabel makes the next getLabel call measure the title again.
				cachedLabel = null;
				listener.attachItem(this);
			}
		}
	}

	/**
	 * Draws the widget at 1.1 times its size with alpha 180, adds a delete mark unless it is a
	 * shortcut or system item, draws the badge, and sets hitRect to the scaled icon area.
	 */
	@Override
	public void drawNormal(Canvas canvas, Rect rect) {
		bounds = rect;
		int textSize = this.textSize;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(1.1f * textSize);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float txtHeightf = (float) Math.ceil(fontMetrics.descent
				- fontMetrics.ascent);
		int iconWidth = (int) (1.1f * icon.getWidth());
		int iconHeight = (int) (1.1f * icon.getHeight());
		int txtHeight = (int) txtHeightf;
		int dx = rect.left + rect.width() / 2;
		// Same layout as the other draw methods but with the 1.1 scaled sizes; for a 160 high
		// rect, a 110 high icon and 22 high text, dy = rect.top + 14 + 110 + 11 + 20 = rect.top +
		// 155.
		int dy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2 + iconHeight + txtHeight / 2 + 20;
		int ix = rect.left + rect.width() / 2 - iconWidth / 2;
		int iy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2;
		int cw = (int) (1.1f * ScreenUtils
				.getBadgeSize());
		int ch = (int) (1.1f * ScreenUtils
				.getBadgeSize());
		int cx = ix - cw / 2;
		int cy = iy - ch / 3;
		Matrix matrix = new Matrix();
		matrix.postScale(1.1f, 1.1f);
		matrix.postTranslate(ix, iy);
		Paint bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setAlpha(180);

		// The destination is already the 1.1 scaled size, and scale 1.1 also enlarges the painting
		// inside the cache on a refresh.
		drawWeather(canvas, new Rect(ix, iy, ix + iconWidth, iy
				+ iconHeight), 180, 1.1f);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);
		String labelString = getLabel(textPaint);
		applyLabelColor(textPaint);
		canvas.drawText(labelString, dx, dy, textPaint);
		// The empty branch means the delete mark is drawn for every item that is neither a
		// shortcut nor a system app.
		if ((type == TYPE_SHORTCUT) || (appInfo.isSystem == 1)) {
		} else
			canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon
					.getWidth(), deleteIcon.getHeight()), new Rect(cx, cy, cx
					+ cw, cy + ch), null);
		// The red badge is centred on the icon's top-right corner, slightly below its top edge;
		// with a badge size of 30, the centre is at ix + iconWidth and iy - 10 + 15 = iy + 5,
		// radius 15.
		if (badgeCount > 0) {
			int i = ScreenUtils
					.getBadgeSize();
			int j = ScreenUtils
					.getBadgeSize();
			int k = ix + iconWidth - i / 2;
			int m = iy - j / 3;
			Paint badgePaint = new Paint();
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(k + i / 2, m + j / 2, i / 2, badgePaint);
			Paint numPaint = new Paint();
			numPaint.setTextSize(12);
			numPaint.setAntiAlias(true);
			numPaint.setTextAlign(Align.CENTER);
			numPaint.setColor(Color.WHITE);
			numPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			FontMetrics fm = numPaint.getFontMetrics();
			float height = (float) Math.ceil(fm.descent - fm.ascent);
			canvas.drawText(String.valueOf(badgeCount), k + i / 2, m + j
					/ 2 + (height / 3), numPaint);
		}
		hitRect.left = ix;
		hitRect.top = iy;
		hitRect.right = hitRect.left + iconWidth;
		hitRect.bottom = hitRect.top + iconHeight;
	}

	/**
	 * Draws the widget at the ScreenUtils icon size instead of the bitmap's own size, darkens icon
	 * and badge when dimmed, and draws the label only when drawLabel is true.
	 */
	@Override
	public void drawIcon(Canvas canvas, Rect rect, boolean drawLabel) {
		bounds = rect;
		int textSize = this.textSize;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float txtHeightf = (float) Math.ceil(fontMetrics.descent
				- fontMetrics.ascent);
		textPaint.setColor(0xffffffff);
		int iconWidth = ScreenUtils
				.getIconWidth();
		int iconHeight = ScreenUtils
				.getIconHeight();
		int txtHeight = (int) txtHeightf;
		int dx = rect.left + rect.width() / 2;
		int dy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2 + iconHeight + txtHeight / 2 + 20;
		int ix = rect.left + rect.width() / 2 - iconWidth / 2;
		int iy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2;
		drawWeather(canvas, new Rect(ix, iy, ix + iconWidth, iy
				+ iconHeight), 255, 1.0f);
		// The dim layer is a translucent black rounded rectangle using the icon corner radius,
		// drawn after the icon so it darkens it.
		if (dimmed) {
			int cornerRadius = ScreenUtils
					.getIconCornerRadius();
			Paint dimPaint = new Paint();
			dimPaint.setARGB(100, 0, 0, 0);
			canvas.drawRoundRect(new RectF(ix, iy, ix + iconWidth, iy
					+ iconHeight), cornerRadius, cornerRadius, dimPaint);
		}

		if (badgeCount > 0) {

			int i = ScreenUtils
					.getBadgeSize();
			int j = ScreenUtils
					.getBadgeSize();
			int k = ix + iconWidth - i / 2;
			int m = iy - j / 3;
			Paint badgePaint = new Paint();
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(k + i / 2, m + j / 2, i / 2, badgePaint);
			Paint numPaint = new Paint();
			numPaint.setTextSize(12);
			numPaint.setAntiAlias(true);
			numPaint.setTextAlign(Align.CENTER);
			numPaint.setColor(Color.WHITE);
			numPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			FontMetrics fm = numPaint.getFontMetrics();
			float height = (float) Math.ceil(fm.descent - fm.ascent);
			canvas.drawText(String.valueOf(badgeCount), k + i / 2, m + j
					/ 2 + (height / 3), numPaint);
			// The badge is darkened with a circle of the same size, since the rounded-rectangle
			// overlay above was drawn before the badge.
			if (dimmed) {
				int cornerRadius = ScreenUtils
						.getIconCornerRadius();
				Paint dimPaint = new Paint();
				dimPaint.setARGB(100, 0, 0, 0);
				canvas.drawCircle(k + i / 2, m + j / 2, i / 2, dimPaint);
			}
		}

		if (drawLabel) {
			String labelString = getLabel(textPaint);
			applyLabelColor(textPaint);
			canvas.drawText(labelString, dx, dy, textPaint);

		}

		hitRect.left = ix;
		hitRect.top = iy;
		hitRect.right = hitRect.left + iconWidth;
		hitRect.bottom = hitRect.top + iconHeight;
		wobbleIndex = -1;
	}
	
	/**
	 * True only when a temperature is present, not merely any weather record.
	 */
	public boolean hasWeatherData(){
		return (weatherData != null && weatherData.tempC != null);
	}

	/**
	 * The weather preview shown beside the icon, when one is up.
	 */
	public boolean isHidden() {
		return !previewShown;
	}

	public void hide() {
		previewShown = false;
	}

	public void show(int x, int y) {
		previewShown = true;
	}

	/**
	 * Called from WeatherHandler when a weather reply arrives. It marks the cached icon for
	 * repainting, drops the cached label, reloads the data and formats the new title, then
	 * invalidates the bounds so the widget redraws. A record without a temperature gives the title
	 * "N/A" here, while no record at all gives the unknown-weather string.
	 */
	public void refreshWeather() {
		Log.e(TAG, "updateWeather");
		needRefresh = true;
		cachedLabel = null;
		weatherData = WeatherManager.getInstance()
				.getCurrentWeather(context);
		
		if (weatherData == null) {
			title = context.getResources().getString(R.string.unkown_weather);
		} else {
			title = formatTemperature(weatherData.tempC);
		}
		
		Log.e(TAG, "updateWeather  mName=" + title);
		invalidateBounds();
	}

	/**
	 * Turns a Celsius string into the label in the unit chosen by the temperature_unit preference:
	 * 0 gives Fahrenheit, anything else, including the default 1, keeps Celsius. "20" in
	 * Fahrenheit mode gives (int) 68.0, so "68℉". The cast truncates toward zero, so "-18" gives
	 * -0.4, shown as "0℉". A string parseInt cannot read throws NumberFormatException.
	 */
	private String formatTemperature(String data) {
		if (data == null) {
			return "N/A";
		} else {
			String degree = "\u2103";
			int tempC = PrefUtils.getInt(
					context,
					"temperature_unit", 1);
			if (tempC == 0) {
				int cel = (int) (Integer.parseInt(data) * 1.8 + 32);
				degree = "\u2109";
				data = cel + degree;
			} else {
				data = data + degree;
			}
		}
		return data;
	}

	/**
	 * Draws the pressed state at normal size with alpha 180 and sets hitRect; no label is drawn in
	 * this state.
	 */
	@Override
	public void drawPressed(Canvas canvas, Rect rect) {
		bounds = rect;
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int textSize = this.textSize;
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(1.0f * textSize);
		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float txtHeightf = (float) Math.ceil(fontMetrics.descent
				- fontMetrics.ascent);
		int iconWidth = (int) (1f * icon.getWidth());
		int iconHeight = (int) (1f * icon.getHeight());
		int txtHeight = (int) txtHeightf;
		int dx = rect.left + rect.width() / 2;
		int dy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2 + iconHeight + txtHeight / 2 + 20;
		int ix = rect.left + rect.width() / 2 - iconWidth / 2;
		int iy = rect.top + (rect.height() - iconHeight - txtHeight)
				/ 2;
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f);
		matrix.postTranslate(ix, iy);
		Paint bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setAlpha(180);
		drawWeather(canvas, new Rect(ix, iy, ix + iconWidth, iy
				+ iconHeight), 180, 1.0f);
		textPaint.setColor(0xffffffff);
		textPaint.setAlpha(180);
		hitRect.left = ix;
		hitRect.top = iy;
		hitRect.right = hitRect.left + iconWidth;
		hitRect.bottom = hitRect.top + iconHeight;
	}
}
