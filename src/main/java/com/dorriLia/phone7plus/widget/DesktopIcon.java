/*
 * Represents one launcher item, either an installed app or a folder-backed entry, and paints it
 * onto a caller-supplied canvas in several styles: plain, labelled, enlarged, pressed, in-window,
 * on a highlight plate, or as a tilted wobble frame. Most draw methods store the given cell
 * rectangle in bounds and rebuild hitRect from the same centring arithmetic, so onClick,
 * hitsDelete and drawShadow rely on a draw having laid the icon out first. The delete badge,
 * shadow and mask sizes are static, loaded lazily by the first caller and shared by every
 * instance. Taps are routed through the ItemContainer listener to launch, uninstall or remove the
 * item, and order and page edits are written straight into the backing AppItem or FolderInfo.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.dorriLia.phone7plus.DisplaySettingsActivity;
import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

public class DesktopIcon {
    /**
     * Shared by all instances; loadResources fills it on first use and never replaces it
     * afterwards.
     */
    protected static Bitmap shadowBitmap;
    /**
     * A zero width or height means the mask has not been measured yet; computeIconBounds reads the
     * appicon_mask drawable once to fill both values.
     */
    static int maskWidth = 0;
    static int maskHeight = 0;
    /**
     * Filled by whichever constructor runs first, together with the badge-sized dimensions that
     * hitsDelete uses for its tap area.
     */
    protected static Bitmap deleteIcon;
    protected static int deleteButtonWidth;
    protected static int deleteButtonHeight;
    protected static String TAG = DesktopIcon.class.getSimpleName();
    /**
     * The constructors set TYPE_APP or TYPE_SHORTCUT, or copy another icon's type; drawing,
     * clicking and the order/screen accessors branch on these values.
     */
    protected static int TYPE_APP = 1;
    protected static int TYPE_SHORTCUT = 2;
    protected static int TYPE_WIDGET = 3;
    protected static int TYPE_FOLDER = 4;
    protected Bitmap icon;
    protected String title;
    /**
     * Set only for TYPE_SHORTCUT items; app items use appInfo, and isShortcut decides which of the
     * two the accessors touch.
     */
    protected FolderInfo shortcutInfo;
    protected AppItem appInfo;
    protected int type;
    protected Context context;
    /**
     * Icon area in canvas coordinates from the most recent draw; it stays empty until the first
     * draw, so contains() fails for every tap before then.
     */
    protected Rect hitRect;
    /**
     * Cell rectangle from the last draw or setBounds; getLabel and buildWobbleFrame read its width
     * and height, so one of those must run before them.
     */
    protected Rect bounds;
    protected ItemContainer listener;
    protected CellPage container;
    protected boolean highlighted = false;
    protected boolean selected = false;
    protected boolean focused = false;
    protected boolean dimmed = false;
    protected int enterAnim;
    protected int exitAnim;
    protected int badgeCount;
    protected int textSize = 27;
    /**
     * -1 means no wobble frame has been chosen; drawIcon resets it so the next drawWobble starts
     * from a fresh random angle.
     */
    protected int wobbleIndex = -1;
    /**
     * Rotation angles in degrees; each index is also the slot of its cached frame in iconCache.
     */
    protected float[] wobbleAngles = new float[]{2, 1, 0, -1, -2};
    /**
     * Rotation pivot inside the cached wobble frame; the pair (0,0) means it has not been picked
     * yet.
     */
    int pivotX;
    int pivotY;
    protected Bitmap cachedBitmap;
    /**
     * One prerendered frame per wobble angle, built on demand; the copy constructor shares this
     * same array with its source, so recycling one icon's frames empties the other's too.
     */
    protected Bitmap[] iconCache;
    /**
     * Direction of travel through wobbleAngles, +1 or -1; it keeps its sign across wobble
     * restarts.
     */
    private int wobbleStep = 1;
    /**
     * Truncated title measured against the bounds width at the time it was first computed; only
     * setTitle clears it, so a later change of cell width keeps the old text.
     */
    protected String cachedLabel;

    /**
     * Takes its title and icon from the AppItem and the current badge count from RequestCounter
     * under the app's package name.
     */
    public DesktopIcon(Context ctx, AppItem appInfo) {
        this.context = ctx;
        loadResources(ctx);
        this.appInfo = appInfo;
        this.title = appInfo.title;
        this.icon = appInfo.icon;
        this.type = TYPE_APP;
        this.badgeCount = RequestCounter.getInstance().getTotal(this.appInfo.packageName);
        // Only the first instance loads the delete badge; later constructors find it already set
        // and skip the resource lookup.
        if (deleteIcon == null) {
            deleteIcon = (Bitmap) ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.delete)).getBitmap();
            deleteButtonWidth = ScreenUtils.getIconBadgeSize();
            deleteButtonHeight = ScreenUtils.getIconBadgeSize();
        }


        this.hitRect = new Rect();
    }

    /**
     * Folder-backed entries read no counter, so badgeCount stays 0 and no count badge is drawn for
     * them.
     */
    public DesktopIcon(Context ctx, FolderInfo shortcutInfo) {
        this.context = ctx;
        loadResources(ctx);
        this.shortcutInfo = shortcutInfo;
        this.title = shortcutInfo.title;
        this.icon = shortcutInfo.icon;
        this.type = TYPE_SHORTCUT;

        if (deleteIcon == null) {
            deleteIcon = (Bitmap) ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.delete)).getBitmap();
            deleteButtonWidth = ScreenUtils.getIconBadgeSize();
            deleteButtonHeight = ScreenUtils.getIconBadgeSize();
        }

        this.hitRect = new Rect();
    }

    /**
     * Title and icon are read from the other icon's appInfo rather than its own fields, so the
     * source must have an appInfo; listener, container, bounds and shortcutInfo are not carried
     * over.
     */
    public DesktopIcon(DesktopIcon other) {
        this.context = other.context;
        loadResources(context);
        this.appInfo = other.appInfo;
        this.title = appInfo.title;
        this.icon = appInfo.icon;
        this.type = other.type;
        this.badgeCount = other.badgeCount;
        if (deleteIcon == null) {
            deleteIcon = (Bitmap) ((BitmapDrawable) context.getResources().getDrawable(R.drawable.delete)).getBitmap();
            deleteButtonWidth = ScreenUtils.getIconBadgeSize();
            deleteButtonHeight = ScreenUtils.getIconBadgeSize();
        }
        this.hitRect = new Rect();
        this.iconCache = other.iconCache;
    }

    /**
     * Gives the icon rectangle for a cell without needing an instance, using the mask bitmap's
     * size as the icon size and centring the icon-plus-label block vertically as drawIcon does.
     * Example: cell (0,0,200,240), a 120x120 mask and a text height of 14 give iconX = 100 - 60 =
     * 40 and iconY = (240 - 120 - 14) / 2 = 53, so the result is (40,53,160,173).
     */
    public static Rect computeIconBounds(Context ctx, Rect fixedSize) {
        Rect hitRect = new Rect();

        if (maskWidth == 0 || maskHeight == 0) {
            Bitmap b = (Bitmap) ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.appicon_mask)).getBitmap();
            maskWidth = (int) b.getWidth();
            maskHeight = (int) b.getHeight();
        }

        // No text size is set, so this label height comes from Paint's default size rather than
        // from the size the draw methods use.
        Paint textPaint = new Paint();

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int iconWidth = maskWidth;
        int iconHeight = maskHeight;

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int x = fixedSize.left + fixedSize.width() / 2;
        int textY = fixedSize.top + (fixedSize.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

        int iconX = fixedSize.left + fixedSize.width() / 2 - hiconWidth / 2;
        int iconY = fixedSize.top + (fixedSize.height() - iconHeight - (int) textHeight) / 2;


        hitRect.left = iconX;
        hitRect.top = iconY;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;

        return hitRect;
    }

    /**
     * The delete badge is centred on the icon's left edge and overhangs the top by a third of its
     * height; the strict comparisons leave its border out. Example: hitRect left 40, top 53 and a
     * 30px badge give dl = 25, dt = 43, so hits need 25 < x < 55 and 43 < y < 73.
     */
    private boolean hitsDelete(int x, int y) {
        int width = deleteButtonWidth;
        int height = deleteButtonHeight;

        int dl = hitRect.left - width / 2;
        int dt = hitRect.top - height / 3;
        if (x > dl && x < dl + width) {
            if (y > dt && y < dt + height) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the whole icon tilted by wobbleAngles[step] into an offscreen bitmap and caches it
     * in that slot, so later calls for the same step only return the bitmap. step must lie in
     * 0..wobbleAngles.length-1 and bounds must be set; only recycleBitmaps empties the slots, so
     * title, icon or badge changes are not reflected in frames already built.
     */
    protected Bitmap buildWobbleFrame(int step) {
        if (iconCache == null) {
            iconCache = new Bitmap[wobbleAngles.length];
        }

        if (iconCache[step] == null) {
            float angle = wobbleAngles[step];

            // The frame is larger than the cell by one badge size in each direction, leaving room
            // for the delete and count badges that stick out past the icon's corners.
            Rect temp = new Rect(0, 0, bounds.width() + ScreenUtils.getIconBadgeSize(), bounds.height() + ScreenUtils.getIconBadgeSize());


            Bitmap cacheBitmap = Bitmap.createBitmap(temp.width(), temp.height(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(cacheBitmap);

            // Clearing to transparent keeps the area around the rotated content see-through when
            // the frame is drawn over the page.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The pivot lands in the middle half of the frame; for a frame 230 wide it falls
            // between 57 and 171. It is stored on the instance, so every angle of this icon
            // rotates about the same point and the frames line up as they alternate.
            if (pivotX == 0 && pivotY == 0) {
                int dx = (int) (Math.random() * temp.width() / 2);
                int dy = (int) (Math.random() * temp.height() / 2);

                pivotX = dx + temp.width() / 4;
                pivotY = dy + temp.height() / 4;
            }

            // Rotating the canvas before any drawing tilts the icon, label and both badges
            // together.
            cacheCanvas.rotate(angle, pivotX, pivotY);

            int textSize = this.textSize;

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            textPaint.setColor(Color.WHITE);

            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();

            int hiconWidth = iconWidth;
            int hiconHeight = iconHeight;

            int x = temp.width() / 2;
            int textY = (temp.height() - hiconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

            int iconX = temp.width() / 2 - hiconWidth / 2;
            int iconY = (temp.height() - hiconHeight - (int) textHeight) / 2;


            int dw = ScreenUtils.getIconBadgeSize();
            int dh = ScreenUtils.getIconBadgeSize();
            int dx = iconX - dw / 2;
            int dy = iconY - dh / 3;


            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(iconX, iconY);


            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setFilterBitmap(true);
            cacheCanvas.drawBitmap(icon, new Rect(0, 0, iconWidth, iconHeight), new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), bitmapPaint);


            // Truncation is measured with this paint's text size; the result is then cached for
            // every other draw style.
            String toShow = getLabel(textPaint);
            applyLabelColor(textPaint);
            cacheCanvas.drawText(toShow, x, textY, textPaint);


            // No delete badge for folder-backed entries or for apps whose isSystem flag is 1; for
            // any other type appInfo must be non-null here.
            if (type != TYPE_SHORTCUT && appInfo.isSystem != 1) {
                cacheCanvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(dx, dy, dx + dw, dy + dh), null);
            }

            // The red circle is centred on the icon's right edge and overhangs the top by a third
            // of the badge height, mirroring the delete badge on the left.
            if (badgeCount > 0) {
                dw = ScreenUtils.getIconBadgeSize();
                dh = ScreenUtils.getIconBadgeSize();
                dx = iconX + iconWidth - dw / 2;
                dy = iconY - dh / 3;
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.FILL);
                cacheCanvas.drawCircle(dx + dw / 2, dy + dh / 2, dw / 2, p);

                Paint numberPaint = new Paint();
                numberPaint.setTextSize(12);
                numberPaint.setAntiAlias(true);
                numberPaint.setTextAlign(Paint.Align.CENTER);
                numberPaint.setColor(Color.WHITE);
                numberPaint.setStyle(Paint.Style.STROKE);

                fm = numberPaint.getFontMetrics();
                textHeight = (float) Math.ceil(fm.descent - fm.ascent);
                textPaint.setColor(Color.WHITE);
                // The badge number is drawn with its own small paint, not the label's.
                cacheCanvas.drawText(String.valueOf(badgeCount), dx + dw / 2, dy + dh / 2 + textHeight / 3, numberPaint);
            }


            iconCache[step] = cacheBitmap;
        }

        return iconCache[step];
    }

    /**
     * On the first call, a title wider than the cell keeps a share of its characters in proportion
     * to the two widths and ends in "...". Example: a 20-character title measuring 300px in a
     * 150px cell gives position 10, so the first 9 characters plus "..." are shown. If the
     * proportion rounds down to 0, the full title is returned without caching, so it is measured
     * again on the next call.
     */
    public String getLabel(Paint p) {
        String label;
        if (cachedLabel != null) {
            label = cachedLabel;
        } else {
            label = title;

            Rect textRect = new Rect();
            p.getTextBounds(label, 0, label.length(), textRect);
            if (bounds.width() < textRect.width()) {
                int position = (int) label.length() * bounds.width() / textRect.width();
                if (position == 0) {
                    return label;
                }
                label = label.substring(0, position - 1) + "...";
                cachedLabel = label;
            } else {
                cachedLabel = label;
            }
        }
        return label;
    }

    /**
     * x and y must be in the same coordinates as hitRect. Folder-backed entries are handed to the
     * listener to be selected and removed. Other types need a non-null listener; in edit mode an
     * app only reacts to a tap on its delete badge, and outside edit mode a tap inside the icon
     * launches it.
     */
    public void onClick(int x, int y) {
        if (type == TYPE_SHORTCUT) {
            if (listener != null && shortcutInfo != null) {
                listener.setSelectedItem(this);
                listener.removeItem(this);
            }
        } else {
            // The edit test is combined with the type test, so a non-app item in edit mode falls
            // through to the launch branch.
            if (listener.isEditing() && (type == TYPE_APP)) {
                if (hitsDelete(x, y)) {
                    // Asks the system uninstaller for this package and detaches the item right
                    // after startActivity returns, without waiting to learn whether the uninstall
                    // was confirmed.
                    Uri packageURI = Uri.parse("package:" + appInfo.packageName);
                    Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    context.startActivity(intent);
                    listener.detachItem(this);

                }
            } else {
                if (appInfo != null && hitRect.contains(x, y)) {
                    // Builds an explicit launch intent for the app's own activity;
                    // FLAG_ACTIVITY_NEW_TASK starts it in a task of its own.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName(appInfo.packageName, appInfo.activityName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The launch is recorded before startActivity, so it is counted even if
                    // starting the activity then throws.
                    AppDataStore.getInstance().recordLaunch(appInfo);
                    if (intent != null) {
                        try {
                            context.startActivity(intent);
                            // The custom transition is applied only when both animation ids are
                            // non-zero, and it needs context to be an Activity.
                            if ((enterAnim != 0) && (exitAnim != 0)) {
                                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                            }
                            clearBadge();
                            listener.attachItem(this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the label size on every construction, but loads the shadow bitmap only once. It uses
     * the context field rather than ctx, so the constructors have to assign context before calling
     * it.
     */
    public void loadResources(Context ctx) {
        textSize = ScreenUtils.getLabelTextSize();


        if (shadowBitmap == null) {
            shadowBitmap = (Bitmap) ((BitmapDrawable) context.getResources().getDrawable(R.drawable.wallpaper_icon_shadow)).getBitmap();
        }


    }


    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * Enlarged 1.1x rendering at alpha 180 with the delete badge scaled to match; the count badge
     * keeps its normal size but sits on the enlarged icon's right edge. hitRect becomes the
     * enlarged rectangle. Example: a 200px cell and a 100px icon give iconWidth 110 and iconX =
     * left + 100 - 55 = left + 45.
     */
    public void drawNormal(Canvas canvas, Rect bounds) {
        this.bounds = bounds;

        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.1f);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int iconWidth = (int) (icon.getWidth() * 1.1f);
        int iconHeight = (int) (icon.getHeight() * 1.1f);

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int x = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

        int iconX = bounds.left + bounds.width() / 2 - hiconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2;


        int dw = (int) (ScreenUtils.getIconBadgeSize() * 1.1f);
        int dh = (int) (ScreenUtils.getIconBadgeSize() * 1.1f);
        int dx = iconX - dw / 2;
        int dy = iconY - dh / 3;

        Matrix matrix = new Matrix();

        // Scaling first and translating after puts the scaled bitmap's top-left corner exactly at
        // iconX, iconY; the other order would scale the offset as well.
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(iconX, iconY);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);
        canvas.drawBitmap(icon, matrix, p);


        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        String toShow = getLabel(textPaint);
        applyLabelColor(textPaint);
        canvas.drawText(toShow, x, textY, textPaint);

        if (type != TYPE_SHORTCUT && appInfo.isSystem != 1) {

            canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(dx, dy, dx + dw, dy + dh), null);
        }

        if (badgeCount > 0) {
            dw = ScreenUtils.getIconBadgeSize();
            dh = ScreenUtils.getIconBadgeSize();
            dx = iconX + iconWidth - dw / 2;
            dy = iconY - dh / 3;
            p = new Paint();
            p.setColor(Color.RED);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dx + dw / 2, dy + dh / 2, dw / 2, p);

            Paint numberPaint = new Paint();
            numberPaint.setTextSize(12);
            numberPaint.setAntiAlias(true);
            numberPaint.setTextAlign(Paint.Align.CENTER);
            numberPaint.setColor(Color.WHITE);
            numberPaint.setStyle(Paint.Style.STROKE);

            fm = numberPaint.getFontMetrics();
            textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(badgeCount), dx + dw / 2, dy + dh / 2 + textHeight / 3, numberPaint);
        }

        hitRect.left = iconX;
        hitRect.top = iconY;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    /**
     * Standard rendering at the bitmap's own size. Example: a 240px-tall cell, a 120px icon and a
     * 30px text height give iconY = top + 45 and textY = top + 45 + 120 + 15 + 20 = top + 200, the
     * last term being a fixed 20px gap under the icon. painText decides whether the label is
     * drawn.
     */
    public void drawIcon(Canvas canvas, Rect bounds, boolean painText) {
        this.bounds = bounds;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        textPaint.setColor(Color.WHITE);

        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int x = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

        int iconX = bounds.left + bounds.width() / 2 - hiconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2;


        canvas.drawBitmap(icon, new Rect(0, 0, iconWidth, iconHeight), new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), null);


        // Dimming lays a black round rectangle at alpha 100 of 255 over the icon, using the same
        // corner radius as the icon shape; the count badge gets its own dimmed circle further
        // down.
        if (dimmed) {
            int radius = ScreenUtils.getIconCornerRadius();
            Paint p = new Paint();
            p.setARGB(100, 0, 0, 0);
            RectF r = new RectF(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
            canvas.drawRoundRect(r, radius, radius, p);
        }

        int dw = 0;
        int dh = 0;
        int dx = 0;
        int dy = 0;
        if (badgeCount > 0) {
            dw = ScreenUtils.getIconBadgeSize();
            dh = ScreenUtils.getIconBadgeSize();
            dx = iconX + iconWidth - dw / 2;
            dy = iconY - dh / 3;
            Paint p = new Paint();
            p.setColor(Color.RED);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dx + dw / 2, dy + dh / 2, dw / 2, p);

            Paint numberPaint = new Paint();
            // Here the badge text size comes from ScreenUtils, while drawNormal and the wobble
            // frames use a fixed size of 12.
            numberPaint.setTextSize(ScreenUtils.getBadgeTextSize());
            numberPaint.setAntiAlias(true);
            numberPaint.setTextAlign(Paint.Align.CENTER);
            numberPaint.setColor(Color.WHITE);
            numberPaint.setStyle(Paint.Style.STROKE);

            fm = numberPaint.getFontMetrics();
            textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(badgeCount), dx + dw / 2, dy + dh / 2 + textHeight / 3, numberPaint);

            if (dimmed) {
                int radius = ScreenUtils.getIconCornerRadius();
                Paint dimPaint = new Paint();
                dimPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(dx + dw / 2, dy + dh / 2, dw / 2, dimPaint);
            }
        }


        if (painText) {
            textPaint.setTextSize(textSize);
            String toShow = getLabel(textPaint);
            applyLabelColor(textPaint);
            canvas.drawText(toShow, x, textY, textPaint);
        }


        hitRect.left = iconX;
        hitRect.top = iconY;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;

        // Drawing normally ends any wobble, so the next drawWobble picks a new random start angle.
        wobbleIndex = -1;
    }


    public void setBounds(Rect r) {
        if (appInfo != null) {
            if (appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
            }
        }

        // Stores the caller's Rect object itself, so later changes the caller makes to r move this
        // icon; cachedLabel is not cleared.
        bounds = r;
    }

    public void setContainer(CellPage container) {
        this.container = container;
    }

    public void setListener(ItemContainer listener) {
        this.listener = listener;
    }

    /**
     * Clearing cachedLabel makes the next getLabel truncate the new title again; wobble frames
     * already in iconCache still show the old text.
     */
    public void setTitle(String title) {
        this.title = title;
        cachedLabel = null;
    }


    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Writes into the backing FolderInfo or AppItem only; nothing is persisted here.
     */
    public void setOrder(int order) {
        if (isShortcut()) {
            shortcutInfo.position = order;
        } else {
            appInfo.position = order;
        }
    }


    public void setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /**
     * Draws only the icon at alpha 180, with no label or badges, at the same position as drawIcon
     * because the scale factor is 1.0. The draw filter it installs stays on the caller's canvas
     * after this returns.
     */
    public void drawPressed(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.0f);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int iconWidth = (int) (icon.getWidth() * 1.0f);
        int iconHeight = (int) (icon.getHeight() * 1.0f);

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int x = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

        int iconX = bounds.left + bounds.width() / 2 - hiconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2;


        Matrix matrix = new Matrix();

        matrix.postScale(1.f, 1.f);
        matrix.postTranslate(iconX, iconY);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);
        canvas.drawBitmap(icon, matrix, p);

        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

        hitRect.left = iconX;
        hitRect.top = iconY;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    /**
     * Draws in the coordinates of the window rather than the page. Items in a folder are offset by
     * the container's window location minus the window top offset, items on page -2 by the
     * container's left and top, and others not at all. Unlike the other draw methods it updates
     * neither bounds nor hitRect, and it needs appInfo, plus container in the two offset cases.
     */
    public void drawInWindow(Canvas canvas, Rect bounds, boolean painText) {
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        textPaint.setColor(Color.WHITE);

        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int offsetY = 0;
        int offsetX = 0;

        if (getAppInfo().folderId > 0) {
            // convert bounds to global rectangle
            int[] pagePosition = new int[2];
            container.getLocationInWindow(pagePosition);

            offsetX = pagePosition[0];
            offsetY = pagePosition[1] - ScreenUtils.getWindowTopOffset();

        } else if (getAppInfo().page == -2) {
            offsetX = container.getLeft();
            offsetY = container.getTop();
        }


        int x = bounds.left + bounds.width() / 2 + offsetX;
        int textY = bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20 + offsetY;

        int iconX = offsetX + (bounds.left + bounds.width() / 2 - hiconWidth / 2);
        int iconY = offsetY + (bounds.top + (bounds.height() - iconHeight - (int) textHeight) / 2);


        canvas.drawBitmap(icon, new Rect(0, 0, iconWidth, iconHeight), new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), null);
        if (painText) {
            String toShow = getLabel(textPaint);
            applyLabelColor(textPaint);
            canvas.drawText(toShow, x, textY, textPaint);
        }
    }

    /**
     * The label colour comes from the index stored in preferences, looked up in
     * DisplaySettingsActivity's colour table and parsed with Color.parseColor; the stored index
     * must lie within that table. The application context is used here, not the item's context.
     */
    protected void applyLabelColor(Paint textPaint) {
        final Context c = LaucherApplication.getInstance();

        int textColorPosition = PrefUtils.getInt(c, DisplaySettingsActivity.textColorKey, DisplaySettingsActivity.defaultColorIndex);
        textPaint.setColor(Color.parseColor(DisplaySettingsActivity.colorHexValues[textColorPosition]));
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Like setOrder, this changes only the in-memory model object of the matching type.
     */
    public void setScreen(int screen) {
        if (isShortcut()) {
            shortcutInfo.page = screen;
        } else {
            appInfo.page = screen;
        }
    }

    public void drawPlain(Canvas canvas, Rect bounds) {
        drawIcon(canvas, bounds, false);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void drawWithLabel(Canvas canvas, Rect bounds) {
        drawIcon(canvas, bounds, true);
    }

    /**
     * Of the state setters, only this one asks the container to redraw, because dimming changes
     * how drawIcon paints.
     */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        if (container != null) {
            container.invalidate();
        }
    }

    /**
     * Steps back and forth through the angles, reversing at either end, then draws the cached
     * frame centred on the cell. The first index is 0..length-2, so 0..3 with five angles; from 3
     * with step +1 the sequence runs 4, 3, 2, 1, 0, 1, and so on. hitRect is set to the untilted
     * icon position so taps still register while the icon sways.
     */
    public void drawWobble(Canvas canvas, Rect bounds) {
        this.bounds = bounds;

        if (wobbleIndex == -1) {
            wobbleIndex = (int) (Math.random() * (wobbleAngles.length - 1));
        } else {
            if (wobbleIndex + wobbleStep >= wobbleAngles.length) {
                wobbleStep = -wobbleStep;
            } else if (wobbleIndex + wobbleStep < 0) {
                wobbleStep = -wobbleStep;
            }

            wobbleIndex += wobbleStep;
        }

        Bitmap wobbleFrame = buildWobbleFrame(wobbleIndex);

        // calculate text and icon positions
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();

        int hiconWidth = iconWidth;
        int hiconHeight = iconHeight;

        int x = bounds.width() / 2;
        int textY = (bounds.height() - iconHeight - (int) textHeight) / 2 + (int) hiconHeight + (int) textHeight / 2 + 20;

        int normalX = bounds.width() / 2 - hiconWidth / 2;
        int normalY = (bounds.height() - iconHeight - (int) textHeight) / 2;


        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        // The frame is one badge size larger than the cell, so centring it lets it extend half a
        // badge size past each edge of the cell.
        int startX = bounds.left + bounds.width() / 2 - wobbleFrame.getWidth() / 2;
        int startY = bounds.top + bounds.height() / 2 - wobbleFrame.getHeight() / 2;

        canvas.drawBitmap(wobbleFrame, new Rect(0, 0, wobbleFrame.getWidth(), wobbleFrame.getHeight()), new Rect(startX, startY, startX + wobbleFrame.getWidth(), startY + wobbleFrame.getHeight()), p);
        hitRect.left = normalX + bounds.left;
        hitRect.top = normalY + bounds.top;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }


    public boolean isShortcut() {
        return this.type == TYPE_SHORTCUT;
    }

    public FolderInfo getShortcutInfo() {
        return this.shortcutInfo;
    }

    /**
     * Draws a white round-rect plate 1.2 times the icon size, centred on the hitRect from the
     * previous draw, at alpha 180 when focused and 100 otherwise, then the icon on top. Example: a
     * 100px icon at hitRect (40,53,140,153) gives a 120px plate starting at (30,43).
     */
    public void drawShadow(Canvas canvas, Rect bounds) {
        this.bounds = bounds;

        int iconWidth = (int) (icon.getWidth() * 1.2f);
        int iconHeight = (int) (icon.getHeight() * 1.2f);
        int x = hitRect.left - (iconWidth - hitRect.width()) / 2;
        int y = hitRect.top - (iconHeight - hitRect.height()) / 2;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        if (focused) {
            p.setAlpha(180);
        } else {
            p.setAlpha(100);
        }
        RectF r = new RectF(x, y, x + iconWidth, y + iconHeight);
        canvas.drawRoundRect(r, 30, 30, p);

        drawIcon(canvas, bounds, false);
    }

    public CellPage getContainer() {
        return this.container;
    }

    /**
     * Returns the live rectangle, so callers see it change at the next draw.
     */
    public Rect getHitRect() {
        return hitRect;
    }

    public Rect getBounds() {
        if (appInfo != null) {
            if (appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
            }
        }
        return bounds;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isFocused() {
        return this.focused;
    }

    /**
     * Returns early for AppItem.TYPE_APP and TYPE_FOLDER items. For any other type with a positive
     * count in RequestCounter, it removes that count and tells the listener to reset the package's
     * entry to 0; the local badgeCount field is left unchanged.
     */
    protected void clearBadge() {
        if (appInfo.type == AppItem.TYPE_APP) {
            return;
        }
        if (appInfo.type == AppItem.TYPE_FOLDER) {
            return;
        }

        if (RequestCounter.getInstance().getTotal(appInfo.packageName) > 0) {
            RequestCounter.getInstance().removeKey(appInfo.packageName);
            listener.setItemTitle(0, appInfo.packageName);
        }
    }

    /**
     * Converts the cell rectangle to the same coordinates drawInWindow uses. This method checks
     * page -2 before folderId, while drawInWindow checks folderId first. In the fall-through case
     * it returns the bounds object itself rather than a new Rect.
     */
    public Rect getScreenBounds() {
        Rect towRect;
        towRect = getBounds();
        if (getAppInfo().page == -2) {
            int left = bounds.left + container.getLeft();
            int top = bounds.top + container.getTop();
            int right = bounds.right + container.getLeft();
            int bottom = bounds.bottom + container.getTop();
            towRect = new Rect(left, top, right, bottom);

        } else if (getAppInfo().folderId > 0) {
            int intLocation[] = new int[2];
            container.getLocationInWindow(intLocation);

            int left = bounds.left + intLocation[0];
            int top = bounds.top + intLocation[1] - ScreenUtils.getWindowTopOffset();
            int right = bounds.right + intLocation[0];
            int bottom = bounds.bottom + intLocation[1] - ScreenUtils.getWindowTopOffset();
            towRect = new Rect(left, top, right, bottom);

        }
        return towRect;
    }

    public int getOrder() {
        if (isShortcut()) {
            return shortcutInfo.position;
        } else {
            return appInfo.position;
        }
    }

    public int getScreen() {
        if (isShortcut()) {
            return shortcutInfo.page;
        } else {
            return appInfo.page;
        }
    }

    public AppItem getAppInfo() {
        return this.appInfo;
    }

    /**
     * Frees the wobble frames and sets each slot to null so buildWobbleFrame rebuilds them if
     * needed. cachedBitmap is released only when iconCache exists, and the shared static bitmaps
     * and the icon itself are not touched.
     */
    public void recycleBitmaps() {
        if (iconCache != null) {
            for (int i = 0; i < iconCache.length; i++) {
                if (iconCache[i] != null) {
                    iconCache[i].recycle();
                    iconCache[i] = null;
                }
            }

            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Redraws only this icon's cell; it does nothing until the icon has both a container and
     * bounds.
     */
    public void invalidateBounds() {
        if (container != null) {
            if (bounds != null) {
                container.invalidate(bounds);
            }
        }
    }
}
