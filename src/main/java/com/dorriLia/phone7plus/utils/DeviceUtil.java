package com.dorriLia.phone7plus.utils;

import android.os.Build;

/**
 * Facts about the ROM the launcher runs on.
 */
public class DeviceUtil {
    /**
     * True on the makers' own ROMs, whose home chooser differs from the stock one.
     */
    public static boolean isCustomRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("xiaomi") || maker.contains("huawei") || maker.contains("meizu")
                || maker.contains("oppo") || maker.contains("vivo");
    }
}
