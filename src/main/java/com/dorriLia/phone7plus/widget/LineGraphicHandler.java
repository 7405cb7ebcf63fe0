/*
 * On a message whose what equals the view's scaleFactor, the code LineGraphicWaitRunnable sends
 * when its animation loop ends, adds the labels for indices 0 to 4.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;

class LineGraphicHandler extends Handler {

    final LineGraphicView view;

    LineGraphicHandler(LineGraphicView graphicView) {
        super();
        view = graphicView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == view.scaleFactor) {
            for (int i = 0; i < 5; i++) {
                view.addLabels(i);
            }
        }
    }
}
