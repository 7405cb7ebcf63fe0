/*
 * Stacks a header TextView, made here as child 0, above the list that XML supplies as child 1. The
 * first layout that gives the header a height hides it behind a negative top margin equal to that
 * height and starts listening to the list's touches. While the list is at its top, a downward drag
 * lowers the header by half the finger distance and moves currentStatus between pull and release.
 * Lifting the finger starts one of the two scroll tasks, and onRefreshComplete sends the header
 * back up.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viplauncher.launcheros10.iphone7plus.R;

/**
 * Pull-to-refresh around the list it holds in XML: pulling the list down from its top shows a
 * header; letting go past the header's height refreshes (ScrollToRefreshTask), else the header
 * hides again (ScrollToTopTask). currentStatus: 0 pull, 1 release to refresh, 2 refreshing,
 * 3 done.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    static final int STATUS_PULL = 0;
    static final int STATUS_RELEASE = 1;
    static final int STATUS_REFRESHING = 2;
    static final int STATUS_DONE = 3;

    View header;
    ViewGroup.MarginLayoutParams headerLayoutParams;
    /**
     * Minus the header height: the margin at which the header sits just out of view.
     */
    int hiddenTopMargin;
    /**
     * Starts as DONE, which shows the pull text.
     */
    int currentStatus = STATUS_DONE;
    RefreshListener refreshListener;
    AbsListView listView;
    private boolean laidOut;
    /**
     * -1 means no gesture start is recorded.
     */
    private float downY = -1;
    private final int touchSlop;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TextView headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, 24, 0, 24);
        header = headerText;
        addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateHeaderView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, after the header has been measured, since before that its height is 0. Later
        // layouts don't reset the margin, so a pull in progress keeps its place.
        if (!laidOut && header.getHeight() > 0) {
            laidOut = true;
            hiddenTopMargin = -header.getHeight();
            headerLayoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            headerLayoutParams.topMargin = hiddenTopMargin;
            header.setLayoutParams(headerLayoutParams);
            // Requires the child from XML to be an AbsListView; the cast fails otherwise.
            listView = (AbsListView) getChildAt(1);
            listView.setOnTouchListener(this);
        }
    }

    public void setRefreshListener(RefreshListener listener, int id) {
        refreshListener = listener;
    }

    /**
     * Called by the screen when its reload has finished: the header slides away.
     */
    public void onRefreshComplete() {
        currentStatus = STATUS_DONE;
        // Before the first layout the header has no place yet, so there is nothing to scroll.
        if (laidOut) {
            new ScrollToTopTask(this).execute(new Void[0]);
        }
    }

    private boolean atTop() {
        View first = listView.getChildAt(0);
        // An empty list counts as at its top. Otherwise the first item must be position 0 and not
        // scrolled above the list's top padding.
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the list is scrolled or a refresh runs, the touch is left to the list and any
        // recorded start is forgotten.
        if (!atTop() || currentStatus == STATUS_REFRESHING) {
            downY = -1;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    // A gesture that began with the list scrolled has no start yet, so the first
                    // move at the top becomes it.
                    downY = event.getRawY();
                }
                int distance = (int) (event.getRawY() - downY);
                // Returning false hands the event to the list: a move up with the header already
                // hidden, or any move shorter than the slop.
                if (distance <= 0 && headerLayoutParams.topMargin <= hiddenTopMargin || distance < touchSlop) {
                    return false;
                }
                // The status comes from the margin before this move's update, so it trails by one
                // event. It turns to release once the header has come fully into view.
                currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE : STATUS_PULL;
                // Half the finger distance: with a 120 px header and a 300 px pull, the margin is
                // 150 − 120 = 30, so the header is fully shown with 30 px to spare.
                headerLayoutParams.topMargin = distance / 2 + hiddenTopMargin;
                header.setLayoutParams(headerLayoutParams);
                updateHeaderView();
                // Consuming the event keeps the list from scrolling while the header moves.
                return true;
            default:
                // Up, cancel and any other action end the pull; in the DONE state the event goes
                // on to the list.
                downY = -1;
                if (currentStatus == STATUS_RELEASE) {
                    new ScrollToRefreshTask(this).execute(new Void[0]);
                    return true;
                } else if (currentStatus == STATUS_PULL) {
                    new ScrollToTopTask(this).execute(new Void[0]);
                    return true;
                }
                break;
        }
        return false;
    }

    final void updateHeaderView() {
        // DONE and PULL both show the pull text.
        int text = currentStatus == STATUS_RELEASE ? R.string.release_to_refresh
                : currentStatus == STATUS_REFRESHING ? R.string.refreshing : R.string.pull_to_refresh;
        ((TextView) header).setText(text);
    }

    final void sleep(int ms) {
        // Blocks the calling thread for ms milliseconds, ignoring interrupts.
        SystemClock.sleep(ms);
    }
}
