/*
 * Counts shows and clicks per key and per integer type, merging bursts of changes. The first
 * change to an entry schedules a DelayedReport on the handler 500 ms later, and further changes
 * only add to the counts. The report then posts the key's summed total. getInstance must create
 * the shared lock, and init must supply the handler, before either increase method is called.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestCounter {

    private static String TAG = RequestCounter.class.getSimpleName();
    private static RequestCounter instance;
    static Object lock;
    public static int maxCount = 1000;

    public static RequestCounter getInstance() {
        if (instance == null) {
            instance = new RequestCounter();
            lock = new Object();
        }
        return instance;
    }

    /**
     * Maps each key to a map from type to CountEntry.
     */
    HashMap counts = new HashMap();
    Handler handler;
    int messageWhat;

    /**
     * Sums total over all types of the key; for example, totals 4 and 3 give 7, and an unknown key
     * gives 0. DelayedReport calls it while holding the lock.
     */
    public int getTotal(String key) {
        int ret = 0;

        HashMap types = (HashMap) counts.get(key);
        if (types != null) {
            Iterator iter = types.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                CountEntry val = (CountEntry) entry.getValue();
                ret += val.total;
            }
        }
        return ret;
    }

    public void increaseShow(int type, String key) {
        synchronized (lock) {
            HashMap e = (HashMap) counts.get(key);
            if (e == null) {
                e = new HashMap();
                counts.put(key, e);
            }
            CountEntry entry = (CountEntry) e.get(type);
            if (entry == null) {
                entry = new CountEntry();
                e.put(type, entry);
            }
            entry.show++;

            // Only one report is pending per entry, so three shows within 500 ms lead to one
            // report covering all three.
            if (entry.pending == false) {
                handler.postDelayed(new DelayedReport(this, type, key), 500);
                entry.pending = true;
            }
        }
    }

    public void init(Context context, Handler handler, int msgWhat) {
        this.handler = handler;
        this.messageWhat = msgWhat;
    }

    public void clear() {
        counts.clear();
    }

    public void increaseClick(int type, String key) {
        synchronized (lock) {
            HashMap e = (HashMap) counts.get(key);
            if (e == null) {
                e = new HashMap();
                counts.put(key, e);
            }
            CountEntry entry = (CountEntry) e.get(type);
            if (entry == null) {
                entry = new CountEntry();
                e.put(type, entry);
            }
            entry.click++;
            if (entry.pending == false) {
                handler.postDelayed(new DelayedReport(this, type, key), 500);
                entry.pending = true;
            }
        }
    }

    /**
     * Drops every type counted for the key. A report already scheduled for the key then finds no
     * map and sends nothing.
     */
    public void removeKey(String key) {
        HashMap e = (HashMap) counts.get(key);
        if (e != null) {
            counts.remove(key);
        }
    }
}
