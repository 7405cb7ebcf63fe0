/*
 * Calls recheckUpdates to load more themes once scrolling stops with the last row visible;
 * onScroll does nothing.
 */
package com.dorriLia.phone7plus;

import android.widget.AbsListView;

class ThemeScrollListener implements AbsListView.OnScrollListener {
    final ThemeActivity activity;
    ThemeScrollListener(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        if(state == SCROLL_STATE_IDLE) {
            // Compares against getCount() - 1; for example, with 20 rows the check passes when row
            // 19 is on screen.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                activity.recheckUpdates();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
