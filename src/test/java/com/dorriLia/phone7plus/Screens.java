package com.dorriLia.phone7plus;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets a screen's worker threads finish and the main looper run what they posted.
 */
public class Screens {
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /**
     * Settles until the screen shows what a slower worker brings, for at most about ten seconds.
     */
    public static void settleUntil(java.util.function.BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) {
            settle();
        }
    }
}
