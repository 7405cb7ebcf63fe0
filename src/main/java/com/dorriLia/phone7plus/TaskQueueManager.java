/*
 * Keeps one shared task list per name, served by a fixed set of HandlerThread workers.
 * registerQueue builds a queue once; enqueue appends a task and sends one message to the next
 * worker in turn, and that worker polls the oldest task when the message arrives. The class lock
 * guards the name map, and each queue's task list guards the list and the turn index.
 */
package com.dorriLia.phone7plus;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Named queues of LoaderTasks, each served by a fixed number of worker threads. A task runs on
 * the next worker in turn, in the order it was enqueued.
 */
class TaskQueueManager {
    private static final HashMap queues = new HashMap();

    private final LinkedList tasks = new LinkedList();
    private final CallbackHandler[] workers;
    private int next;

    private TaskQueueManager(String name, int threads) {
        workers = new CallbackHandler[threads];
        for (int i = 0; i < threads; i++) {
            HandlerThread thread = new HandlerThread(name + "-" + i);
            thread.start();
            workers[i] = new CallbackHandler(new LoadCallback() {
                @Override
                public void handleLoad() {
                    LoaderTask task;
                    synchronized (tasks) {
                        // The worker takes the oldest task, not necessarily the one whose enqueue
                        // woke it; each enqueue sends one message, so every task is taken once.
                        task = (LoaderTask) tasks.poll();
                    }
                    if (task != null) {
                        task.run();
                    }
                }
            }, thread.getLooper());
        }
    }

    static synchronized void registerQueue(String name, int threads) {
        // A second registration of the same name is ignored and keeps the first thread count.
        if (!queues.containsKey(name)) {
            queues.put(name, new TaskQueueManager(name, threads));
        }
    }

    static void enqueue(String name, LoaderTask task) {
        TaskQueueManager queue;
        synchronized (TaskQueueManager.class) {
            // The name must have been registered first; otherwise the lookup returns null.
            queue = (TaskQueueManager) queues.get(name);
        }
        CallbackHandler worker;
        synchronized (queue.tasks) {
            queue.tasks.addLast(task);
            worker = queue.workers[queue.next];
            // With 3 workers, next goes 0, 1, 2, 0.
            queue.next = (queue.next + 1) % queue.workers.length;
        }
        worker.sendEmptyMessage(1);
    }
}
