/*
 * Central image loader. It keeps a memory cache of soft bitmap references, a table of running
 * tasks, and pools of reused tasks and callback nodes, all in static plain collections guarded by
 * cacheLock. Requests for the same url and transformer share one task, whose callback chain grows
 * as callers join. Tasks run on queues from TaskQueueManager and end in finishTask, which removes
 * the task from the table, calls each callback when a bitmap exists, and returns the nodes and the
 * task to their pools. Caches and tables are split by transformer, and null means untransformed.
 */
package com.dorriLia.phone7plus;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader {
    /**
     * Bound to the main looper, so the delivery message a task posts runs finishTask on the main
     * thread.
     */
    static final Handler mainHandler;
    /**
     * Per-transformer maps from url to SoftReference, so one url is cached once for each
     * transformer. The garbage collector can clear these references, and load then treats the
     * entry as a miss.
     */
    private static final HashMap bitmapsByOwner;
    /**
     * Each node handed to a task is listed here until finishTask removes it.
     */
    private static final LinkedList pendingCallbacks;
    private static final LinkedList recycledCallbacks;
    private static final LinkedList recycledTasks;
    private static final HashMap sharedBitmaps;
    private static final HashMap sharedTasks;
    private static final HashMap tasksByOwner;
    
    /**
     * Guards every collection in this class; load, finishTask and ImageLoadTask's cache and task
     * updates all run under it.
     */
    static ReentrantLock cacheLock; //对象锁机制

    static {
        mainHandler = new DeliveryHandler(Looper.getMainLooper());
        cacheLock = new ReentrantLock();
        // The named queues that tasks go on: image_task for the disk-first stage and
        // web_image_task for downloads.
        TaskQueueManager.registerQueue("image_task", 2);
        TaskQueueManager.registerQueue("web_image_task", 5);
        sharedBitmaps = new HashMap();
        bitmapsByOwner = new HashMap();
        recycledCallbacks = new LinkedList();
        pendingCallbacks = new LinkedList();
        recycledTasks = new LinkedList();
        sharedTasks = new HashMap();
        tasksByOwner = new HashMap();
    }

    /**
     * A null owner uses the shared map; any other owner gets its own map, created on first use.
     * Every caller shown holds cacheLock.
     */
    private static HashMap getBitmapMap(BitmapTransformer owner) {
        HashMap map;
        if(owner == null) {
            map = sharedBitmaps;
        } else {
            map = (HashMap)bitmapsByOwner.get(owner);
            if(map == null) {
                map = new HashMap();
                bitmapsByOwner.put(owner, map);
            }
        }
        return map;
    }

    private static HashMap getTaskMap(BitmapTransformer owner) {
        HashMap map;
        if(owner == null) {
            map = sharedTasks;
        } else {
            map = (HashMap)tasksByOwner.get(owner);
            if(map == null) {
                map = new HashMap();
                tasksByOwner.put(owner, map);
            }
        }
        return map;
    }

    /**
     * Answers from the memory cache at once when it still holds the bitmap. Otherwise the
     * callback joins the task already loading that url, or a new task goes to image_task, which
     * tries the disk cache and then the network.
     */
    static void load(String url, BitmapTransformer owner, UrlCallback callback) {
        cacheLock.lock();
        try {
            SoftReference ref = (SoftReference) getBitmapMap(owner).get(url);
            Bitmap bitmap = ref == null ? null : (Bitmap) ref.get();
            if (bitmap != null) {
                // The hit is answered on the caller's thread while cacheLock is still held.
                callback.onUrlLoaded(url, bitmap);
                return;
            }
            CallbackNode node = (CallbackNode) recycledCallbacks.poll();
            if (node == null) {
                node = new CallbackNode();
            }
            node.urlCallback = callback;
            pendingCallbacks.add(node);
            ImageLoadTask task = (ImageLoadTask) getTaskMap(owner).get(url);
            if (task != null) {
                CallbackNode last = task.callbacks;
                // Appending at the tail serves joining callers in the order they asked.
                while (last.next != null) {
                    last = last.next;
                }
                last.next = node;
                node.prev = last;
                return;
            }
            // The null loader marks the disk-first stage that ImageLoadTask.run checks.
            task = obtainTask(url, null, owner, node);
            putTask(url, owner, task);
            TaskQueueManager.enqueue("image_task", task);
        } finally {
            cacheLock.unlock();
        }
    }

    private static void removeTask(String url, BitmapTransformer owner) {
        getTaskMap(owner).remove(url);
    }

    static ImageLoadTask obtainTask(String url, BitmapLoader loader, BitmapTransformer owner, CallbackNode callbacks) {
        ImageLoadTask task = (ImageLoadTask)recycledTasks.poll();
        if(task != null) {
            task.init(url, loader, owner, callbacks);
        } else {
            task = new ImageLoadTask(url, loader, owner, callbacks);
        }
        return task;
    }

    /**
     * Runs from DeliveryHandler on the main thread after a success, or on the worker thread when
     * loading fails.
     */
    static void finishTask(ImageLoadTask task) {
        if(task != null) {
            cacheLock.lock();
            removeTask(task.url, task.owner);
            CallbackNode node = task.callbacks.next;
            for(CallbackNode nextNode = null; node != null; node = nextNode) {
            	// The next link is saved first because clear() below erases it.
            	nextNode = node.next;
            	pendingCallbacks.remove(node);
                
                // With no bitmap the nodes are pooled without any call, so a failed load notifies
                // nobody.
                if(task.bitmap != null) {
                    if(node.viewCallback != null) {
                        Object view;
                        if(node.viewRef == null) {
                        	view = null;
                        } else {
                        	view = node.viewRef.get();
                        }
                        node.viewCallback.onImageLoaded(view, task.bitmap);
                    }
                    if(node.urlCallback != null) {
                        node.urlCallback.onUrlLoaded(task.url, task.bitmap);
                    }
                }
                node.clear();
                recycledCallbacks.addLast(node);
            }
            recycleTask(task);
            cacheLock.unlock();
        }
    }

    private static void recycleTask(ImageLoadTask task) {
        if(task != null) {
            task.reset();
            recycledTasks.addLast(task);
        }
    }

    static void putBitmap(String url, BitmapTransformer owner, Bitmap bitmap) {
        getBitmapMap(owner).put(url, new SoftReference(bitmap));
    }

    static void putTask(String url, BitmapTransformer owner, ImageLoadTask task) {
        getTaskMap(owner).put(url, task);
    }
}
