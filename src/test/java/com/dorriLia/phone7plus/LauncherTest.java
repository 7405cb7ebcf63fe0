/*
 * Starts the Launcher on a Robolectric device with five installed apps and checks its workspace on
 * a first start: the built-in boost and settings items are on the pages, every installed app is on
 * the pages or the dock, and the dock is full. It then waits for the layout to be saved and starts
 * the launcher again to check that the same packages come back in the same places.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.widget.WorkSpaceProbe;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every start sees these five launchable apps.
     */
    @Before
    public void installApps() {
        TestApps.install(context, "com.example.mail", "Mail");
        TestApps.install(context, "com.example.maps", "Maps");
        TestApps.install(context, "com.example.notes", "Notes");
        TestApps.install(context, "com.example.music", "Music");
        TestApps.install(context, "com.example.chess", "Chess");
    }

    private Launcher start() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Draining the main looper lets what the activity posted during setup reach the workspace
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void firstStartShowsAppsAndBuiltInItemsAndSecondStartKeepsTheLayout() throws Exception {
        Launcher launcher = start();
        List<String> pages = WorkSpaceProbe.pageItems(launcher.workspace);
        List<String> dock = WorkSpaceProbe.dockItems(launcher.workspace);
        assertTrue(pages.toString(), pages.contains(AppItem.BOOST_PACKAGE + ":" + context.getString(R.string.item_boost_title)));
        assertTrue(pages.toString(), pages.contains(AppItem.SETTING_PACKAGE + ":" + context.getString(R.string.launcher_settings)));
        List<String> all = new ArrayList<String>(pages);
        all.addAll(dock);
        for (String app : new String[]{"mail:Mail", "maps:Maps", "notes:Notes", "music:Music", "chess:Chess"}) {
            assertTrue(all.toString(), all.contains("com.example." + app));
        }
        // The dock must be filled exactly to its column count.
        assertEquals(ScreenUtils.getDockColumns(), dock.size());
        // Polls at most 100 times, 20 ms apart, so about two seconds, until the saved item list
        // holds at least as many items as were shown.
        for (int i = 0; i < 100 && (AppItem.loadItems(context) == null || AppItem.loadItems(context).size() < all.size()); i++) {
            Thread.sleep(20);
        }
        assertEquals(all.size(), AppItem.loadItems(context).size());

        // A second activity reads the saved layout. Pages are compared by package only, while the
        // dock must match in full, titles included.
        Launcher again = start();
        assertEquals(packages(pages), packages(WorkSpaceProbe.pageItems(again.workspace)));
        assertEquals(dock, WorkSpaceProbe.dockItems(again.workspace));
    }

    /** The packages alone: the weather and promo titles change as the server answers. */
    private static List<String> packages(List<String> items) {
        List<String> packages = new ArrayList<String>();
        for (String item : items) {
            // Cuts each entry at its first colon, so "com.example.mail:Mail" becomes
            // "com.example.mail".
            packages.add(item.substring(0, item.indexOf(':')));
        }
        return packages;
    }
}
