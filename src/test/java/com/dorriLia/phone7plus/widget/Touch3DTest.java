/*
 * Robolectric tests of the menu that a hard press opens over a home screen icon, one test per kind
 * of icon. home() installs five apps and restarts the HomeScreen. open() sends a high-pressure
 * down event and an up, then idles so the menu is built. choose() clicks the menu row whose text
 * matches. Each test then checks what that row did: the activity the launcher started (via its
 * shadow, cleared first so only the menu's launch is read), the latest dialog, stored items,
 * requests logged by the local StandInServer, or the ThemeManager state.
 */
package com.dorriLia.phone7plus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorriLia.phone7plus.TestApps;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Touch3DTest {
    /** The call log of the device: two calls, newest first. */
    public static class CallLogProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored: every query answers the same
            // two rows with only the NUMBER column, so the Phone menu has a fixed first number to
            // choose.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER});
            cursor.addRow(new Object[]{"5550101"});
            cursor.addRow(new Object[]{"5550102"});
            return cursor;
        }
    }

    private HomeScreen home() {
        // The first four packages are the ones clockCalendarMessagesAndPhoneOfferTheirOwnActions
        // expects to get their own rows; Notes serves as an ordinary app for the backdrop and
        // rename tests.
        String[][] apps = {{"com.android.deskclock", "Clock"}, {"com.android.calendar", "Calendar"},
                {"com.android.messaging", "Messages"}, {"com.android.dialer", "Phone"}, {"com.example.notes", "Notes"}};
        for (String[] app : apps) {
            TestApps.install(RuntimeEnvironment.getApplication(), app[0], app[1]);
        }
        // restart is called only after every install, so the screen it returns is created with all
        // five packages present.
        return HomeScreen.restart();
    }

    /** Presses the icon hard and waits for the menu. */
    private void open(HomeScreen home, DesktopIcon icon) {
        int[] p = home.center(icon);
        long now = android.os.SystemClock.uptimeMillis();
        // The sixth argument, pressure 1.5f, is what marks this down event as a hard press; the
        // rest are size 1, no meta state, precision 1 on both axes, device 0 and no edge flags.
        MotionEvent deep = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 1.5f, 1f, 0, 1f, 1f, 0, 0);
        home.workspace.dispatchTouchEvent(deep);
        home.touch(MotionEvent.ACTION_UP, p[0], p[1]);
        home.idle(600);
    }

    private void choose(HomeScreen home, String title) {
        // Every child of popupLayout is cast to TextView, so a row of another view type ends the
        // search with a ClassCastException.
        ViewGroup menu = (ViewGroup) home.workspace.touch3DLayer.popupLayout;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The match is exact text equality, and the first matching row wins.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                home.idle(400);
                return;
            }
        }
        // The test fails here rather than passing silently when the wanted row is missing.
        throw new AssertionError(title + " not in the menu");
    }

    /**
     * Formats the string resource with args, for example menu_set_theme with "101" to build the
     * title of the row for that theme.
     */
    private String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void aHardPressShowsTheIconOverABlurredScreenAndATapOnTheBackdropClosesIt() {
        HomeScreen home = home();
        open(home, home.icon("com.example.notes"));
        Touch3DLayer layer = home.workspace.touch3DLayer;
        assertTrue(home.visible(layer));
        assertNotNull(layer.getBackground());
        // 255 is the highest alpha, so after the 600 ms idle in open the blurred backdrop is fully
        // opaque.
        assertEquals(255, layer.getBackground().getAlpha());
        assertNotNull(layer.popupLayout);
        // A click on the layer itself, not on a menu row, is the tap on the backdrop that should
        // hide the layer within the 500 ms idle.
        layer.performClick();
        home.idle(500);
        assertFalse(home.visible(layer));
    }

    @Test
    public void appInfoAndRenameWorkOnTheIconAndTheUsageReportReachesTheServer() throws Exception {
        HomeScreen home = home();
        DesktopIcon notes = home.icon("com.example.notes");
        open(home, notes);
        // Clearing now means the next read returns the activity started by the menu row, not one
        // from earlier launches.
        shadowOf(home.launcher).clearNextStartedActivities();
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_app_detail));
        Intent detail = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        assertEquals("package:com.example.notes", detail.getDataString());
        assertFalse(home.visible(home.workspace.touch3DLayer));

        // The menu closed after the previous choice, so it must be opened again before the next
        // one.
        open(home, notes);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_rename));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Journal");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        home.idle(100);
        assertEquals("Journal", notes.title);
        boolean saved = false;
        // Any stored item titled Journal passes this check, so it confirms the rename was saved
        // without tying it to the notes item.
        for (Object o : AppItem.loadItems(home.launcher)) {
            saved |= "Journal".equals(((AppItem) o).title);
        }
        assertTrue(saved);
        // A real-time sleep, not a looper idle, gives the usage report time to reach the server
        // over HTTP before its request log is read.
        Thread.sleep(300);
        // start() returns the server already running, so requestsTo reads the requests this test's
        // app sent; the last report must name the package and the rename action.
        List<String> reports = StandInServer.start().requestsTo("/stat/usage");
        assertTrue(reports.toString(), reports.get(reports.size() - 1).contains("package_name=com.example.notes&menu_type=change_name"));
    }

    @Test
    public void clockCalendarMessagesAndPhoneOfferTheirOwnActions() {
        // Registers the fixed two-row provider under the call log authority, so the dialer's menu
        // lists 5550101 and 5550102.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        HomeScreen home = home();
        // Cleared once only: each choose below starts one activity, and each
        // getNextStartedActivity takes them off in the same order.
        shadowOf(home.launcher).clearNextStartedActivities();
        open(home, home.icon("com.android.deskclock"));
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_set_alarm));
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(home.launcher).getNextStartedActivity().getAction());
        open(home, home.icon("com.android.calendar"));
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_add_event));
        assertEquals(Intent.ACTION_INSERT, shadowOf(home.launcher).getNextStartedActivity().getAction());
        open(home, home.icon("com.android.messaging"));
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_send_sms));
        // smsto: with no number opens a blank message.
        assertEquals("smsto:", shadowOf(home.launcher).getNextStartedActivity().getDataString());
        open(home, home.icon("com.android.dialer"));
        choose(home, "5550101");
        Intent call = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }

    @Test
    public void theSettingsIconOffersHomeHideFollowRateAndFeedback() {
        HomeScreen home = home();
        // The launcher's own settings icon, identified by the SETTING_PACKAGE constant, has a menu
        // of launcher actions rather than app actions.
        DesktopIcon settings = home.icon(AppItem.SETTING_PACKAGE);
        shadowOf(home.launcher).clearNextStartedActivities();
        open(home, settings);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_set_default));
        Intent chooser = shadowOf(home.launcher).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        open(home, settings);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_hide_app));
        assertEquals("com.dorriLia.phone7plus.HideAppActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
        open(home, settings);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_feedback));
        assertEquals("com.dorriLia.phone7plus.FeedBackActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
        open(home, settings);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_rate_us));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home.launcher).getNextStartedActivity().getAction());
        open(home, settings);
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_follow_us));
        AlertDialog follow = (AlertDialog) ShadowDialog.getLatestDialog();
        // The follow dialog's custom view is a ViewGroup of links; its first child is expected to
        // open the forum URL.
        ViewGroup links = (ViewGroup) shadowOf(follow).getView();
        links.getChildAt(0).performClick();
        assertEquals(ApiUrls.getForumUrl(), shadowOf(home.launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void theThemeIconAppliesADownloadedThemePackage() {
        HomeScreen home = home();
        String file = StoragePaths.getTempPath() + File.separator + "101.theme";
        // The zip URL is derived from the list URL, for example base/theme/list becomes
        // base/theme/zip/101. The theme must be downloaded to the temp path before the menu can
        // offer to apply it, and 1 is the result this test takes as success.
        assertEquals(1, HttpHelper.downloadFile(ApiUrls.getThemeListUrl().replace("/theme/list", "/theme/zip/101"), file));
        open(home, home.icon(AppItem.THEME_PACKAGE));
        choose(home, text(com.viplauncher.launcheros10.iphone7plus.R.string.menu_set_theme, "101"));
        assertEquals("101", ThemeManager.getInstance().getCurrentTheme());
        // Ocean is the name stored with the installed theme 101, read back through
        // findInstalledTheme.
        assertEquals("Ocean", ThemeManager.getInstance().findInstalledTheme("101").name);
    }
}
