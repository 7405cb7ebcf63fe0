/*
 * Checks memory use off the handler. It copies the snapshot's usedPercent into the BoostView only
 * when it differs, and posts a redraw through the view's handler unless the listener reports
 * editing.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.utils.TaskUtil;

class MemoryChangeThread extends Thread {
    final BoostView owner;

    MemoryChangeThread(BoostView boostView) {
        this.owner = boostView;
    }

    @Override
    public void run() {
        if (this.owner.percent != TaskUtil.getSnapshot().usedPercent) {
            this.owner.percent = TaskUtil.getSnapshot().usedPercent;
            if (!this.owner.listener.isEditing()) {
                this.owner.handler.post(new MemoryChangeRunnable(this));
            }
        }
    }
}
