/*
 * Handler-side half of MemoryChangeThread: flags the BoostView for redraw and invalidates its
 * container when one is set. With no container, only the flag is raised.
 */
package com.dorriLia.phone7plus.widget;

class MemoryChangeRunnable implements Runnable {
    final MemoryChangeThread parentThread;

    MemoryChangeRunnable(MemoryChangeThread memoryChangeThread) {
        this.parentThread = memoryChangeThread;
    }

    @Override
    public void run() {
        this.parentThread.owner.needsRedraw = true;
        if (this.parentThread.owner.container != null) {
            this.parentThread.owner.container.postInvalidate();
        }
    }
}
