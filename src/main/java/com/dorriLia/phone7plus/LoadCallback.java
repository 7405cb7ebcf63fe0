package com.dorriLia.phone7plus;

/**
 * Called on a worker's own thread when it is told to take the next task.
 */
interface LoadCallback {
    void handleLoad();
}
