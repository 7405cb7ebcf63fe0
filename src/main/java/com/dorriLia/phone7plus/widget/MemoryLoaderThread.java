/*
 * Builds the task helper on its own thread, then posts MemoryLoadDoneRunnable. taskHelper is
 * assigned before the post, so later handler work, such as the released-memory text, reads it.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.utils.TaskUtil;

class MemoryLoaderThread extends Thread {
    final BoostView owner;

    MemoryLoaderThread(BoostView boostView) {
        this.owner = boostView;
    }

    @Override
    public void run() {
        this.owner.taskHelper = TaskUtil.createHelper(this.owner.context);
        this.owner.handler.post(new MemoryLoadDoneRunnable(this));
    }
}
