/*
 * Draws a memory boost icon as a ball whose coloured ring fill and centre text show a used-memory
 * percent from TaskUtil. Every draw path (normal, pressed, static icon and cached wobble frames)
 * calls drawBallWithPercent, which re-renders the shared icon bitmap only while needsRedraw is
 * set. A tap calls beginBoost, which starts the Scroller and sends message 1 to the BoostHandler,
 * and then startBoost, which starts a MemoryLoaderThread. continueBoost later reads a new target,
 * restarts the Scroller and sends message 2. The running flag stops a second tap from restarting
 * this.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.DownloadInfo;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.TaskUtil;
import com.viplauncher.launcheros10.iphone7plus.R;

public class BoostView extends DesktopIcon
{

    /**
     * Percent drawn as text and as fill height; initialize seeds it from TaskUtil's usedPercent.
     * Above 70 the fill turns orange.
     */
    int percent;
    /**
     * New used percent that continueBoost reads from TaskUtil.
     */
    int targetPercent;
    /**
     * Percent that beginBoost saves at the start of a boost.
     */
    int prevPercent;
    /**
     * With scrollDuration this makes each boost phase scroll x from 0 to 1000 over 1000 ms.
     */
    int scrollDistance;
    /**
     * Built in initialize with the shared interpolator; beginBoost and continueBoost restart it.
     */
    protected Scroller scroller;
    DownloadInfo taskHelper;
    private int defaultColor;
    private int scrollDuration;
    int spacing;
    /**
     * Theme background drawn under the ball; initialize fetches it only while it is null, so it
     * loads once.
     */
    private Bitmap backgroundBitmap;
    /**
     * Ring sizes in pixels, with bigCircleSize below. Each is computed from the first render's
     * scaled width and kept while it is non-zero.
     */
    private int innerCircleSize;
    private int bigCircleSize;
    private final int modeStart;
    private final int modeScroll;
    private final int modeStop;
    private final int modeDone;
    int frameCount;
    int pulseCount;
    /**
     * While true, the next drawBallWithPercent re-renders the icon bitmap and then clears the
     * flag; initialize sets it so that the first draw renders.
     */
    boolean needsRedraw;
    /**
     * Set by beginBoost; while it is true, onClick and beginBoost do nothing.
     */
    boolean running;
    /**
     * Gets message 1 from beginBoost and message 2 from continueBoost, the same values as
     * modeStart and modeScroll.
     */
    Handler handler;
    /**
     * Static, so every BoostView's Scroller shares this one instance.
     */
    private static final Interpolator scrollInterpolator = new BoostInterpolator();

    /**
     * initialize runs last. It sizes the mask from ScreenUtils and builds the Scroller that
     * beginBoost and continueBoost use.
     */
    public BoostView(Context context, AppItem iteminfo)
    {
        super(context, iteminfo);
        defaultColor = 0x90dd22;
        scrollDistance = 1000;
        scrollDuration = 1000;
        spacing = 50;
        modeStart = 1;
        modeScroll = 2;
        modeStop = 3;
        modeDone = 4;
        frameCount = 0;
        pulseCount = 0;
        handler = new BoostHandler(this);
        initialize(context);
    }

    // Renders the memory ball (ring filled up to the current percent) into the icon bitmap when needed, then draws it.
    private void drawBallWithPercent(Canvas canvas, Rect rect, int alpha, float scale)
    {
        if(needsRedraw)
        {
            // Draws straight into the icon bitmap, so later callers reuse this render until
            // needsRedraw is set again. The alpha passed here is baked into the colours, and the
            // final draw below applies alpha once more.
            Canvas iconCanvas = new Canvas(icon);
            Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
            // Text and ball area grow with scale; with scale 1.1 and a 144 px mask, scaledWidth is
            // 158.
            int fontSize = (int)((float)ScreenUtils.getBoostTextSize() * scale);
            int scaledWidth = (int)((float)maskWidth * scale);
            int scaledHeight = (int)((float)maskHeight * scale);
            // maskRect is exactly mask-sized, so x and y always come out 0.
            int x = maskRect.left + maskRect.width() / 2 - maskWidth / 2;
            int y = (maskRect.top + maskRect.height() / 2) - maskHeight / 2;
            Paint ballPaint = new Paint();
            ballPaint.setAntiAlias(true);
            ballPaint.setColor(Color.argb(alpha, 255, 255, 255));
            ScreenUtils.getCornerRadius();
            // Stretches the background over the scaled area from the bitmap's top-left corner.
            iconCanvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), new Rect(x, y, x + scaledWidth, y + scaledHeight), ballPaint);

            // Cached from the first render's scaledWidth at 120/144, so 144 px gives 120. It is
            // then multiplied by scale again on every call.
            if (bigCircleSize == 0)
            {
                bigCircleSize = scaledWidth * 120 / 144;
            }
            int bigC = (int) (bigCircleSize * scale);
            // A full grey disc forms the ring's unfilled track.
            ballPaint.setColor(Color.argb(alpha, 172, 172, 172));
            ballPaint.setStyle(Paint.Style.FILL);
            iconCanvas.drawCircle(x + scaledWidth / 2, y + scaledHeight / 2, bigC / 2, ballPaint);

            int bx = x + scaledWidth / 2;

            int fillY = y + scaledHeight / 2;

            // circleTop is the top of the circle and fillY is the fill line. Percent 0 puts the
            // line at the bottom and 100 puts it at the top. With bigC 120 and 25%, fillY = top +
            // 90, so the lowest 30 px are filled.
            int circleTop = fillY - bigC / 2;
            fillY = circleTop + bigC - percent * bigC / 100;

            int circleLeft = bx - bigC / 2;
            // Fill colour comes from pickColor. The clip keeps only the part of the disc below
            // fillY, so 100% colours the whole disc and 0% leaves an empty clip.
            ballPaint.setColor(pickColor(alpha));
            ballPaint.setStyle(Paint.Style.FILL);
            // save and restore limit the clip to the fill, so the inner circle and the text are
            // not cut.
            iconCanvas.save();
            iconCanvas.clipRect(circleLeft, fillY, circleLeft + bigC, circleTop + bigC);
            iconCanvas.drawCircle(x + scaledWidth / 2, y + scaledHeight / 2, bigC / 2, ballPaint);
            iconCanvas.restore();

            if (innerCircleSize == 0)
            {
                innerCircleSize = scaledWidth * 84 / 144;
            }
            int innerC = (int) (innerCircleSize * scale);
            // The white inner disc covers the middle of the fill and leaves a ring. With a 144 px
            // width the ring is (120 - 84) / 2 = 18 px thick at scale 1.
            ballPaint.setColor(Color.argb(alpha, 255, 255, 255));
            iconCanvas.drawCircle(x + scaledWidth / 2, y + scaledHeight / 2, innerC / 2, ballPaint);
            ballPaint.setTextSize(fontSize);
            ballPaint.setAntiAlias(true);
            ballPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            ballPaint.setColor(Color.argb(alpha, 0, 0, 0));
            ballPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
            android.graphics.Paint.FontMetrics fontMetrics = ballPaint.getFontMetrics();
            float fontHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // Align.CENTER centres only horizontally, so the baseline is set at centre plus a
            // third of the font height to bring the text near the vertical middle.
            iconCanvas.drawText((new StringBuilder()).append(String.valueOf(percent)).append("%").toString(), x + scaledWidth / 2, (y + scaledHeight / 2) + fontHeight / 3F, ballPaint);
            needsRedraw = false;
        }
        // Copies the cached bitmap into rect and scales it to rect's size.
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), rect, paint);
    }

    /**
     * Must run before any draw: it sets the mask size, builds the Scroller and sets needsRedraw.
     */
    private void initialize(Context context)
    {
        Log.d("Boost", getClass().getName());
        maskWidth = ScreenUtils.getIconWidth();
        maskHeight = ScreenUtils.getIconHeight();
        scroller = new Scroller(context, scrollInterpolator);
        percent = TaskUtil.getInstance().usedPercent;
        // An existing icon is recycled and replaced by a blank mask-sized ARGB_8888 bitmap.
        // appInfo.icon is pointed at the same bitmap, so the item holds the rendered ball.
        if(icon != null)
        {
            icon.recycle();
            android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.ARGB_8888;
            icon = Bitmap.createBitmap(maskWidth, maskHeight, config);
            appInfo.icon = icon;
        }
        if(backgroundBitmap == null)
            backgroundBitmap = ThemeManager.getInstance().getIconBitmap(R.drawable.boost_bg);
        needsRedraw = true;
    }

    /**
     * Returns orange above 70 percent and green at 70 and below, with the alpha passed through.
     */
    private int pickColor(int alpha)
    {
        if (percent > 70)
        {
            return Color.argb(alpha, 232, 93, 0);
        }
        else
        {
            return Color.argb(alpha, 144, 221, 34);
        }
    }

    /**
     * Builds one frame per index of wobbleAngles, caches it and reuses it, so a cached frame keeps
     * the ball and label as they were when it was built. The frame size comes from bounds, which a
     * draw call must set first.
     */
    @Override
    protected Bitmap buildWobbleFrame(int index) {
        if (iconCache == null) {
            iconCache = new Bitmap[wobbleAngles.length];
        }
        if (iconCache[index] == null) {
            float angle = wobbleAngles[index];
            Rect rect = new Rect(0, 0, bounds.width(), bounds.height());
            Bitmap wobbleBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas wobbleCanvas = new Canvas(wobbleBitmap);
            wobbleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            wobbleCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The pivot is picked at random once, inside the middle half of the bounds; for a 200
            // px width pivotX lands in 50 to 149. It stays while pivotX and pivotY are not both 0.
            if (pivotX == 0 && pivotY == 0) {
                double pivotMX = rect.width() * Math.random() / 2;
                double pivotMY = rect.height() * Math.random() / 2;
                pivotX = (int) (pivotMX + rect.width() / 4);
                pivotY = (int) (pivotMY + rect.height() / 4);
            }
            // Rotating the whole canvas turns the ball and the label together.
            wobbleCanvas.rotate(angle, pivotX, pivotY);
            int textSize = this.textSize;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            paint.setColor(Color.WHITE);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int textHeightInt = (int) textHeight;
            int textXPos = rect.width() / 2;
            int textYPos = (rect.height() - iconHeight - textHeightInt) / 2 + iconHeight + (textHeightInt / 2) + 20;
            int iconXPos = rect.width() / 2 - iconWidth / 2;
            int iconYPos = (rect.height() - iconHeight - textHeightInt) / 2;
            int deleteIconWidth = ScreenUtils.getBadgeSize();
            int deleteIconHeight = ScreenUtils.getBadgeSize();
            int deleteIconXPos = iconXPos - deleteIconWidth / 2;
            int deleteIconYPos = iconYPos - deleteIconHeight / 3;
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(iconXPos, iconYPos);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);
            // Draws the ball at full alpha and scale 1 in the unscaled icon area.
            drawBallWithPercent(wobbleCanvas, new Rect(iconXPos, iconYPos, iconXPos
                    + iconWidth, iconYPos + iconHeight), 255, 1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            String realTitle = getLabel(paint);
            applyLabelColor(paint);
            wobbleCanvas.drawText(realTitle, textXPos, textYPos, paint);
            iconCache[index] = wobbleBitmap;
        }
        return iconCache[index];
    }

    public void startBoost()
    {
        new MemoryLoaderThread(this).start();
    }

    /**
     * Ignored while a boost is running or while the listener reports editing.
     */
    @Override
    public void onClick(int i, int j)
    {
        if(!running && !listener.isEditing())
        {
            // Clearing cachedLabel makes getLabel use the new boosting title.
            cachedLabel = null;
            title = (String)context.getResources().getString(R.string.item_boosting_title);
            // beginBoost runs first to set running and start the animation; startBoost then starts
            // the MemoryLoaderThread.
            beginBoost();
            startBoost();
            AdUtils.sendStatistic("BOOST_CLICK");
            listener.attachItem(this);
        }
    }

    /**
     * Draws the icon 10% larger at alpha 180, with its label, a delete mark and the count badge,
     * then sets hitRect to the enlarged icon area.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect rect)
    {
        bounds = rect;
        float scale = 1.1f;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(scale * textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent
                - fontMetrics.ascent);
        int iconWidth = (int) (icon.getWidth() * scale);
        int iconHeight = (int) (icon.getHeight() * scale);
        int textHeightInt = (int) textHeight;
        int textXPos = rect.left + rect.width() / 2;
        // Icon and label are centred as one block, with the label 20 px lower. With rect height
        // 200, icon 158 and text 30, iconYPos is top + 6 and textYPos is top + 6 + 158 + 15 + 20 =
        // top + 199.
        int textYPos = rect.top
                + (rect.height() - iconHeight - textHeightInt)
                / 2 + iconHeight + (textHeightInt / 2) + 20;
        int iconXPos = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconYPos = rect.top + (rect.height() - iconHeight - textHeightInt)
                / 2;
        int imageWidth = (int) (ScreenUtils.getBadgeSize() * scale);
        int imageHeight = (int) (ScreenUtils.getBadgeSize() * scale);
        int deleteIconXPos = iconXPos - imageWidth / 2;
        int deleteIconYPos = iconYPos - imageHeight / 3;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(iconXPos, iconYPos);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        int alpha = 180;
        iconPaint.setAlpha(alpha);
        drawBallWithPercent(canvas,
                new Rect(iconXPos, iconYPos, iconXPos + iconWidth, iconYPos
                        + iconHeight), alpha, scale);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(alpha);

        String realTitle = getLabel(textPaint);
        applyLabelColor(textPaint);
        canvas.drawText(realTitle, textXPos, textYPos, textPaint);

        // The delete mark is drawn only for items that are not shortcuts and whose isSystem is not
        // 1. It overlaps the icon's top-left corner by half its width and a third of its height.
        if (type != TYPE_SHORTCUT && appInfo.isSystem != 1) {
            canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(),
                    deleteIcon.getHeight()), new Rect(deleteIconXPos,
                    deleteIconYPos, deleteIconXPos + imageWidth, deleteIconYPos
                            + imageHeight), null);
        }

        // The count badge overlaps the top-right corner; its text size is a fixed 12 and is not
        // scaled.
        if (badgeCount > 0) {
            int bdeleteIconWidth = ScreenUtils.getBadgeSize();
            int bdeleteIconHeight = ScreenUtils.getBadgeSize();
            int bdeleteIconXPos = iconXPos + iconWidth - bdeleteIconWidth / 2;
            int bdeleteIconYPos = iconYPos - bdeleteIconHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bdeleteIconXPos + bdeleteIconWidth / 2,
                    bdeleteIconYPos + bdeleteIconHeight / 2,
                    bdeleteIconWidth / 2, badgePaint);

            Paint countPaint = new Paint();
            int tsize = 12;

            countPaint.setTextSize(tsize);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(Paint.Style.STROKE);
            fontMetrics = countPaint.getFontMetrics();
            textHeight = (float) Math.ceil(fontMetrics.descent
                    - fontMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), bdeleteIconXPos
                    + bdeleteIconWidth / 2, bdeleteIconYPos
                    + bdeleteIconHeight / 2 + textHeight / 3, countPaint);
        }
        hitRect.left = iconXPos;
        hitRect.top = iconYPos;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    /**
     * Draws the ball at screen icon size and full alpha. dimmed lays translucent black over the
     * icon and the badge, and the label is drawn only when showLabel is set.
     */
    @Override
    public void drawIcon(Canvas canvas, Rect rect, boolean showLabel) {
        bounds = rect;
        int size = textSize;
        Paint labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(size);
        android.graphics.Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        labelPaint.setColor(Color.WHITE);
        int iconWidth = ScreenUtils.getIconWidth();
        int iconHeight = ScreenUtils.getIconHeight();
        int textHeightInt = (int) textHeight;
        int textXPos = rect.left + rect.width() / 2;
        int textYPos = (rect.top + (rect.height() - iconHeight - textHeightInt) / 2 + iconHeight + textHeightInt / 2) + 20;
        int iconXPos = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconYPos = rect.top + (rect.height() - iconHeight - textHeightInt) / 2;
        drawBallWithPercent(canvas, new Rect(iconXPos, iconYPos, iconXPos + iconWidth, iconYPos + iconHeight), 255, 1.0F);

        if (dimmed) {
            int cornerRadius = ScreenUtils.getCornerRadius();
            Paint dimPaint = new Paint();
            dimPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconXPos, iconYPos, iconXPos + iconWidth, iconYPos + iconHeight), cornerRadius, cornerRadius,
                    dimPaint);
        }

        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = iconXPos + iconWidth - badgeWidth / 2;
            int badgeY = iconYPos - badgeHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(android.graphics.Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, badgePaint);
            Paint countPaint = new Paint();
            int countTextSize = 12;
            countPaint.setTextSize(countTextSize);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(android.graphics.Paint.Style.STROKE);
            android.graphics.Paint.FontMetrics badgeMetrics = countPaint
                    .getFontMetrics();
            float badgeTextHeight = (float) Math.ceil(badgeMetrics.descent
                    - badgeMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), badgeX + badgeWidth / 2, badgeY
                    + badgeHeight / 2 + badgeTextHeight / 3, countPaint);
            if (dimmed) {
                int dimRadius = ScreenUtils.getCornerRadius();
                Paint badgeDimPaint = new Paint();
                badgeDimPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2,
                        badgeDimPaint);
            }
        }
        if (showLabel) {
            String label = getLabel(labelPaint);
            applyLabelColor(labelPaint);
            canvas.drawText(label, textXPos, textYPos, labelPaint);
        }
        hitRect.left = iconXPos;
        hitRect.top = iconYPos;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
        wobbleIndex = -1;
    }

    /**
     * Does nothing while running. Otherwise it keeps the current percent in prevPercent, starts a
     * 0 to 1000 scroll over 1000 ms and sends message 1.
     */
    public void beginBoost()
    {
        if(!running)
        {
            prevPercent = percent;
            scroller.startScroll(0, 0, scrollDistance, 0, scrollDuration);
            handler.sendEmptyMessage(1);
            running = true;
        }
    }

    /**
     * Draws only the ball, at normal size and alpha 180, with no label or badges, then sets
     * hitRect to the icon area.
     */
    @Override
    public void drawPressed(Canvas canvas, Rect rect)
    {
        bounds = rect;
        float scale = 1.0f;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint textPainter = new Paint();
        textPainter.setAntiAlias(true);
        textPainter.setTextAlign(Paint.Align.CENTER);
        textPainter.setTextSize(scale * (float) (textSize));
        Paint.FontMetrics fontMetrics = textPainter.getFontMetrics();
        float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int iconWidth = (int) (icon.getWidth() * scale);
        int iconHeight = (int) (icon.getHeight() * scale);
        int textHeightInt = (int) textHeight;
        int textXPos = rect.left + rect.width() / 2;
        int textYPos = rect.top + (rect.height() - iconHeight - textHeightInt) / 2 + iconHeight + (textHeightInt / 2) + 20;
        int iconXPos = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconYPos = rect.top + (rect.height() - iconHeight - textHeightInt) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(iconXPos, iconYPos);
        Paint iconPainter = new Paint();
        iconPainter.setAntiAlias(true);

        int alpha = 180;

        iconPainter.setAlpha(alpha);

        drawBallWithPercent(canvas, new Rect(iconXPos, iconYPos,
                iconXPos + iconWidth, iconYPos + iconHeight), alpha, scale);


        textPainter.setColor(Color.WHITE);
        textPainter.setAlpha(alpha);

        hitRect.left = iconXPos;
        hitRect.top = iconYPos;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    /**
     * Not guarded by running: each call reads a fresh target from TaskUtil, restarts the scroll
     * from 0 and sends message 2.
     */
    public void continueBoost()
    {
    	targetPercent = ((TaskUtil.getInstance())).usedPercent;
    	scroller.startScroll(0, 0,  scrollDistance, 0, scrollDuration);
    	handler.sendEmptyMessage(2);
    }

    public void startAnimation()
    {
        new MemoryChangeThread(this).start();
    }
}
