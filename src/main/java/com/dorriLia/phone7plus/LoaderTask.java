package com.dorriLia.phone7plus;

/**
 * Work that TaskQueueManager runs on one of its queue's worker threads.
 */
abstract class LoaderTask {
    protected abstract void run();
}
