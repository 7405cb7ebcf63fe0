/*
 * Blocks its thread, calling advanceAnimation every 3 ms until it returns false, then sends
 * scaleFactor to the view's uiHandler to signal the end.
 */
package com.dorriLia.phone7plus.widget;

class LineGraphicWaitRunnable implements Runnable {

    final LineGraphicView view;

    LineGraphicWaitRunnable(LineGraphicView graphicView) {
        view = graphicView;
    }

    @Override
    public void run() {
        while (view.advanceAnimation()) {
            try {
                Thread.sleep(3L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        view.uiHandler.sendEmptyMessage(view.scaleFactor);
    }
}
