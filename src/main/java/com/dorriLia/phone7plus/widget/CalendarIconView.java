/*
 * Draws a launcher icon whose face shows the current weekday and day of month over a themed
 * background. drawDateFace renders that face into the icon bitmap only while needsRedraw is set.
 * The normal, enlarged, pressed and wobble-frame draws then stretch that cached bitmap into their
 * own rectangles. initCalendar loads sizes, colours, positions and the font from ThemeManager and
 * resources, and fills in today's date. refreshDate re-reads the date and forces a re-render only
 * when it changed, and each draw path except the wobble frame updates hitRect to the icon's
 * on-screen area.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.Calendar;

public class CalendarIconView extends DesktopIcon {
    /**
     * Themed calendar background, loaded once in initCalendar and kept across re-inits.
     */
    private Bitmap backgroundBitmap;
    /**
     * Set whenever the date text or the icon bitmap changes; drawDateFace clears it after
     * re-rendering the face.
     */
    private boolean needsRedraw;
    /**
     * Theme text sizes are given for a 165-pixel-wide icon and are scaled to the real width when
     * drawn.
     */
    private int weekdayTextSize;
    private int dateTextSize;
    private String weekdayText;
    private int weekdayColor;
    private String dateText;
    private int dateColor;
    private Typeface typeface;
    private int strokeWidth;
    /**
     * Theme position steps; each step lifts the text by 2% of the face height, so an offset of 1
     * on a 165-high face raises it 3.3 px.
     */
    private int weekdayOffset;
    private int dateOffset;
    private DrawFilter drawFilter;

    public CalendarIconView(Context context, AppItem appItem) {
        super(context, appItem);
        // Placeholders only; initCalendar overwrites both with today's values.
        this.weekdayText = "Monday";
        this.dateText = "30";
        this.weekdayOffset = 0;
        this.dateOffset = 0;
        initCalendar(context);
    }

    // Re-renders the weekday and day-of-month onto the icon bitmap only when flagged, then draws it.
    private void drawDateFace(Canvas canvas, Rect rect, int alpha, float faceScale) {
        // The face is cached. alpha and faceScale apply to the face only on the call that finds
        // needsRedraw set; later calls change just the final blit alpha.
        if (this.needsRedraw) {
            // Renders into icon itself, so icon must exist before the first redraw.
            Canvas faceCanvas = new Canvas(this.icon);
            if (this.drawFilter == null) {
                // The filter is built once and reused.
                this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            faceCanvas.setDrawFilter(this.drawFilter);
            Rect maskRect = new Rect(0, 0, this.maskWidth, this.maskHeight);
            // faceScale enlarges only the background's destination size; e.g. 1.1 on a 165 mask
            // gives 181.
            int width = (int) (this.maskWidth * faceScale);
            int height = (int) (this.maskHeight * faceScale);
            // maskRect is the mask itself, so centerX and centerY always come out 0.
            int centerX = maskRect.left + ((maskRect.width() / 2) - (this.maskWidth / 2));
            int centerY = maskRect.top + ((maskRect.height() / 2) - (this.maskHeight / 2));
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR wipes the previous face, then SRC replaces pixels instead of blending onto
            // what is there.
            faceCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setAntiAlias(true);
            // Only the alpha matters when drawing a bitmap, so alpha sets the background's opacity.
            paint.setColor(Color.argb(alpha, 0xff, 0xff, 0xff));
            ScreenUtils.getCornerRadius();
            faceCanvas.drawBitmap(this.backgroundBitmap, new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()), new Rect(centerX, centerY, centerX + width, centerY + height), paint);
            // Theme sizes assume a 165-pixel icon; an icon width of 198 gives scale 1.2, so a size
            // of 30 becomes 36 px.
            float scale = ((float) ScreenUtils.getItemIconWidth()) / 165.0F;
            Log.e("Location", "getItemIconW=" + ScreenUtils.getItemIconWidth() + "||scale=" + scale);
            Paint weekdayPaint = new Paint();
            weekdayPaint.setTextSize(weekdayTextSize * scale);
            weekdayPaint.setAntiAlias(true);
            weekdayPaint.setTextAlign(Paint.Align.CENTER);
            weekdayPaint.setColor(this.weekdayColor);
            weekdayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            weekdayPaint.setStrokeWidth(0.4F);
            Paint.FontMetrics fontMetrics = weekdayPaint.getFontMetrics();
            // Line height from ascent to descent, used to stack the two texts.
            int weekdayHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            Paint datePaint = new Paint();
            datePaint.setTextSize(dateTextSize * scale);
            datePaint.setAntiAlias(true);
            datePaint.setTextAlign(Paint.Align.CENTER);
            datePaint.setColor(this.dateColor);
            datePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Unlike the weekday's fixed 0.4 stroke, the date stroke comes from a resource
            // integer, and only the date uses the asset font.
            datePaint.setStrokeWidth(this.strokeWidth);
            datePaint.setTypeface(this.typeface);
            Paint.FontMetrics dateMetrics = datePaint.getFontMetrics();
            int dateHeight = (int) Math.ceil(dateMetrics.descent - dateMetrics.ascent);
            // Splits the spare vertical space evenly above and below the two lines; e.g. mask 165,
            // weekday 30, date 80 gives gap 27.
            int gap = (int) ((((this.maskHeight - dateHeight) - weekdayHeight) - 0) / 2.0F);
            // Weekday baseline sits one weekday line below the gap, less the theme lift: 27 + 30 =
            // 57 in the example.
            faceCanvas.drawText(this.weekdayText, centerX + (width / 2), centerY + gap + weekdayHeight - weekdayOffset * height * 0.02F, weekdayPaint);
            // Date baseline is three quarters of its line height below the weekday baseline: 57 +
            // 60 = 117 in the example.
            faceCanvas.drawText(this.dateText, centerX + (width / 2), centerY + gap + weekdayHeight + 0 + ((dateHeight * 3.0F) / 4.0F) - height * dateOffset * 0.02F, datePaint);
            // Cleared last, so an exception part-way leaves the face marked for another attempt.
            this.needsRedraw = false;
        }
        Paint facePaint = new Paint();
        facePaint.setAlpha(alpha);
        facePaint.setAntiAlias(true);
        // Stretches the cached face into rect at the given alpha.
        canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), rect, facePaint);
    }

    /**
     * Loads every theme and resource value, today's date and the background, then marks the face
     * for rendering; drawDateFace reads all of these fields.
     */
    private void initCalendar(Context context) {
        this.maskWidth = ScreenUtils.getItemIconWidth();
        this.maskHeight = ScreenUtils.getItemIconHeight();
        this.weekdayTextSize = ThemeManager.getInstance().getCalendarDaySize();
        this.dateTextSize = ThemeManager.getInstance().getCalendarDateSize();
        this.weekdayOffset = ThemeManager.getInstance().getCalendarDayPosition();
        this.dateOffset = ThemeManager.getInstance().getCalendarDatePosition();
        this.strokeWidth = context.getResources().getInteger(R.integer.calendar_date_width);
        Color.argb(255, 255, 0, 0);
        Color.argb(255, 0, 0, 0);
        // Color.parseColor throws IllegalArgumentException if a theme colour string is not
        // recognised.
        this.weekdayColor = Color.parseColor(ThemeManager.getInstance().getCalendarDayColor());
        this.dateColor = Color.parseColor(ThemeManager.getInstance().getCalendarDateColor());
        this.typeface = Typeface.createFromAsset(context.getAssets(), "hnul.ttf");
        Calendar instance = Calendar.getInstance();
        // DAY_OF_MONTH gives 1 to 31 without padding; DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday.
        this.dateText = String.valueOf(instance.get(Calendar.DAY_OF_MONTH));
        this.weekdayText = PrefUtils.getWeekdayName(instance.get(Calendar.DAY_OF_WEEK));
        // Only an existing icon is replaced. The old bitmap is recycled, and a blank mask-sized
        // one is handed to appInfo, so both refer to the rendered face.
        if (this.icon != null) {
            this.icon.recycle();
            this.icon = Bitmap.createBitmap(this.maskWidth, this.maskHeight, Bitmap.Config.ARGB_8888);
            this.appInfo.icon = this.icon;
        }
        if (this.backgroundBitmap == null) {
            this.backgroundBitmap = ThemeManager.getInstance().getIconBitmap(R.drawable.calendar_bg);
        }
        this.needsRedraw = true;
    }

    /**
     * Builds and caches one rotated frame per wobble angle, so each angle is drawn at most once
     * while iconCache holds it; frame must be a valid index into wobbleAngles.
     */
    @Override
    protected Bitmap buildWobbleFrame(int frame) {
        if (this.iconCache == null) {
            this.iconCache = new Bitmap[wobbleAngles.length];
        }
        if (this.iconCache[frame] == null) {
            float angle = wobbleAngles[frame];
            Rect rect = new Rect(0, 0, this.bounds.width(), this.bounds.height());
            Bitmap frameBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frameBitmap);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // A pivot of (0, 0) means none has been chosen yet. It is picked once at random and
            // then shared by every frame, so all frames rotate about the same point.
            if (this.pivotX == 0.0f && this.pivotY == 0.0f) {
                int lenX = (int) ((rect.width() * Math.random()) / 2.0d);
                int lenY = (int) (((rect.height() * Math.random()) / 2.0d));
                // Each pivot falls in the middle half of the frame; e.g. width 200 gives lenX 0 to
                // 99, so pivotX ranges from 50 to 149.
                this.pivotX = lenX + (rect.width() / 4);
                this.pivotY = lenY + (rect.height() / 4);
            }
            // Rotating the whole canvas turns the face and the label together.
            canvas.rotate(angle, this.pivotX, this.pivotY);
            int fontSize = this.textSize;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(fontSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            paint.setColor(Color.WHITE);
            int iconWidth = this.icon.getWidth();
            int iconHeight = this.icon.getHeight();
            int labelX = rect.width() / 2;
            // Icon and label are centred as one block, then the label is pushed 20 px lower; e.g.
            // height 300, icon 165, font 30 gives face top 52 and baseline 52 + 165 + 15 + 20 =
            // 252.
            int labelY = (((this.bounds.height() - iconHeight) - fontHeight) / 2) + iconHeight + (fontHeight / 2) + 20;
            int iconX = (rect.width() / 2) - (iconWidth / 2);
            int spareHeight = (this.bounds.height() - iconHeight) - fontHeight;
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = iconX - (badgeWidth / 2);
            int badgeY = (spareHeight / 2) - (badgeHeight / 3);
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(iconX, spareHeight / 2);
            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            // Full opacity and no enlargement; the face is re-rendered here only if needsRedraw is
            // still set.
            drawDateFace(canvas, new Rect(iconX, spareHeight / 2, iconX + iconWidth, (spareHeight / 2) + iconHeight), 255, 1.0f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            String label = getLabel(paint);
            applyLabelColor(paint);
            canvas.drawText(label, labelX, labelY, paint);
            this.iconCache[frame] = frameBitmap;
        }
        return this.iconCache[frame];
    }

    /**
     * Cheap to call often. It re-renders only when the day of month or the weekday name differs
     * from what is shown, then calls recycleBitmaps and asks the container to redraw.
     */
    public void refreshDate() {
        Calendar instance = Calendar.getInstance();
        String valueOf = String.valueOf(instance.get(Calendar.DAY_OF_MONTH));
        String weekdayName = PrefUtils.getWeekdayName(instance.get(Calendar.DAY_OF_WEEK));
        if (!valueOf.equals(this.dateText) || !weekdayName.equals(this.weekdayText)) {
            this.dateText = valueOf;
            this.weekdayText = weekdayName;
            this.needsRedraw = true;
            recycleBitmaps();
            this.container.postInvalidate();
        }
    }

    /**
     * Draws the icon enlarged by 1.1 at alpha 180 with its label, a delete badge and a count
     * badge; e.g. a 165 icon becomes 181 wide.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        int fontSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize * 1.1f);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int iconWidth = (int) (this.icon.getWidth() * 1.1f);
        int iconHeight = (int) (this.icon.getHeight() * 1.1f);
        int labelX = bounds.left + (bounds.width() / 2);
        int labelY = bounds.top + ((((bounds.height() - iconHeight) - fontHeight) / 2) + iconHeight + (fontHeight / 2)) + 20;
        int iconX = (bounds.left + (bounds.width() / 2)) - (iconWidth / 2);
        int iconY = bounds.top + (((bounds.height() - iconHeight) - fontHeight) / 2);
        int badgeWidth = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int badgeHeight = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int badgeX = iconX - (badgeWidth / 2);
        int badgeY = iconY - (badgeHeight / 3);
        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(iconX, iconY);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setAlpha(180);
        // faceScale 1.1 affects the face only if it is re-rendered on this call; otherwise the
        // cached face is just stretched into the larger rect.
        drawDateFace(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180, 1.1f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        String label = getLabel(paint);
        applyLabelColor(paint);
        canvas.drawText(label, labelX, labelY, paint);
        // The delete badge sits on the top-left corner, half its width to the left and a third of
        // its height above the icon. It is skipped for shortcuts and for apps with isSystem 1.
        if (this.type != TYPE_SHORTCUT && this.appInfo.isSystem != 1) {
            canvas.drawBitmap(this.deleteIcon, new Rect(0, 0, this.deleteIcon.getWidth(), this.deleteIcon.getHeight()), new Rect(badgeX, badgeY, badgeX + badgeWidth, badgeY + badgeHeight), null);
        }
        // A count of zero or less draws nothing; otherwise a red circle sits on the top-right
        // corner with the count inside it.
        if (this.badgeCount > 0) {
            int countSize = ScreenUtils.getBadgeSize();
            int countHeight = ScreenUtils.getBadgeSize();
            int countX = (iconX + iconWidth) - (countSize / 2);
            int countY = iconY - (countHeight / 3);
            Paint countPaint = new Paint();
            countPaint.setColor(Color.RED);
            countPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((countSize / 2) + countX, (countHeight / 2) + countY, countSize / 2, countPaint);
            Paint countTextPaint = new Paint();
            countTextPaint.setTextSize(12);
            countTextPaint.setAntiAlias(true);
            countTextPaint.setTextAlign(Paint.Align.CENTER);
            countTextPaint.setColor(Color.WHITE);
            countTextPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics countMetrics = countTextPaint.getFontMetrics();
            // The baseline drops a third of the text height below the circle centre, so the digits
            // sit vertically centred.
            canvas.drawText(String.valueOf(this.badgeCount), (countSize / 2) + countX, (countHeight / 2) + countY + (((int) Math.ceil(countMetrics.descent - countMetrics.ascent)) / 3.0f), countTextPaint);
        }
        // The hit area follows the enlarged icon, not the label or the badges.
        this.hitRect.left = iconX;
        this.hitRect.top = iconY;
        this.hitRect.right = this.hitRect.left + iconWidth;
        this.hitRect.bottom = this.hitRect.top + iconHeight;
    }

    /**
     * Normal-size draw that uses the screen's item icon size rather than the bitmap's; when
     * normalSize is false the label is left out.
     */
    @Override
    public void drawIcon(Canvas canvas, Rect bounds, boolean normalSize) {
        this.bounds = bounds;
        int fontSize = (int) (this.textSize);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        paint.setColor(Color.WHITE);
        int iconWidth = ScreenUtils.getItemIconWidth();
        int iconHeight = ScreenUtils.getItemIconHeight();
        int labelX = bounds.left + (bounds.width() / 2);
        int labelY = bounds.top + ((((bounds.height() - iconHeight) - fontHeight) / 2) + iconHeight + (fontHeight / 2)) + 20;
        int iconX = (bounds.left + (bounds.width() / 2)) - (iconWidth / 2);
        int iconY = bounds.top + (((bounds.height() - iconHeight) - fontHeight) / 2);
        drawDateFace(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 255, 1.0f);
        // Dimming lays translucent black over the face in a rounded rect with the screen's corner
        // radius, and the count badge below is dimmed the same way.
        if (this.dimmed) {
            int cornerRadius = ScreenUtils.getCornerRadius();
            Paint dimPaint = new Paint();
            dimPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconX, iconY, iconX + iconWidth, iconY + iconHeight), cornerRadius, cornerRadius, dimPaint);
        }
        if (this.badgeCount > 0) {
            int badgeSize = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = (iconX + iconWidth) - (badgeSize / 2);
            int badgeY = iconY - (badgeHeight / 3);
            Paint countPaint = new Paint();
            countPaint.setColor(Color.RED);
            countPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((badgeSize / 2) + badgeX, (badgeHeight / 2) + badgeY, badgeSize / 2, countPaint);
            Paint countTextPaint = new Paint();
            countTextPaint.setTextSize(12);
            countTextPaint.setAntiAlias(true);
            countTextPaint.setTextAlign(Paint.Align.CENTER);
            countTextPaint.setColor(Color.WHITE);
            countTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics countMetrics = countTextPaint.getFontMetrics();
            canvas.drawText(String.valueOf(this.badgeCount), (badgeSize / 2) + badgeX, (badgeHeight / 2) + badgeY + (((int) Math.ceil(countMetrics.descent - countMetrics.ascent)) / 3.0f), countTextPaint);
            if (this.dimmed) {
                ScreenUtils.getCornerRadius();
                Paint dimPaint = new Paint();
                dimPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeX + badgeSize / 2, badgeY + badgeHeight / 2, badgeSize / 2, dimPaint);
            }
        }
        if (normalSize) {
            String label = getLabel(paint);
            applyLabelColor(paint);
            canvas.drawText(label, labelX, labelY, paint);
        }
        this.hitRect.left = iconX;
        this.hitRect.top = iconY;
        this.hitRect.right = this.hitRect.left + iconWidth;
        this.hitRect.bottom = this.hitRect.top + iconHeight;
        this.wobbleIndex = -1;
    }

    /**
     * Pressed state draws only the face, at alpha 180 and normal size; no label or badges are
     * drawn, but hitRect is still updated.
     */
    @Override
    public void drawPressed(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // The filter stays set on the caller's canvas after this method returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int fontSize = (int) (this.textSize * 1.0f);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int iconWidth = (int) (this.icon.getWidth() * 1.0f);
        int iconHeight = (int) (this.icon.getHeight() * 1.0f);
        int labelX = bounds.left + (bounds.width() / 2);
        int labelY = bounds.top + ((((bounds.height() - iconHeight) - fontHeight) / 2) + iconHeight + (fontHeight / 2)) + 20;
        int iconX = (bounds.left + (bounds.width() / 2)) - (iconWidth / 2);
        int iconY = bounds.top + (((bounds.height() - iconHeight) - fontHeight) / 2);
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(iconX, iconY);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setAlpha(180);
        drawDateFace(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180, 1.0f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        this.hitRect.left = iconX;
        this.hitRect.top = iconY;
        this.hitRect.right = this.hitRect.left + iconWidth;
        this.hitRect.bottom = this.hitRect.top + iconHeight;
    }
}
