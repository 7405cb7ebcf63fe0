/*
 * Runs once after a counter change, under the counter's lock. It folds the pending show count for
 * one key and type into its total, then posts the key's new sum to the counter's handler.
 */
package com.dorriLia.phone7plus.data;

import android.os.Message;

import java.util.HashMap;

class DelayedReport implements Runnable {
    final RequestCounter owner;
    int type;
    String key;

    public DelayedReport(RequestCounter requestCounter, int type, String key) {
        owner = requestCounter;
        this.type = type;
        this.key = key;
    }

    public void run() {
        synchronized (RequestCounter.lock) {
            HashMap e = (HashMap) owner.counts.get(key);
            if (e != null) {
                CountEntry entry = (CountEntry) e.get(type);
                if (entry != null) {
                    // Example: show 3 and click 1 adds 3 to total and resets both counts. Show 0
                    // and click 2 zeroes the entry and drops its type from the key's map.
                    if (entry.show - entry.click >= 0) {
                        entry.total += entry.show;
                        entry.show = 0;
                        entry.click = 0;
                    } else {
                        entry.total = 0;
                        entry.show = 0;
                        entry.click = 0;
                        e.remove(type);
                    }

                    // Clearing pending lets the next show or click schedule a new report.
                    entry.pending = false;
                    CountMessage cm = new CountMessage();
                    cm.key = key;
                    cm.count = this.owner.getTotal(cm.key);

                    Message message = Message.obtain();
                    message.what = owner.messageWhat;
                    message.obj = cm;
                    owner.handler.sendMessage(message);

                }
            }
        }
    }
}
