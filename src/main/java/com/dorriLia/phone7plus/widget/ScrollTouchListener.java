/*
 * On each down or move, records in scrolledToBottom whether the results scroll view has reached
 * the end of its content. It returns false, so the scroll view still handles the touch.
 */
package com.dorriLia.phone7plus.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener
{
    final SearchPageDragView dragView;
    ScrollTouchListener(SearchPageDragView view)
    {
        super();
        dragView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            int scrollY = view.getScrollY();
            int height = view.getHeight();
            int childHeight = dragView.resultScrollView.getChildAt(0).getMeasuredHeight();
            // For example, scrollY 400 plus a visible height of 600 reaches a child height of
            // 1000, so this is true.
            dragView.scrolledToBottom = scrollY + height >= childHeight;
            break;
        }
        return false;
    }
}
