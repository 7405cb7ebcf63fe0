package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

/**
 * One page of icons in a rows x columns grid. Items fill the cells in order; while an icon is
 * dragged its cell stays vacant (vacantPos) and the others move around it. A tap is handed to
 * the icon under it, and pressing an icon harder than a tap opens its 3D-touch menu.
 */
public class CellPage extends View {
    static final int MSG_FRAME = 2;
    static final int MSG_CLICK = 5;
    /** A touch pressed harder than normal (pressure 1) opens the icon's 3D-touch menu. */
    static final float DEEP_PRESS = 1.0f;
    static final int ARRANGE_DURATION = 200;

    final ArrayList<DesktopIcon> items = new ArrayList<DesktopIcon>();
    int rows = 4;
    int columns = 4;
    int pageIndex;
    int vacantPos = -1;
    ItemContainer workspace;
    boolean active;
    boolean animating;
    boolean folderMode;
    boolean shaking;
    DesktopIcon hiddenIcon;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    boolean scrolling;
    Scroller scroller;
    Handler handler = new ScrollHandler(this);
    private Rect[] fromRects;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private DesktopIcon pressedIcon;
    private boolean deepPressed;
    public CellPage(Context context) {
        this(context, null);
    }

    public CellPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new CellPageInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        refreshLayout(false);
    }

    public void setPageIndex(int index) {
        pageIndex = index;
        for (DesktopIcon icon : items) {
            icon.setScreen(index);
        }
    }

    public void setWorkspace(ItemContainer workspace) {
        this.workspace = workspace;
    }

    /**
     * Starts the page empty.
     */
    public void initCells() {
        items.clear();
        vacantPos = -1;
    }

    void setCellPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        refreshLayout(false);
    }

    final int capacity() {
        return rows * columns;
    }

    /**
     * The icon for an item, of the class its type draws with.
     */
    DesktopIcon createIcon(AppItem info) {
        Context c = getContext();
        if (info.type == AppItem.TYPE_BOOST) {
            return new BoostView(c, info);
        } else if (info.type == AppItem.TYPE_CLEAN) {
            return new CalendarIconView(c, info);
        } else if (info.type == AppItem.TYPE_SHORTCUT) {
            return new ClockWidget(c, info);
        } else if (info.type == AppItem.TYPE_WEATHER) {
            return new WeatherWidget(c, info);
        } else if (info.type == AppItem.TYPE_WALLPAPER) {
            return new WallpaperItem(c, info);
        } else if (info.type == AppItem.TYPE_SETTING) {
            return new SettingItemView(c, info);
        } else if (info.type == AppItem.TYPE_THEME) {
            return new ThemeItemView(c, info);
        } else if (info.type == AppItem.TYPE_MARKET) {
            return new MarketItem(c, info);
        } else if (info.type == AppItem.TYPE_AD) {
            return new MarketIconItem(c, info);
        }
        return new DesktopIcon(c, info);
    }

    /**
     * Places the item after the last icon; null when the page is full.
     */
    public DesktopIcon addAppItem(AppItem info) {
        if (items.size() >= capacity()) {
            return null;
        }
        DesktopIcon icon = createIcon(info);
        placeIcon(icon);
        if (icon instanceof MarketIconItem && workspace != null) {
            workspace.setAdItem((MarketIconItem) icon);
        }
        return icon;
    }

    public DesktopIcon addItem(AppItem info) {
        return addAppItem(info);
    }

    public DesktopIcon addFolderItem(FolderInfo info) {
        if (items.size() >= capacity()) {
            return null;
        }
        DesktopIcon icon = new DesktopIcon(getContext(), info);
        placeIcon(icon);
        return icon;
    }

    /**
     * Items come in their saved order, so each one goes after the last icon.
     */
    private void placeIcon(DesktopIcon icon) {
        attach(icon);
        items.add(icon);
        refreshLayout(false);
    }

    private void attach(DesktopIcon icon) {
        icon.setContainer(this);
        icon.setListener(workspace);
        icon.setScreen(pageIndex);
    }

    /**
     * The cell of a display index, in this page's coordinates.
     */
    Rect getCellRect(int cell) {
        int cellWidth = (getWidth() - paddingLeft - paddingRight) / Math.max(1, columns);
        int cellHeight = (getHeight() - paddingTop - paddingBottom) / Math.max(1, rows);
        int left = paddingLeft + (cell % columns) * cellWidth;
        int top = paddingTop + (cell / columns) * cellHeight;
        return new Rect(left, top, left + cellWidth, top + cellHeight);
    }

    private int displayIndex(int i) {
        return vacantPos >= 0 && i >= vacantPos ? i + 1 : i;
    }

    /**
     * Renumbers the icons by their order and moves them to their cells, sliding there when
     * animate is set.
     */
    public void refreshLayout(boolean animate) {
        if (animate && getWidth() > 0) {
            fromRects = new Rect[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Rect b = items.get(i).getBounds();
                fromRects[i] = b == null ? null : new Rect(b);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            DesktopIcon icon = items.get(i);
            icon.setOrder(displayIndex(i));
            icon.setScreen(pageIndex);
            setIconBounds(icon, getCellRect(displayIndex(i)));
        }
        if (animate && getWidth() > 0) {
            animating = true;
            scrolling = true;
            scroller.startScroll(0, 0, 100, 0, ARRANGE_DURATION);
            handler.sendEmptyMessage(MSG_FRAME);
        }
        invalidate();
    }

    public void arrangeItems(boolean animate) {
        refreshLayout(animate);
    }

    /**
     * The bounds are the cell; the hit area is the icon at the top middle of it.
     */
    static void setIconBounds(DesktopIcon icon, Rect cell) {
        icon.setBounds(cell);
        int w = ScreenUtils.getIconWidth();
        int h = ScreenUtils.getIconHeight();
        int left = cell.left + (cell.width() - w) / 2;
        int top = cell.top + Math.max(0, (cell.height() - h - ScreenUtils.getLabelTextSize()) / 2);
        icon.getHitRect().set(left, top, left + w, top + h);
    }

    /**
     * One frame of the slide started by refreshLayout: x runs from 0 to 100.
     */
    final void processCellPageScroll(int x) {
        if (fromRects != null) {
            for (int i = 0; i < items.size() && i < fromRects.length; i++) {
                Rect from = fromRects[i];
                Rect to = getCellRect(displayIndex(i));
                if (from != null) {
                    int dx = (to.left - from.left) * x / 100;
                    int dy = (to.top - from.top) * x / 100;
                    Rect now = new Rect(from);
                    now.offset(dx, dy);
                    setIconBounds(items.get(i), x >= 100 ? to : now);
                }
            }
        }
        if (scroller.isFinished() || x >= 100) {
            fromRects = null;
            animating = false;
        }
        invalidate();
        handler.sendEmptyMessageDelayed(MSG_FRAME, 16);
    }

    final boolean needsInvalidate() {
        return shaking;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setShakingMode(boolean mode) {
        shaking = mode;
        invalidate();
    }

    public void shakeStep() {
        if (shaking) {
            invalidate();
        }
    }

    /**
     * Hides the icon whose folder is open, or shows it again.
     */
    public void setFolderOpened(DesktopIcon icon, boolean opened) {
        hiddenIcon = opened ? icon : null;
        invalidate();
    }

    public void setIconHidden(DesktopIcon icon, boolean hidden) {
        setFolderOpened(icon, hidden);
    }

    public int getVacantPos() {
        return vacantPos;
    }

    public void resetVacant(boolean animate) {
        if (vacantPos >= 0) {
            vacantPos = -1;
            refreshLayout(animate);
        }
    }

    /**
     * Where a dropped icon goes: the vacant cell, else after the last icon, else the last cell.
     */
    public int getInsertablePosition() {
        if (vacantPos >= 0) {
            return vacantPos;
        }
        return Math.min(items.size(), capacity() - 1);
    }

    /**
     * Moves the vacant cell to pos. On a full page the last icon no longer fits and is returned.
     */
    public DesktopIcon takeItemAt(int pos) {
        vacantPos = Math.max(0, Math.min(pos, items.size()));
        DesktopIcon displaced = null;
        if (items.size() + 1 > capacity()) {
            displaced = items.remove(items.size() - 1);
        }
        refreshLayout(true);
        return displaced;
    }

    /**
     * Puts the dragged icon into the vacant cell, or after the last icon.
     */
    public void dropItem(DesktopIcon icon) {
        int pos = vacantPos >= 0 ? vacantPos : items.size();
        vacantPos = -1;
        attach(icon);
        items.add(Math.min(pos, items.size()), icon);
        refreshLayout(false);
    }

    /**
     * Takes an icon at the front; the one pushed past the last cell is returned, or null.
     */
    public DesktopIcon pushItem(DesktopIcon icon) {
        attach(icon);
        items.add(0, icon);
        DesktopIcon out = items.size() > capacity() ? items.remove(items.size() - 1) : null;
        refreshLayout(false);
        return out;
    }

    public void insertItem(DesktopIcon icon, int pos) {
        attach(icon);
        items.add(Math.max(0, Math.min(pos, items.size())), icon);
        refreshLayout(false);
    }

    public void addIcon(DesktopIcon icon, int pos) {
        insertItem(icon, pos);
    }

    public void removeItem(DesktopIcon icon) {
        if (items.remove(icon)) {
            refreshLayout(false);
        }
    }

    public void removeIcon(DesktopIcon icon) {
        removeItem(icon);
    }

    /**
     * Lifts the icon off the page for dragging: its cell stays vacant and its bounds move to the
     * drag layer's coordinates, offset by the origin (left, top) of the pager, or of the dock.
     */
    public DesktopIcon createDragView(DesktopIcon icon, int left, int top) {
        int index = items.indexOf(icon);
        if (index < 0) {
            return icon;
        }
        boolean inPager = getParent() instanceof PageContainer;
        int ox = left + (inPager ? getLeft() - ((View) getParent()).getScrollX() : 0);
        int oy = top + (inPager ? getTop() : 0);
        vacantPos = displayIndex(index);
        items.remove(index);
        Rect cell = new Rect(icon.getBounds());
        cell.offset(ox, oy);
        setIconBounds(icon, cell);
        invalidate();
        return icon;
    }

    ArrayList<DesktopIcon> getItemList() {
        return new ArrayList<DesktopIcon>(items);
    }

    public int getItemCount() {
        return items.size();
    }

    public void removePackage(String packageName) {
        for (int i = items.size() - 1; i >= 0; i--) {
            DesktopIcon icon = items.get(i);
            if (icon.isShortcut()) {
                FolderInfo folder = icon.getShortcutInfo();
                for (int j = folder.items.size() - 1; j >= 0; j--) {
                    if (packageName.equals(((AppItem) folder.items.get(j)).packageName)) {
                        folder.items.remove(j);
                        folder.icon = folder.renderPreview(getContext());
                        icon.setIcon(folder.icon);
                        icon.recycleBitmaps();
                    }
                }
            } else if (packageName.equals(icon.getAppInfo().packageName)) {
                items.remove(i);
            }
        }
        refreshLayout(false);
    }

    /**
     * Drops any vacancy and puts every icon back in its cell.
     */
    public void resetItems() {
        vacantPos = -1;
        animating = false;
        refreshLayout(false);
    }

    /**
     * The icon whose picture holds the point; x and y less (relX, relY) are in this page.
     */
    public DesktopIcon findItemAt(int x, int y, int relX, int relY) {
        int lx = x - relX;
        int ly = y - relY;
        for (DesktopIcon icon : items) {
            if (icon.getHitRect().contains(lx, ly)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The icon whose inner half holds the point: dropping there makes a folder.
     */
    public DesktopIcon findMergeTargetAt(int x, int y, int relX, int relY) {
        int lx = x - relX;
        int ly = y - relY;
        for (DesktopIcon icon : items) {
            Rect r = new Rect(icon.getHitRect());
            r.inset(r.width() / 4, r.height() / 4);
            if (r.contains(lx, ly)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The cell under the point, at most one past the last icon; -1 outside the page.
     */
    public int findPositionAt(int x, int y, int relX, int relY) {
        int lx = x - relX;
        int ly = y - relY;
        if (lx < 0 || ly < 0 || lx >= getWidth() || ly >= getHeight()) {
            return -1;
        }
        for (int cell = 0; cell < capacity(); cell++) {
            if (getCellRect(cell).contains(lx, ly)) {
                return Math.min(cell, items.size());
            }
        }
        return -1;
    }

    /**
     * The vacant cell moved by (relX, relY); null when no cell is vacant.
     */
    Rect getVacantRect(int relX, int relY) {
        if (vacantPos < 0) {
            return null;
        }
        Rect r = getCellRect(vacantPos);
        r.offset(relX, relY);
        return r;
    }

    public Rect getVacantRect() {
        return getVacantRect(getLeft(), getTop());
    }

    Rect getLastCellRect() {
        return getCellRect(Math.max(0, items.size() - 1));
    }

    int getOpenAnimation(int position) {
        return R.anim.bg_zoom_in;
    }

    int getCloseAnimation(int position) {
        return R.anim.bg_zoom_out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DesktopIcon icon : items) {
            if (icon == hiddenIcon || icon.getBounds() == null) {
                continue;
            }
            Rect bounds = new Rect(icon.getBounds());
            Rect hit = new Rect(icon.getHitRect());
            if (shaking) {
                icon.drawWobble(canvas, bounds);
            } else if (icon.isHighlighted()) {
                icon.drawShadow(canvas, bounds);
            } else {
                icon.drawWithLabel(canvas, bounds);
            }
            icon.getHitRect().set(hit);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                deepPressed = false;
                pressedIcon = findItemAt((int) downX, (int) downY, 0, 0);
                checkDeepPress(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                checkDeepPress(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && !deepPressed) {
                    Message msg = handler.obtainMessage(MSG_CLICK);
                    Bundle data = new Bundle();
                    data.putInt("clickx", (int) ev.getX());
                    data.putInt("clicky", (int) ev.getY());
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
                pressedIcon = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedIcon = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDeepPress(MotionEvent ev) {
        if (!deepPressed && !moved && pressedIcon != null && !folderMode && ev.getPressure() > DEEP_PRESS
                && workspace != null && !workspace.isEditing()) {
            deepPressed = true;
            workspace.setSelectedItem(pressedIcon);
            workspace.onItemMoved(pageIndex, items.indexOf(pressedIcon));
        }
    }

    /**
     * Hands a tap to the icon whose picture or delete badge (on its top left corner) holds it,
     * else to the icon whose cell holds it; a tap beside the icons ends editing.
     */
    final void onSingleClick(int x, int y) {
        int badge = ScreenUtils.getIconBadgeSize();
        for (DesktopIcon icon : items) {
            Rect r = new Rect(icon.getHitRect());
            r.left -= badge / 2;
            r.top -= badge / 3;
            if (r.contains(x, y)) {
                icon.onClick(x, y);
                return;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (getCellRect(displayIndex(i)).contains(x, y)) {
                items.get(i).onClick(x, y);
                return;
            }
        }
        if (workspace instanceof WorkSpace) {
            ((WorkSpace) workspace).exitEditMode();
        }
    }
}
