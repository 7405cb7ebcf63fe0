/*
 * These tests drive a real Launcher under Robolectric through the HomeScreen helpers. Each test
 * installs fake apps, sends touches to the WorkSpace, advances the main looper in 16 ms frames,
 * and then checks views, started intents and stored preferences. Several tests call settle and
 * then restart to confirm that a changed layout, folder or icon position was saved and comes back
 * on a fresh launch.
 */
package com.dorriLia.phone7plus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void tapOnAnAppLaunchesItRecordsTheLaunchAndClearsItsBadge() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        // The later badge test expects each increaseShow call for a package to add one to that
        // icon's badge. The 600 ms idle gives the count time to reach the icon before it is read.
        RequestCounter.getInstance().increaseShow(0, "com.example.app5");
        home.idle(600);
        DesktopIcon icon = home.icon("com.example.app5");
        assertEquals(1, icon.getBadgeCount());
        home.tap(home.center(icon));
        // A tap outside edit mode must start the app's MainActivity as a new task. It must also
        // store a launch count of one under a key built from the package name.
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.app5.MainActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, PrefUtils.getInt(RuntimeEnvironment.getApplication(), "launch_count_com.example.app5", 0));
        assertEquals(0, icon.getBadgeCount());
    }

    @Test
    public void swipesMoveBetweenPagesAndFromTheFirstPageToTheSearchPage() throws Exception {
        // Thirty apps are installed so that the icons fill more than one page, which the first
        // assertion relies on.
        HomeScreen home = HomeScreen.start(30);
        PageContainer pages = home.workspace.pageContainer;
        assertTrue(pages.getTotalPages() >= 2);
        int w = home.workspace.getWidth();
        int y = home.workspace.getHeight() / 3;
        // drag sends only moves and, optionally, the lift, so every swipe needs its own
        // ACTION_DOWN first.
        home.touch(android.view.MotionEvent.ACTION_DOWN, w * 3 / 4, y);
        // A right-to-left swipe from three quarters of the width to one eighth moves to page 1.
        // Page 1 rests at a scroll offset of one full workspace width, so with w = 480 the
        // expected scrollX is 480.
        home.drag(new int[]{w * 3 / 4, y}, new int[]{w / 8, y}, true);
        home.idle(1000);
        assertEquals(1, pages.getFocusIndex());
        assertEquals(w, pages.getScrollX());
        home.touch(android.view.MotionEvent.ACTION_DOWN, w / 8, y);
        home.drag(new int[]{w / 8, y}, new int[]{w * 7 / 8, y}, true);
        home.idle(1000);
        assertEquals(0, pages.getFocusIndex());
        // While the first page shows, slidableLayer rests at scroll w. A left-to-right swipe from
        // there scrolls it to 0, which the test name calls the search page, and back returns it to
        // w.
        assertEquals(w, home.workspace.slidableLayer.getScrollX());
        home.touch(android.view.MotionEvent.ACTION_DOWN, w / 8, y);
        home.drag(new int[]{w / 8, y}, new int[]{w * 7 / 8, y}, true);
        home.idle(1500);
        assertEquals(0, home.workspace.slidableLayer.getScrollX());
        home.launcher.onBackPressed();
        home.idle(1500);
        assertEquals(w, home.workspace.slidableLayer.getScrollX());
    }

    @Test
    public void longPressEntersEditModeAndBackOrATapBesideTheIconsLeavesIt() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        int[] p = home.center(home.icon("com.example.app5"));
        // A short slide toward the search page, let go, leaves no long press behind: a press
        // right after the page is back takes its full second.
        int y = home.workspace.getHeight() / 3;
        // slid is taken before the slide, so the deadline at 242 is 1100 ms after the slide's own
        // press but less than that after the icon press. A long-press timer left over from the
        // slide would already have fired by then.
        long slid = android.os.SystemClock.uptimeMillis();
        home.touch(android.view.MotionEvent.ACTION_DOWN, 10, y);
        home.touch(android.view.MotionEvent.ACTION_MOVE, 60, y);
        home.touch(android.view.MotionEvent.ACTION_MOVE, 40, y);
        home.touch(android.view.MotionEvent.ACTION_UP, 40, y);
        // Touches are sent only after slidableLayer has settled back at one workspace width, its
        // rest position.
        while (home.workspace.slidableLayer.getScrollX() != home.workspace.getWidth()) {
            home.idle(16);
        }
        home.touch(android.view.MotionEvent.ACTION_DOWN, p[0], p[1]);
        while (android.os.SystemClock.uptimeMillis() < slid + 1100) {
            home.idle(16);
        }
        assertFalse(home.workspace.isEditing());
        // A further second of holding, with the lift only afterwards, is what must finally bring
        // edit mode on.
        home.idle(1000);
        home.touch(android.view.MotionEvent.ACTION_UP, p[0], p[1]);
        home.idle(600);
        assertTrue(home.workspace.isEditing());
        // Entering edit mode sets shaking on the focused page, and leaving it clears the flag
        // again.
        assertTrue(home.workspace.pageContainer.getFocusPage().shaking);
        home.launcher.onBackPressed();
        home.idle(100);
        assertFalse(home.workspace.isEditing());
        assertFalse(home.workspace.pageContainer.getFocusPage().shaking);
        home.longPress(p);
        home.touch(android.view.MotionEvent.ACTION_UP, p[0], p[1]);
        home.idle(600);
        assertTrue(home.workspace.isEditing());
        // The tap lands in the middle, 10 px above the page container's bottom, away from any
        // icon, and that alone must end edit mode.
        home.tap(new int[]{home.workspace.getWidth() / 2, home.workspace.pageContainer.getBottom() - 10});
        assertFalse(home.workspace.isEditing());
    }

    /**
     * icon returns null when no app icon has the package, so this helper then fails with a
     * NullPointerException.
     */
    private static int order(HomeScreen home, String pkg) {
        return home.icon(pkg).getOrder();
    }

    @Test
    public void draggedIconsTakeTheirNewCellOrDockPlaceAndARestartShowsThem() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        CellPage page = home.workspace.pageContainer.getPage(0);
        DesktopIcon docked = home.workspace.dock.getItemList().get(0);
        String dockedPkg = docked.appInfo.packageName;
        // The first dock icon is dropped on cell 10 of page 0. Afterwards the dock must hold three
        // icons, and the moved app must report screen 0.
        home.move(docked, home.cellPoint(page, 10, 0.5f, 0.5f));
        assertEquals(3, home.workspace.dock.getItemCount());
        assertEquals(0, home.icon(dockedPkg).getScreen());
        // The drop point is 8% into the cell's width, near its left edge rather than its centre.
        // The expected order of 1 shows the icon takes that place, while a drop on an icon's
        // centre makes a folder, as tested below.
        home.move(home.icon("com.example.app5"), home.cellPoint(page, 1, 0.08f, 0.5f));
        assertEquals(1, order(home, "com.example.app5"));
        home.move(home.icon("com.example.app4"), home.cellPoint(home.workspace.dock, 0, 0.08f, 0.5f));
        // An icon dropped into the dock reports screen -2, and being in the first dock cell gives
        // it order 0.
        assertEquals(-2, home.icon("com.example.app4").getScreen());
        assertEquals(0, order(home, "com.example.app4"));
        // Back leaves edit mode, and settle gives any background saving time to finish before the
        // restart reads the layout back.
        home.launcher.onBackPressed();
        home.settle();

        HomeScreen again = HomeScreen.restart();
        assertEquals(1, order(again, "com.example.app5"));
        assertEquals(-2, again.icon("com.example.app4").getScreen());
        assertEquals(0, again.icon(dockedPkg).getScreen());
    }

    @Test
    public void anIconHeldAtTheScreenEdgeMovesToTheNextPage() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        DesktopIcon icon = home.icon("com.example.app5");
        int[] from = home.center(icon);
        home.longPress(from);
        int[] edge = {home.workspace.getWidth() - 2, from[1]};
        // The drag stops 2 px from the right edge without lifting. Holding there for 1500 ms must
        // turn the pages to page 1.
        home.drag(from, edge, false);
        home.idle(1500);
        assertEquals(1, home.workspace.pageContainer.getFocusIndex());
        // This continues the same gesture, since no new ACTION_DOWN is sent, and lifts on the
        // first cell of page 1.
        home.drag(edge, home.cellPoint(home.workspace.pageContainer.getPage(1), 0, 0.5f, 0.5f), true);
        assertEquals(1, home.icon("com.example.app5").getScreen());
    }

    private static DesktopIcon folder(HomeScreen home) {
        // icon skips shortcut items, so folders, which report isShortcut, are found only through
        // this helper. It returns the first folder on the pages, or null if there is none.
        for (DesktopIcon icon : home.workspace.pageContainer.getItemList()) {
            if (icon.isShortcut()) {
                return icon;
            }
        }
        return null;
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderAndOneDroppedOnAFolderJoinsIt() throws Exception {
        HomeScreen home = HomeScreen.start(7);
        // The folder is expected one place before app5's old order, so an app5 at order 5 gives a
        // folder at order 4.
        int target = order(home, "com.example.app5");
        home.move(home.icon("com.example.app4"), home.center(home.icon("com.example.app5")));
        DesktopIcon folder = folder(home);
        assertNotNull(folder);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.viplauncher.launcheros10.iphone7plus.R.string.default_folder_name), folder.getShortcutInfo().title);
        assertEquals(2, folder.getShortcutInfo().items.size());
        assertEquals(target - 1, folder.getOrder());
        home.move(home.icon("com.example.app6"), home.center(folder));
        assertEquals(3, folder.getShortcutInfo().items.size());
        // Once app6 is inside the folder it no longer appears as an icon of its own, because icon
        // does not look inside folders.
        assertEquals(null, home.icon("com.example.app6"));
        // Held over an app, the dragged one opens a new folder around it.
        int[] from = home.center(home.icon("com.example.app2"));
        home.longPress(from);
        home.drag(from, home.center(home.icon("com.example.app1")), false);
        home.idle(1500);
        assertTrue(home.workspace.inFolderMode);
        // Only app1 is counted in the new folder while app2 is still held over it without a lift.
        assertEquals(1, home.workspace.folderLayer.folderInfo.items.size());
    }

    /** The horizontal scale at which the pages are drawn now. */
    private static float pageScale(HomeScreen home) {
        // With no running animation, the pages are drawn at full scale.
        android.view.animation.Animation a = home.workspace.pageLayer.getAnimation();
        if (a == null) {
            return 1f;
        }
        android.view.animation.Transformation t = new android.view.animation.Transformation();
        // The animation is sampled at the current animation clock, and the x scale is then read
        // from the resulting matrix.
        a.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[android.graphics.Matrix.MSCALE_X];
    }

    @Test
    public void aTappedFolderOpensIsRenamedClosesAndComesBackAfterARestart() throws Exception {
        HomeScreen home = HomeScreen.start(7);
        home.move(home.icon("com.example.app4"), home.center(home.icon("com.example.app5")));
        home.move(home.icon("com.example.app6"), home.center(folder(home)));
        // Leaving edit mode and settling first means the later tap opens the folder instead of
        // acting on an editing screen.
        home.launcher.onBackPressed();
        home.settle();
        DesktopIcon folder = folder(home);
        home.tap(home.center(folder));
        home.idle(800);
        assertTrue(home.workspace.inFolderMode);
        assertTrue(home.visible(home.workspace.folderLayer));
        assertEquals(3, home.workspace.folderLayer.getItemCount());
        home.workspace.folderLayer.folderNameEditor.setText("Games");
        // Closing the folder with back must copy the edited name to the folder icon's title and
        // bring the pages back to scale 1.
        home.launcher.onBackPressed();
        home.idle(1000);
        assertFalse(home.workspace.inFolderMode);
        assertEquals(1f, pageScale(home), 0.001f);
        assertEquals("Games", folder.title);
        home.tap(home.center(folder));
        home.idle(800);
        // A tap 10 px above the workspace's bottom, outside the open folder's contents, must close
        // it as well.
        home.tap(new int[]{home.workspace.getWidth() / 2, home.workspace.getHeight() - 10});
        home.idle(1000);
        assertFalse(home.workspace.inFolderMode);
        home.tap(home.center(folder));
        home.idle(800);
        CellPage inFolder = home.workspace.folderLayer.getFocusPage();
        // The folder's third item is dragged out. It is held near the top of the screen for a
        // second without lifting, and then dropped on cell 10 of page 0.
        DesktopIcon out = inFolder.getItemList().get(2);
        int[] from = home.center(out);
        home.longPress(from);
        int[] outside = {home.workspace.getWidth() / 2, 5};
        home.drag(from, outside, false);
        home.idle(1000);
        home.drag(outside, home.cellPoint(home.workspace.pageContainer.getPage(0), 10, 0.5f, 0.5f), true);
        home.launcher.onBackPressed();
        home.settle();

        HomeScreen again = HomeScreen.restart();
        DesktopIcon restored = folder(again);
        assertNotNull(restored);
        assertEquals("Games", restored.getShortcutInfo().title);
        // After the restart, the folder keeps the new name and its two remaining apps. The
        // dragged-out app is an icon of its own again, found by the same package name.
        assertEquals(2, restored.getShortcutInfo().items.size());
        assertNotNull(again.icon(out.appInfo.packageName));
    }

    @Test
    public void theDeleteBadgeUninstallsAndInstallsOrRemovalsChangeTheIcons() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        DesktopIcon icon = home.icon("com.example.app5");
        int[] p = home.center(icon);
        home.longPress(p);
        home.touch(android.view.MotionEvent.ACTION_UP, p[0], p[1]);
        home.idle(600);
        int[] badge = home.center(icon);
        // This steps from the icon's centre to just past its top-left corner, where the delete
        // badge is tapped. For example, a 100 by 120 hit rect centred at (200, 300) gives (148,
        // 238).
        badge[0] -= icon.getHitRect().width() / 2 + 2;
        badge[1] -= icon.getHitRect().height() / 2 + 2;
        // Earlier started activities are cleared so that the next started activity is the one
        // caused by this tap.
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(badge);
        Intent delete = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.app5", delete.getDataString());

        // The package is removed from the shadow package manager before the broadcast, so the
        // launcher can no longer find the app when it reacts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.app5");
        home.launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.app5")));
        home.idle(100);
        assertEquals(null, home.icon("com.example.app5"));
        com.dorriLia.phone7plus.TestApps.install(RuntimeEnvironment.getApplication(), "com.example.fresh", "Fresh");
        home.launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.fresh")));
        home.idle(100);
        DesktopIcon fresh = home.icon("com.example.fresh");
        assertNotNull(fresh);
        // A newly installed app is placed on the last page, whose index is the total page count
        // minus one.
        assertEquals(home.workspace.pageContainer.getTotalPages() - 1, fresh.getScreen());
    }

    @Test
    public void countsFromRequestCounterShowAsBadgesAndTheSettingsIconCountsNewThings() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        RequestCounter.getInstance().increaseShow(0, "com.example.app4");
        RequestCounter.getInstance().increaseShow(0, "com.example.app4");
        home.idle(700);
        assertEquals(2, home.icon("com.example.app4").getBadgeCount());
        DesktopIcon settings = home.icon(com.dorriLia.phone7plus.data.AppItem.SETTING_PACKAGE);
        home.workspace.updateBadgeCount();
        // The settings icon's badge counts new things. It must show 2 here, and turning off the
        // new-feature preference key below must lower it to 1.
        assertEquals(2, settings.getBadgeCount());
        PrefUtils.putBoolean(home.launcher, com.dorriLia.phone7plus.DisplaySettingsActivity.textColorNewFeatureKey, false);
        home.workspace.updateBadgeCount();
        assertEquals(1, settings.getBadgeCount());
    }

    @Test
    public void aResetRebuildsTheHomeScreenWithTheNewGridAndWithoutHiddenApps() throws Exception {
        HomeScreen home = HomeScreen.start(6);
        PrefUtils.putInt(home.launcher, "page_app_column", 5);
        com.dorriLia.phone7plus.data.HiddenAppManager.getInstance().addHiddenApp(home.icon("com.example.app5").appInfo);
        // The reset broadcast replaces the workspace view inside the same activity. The new view
        // must use the five-column setting and leave out the hidden app.
        home.launcher.sendBroadcast(new Intent(com.dorriLia.phone7plus.Launcher.RESET_ACTION));
        home.idle(100);
        WorkSpace rebuilt = home.controller.get().findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.workspace);
        assertTrue(rebuilt != home.workspace);
        assertEquals(5, rebuilt.pageContainer.getPage(0).columns);
        // icon searches home.workspace, so the field is pointed at the rebuilt view before the
        // next lookups.
        home.workspace = rebuilt;
        assertEquals(null, home.icon("com.example.app5"));
        assertNotNull(home.icon("com.example.app4"));
    }

    @Test
    public void theFirstStartSetsTheDefaultWallpaperAndShowsItAndItsBlurredCopy() throws Exception {
        HomeScreen home = HomeScreen.start(2);
        android.graphics.drawable.Drawable shown = home.workspace.backgroundView.getDrawable();
        assertNotNull(shown);
        // A single pixel of the shown wallpaper bitmap is compared with the expected default
        // wallpaper colour.
        int color = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(5, 5);
        assertEquals(0xFF3949AB, color);
        assertNotNull(home.workspace.blurView.getBackground());
    }

    @Test
    public void backClosesTheTopmostStateFirst() throws Exception {
        HomeScreen home = HomeScreen.start(30);
        int[] p = home.center(home.workspace.pageContainer.getPage(0).getItemList().get(8));
        long now = android.os.SystemClock.uptimeMillis();
        // This down event is built with pressure 1.5, above the usual 1, plus size 1, meta state
        // 0, precision 1 and 1, device 0 and edge flags 0. The pressure is what opens touch3DLayer
        // on the icon.
        android.view.MotionEvent deep = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, p[0], p[1], 1.5f, 1f, 0, 1f, 1f, 0, 0);
        home.workspace.dispatchTouchEvent(deep);
        home.touch(android.view.MotionEvent.ACTION_UP, p[0], p[1]);
        home.idle(600);
        assertTrue(home.visible(home.workspace.touch3DLayer));
        // The page is changed without animation so that the test can check back's order. The first
        // back must close only the touch layer and stay on page 1, and the second must return to
        // page 0.
        home.workspace.pageContainer.scrollToPage(1, false);
        home.launcher.onBackPressed();
        home.idle(500);
        assertFalse(home.visible(home.workspace.touch3DLayer));
        assertEquals(1, home.workspace.pageContainer.getFocusIndex());
        home.launcher.onBackPressed();
        home.idle(800);
        assertEquals(0, home.workspace.pageContainer.getFocusIndex());
    }

    @Test
    public void theTouchGuideOpensOnTheFirstStartOnlyAndATapClosesIt() throws Exception {
        HomeScreen home = HomeScreen.start(2);
        Intent guide = null;
        // The started-activity queue is drained completely, and the last guide intent found is
        // kept.
        for (Intent i = shadowOf(home.launcher).getNextStartedActivity(); i != null; i = shadowOf(home.launcher).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith("GuideTouchActivity")) {
                guide = i;
            }
        }
        assertNotNull(guide);
        HomeScreen again = HomeScreen.restart();
        for (Intent i = shadowOf(again.launcher).getNextStartedActivity(); i != null; i = shadowOf(again.launcher).getNextStartedActivity()) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().endsWith("GuideTouchActivity"));
        }
        // The guide activity is launched with the intent the launcher sent. A click on its frame
        // must finish it.
        com.dorriLia.phone7plus.GuideTouchActivity activity = org.robolectric.Robolectric.buildActivity(
                com.dorriLia.phone7plus.GuideTouchActivity.class, guide).setup().get();
        activity.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.guide_touch_frame).performClick();
        assertTrue(activity.isFinishing());
    }
}
