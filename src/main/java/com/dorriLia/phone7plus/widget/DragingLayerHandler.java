/*
 * Drives a DragingLayer's scroll on message 3: each tick moves the layer to the scroller's current
 * x, repaints and schedules the next tick 20 ms later. Once the scroller has finished, the dragged
 * item goes to the drop listener, dragItem is cleared and scrolling ends.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;

class DragingLayerHandler extends Handler {

    final DragingLayer layer;

    DragingLayerHandler(DragingLayer dragingLayer) {
        super();
        layer = dragingLayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                if (layer.scrolling) {
                    if (layer.scroller.isFinished()) {
                        layer.scrolling = false;
                        layer.dropListener.addItem(layer.dragItem);
                        layer.dragItem = null;
                        break;
                    }
                    if (layer.scroller.computeScrollOffset()) {
                        int i1 = layer.scroller.getCurrX();
                        layer.updateScrollX(i1);
                    }
                    layer.invalidate();
                    // Removing pending ticks first keeps at most one queued, so repeated sends do
                    // not speed up the animation.
                    layer.handler.removeMessages(3);
                    layer.handler.sendEmptyMessageDelayed(3, 20L);
                }
                break;
        }
    }
}
