/*
 * Performs one animation step of the search panel. While the view's Scroller is still running, it
 * moves dragContainer's top margin to the current Y, updates the background alpha from that margin
 * and reposts itself 20 ms later.
 */
package com.dorriLia.phone7plus.widget;

import android.view.ViewGroup;

class ScrollRunnable implements Runnable
{
    final SearchPageDragView dragView;
    ScrollRunnable(SearchPageDragView dragView)
    {
        super();
        this.dragView = dragView;
    }

    @Override
    public void run()
    {
        if(dragView.scroller.computeScrollOffset())
        {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)dragView.dragContainer.getLayoutParams();
            layoutParams.topMargin = dragView.scroller.getCurrY();
            dragView.dragContainer.setLayoutParams(layoutParams);
            dragView.setSearchBgAlpha(layoutParams.topMargin);
            dragView.invalidate();
            dragView.handler.postDelayed(this, 20L);
        } else
        {
            // Once the scroll ends it stops reposting and removes any queued copy of
            // scrollRunnable.
            dragView.handler.removeCallbacks(dragView.scrollRunnable);
        }
    }
}
