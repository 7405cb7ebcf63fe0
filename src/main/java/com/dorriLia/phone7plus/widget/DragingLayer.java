package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Draws the icon being dragged above the pages. When the finger lifts, the icon glides to the
 * cell it lands in and is handed back to the workspace.
 */
public class DragingLayer extends View {
    static final int DROP_DURATION = 250;
    boolean scrolling;
    Scroller scroller;
    Handler handler = new DragingLayerHandler(this);
    DesktopIcon dragItem;
    ItemContainer dropListener;
    private Rect dropFrom;
    private Rect dropTo;

    public DragingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DragLayerInterpolator());
    }

    public void setWorkspace(WorkSpace workspace) {
        dropListener = workspace;
    }

    public void setDragView(DesktopIcon icon) {
        dragItem = icon;
        invalidate();
    }

    public void moveBy(int dx, int dy) {
        if (dragItem != null && dragItem.getBounds() != null) {
            Rect bounds = new Rect(dragItem.getBounds());
            bounds.offset(dx, dy);
            dragItem.setBounds(bounds);
            dragItem.getHitRect().offset(dx, dy);
            invalidate();
        }
    }

    /**
     * Glides the icon to target, then hands it back; without a target it is handed back at once.
     */
    public void animateDrop(Rect target, boolean moved) {
        if (dragItem == null) {
            return;
        }
        if (target == null || dragItem.getBounds() == null) {
            dropListener.addItem(dragItem);
            dragItem = null;
            return;
        }
        dropFrom = new Rect(dragItem.getBounds());
        dropTo = new Rect(target);
        scroller.startScroll(0, 0, 100, 0, moved ? DROP_DURATION : DROP_DURATION / 2);
        scrolling = true;
        handler.sendEmptyMessage(3);
    }

    public boolean isDropAnimating() {
        return scrolling;
    }

    /**
     * One frame of the glide: x runs from 0 to 100.
     */
    final void updateScrollX(int x) {
        if (dragItem != null) {
            Rect now = new Rect(dropFrom);
            now.offset((dropTo.left - dropFrom.left) * x / 100, (dropTo.top - dropFrom.top) * x / 100);
            CellPage.setIconBounds(dragItem, now);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragItem != null && dragItem.getBounds() != null) {
            Rect hit = new Rect(dragItem.getHitRect());
            dragItem.drawNormal(canvas, new Rect(dragItem.getBounds()));
            dragItem.getHitRect().set(hit);
        }
    }
}
