/*
 * Places its children side by side, each sized to the whole pager, and scrolls between them. A
 * drag moves scrollX directly, clamped to the first and last page. On lift, either the page
 * nearest the centre or a fling one page from focusPage is chosen. The scroller then eases to it,
 * frame by frame, through computeScroll. focusPage is changed only by snapToPage and
 * notifyDataChanged, and those are also the only places that call the listener.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Full-width pages side by side: a swipe moves between them and snaps to one, and the listener
 * hears the index of each page that comes into focus.
 */
public class HorizontalPager extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private ScrollStepListener listener;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    private boolean dragging;
    /**
     * The page last snapped to; fling decisions are measured from it.
     */
    int focusPage;

    public HorizontalPager(Context context) {
        this(context, null);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public void setOnPageChangeListener(ScrollStepListener listener) {
        this.listener = listener;
    }

    public void addPage(View page) {
        addView(page);
    }

    public void removeAllPages() {
        removeAllViews();
    }

    /**
     * Lays the pages out again and goes back to the first one.
     */
    public void notifyDataChanged() {
        // Any running snap is stopped first, and onStep(0) is sent even when page 0 was already in
        // focus.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        focusPage = 0;
        requestLayout();
        if (listener != null) {
            listener.onStep(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            // A touch that lands while a snap is still moving is captured at once, so the user can
            // catch the pages mid-glide.
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The last page's left edge: 3 pages of width 1080 give 2160, and no pages give 0.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // Moving the finger left lowers ev.getX(), so scrollX grows and the next page
                // comes in.
                int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
                scrollTo(x, 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Nearest page by the centre: scrollX 1700 and width 1080 give (1700 + 540) / 1080
                // = 2.
                int page = getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
                // A positive velocity is a swipe to the right, towards the previous page. Example:
                // focus 1 and scrollX 1000 give page 1, and a fast right fling turns that into
                // page 0.
                if (velocity > minFlingVelocity && page >= focusPage) {
                    page = focusPage - 1;
                } else if (velocity < -minFlingVelocity && page <= focusPage) {
                    page = focusPage + 1;
                }
                snapToPage(page);
                // The tracker is recycled and cleared here, so the next gesture obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    void snapToPage(int page) {
        // Clamped to a real page; with no children, min(-1, page) is -1 and the max makes it 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        int dx = page * getWidth() - getScrollX();
        // 200 ms plus 1 ms per pixel, at most 600 ms: 300 px take 500 ms, a full 1080 px page
        // takes 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
        invalidate();
        // Snapping back to the same page does not notify the listener.
        if (page != focusPage) {
            focusPage = page;
            if (listener != null) {
                listener.onStep(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // The scroller reports true while it is running. postInvalidate asks for another frame,
        // which calls computeScroll again until the snap ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
