/*
 * Draws a launcher icon that shows an analog clock: the themed clock face with hour and minute
 * hands painted into the shared icon bitmap. updateTime compares the current hour, minute and
 * second with the stored ones and, on any change, sets needsRedraw and requests a repaint. The
 * next call to drawHandsOverFace then repaints face and hands into icon once and clears the flag.
 * drawNormal, drawIcon, drawPressed and buildWobbleFrame each lay out face, label and badges for
 * one display state, and all four blit that cached icon through drawHandsOverFace. The constructor
 * runs init, which sets the face size, hand lengths and starting time before any draw.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.Calendar;

public class ClockWidget extends DesktopIcon {

    /**
     * Created on the first repaint and reused afterwards, so every repaint of icon uses
     * anti-aliasing and bitmap filtering.
     */
    private DrawFilter drawFilter;

    /**
     * Themed clock face; copied into icon, stretched to maskWidth by maskHeight, on each repaint.
     */
    private Bitmap faceBitmap;

    /**
     * Hour from Calendar.HOUR, so 0 to 11; with minute and second it is the time last read, which
     * updateTime compares against to detect a change.
     */
    private int hour;
    private int minute;
    private int second;

    /**
     * Hand lengths in pixels, fixed in init as fractions of maskWidth.
     */
    private float hourHandLength;
    private float minuteHandLength;
    private float secondHandLength;
    /**
     * Stroke width of both hands, read from the clock_hand_width integer resource.
     */
    private int handWidth;
    /**
     * Set by init and by updateTime on a time change; while false, drawHandsOverFace skips the
     * repaint and reuses the pixels already in icon.
     */
    private boolean needsRedraw;

    /**
     * Repaints face and hands into icon when needsRedraw is set, then draws icon stretched into
     * targetBounds with the given alpha. Because the flag is cleared after the repaint, it happens
     * at most once per time change however many states are drawn.
     */
    private void drawHandsOverFace(Canvas canvas, Rect targetBounds, int alpha, float scale) {
        // Repaint the face and the hour and minute hands into the cached icon only when the time changed
        if (needsRedraw) {
            Canvas icanvas = new Canvas(icon);

            if (drawFilter == null)
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            icanvas.setDrawFilter(drawFilter);

            Rect faceBounds = new Rect(0, 0, maskWidth, maskHeight);

            Paint paint = new Paint();
            // CLEAR wipes the previous face and hands to transparent, so nothing of the old time
            // survives under transparent parts of the new face.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            icanvas.drawPaint(paint);

            // SRC copies the face pixels as they are, transparency included, instead of blending
            // them onto the canvas.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // The cached face stays opaque; alpha is applied once, when icon is drawn below.
            paint.setAlpha(255);
            paint.setAntiAlias(true);

            icanvas.drawBitmap(faceBitmap, new Rect(0, 0, faceBitmap.getWidth(), faceBitmap.getHeight()), faceBounds, paint);

            // Angles are degrees clockwise from 12 o'clock; the hour hand advances with the
            // minutes and the minute hand with the seconds. For 3:30:00, hour is (3 + 0.5) / 12 ×
            // 360 = 105 and minute is (30 + 0) / 60 × 360 = 180.
            float hourAngle = ((hour + minute / 60F) / 12F) * 360F;
            float minuteAngle = ((minute + second / 60F) / 60F) * 360F;
            float secondAngle = (second / 60F) * 360F;

            // Both hands turn about the centre of the mask-sized face.
            int centerX = faceBounds.left + faceBounds.width() / 2;
            int centerY = faceBounds.top + faceBounds.height() / 2;

            float hourHandLengthT = hourHandLength;
            float minuteHandLengthT = minuteHandLength;
            float secondHandLengthT = secondHandLength;

            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(handWidth);
            paint.setAntiAlias(true);
            icanvas.save();
            // Rotating the canvas about the centre turns a path drawn straight up from the centre
            // (toward smaller y, 12 o'clock) into a hand at hourAngle; restore undoes the rotation
            // before the next hand.
            icanvas.rotate(hourAngle, centerX, centerY);
            Path rect = new Path();
            rect.moveTo(centerX, centerY);
            rect.lineTo(centerX, centerY - hourHandLengthT);
            icanvas.drawPath(rect, paint);
            icanvas.restore();

            // The stroke width set for the hour hand is still on this paint, so the minute hand is
            // drawn just as wide.
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);

            icanvas.save();
            icanvas.rotate(minuteAngle, centerX, centerY);
            Path rectMin = new Path();
            rectMin.moveTo(centerX, centerY);
            rectMin.lineTo(centerX, centerY - minuteHandLengthT);
            icanvas.drawPath(rectMin, paint);
            icanvas.restore();

            needsRedraw = false;
        }

        // Alpha comes from the caller: 255 for the plain and wobble states, 180 for the normal and
        // pressed states.
        Paint p = new Paint();
        p.setAlpha(alpha);
        p.setAntiAlias(true);

        canvas.drawBitmap(icon,
                new Rect(0, 0, icon.getWidth(), icon.getHeight()), targetBounds, p);
    }

    /**
     * Returns the wobble frame for index i, building it on first request and keeping it in
     * iconCache. Each frame is a bounds-sized bitmap with the clock and its label rotated by
     * wobbleAngles[i], and holds the face as it was when built.
     */
    @Override
    protected Bitmap buildWobbleFrame(int i) {
        // One cache slot per wobble angle, so i must be a valid index into wobbleAngles.
        if (iconCache == null)
            iconCache = new Bitmap[wobbleAngles.length];

        if (iconCache[i] == null) {
            final float angleT = wobbleAngles[i];
            Rect bT = new Rect(0, 0, bounds.width(), bounds.height());

            Bitmap cacheT = Bitmap.createBitmap(bT.width(), bT.height(), Bitmap.Config.ARGB_8888);
            Canvas cavsT = new Canvas(cacheT);

            cavsT.drawColor(0xff000000 & 0, PorterDuff.Mode.CLEAR);
            cavsT.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The pivot is picked at random once, while both coordinates are still 0, and then
            // shared by all frames so each turns about the same point. offX lies in [0, width/2),
            // putting pivotX in [width/4, 3×width/4): for width 200, between 50 and 149.
            if (pivotX == 0 && pivotY == 0) {
                int offX = (int) (bT.width() * Math.random() / 2),
                        offY = (int) (bT.height() * Math.random() / 2);
                pivotX = offX + bT.width() / 4;
                pivotY = offY + bT.height() / 4;
            }
            // The rotation applies to everything drawn after it, so the face and the label tilt
            // together.
            cavsT.rotate(angleT, pivotX, pivotY);

            int textSizeInt = textSize;

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSizeInt);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);

            textPaint.setColor(0xffffffff);

            int iconWidthT = icon.getWidth();
            int iconHeightT = icon.getHeight();

            // Icon and label are centred as one block; the label baseline sits half a text height
            // plus 20 pixels below the icon. For a 200-pixel frame, a 100-pixel icon and a
            // 30-pixel text height: iconYT = (200 - 100 - 30) / 2 = 35 and textYT = 35 + 100 + 15
            // + 20 = 170.
            int iconXT = bT.width() / 2 - iconWidthT / 2;
            int iconYT = (bT.height() - iconHeightT - ((int) textHeightPx)) / 2;
            int textXT = bT.width() / 2;
            int textYT = iconYT + iconHeightT + ((int) textHeightPx) / 2 + 20;

            int szCloseT = ScreenUtils.getBadgeSize();
            int szCloseHT = ScreenUtils.getBadgeSize();
            int rectXT = iconXT - szCloseT / 2;
            int rectYT = iconYT - szCloseHT / 3;

            android.graphics.Matrix m = new android.graphics.Matrix();
            m.setRotate(angleT, iconWidthT / 2, iconHeightT / 2);
            m.postTranslate(iconXT, iconYT);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);

            // Drawn at full alpha; this call also repaints the shared icon first if the time has
            // changed.
            drawHandsOverFace(cavsT, new Rect(iconXT, iconYT, iconXT + iconWidthT, iconYT + iconHeightT),
                    255, 1f);

            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            String labelT = getLabel(textPaint);
            applyLabelColor(textPaint);

            cavsT.drawText(labelT, textXT, textYT, textPaint);

            iconCache[i] = cacheT;
        }
        return iconCache[i];
    }


    /**
     * Sets the face size to the screen icon size, loads the themed face and the hand width, reads
     * the current time and derives hand lengths from maskWidth: for a 100-pixel mask the hour hand
     * is 20 pixels and the minute hand 28.
     */
    private void init(Context context) {
        maskWidth = ScreenUtils.getIconWidth();
        maskHeight = ScreenUtils.getIconHeight();

        faceBitmap = ThemeManager.getInstance().getIconBitmap(R.drawable.app__clock);

        handWidth = context.getResources().getInteger(R.integer.clock_hand_width);

        Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);

        hourHandLength = maskWidth * 20 / 100f;
        minuteHandLength = maskWidth * 28 / 100f;
        secondHandLength = maskWidth * 25 / 100f;

        // Replaces an existing icon with a fresh mask-sized bitmap so the hands are drawn at the
        // face's size, and points appInfo at it; when icon is null no bitmap is created here.
        if (icon != null) {
            icon.recycle();
            icon = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }

        // Force a redraw
        needsRedraw = true;
    }

    public ClockWidget(Context context, AppItem appInfo) {
        super(context, appInfo);

        init(context);
    }

    /**
     * Reads the current time and, when any of hour, minute or second differs from the stored
     * values, marks the icon for repaint, calls recycleBitmaps and asks the container, if any, to
     * redraw via postInvalidate, which may be called off the UI thread. The stored time is updated
     * either way.
     */
    public void updateTime() {
        final Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR);
        int currentMinute = c.get(Calendar.MINUTE);
        int currentSecond = c.get(Calendar.SECOND);

        if (hour != currentHour || minute != currentMinute || second != currentSecond) {
            needsRedraw = true;
            recycleBitmaps();
            if (container != null)
                container.postInvalidate();
        }

        hour = currentHour;
        minute = currentMinute;
        second = currentSecond;
    }

    /**
     * Draws the clock enlarged by 10% at alpha 180 with its label, a delete badge for items that
     * are neither shortcuts nor system items, and a red count badge when badgeCount is positive,
     * then records the drawn icon area in hitRect.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect targetBounds) {
        bounds = targetBounds;

        int textSizeInt = textSize;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizeInt * 1.1F);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);

        // At 10% larger, a 100-pixel icon is drawn 110 pixels wide; drawHandsOverFace stretches
        // the cached icon to that rectangle.
        int iconWidthT = (int) (icon.getWidth() * 1.1F);
        int iconHeightT = (int) (icon.getHeight() * 1.1F);

        int iconXT = targetBounds.left + targetBounds.width() / 2 - iconWidthT / 2;
        int iconYT = targetBounds.top + (targetBounds.height() - iconHeightT - ((int) textHeightPx)) / 2;
        int textXT = targetBounds.left + targetBounds.width() / 2;
        int textYT = iconYT + iconHeightT + ((int) textHeightPx) / 2 + 20;

        int szCloseT = (int) (ScreenUtils.getBadgeSize() * 1.1F);
        int szCloseHT = (int) (ScreenUtils.getBadgeSize() * 1.1F);
        // The delete badge overhangs the icon's top-left corner by half its width and a third of
        // its height.
        int rectXT = iconXT - szCloseT / 2;
        int rectYT = iconYT - szCloseHT / 3;

        android.graphics.Matrix m = new android.graphics.Matrix();
        m.postScale(1.1F, 1.1F);
        m.postTranslate(iconXT, iconYT);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);

        drawHandsOverFace(canvas, new Rect(iconXT, iconYT,
                iconXT + iconWidthT, iconYT +
                iconHeightT), 180, 1.1F);

        textPaint.setColor(0xffffffff);
        textPaint.setAlpha(180);

        String labelT = getLabel(textPaint);
        applyLabelColor(textPaint);

        canvas.drawText(labelT, textXT, textYT, textPaint);


        if (type != TYPE_SHORTCUT && appInfo.isSystem != 1) {
            canvas.drawBitmap(deleteIcon,
                    new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()),
                    new Rect(rectXT, rectYT,
                            rectXT + szCloseT,
                            rectYT + szCloseHT), null);
        }

        if (badgeCount > 0) {
            int bw = ScreenUtils.getBadgeSize();
            int bh = ScreenUtils.getBadgeSize();
            // The count badge is a circle one badge size across, centred on the icon's right edge
            // and overhanging the top by a third; the number is centred in it and lowered by a
            // third of its text height to sit near the middle.
            int px = iconXT + iconWidthT - (int) (bw / 2);
            int py = iconYT - (int) (bh / 3);
            Paint r = new Paint();
            r.setColor(0xffff0000);
            r.setStyle(Paint.Style.FILL);
            canvas.drawCircle(px + (int) (bw / 2), py + (int) (bh / 2), (int) (bw / 2), r);
            Paint tp = new Paint();
            tp.setTextSize(12);
            tp.setAntiAlias(true);
            tp.setTextAlign(Paint.Align.CENTER);
            tp.setColor(0xffffffff);
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            metrics = tp.getFontMetrics();
            textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), px + (int) (bw / 2), py + (int) (bh / 2) + textHeightPx / 3, tp);
        }

        // hitRect follows the enlarged icon, so touches are tested against what was drawn.
        hitRect.left = iconXT;
        hitRect.top = iconYT;
        hitRect.right = hitRect.left + iconWidthT;
        hitRect.bottom = hitRect.top + iconHeightT;
    }

    /**
     * Plain state: draws the clock at screen icon size and full alpha, a translucent black overlay
     * on the icon and its badge when dimmed, the count badge when badgeCount is positive, and the
     * label only when hasLabel is true.
     */
    @Override
    public void drawIcon(Canvas canvas, Rect targetBounds, boolean hasLabel) {
        bounds = targetBounds;

        int textSizeInt = textSize * 1;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizeInt);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);

        textPaint.setColor(0xffffffff);

        // Uses the screen icon size rather than the icon bitmap's size, which drawNormal and
        // drawPressed use.
        int iconWidthT = ScreenUtils.getIconWidth();
        int iconHeightT = ScreenUtils.getIconHeight();

        int iconXT = targetBounds.left + targetBounds.width() / 2 - iconWidthT / 2;
        int iconYT = targetBounds.top + (targetBounds.height() - iconHeightT - ((int) textHeightPx)) / 2;
        int textXT = targetBounds.left + targetBounds.width() / 2;
        int textYT = iconYT + iconHeightT + ((int) textHeightPx) / 2 + 20;

        drawHandsOverFace(canvas, new Rect(iconXT, iconYT, iconXT + iconWidthT, iconYT + iconHeightT),
                255, 1f);

        if (dimmed) {
            int round = ScreenUtils.getCornerRadius();
            Paint p = new Paint();
            // Black at alpha 100 of 255 darkens the icon by about 40%, in a rectangle rounded by
            // the screen corner radius.
            p.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconXT, iconYT,
                    iconXT + iconWidthT, iconYT +
                    iconHeightT), round, round, p);
        }

        if (badgeCount > 0) {
            int bw = ScreenUtils.getBadgeSize();
            int bh = ScreenUtils.getBadgeSize();
            int px = iconXT + iconWidthT - (int) (bw / 2);
            int py = iconYT - (int) (bh / 3);
            Paint r = new Paint();
            r.setColor(0xffff0000);
            r.setStyle(Paint.Style.FILL);
            canvas.drawCircle(px + (int) (bw / 2), py + (int) (bh / 2), (int) (bw / 2), r);
            Paint tp = new Paint();
            tp.setTextSize(12);
            tp.setAntiAlias(true);
            tp.setTextAlign(Paint.Align.CENTER);
            tp.setColor(0xffffffff);
            tp.setStyle(Paint.Style.FILL_AND_STROKE);
            metrics = tp.getFontMetrics();
            textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), px + (int) (bw / 2), py + (int) (bh / 2) + textHeightPx / 3, tp);
            if (dimmed) {
                int round = ScreenUtils.getCornerRadius();
                Paint p = new Paint();
                p.setARGB(100, 0, 0, 0);
                canvas.drawCircle(px + (int) (bw / 2), py + (int) (bh / 2), (int) (bw / 2), p);
            }
        }

        if (hasLabel) {
            String labelT = getLabel(textPaint);
            applyLabelColor(textPaint);

            canvas.drawText(labelT, textXT, textYT, textPaint);
        }

        hitRect.left = iconXT;
        hitRect.top = iconYT;
        hitRect.right = hitRect.left + iconWidthT;
        hitRect.bottom = hitRect.top + iconHeightT;

        wobbleIndex = -1;
    }

    /**
     * Pressed state: draws the clock at its bitmap size with alpha 180 and updates hitRect. The
     * text height is measured only so the icon sits at the same height as in the labelled states;
     * no label or badge is drawn.
     */
    @Override
    public void drawPressed(Canvas canvas, Rect targetBounds) {
        bounds = targetBounds;

        // The filter is set on the caller's canvas itself.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int textSizeInt = textSize;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSizeInt * 1.0F);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeightPx = (float) Math.ceil(metrics.descent - metrics.ascent);

        int iconWidthT = (int) (icon.getWidth() * 1.0F);
        int iconHeightT = (int) (icon.getHeight() * 1.0F);

        int iconXT = targetBounds.left + targetBounds.width() / 2 - iconWidthT / 2;
        int iconYT = targetBounds.top + (targetBounds.height() - iconHeightT - ((int) textHeightPx)) / 2;
        int textXT = targetBounds.left + targetBounds.width() / 2;
        int textYT = iconYT + iconHeightT + ((int) textHeightPx) / 2 + 20;

        Matrix m = new Matrix();
        m.postScale(1.0F, 1.0F);
        m.postTranslate(iconXT, iconYT);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);

        drawHandsOverFace(canvas, new Rect(iconXT, iconYT,
                iconXT + iconWidthT, iconYT +
                iconHeightT), 180, 1.0F);

        textPaint.setColor(0xffffffff);
        textPaint.setAlpha(180);

        hitRect.left = iconXT;
        hitRect.top = iconYT;
        hitRect.right = hitRect.left + iconWidthT;
        hitRect.bottom = hitRect.top + iconHeightT;
    }

}
