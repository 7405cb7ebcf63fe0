/*
 * Reads the device memory figures from the system activity service and turns them into a
 * whole-number percentage in use. That percentage goes either into a shared instance, recomputed
 * on every getInstance call, or into a new snapshot object that later calls leave alone.
 * createHelper samples free memory and asks the system to stop background processes of other
 * packages. It then samples free memory again and reports the gain in whole megabytes in a
 * DownloadInfo.
 */
package com.dorriLia.phone7plus.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.dorriLia.phone7plus.LaucherApplication;

import java.util.List;

/**
 * Memory in use, and the clean that frees it by stopping background processes.
 */
public class TaskUtil {
    private static TaskUtil instance;
    /** Share of the device memory in use, 0 to 100. */
    public int usedPercent;

    public static TaskUtil getInstance() {
        if (instance == null) {
            instance = new TaskUtil();
        }
        // The shared instance is refreshed on every call, so a holder of an earlier reference sees
        // the new value too.
        instance.usedPercent = readUsedPercent(LaucherApplication.getInstance());
        return instance;
    }

    public static TaskUtil getSnapshot() {
        TaskUtil snapshot = new TaskUtil();
        snapshot.usedPercent = readUsedPercent(LaucherApplication.getInstance());
        return snapshot;
    }

    private static ActivityManager.MemoryInfo readMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private static int readUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = readMemory(context);
        // A non-positive total returns 0 and avoids a division by zero. Multiplying before
        // dividing keeps precision: total 4000 MB with 1000 MB free gives 3000 * 100 / 4000 = 75.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Stops the background processes of other apps and reports the memory that became free, in MB.
     */
    public static DownloadInfo createHelper(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = readMemory(context).availMem;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A larger importance number means less important, so visible and foreground
                // processes are left running.
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        // The launcher's own package is skipped so it never stops itself.
                        if (!pkg.equals(context.getPackageName())) {
                            am.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }
        DownloadInfo helper = new DownloadInfo();
        // Clamped at 0 in case free memory shrank in between. Integer division drops fractions: a
        // 200.7 MB gain reports 200, and anything under 1 MB reports 0.
        helper.releasedMemory = Math.max(0, readMemory(context).availMem - before) / (1024 * 1024);
        return helper;
    }
}
