/*
 * Lays CellPage children side by side, each the container's full size, and moves between them by
 * scrolling this view horizontally. Page i sits at x = i × width, and focusIndex names the page
 * the scroll snaps to. onInterceptTouchEvent claims a touch as paging or as a downward pull;
 * onTouchEvent then drags the scroll or reports the pull to the drop-down listener. On release,
 * scrollToPage starts the Scroller, which computeScroll plays out frame by frame. Every scroll
 * change runs applyEffect, which turns each page by its distance from the screen, and the
 * indicator is updated whenever the page count or focus changes.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dorriLia.phone7plus.DisplaySettingsActivity;
import com.dorriLia.phone7plus.PageListener;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.utils.ApiUrls;

import java.util.ArrayList;

/**
 * CellPages side by side: a horizontal swipe moves between them and snaps to one, the indicator
 * follows, and a pull down from the pages tells the drop-down listener (the search overlay). The
 * swipe effect chosen in the display settings turns the pages as they move.
 */
public class PageContainer extends ViewGroup {
    /**
     * Animates snaps only; the quintic interpolator makes a snap start fast and ease into place.
     */
    private final Scroller scroller;
    /**
     * Distance in pixels a finger must travel before a move counts as paging or pulling.
     */
    private final int touchSlop;
    /**
     * Speed in pixels per second that a release must beat to count as a fling.
     */
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Null until setIndicator is called; updateIndicator skips it until then.
     */
    private PageIndicator indicator;
    private PageListener dropDownListener;
    private ItemContainer workspace;
    /**
     * Kept for the empty page setShakingMode creates itself; addPage does not apply rows or
     * columns to a page.
     */
    private int rows = 4;
    private int columns = 4;
    /**
     * Remembered so that addPage can give the same padding to pages added later.
     */
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;
    /**
     * When true, onDraw paints a dark rounded backdrop and setShakingMode neither adds nor removes
     * pages.
     */
    private boolean needBg;
    /**
     * Remembered, like folderMode, so that addPage can put a new page in the same mode as its
     * siblings.
     */
    private boolean shaking;
    private boolean folderMode;
    /**
     * The page the container is on or snapping to. It is set when an animation starts, not when it
     * ends, and onLayout uses it to put the scroll back after a size change.
     */
    int focusIndex;
    /**
     * downX/downY hold the gesture start and lastX/lastY the previous event. Drags move by the
     * step since the last event; the paging or pulling decision uses the distance since the down.
     */
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /** 0 none yet, 1 paging, 2 pulling the overlay down. */
    private int touchState;

