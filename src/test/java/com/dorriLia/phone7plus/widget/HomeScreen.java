package com.dorriLia.phone7plus.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorriLia.phone7plus.Launcher;
import com.dorriLia.phone7plus.TestApps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A Launcher started under Robolectric with apps installed, driven by touches on its WorkSpace.
 */
public class HomeScreen {
    public ActivityController<Launcher> controller;
    public Launcher launcher;
    public WorkSpace workspace;
    private Canvas frame;

    /** Installs "App 0".."App n-1" (packages com.example.app0..) and starts the Launcher. */
    public static HomeScreen start(int apps) {
        for (int i = 0; i < apps; i++) {
            TestApps.install(RuntimeEnvironment.getApplication(), "com.example.app" + i, "App " + i);
        }
        return restart();
    }

    public static HomeScreen restart() {
        HomeScreen home = new HomeScreen();
        home.controller = Robolectric.buildActivity(Launcher.class).setup();
        home.launcher = home.controller.get();
        home.workspace = home.launcher.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.workspace);
        home.idle(100);
        return home;
    }

    /**
     * Lets the main looper run for the given time, drawing a frame every 16 ms as the display
     * would, so that scrollers and animations advance.
     */
    public void idle(long ms) {
        View root = launcher.getWindow().getDecorView();
        for (long t = 0; t < ms; t += 16) {
            if (root.getWidth() > 0) {
                if (frame == null) {
                    frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
                }
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo != null) {
                    ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                }
                root.draw(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Waits for background threads, then runs what they posted. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            idle(300);
        }
    }

    /** The icon on the pages or in the dock for a package. */
    public DesktopIcon icon(String packageName) {
        for (DesktopIcon icon : workspace.pageContainer.getItemList()) {
            if (!icon.isShortcut() && packageName.equals(icon.appInfo.packageName)) {
                return icon;
            }
        }
        for (DesktopIcon icon : workspace.dock.getItemList()) {
            if (!icon.isShortcut() && packageName.equals(icon.appInfo.packageName)) {
                return icon;
            }
        }
        return null;
    }

    /** The middle of an icon's picture, in the WorkSpace's coordinates. */
    public int[] center(DesktopIcon icon) {
        Rect r = icon.getHitRect();
        int[] page = new int[2];
        int[] ws = new int[2];
        icon.getContainer().getLocationInWindow(page);
        workspace.getLocationInWindow(ws);
        return new int[]{r.centerX() + page[0] - ws[0], r.centerY() + page[1] - ws[1]};
    }

    /** A point of a cell, at fractions fx, fy of its width and height, in WorkSpace coordinates. */
    public int[] cellPoint(CellPage page, int cell, float fx, float fy) {
        Rect r = page.getCellRect(cell);
        int[] at = new int[2];
        int[] ws = new int[2];
        page.getLocationInWindow(at);
        workspace.getLocationInWindow(ws);
        return new int[]{(int) (r.left + r.width() * fx) + at[0] - ws[0], (int) (r.top + r.height() * fy) + at[1] - ws[1]};
    }

    /** Long-presses the icon into edit mode and drags it to the point, pausing there before lifting. */
    public void move(DesktopIcon icon, int[] to) {
        int[] from = center(icon);
        longPress(from);
        drag(from, to, true);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        workspace.dispatchTouchEvent(ev);
        ev.recycle();
    }

    public void tap(int[] p) {
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        idle(50);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
        idle(50);
    }

    /** Presses, moves to (x, y) in steps, pausing between them, and lifts there. */
    public void drag(int[] from, int[] to, boolean lift) {
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            int x = from[0] + (to[0] - from[0]) * i / steps;
            int y = from[1] + (to[1] - from[1]) * i / steps;
            touch(MotionEvent.ACTION_MOVE, x, y);
            idle(20);
        }
        for (int k = 0; k < 3; k++) {
            touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
            idle(120);
        }
        if (lift) {
            touch(MotionEvent.ACTION_UP, to[0], to[1]);
            idle(600);
        }
    }

    public void longPress(int[] p) {
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        idle(1100);
    }

    public boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
