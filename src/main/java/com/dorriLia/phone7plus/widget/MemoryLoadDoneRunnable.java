/*
 * Posted to the view's handler by MemoryLoaderThread; sends message 4, one of the two arrivals
 * BoostHandler waits for before continueBoost.
 */
package com.dorriLia.phone7plus.widget;

class MemoryLoadDoneRunnable implements Runnable {
    final MemoryLoaderThread loader;

    MemoryLoadDoneRunnable(MemoryLoaderThread memoryLoaderThread) {
        this.loader = memoryLoaderThread;
    }

    @Override
    public void run() {
        this.loader.owner.handler.sendEmptyMessage(4);
    }
}