    /**
     * setWillNotDraw(false) below is what lets onDraw run for the backdrop, since a ViewGroup
     * skips its own drawing by default.
     */
    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new PageContainerInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        setWillNotDraw(false);
    }

    /**
     * Reaches only the pages present now; a page added later through addPage gets no workspace, so
     * the caller sets it, as setShakingMode does.
     */
    public void setWorkspace(ItemContainer workspace) {
        this.workspace = workspace;
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setWorkspace(workspace);
        }
    }

    public void setDropDownListener(PageListener listener) {
        dropDownListener = listener;
    }

    public void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
        invalidate();
    }

    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setGridSize(rows, columns);
        }
    }

    public void setPagePadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setCellPadding(left, top, right, bottom);
        }
    }

    /**
     * The new page takes the stored padding, shaking and folder mode; grid size, page index and
     * workspace are left for the caller to set.
     */
    public void addPage(CellPage page) {
        page.setCellPadding(padLeft, padTop, padRight, padBottom);
        page.setShakingMode(shaking);
        page.setFolderMode(folderMode);
        addView(page);
        updateIndicator();
    }

    /**
     * Null for an index outside 0..count-1, which covers -1 and any index when there are no pages.
     */
    public CellPage getPage(int index) {
        return index >= 0 && index < getChildCount() ? (CellPage) getChildAt(index) : null;
    }

    public int getTotalPages() {
        return getChildCount();
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public CellPage getFocusPage() {
        // Clamps focusIndex to the last page, so this still finds a page after pages were removed.
        // With no pages, min gives -1 and getPage returns null.
        return getPage(Math.min(focusIndex, getChildCount() - 1));
    }

    public ArrayList<DesktopIcon> getItemList() {
        // Items come in page order, then in each page's own order; getFirstItem takes the head of
        // this list.
        ArrayList<DesktopIcon> list = new ArrayList<DesktopIcon>();
        for (int i = 0; i < getChildCount(); i++) {
            list.addAll(getPage(i).getItemList());
        }
        return list;
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            count += getPage(i).getItemCount();
        }
        return count;
    }

    public DesktopIcon getFirstItem() {
        ArrayList<DesktopIcon> list = getItemList();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isFull() {
        // Only the last page is checked. The result is true when there is no page, or when that
        // page holds capacity() items or more, e.g. 16 items on a 16-cell page.
        CellPage last = getPage(getChildCount() - 1);
        return last == null || last.getItemCount() >= last.capacity();
    }

    public int getInsertablePosition() {
        CellPage page = getFocusPage();
        return page == null ? -1 : page.getInsertablePosition();
    }

    /** x offset of the focus page on the screen, relative to this container. */
    private int pageOffsetX(CellPage page) {
        // Pages sit at i × width, so a settled focus page has offset 0. With width 1080, page 1
        // (left 1080) at a mid-swipe scroll of 540 has offset 540.
        return page.getLeft() - getScrollX();
    }

    /**
     * The vacant cell of the focus page in the parent's coordinates, or null.
     */
    public Rect getVacantRect() {
        CellPage page = getFocusPage();
        // Adds this container's own left and top within its parent to the page offset, turning
        // page coordinates into the parent's.
        return page == null ? null : page.getVacantRect(getLeft() + pageOffsetX(page), getTop() + page.getTop());
    }

    public Rect getLastCellRect() {
        CellPage page = getFocusPage();
        // Unlike getVacantRect, this offsets the rect into this container's coordinates only, not
        // its parent's. It requires at least one page, since the focus page is used without a null
        // check.
        Rect r = page.getLastCellRect();
        r.offset(pageOffsetX(page), page.getTop());
        return r;
    }

    public DesktopIcon findItemAt(int x, int y, int relX, int relY) {
        CellPage page = getFocusPage();
        // x and y pass through unchanged; only relX and relY are shifted by this container's
        // position and the page offset, the same shift as in findMergeTargetAt and findPositionAt.
        return page == null ? null : page.findItemAt(x, y, relX + getLeft() + pageOffsetX(page), relY + getTop() + page.getTop());
    }

    public DesktopIcon findMergeTargetAt(int x, int y, int relX, int relY) {
        CellPage page = getFocusPage();
        return page == null ? null : page.findMergeTargetAt(x, y, relX + getLeft() + pageOffsetX(page), relY + getTop() + page.getTop());
    }

    public int findPositionAt(int x, int y, int relX, int relY) {
        CellPage page = getFocusPage();
        return page == null ? -1 : page.findPositionAt(x, y, relX + getLeft() + pageOffsetX(page), relY + getTop() + page.getTop());
    }

    public boolean isPageScrolling() {
        return !scroller.isFinished();
    }

    public void scrollToPage(int index, boolean animate) {
        // Clamps to the valid pages; with no pages, min gives -1 and max lifts it to 0.
        index = Math.max(0, Math.min(getChildCount() - 1, index));
        int dx = index * getWidth() - getScrollX();
        if (animate) {
            // Duration grows with distance but is capped: dx 300 px gives 500 ms, a full 1080 px
            // page gives 600 ms, and dx 0 still takes 200 ms.
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
        } else {
            // Stopping the scroller first keeps a running animation from moving the view off the
            // target on the next computeScroll.
            scroller.forceFinished(true);
            scrollTo(index * getWidth(), 0);
        }
        // focusIndex changes at once, so the indicator lights the target page while the animation
        // still runs.
        focusIndex = index;
        updateIndicator();
        invalidate();
    }

    public void scrollToPreviousPage() {
        scrollToPage(focusIndex - 1, true);
    }

    public void scrollToNextPage() {
        scrollToPage(focusIndex + 1, true);
    }

    /**
     * While the home pages shake an empty page waits at the end, so that an icon pushed off the
     * last page has somewhere to go; it goes again when they stop, if still empty.
     */
    public void setShakingMode(boolean mode) {
        shaking = mode;
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setShakingMode(mode);
        }
        // An empty page is added only if the last page holds items, so repeated calls don't stack
        // empty pages. Its index is the page count before it is added.
        if (!needBg && mode && getChildCount() > 0 && getPage(getChildCount() - 1).getItemCount() > 0) {
            CellPage page = new CellPage(getContext());
            page.setGridSize(rows, columns);
            page.setPageIndex(getChildCount());
            page.setWorkspace(workspace);
            addPage(page);
        } else if (!needBg && !mode) {
            reorganizePages();
        }
    }

    public void shakeStep() {
        CellPage page = getFocusPage();
        if (page != null) {
            page.shakeStep();
        }
    }

    public void setFolderMode(boolean mode) {
        folderMode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setFolderMode(mode);
        }
    }

    public void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).refreshLayout(false);
        }
        updateIndicator();
        requestLayout();
    }

    public void relayoutPages() {
        requestLayout();
        refreshPages();
    }

    public void rearrangeItems() {
        resetItems();
    }

    public void refreshIcons() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).invalidate();
        }
    }

    public void resetItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).resetItems();
        }
    }

    public void removePackage(String packageName) {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).removePackage(packageName);
        }
    }

    /**
     * Removes the empty pages after the first and numbers the rest again.
     */
    public void reorganizePages() {
        // Runs backwards so a removal never shifts a page not yet checked, and stops before index
        // 0 so the first page stays even when empty. For example, item counts [0,5,0,3,0] become
        // [0,5,3].
        for (int i = getChildCount() - 1; i > 0; i--) {
            if (getPage(i).getItemCount() == 0) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setPageIndex(i);
        }
        // If the focus page was removed, jumps without animation to the new last page.
        if (focusIndex >= getChildCount()) {
            scrollToPage(getChildCount() - 1, false);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPages(getChildCount(), focusIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this container's size from the specs; each page is then measured
        // to exactly that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans x from i × width to (i + 1) × width, at the full height.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // The scroll is reset from focusIndex only when no snap is running. This way a layout pass
        // doesn't cut an animation short, while a resize still lands on the focus page.
        if (scroller.isFinished()) {
            scrollTo(focusIndex * width, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needBg) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.BLACK);
            p.setAlpha(ApiUrls.getBackgroundAlpha());
            // The rectangle starts at getScrollX() because the canvas is scrolled with the
            // content; this keeps the 30 px rounded backdrop over the visible area.
            canvas.drawRoundRect(new RectF(getScrollX(), 0, getScrollX() + getWidth(), getHeight()), 30, 30, p);
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll while drawing, and postInvalidate asks for another
        // frame. The animation therefore goes on until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll change, whether from a drag, a snap or onLayout.
        applyEffect();
    }

    /**
     * Turns each page by how far it is from the middle: -1 fully left, 0 shown, 1 fully right.
     */
    private void applyEffect() {
        int width = getWidth();
        // A view not yet laid out has no width; returning here avoids dividing by zero.
        if (width == 0) {
            return;
        }
        // Read on every scroll change, so a new choice in the settings applies on the next move.
        int effect = AppDataStore.getEffectType();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // f = (page left − scroll) / width, clamped to [-1, 1]. With width 1080 and scroll
            // 540, page 0 gets -0.5, page 1 gets 0.5, and page 3 gets 1.
            float f = Math.max(-1f, Math.min(1f, (i * width - getScrollX()) / (float) width));
            float a = Math.abs(f);
            // Pages left of the screen turn about their right edge and pages right of it about
            // their left edge, so both pivot on the seam between them.
            page.setPivotX(f < 0 ? width : 0);
            page.setPivotY(page.getHeight() / 2f);
            // Every property is set under every effect, with 0 or 1 where unused, so a page keeps
            // nothing from an earlier effect.
            page.setAlpha(effect == DisplaySettingsActivity.effectFade ? 1 - a : 1);
            page.setRotation(effect == DisplaySettingsActivity.effectZRotate || effect == DisplaySettingsActivity.effectWild ? 20 * f : 0);
            page.setRotationY(effect == DisplaySettingsActivity.effectCube ? -90 * f : effect == DisplaySettingsActivity.effectFlip ? -180 * f : 0);
            page.setRotationX(effect == DisplaySettingsActivity.effectFlipX ? 180 * f : 0);
            // Half way (a = 0.5) the scale and card-stack effects give 0.75. Bulldoze gives 0.5,
            // but only across, since its Y scale stays 1.
            float scale = effect == DisplaySettingsActivity.effectScale || effect == DisplaySettingsActivity.effectCardStack ? 1 - a / 2
                    : effect == DisplaySettingsActivity.effectBulldoze ? 1 - a : 1;
            page.setScaleX(scale);
            page.setScaleY(effect == DisplaySettingsActivity.effectBulldoze ? 1 : scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // A down during a running snap sets state 1 at once. The touch is then taken from
                // the children, and the finger catches the moving page.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                // Paging needs a move past the slop that is more horizontal than vertical. A pull
                // needs a downward move (dy positive) past the slop that is more vertical, plus a
                // listener, no folder mode and a workspace that is not editing. Upward moves are
                // never claimed.
                if (touchState == 0 && dx > touchSlop && dx > Math.abs(dy)) {
                    touchState = 1;
                } else if (touchState == 0 && dy > touchSlop && dy > dx && dropDownListener != null
                        && !folderMode && (workspace == null || !workspace.isEditing())) {
                    touchState = 2;
                }
                break;
            default:
                break;
        }
        // Once a state is set this returns true, so the children get a cancel and later events
        // come to onTouchEvent.
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained on the first event of a gesture and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == 2) {
                    // The listener gets the step since the last event, not the total.
                    dropDownListener.onOverlayShow((int) (ev.getY() - lastY));
                } else {
                    // Any state other than 2 drags the pages, including 0 when a touch reached
                    // here without a child taking it. The scroll is held between the first and the
                    // last page.
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    // A finger moving left (x falling) raises the scroll, bringing the next page
                    // in.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 2) {
                    // On release the listener gets the total pull since the down.
                    dropDownListener.onOverlayHide((int) (ev.getY() - downY));
                } else {
                    // Units of 1000 give the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // The nearest page by scroll position: with width 1080 and scroll 1700, (1700
                    // + 540) / 1080 = 2.
                    int page = getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
                    // A fling overrides the nearest page only when that page isn't already past
                    // the focus in the fling's direction. With focus 1, scroll 1300 (nearest page
                    // 1) and velocity +2000 above the minimum, the target becomes page 0.
                    // scrollToPage clamps a target of -1 or past the end.
                    if (velocity > minFlingVelocity && page >= focusIndex) {
                        page = focusIndex - 1;
                    } else if (velocity < -minFlingVelocity && page <= focusIndex) {
                        page = focusIndex + 1;
                    }
                    scrollToPage(page, true);
                }
                // Reset so the next gesture starts undecided.
                touchState = 0;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
