/*
 * Start passes the activity class and the extras through the start.activity and start.extras
 * system properties. This test reads them back, builds the intent, runs the activity through
 * setup, and waits on its threads before printing and drawing it. The screen size and density come
 * from the @Config qualifier.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriLia.phone7plus.widget.WorkSpace;
import com.dorriLia.phone7plus.widget.WorkSpaceProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens one screen for Start on a device with a few apps installed, lets its threads and looper
 * run, prints the texts it shows and saves a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    /**
     * Package and label pairs installed as launchable apps before the screen opens, so a launcher
     * has ordinary apps to lay out.
     */
    static final String[][] DEVICE_APPS = {{"com.android.dialer", "Phone"}, {"com.android.messaging", "Messages"},
            {"com.android.chrome", "Chrome"}, {"com.android.camera2", "Camera"}, {"com.android.deskclock", "Clock"},
            {"com.android.calendar", "Calendar"}, {"com.google.android.apps.photos", "Photos"},
            {"com.android.email", "Email"}, {"com.google.android.apps.maps", "Maps"}, {"com.android.music", "Music"}};

    @Test
    public void open() throws Exception {
        for (String[] app : DEVICE_APPS) {
            TestApps.install(RuntimeEnvironment.getApplication(), app[0], app[1]);
        }
        // If start.activity is unset or names no class, this line throws and the test fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("start.activity")));
        // Extras arrive one per line. Each is split at its first '=', so "city=a=b" gives key
        // "city" and value "a=b". Lines without '=', such as the empty trailing one, are skipped.
        for (String extra : System.getProperty("start.extras", "").split("\n")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // The class is loaded again from the intent's component so that buildActivity gets a typed
        // Activity subclass.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Six rounds of a 500 ms sleep, each followed by draining the main looper, give background
        // work about three seconds to post its results.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size, so a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getPath());
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children. A WorkSpace also prints its page and dock items, and the walk still continues into
     * its children.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WorkSpace) {
            System.out.println("pages: " + WorkSpaceProbe.pageItems((WorkSpace) view));
            System.out.println("dock: " + WorkSpaceProbe.dockItems((WorkSpace) view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
