/*
 * These tests exercise the two search views against fake device data. One provider class stands in
 * for both contacts and media files and matches rows by substring. setUp writes one real file,
 * installs two apps and restarts the launcher. Each test types a query, waits with settle for the
 * results to be posted, and then checks the result rows and what a clicked row starts: an app, a
 * call, a view or share chooser, a settings screen, or a failure toast.
 */
package com.dorriLia.phone7plus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** The device's contacts and files, answering LIKE queries on their first column. */
    public static class DeviceData extends ContentProvider {
        /**
         * The fields are static because Robolectric creates the provider instances itself, and the
         * rows set in setUp must reach every one of them.
         */
        static String[][] contacts = {{"Anna Berg", "5550111"}, {"Bob Stone", "5550122"}};
        static String[][] files;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row is added whole, so the caller's projection must have as many columns as the
            // rows: two for contacts and three for files.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first argument is used, with its % signs removed and lower-cased. For
            // example, "%Bo%" becomes "bo", which matches "Bob Stone".
            String like = args[0].replace("%", "").toLowerCase();
            // The table is chosen by authority, because the same class is registered under both
            // the contacts and the media authority.
            String[][] rows = uri.getAuthority().equals(ContactsContract.AUTHORITY) ? contacts : files;
            for (String[] row : rows) {
                // Names match regardless of case. The second column is checked unchanged, and only
                // when more than one argument is passed.
                if (row[0].toLowerCase().contains(like) || (args.length > 1 && row[1].contains(like))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private HomeScreen home;
    private File song;

    @Before
    public void setUp() throws Exception {
        // The first file's row points to a real three-byte file, while the second row's path does
        // not exist. File clicks can then reach both the success and the failure path.
        song = new File(StoragePaths.getFilePath(), "summer song.mp3");
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        DeviceData.files = new String[][]{{"summer song.mp3", song.getPath(), "audio/mpeg"},
                {"summer gone.jpg", "/missing/summer gone.jpg", "image/jpeg"}};
        Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceData.class, MediaStore.AUTHORITY);
        com.dorriLia.phone7plus.TestApps.install(RuntimeEnvironment.getApplication(), "com.example.summer", "Summer Camp");
        com.dorriLia.phone7plus.TestApps.install(RuntimeEnvironment.getApplication(), "com.example.bob", "Bobsled");
        // restart is used instead of start because the apps were already installed just above.
        home = HomeScreen.restart();
    }

    private static TextView row(ViewGroup section, String text) {
        for (int i = 0; i < section.getChildCount(); i++) {
            // Every child of the section is cast to TextView, and the search stops at the first
            // row whose text matches exactly.
            TextView row = (TextView) section.getChildAt(i);
            if (row.getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    private void type(android.widget.EditText input, String text) throws Exception {
        input.setText(text);
        // Results are read only after settle, so anything the search posts from other threads has
        // already been run.
        home.settle();
    }

    @Test
    public void theSearchPageListsMatchingAppsContactsAndFilesAndClears() throws Exception {
        SearchPage page = home.workspace.searchPage;
        type(page.searchText, "summer");
        assertEquals(1, page.appResults.getChildCount());
        assertEquals("Summer Camp", ((TextView) page.appResults.getChildAt(0)).getText().toString());
        // Two files match "summer", but four rows are expected. The clicks in the next test show
        // that row 0 views and row 1 shares the first file.
        assertEquals(4, page.fileResults.getChildCount());
        assertEquals(0, page.contactResults.getChildCount());
        type(page.searchText, "bo");
        // A contact row joins the name and the number with two spaces.
        assertEquals("Bob Stone  5550122", ((TextView) page.contactResults.getChildAt(0)).getText().toString());
        // Only the first app row's prefix is checked for "bo".
        assertTrue(((TextView) page.appResults.getChildAt(0)).getText().toString().startsWith("Bo"));
        page.clearButton.performClick();
        home.settle();
        assertEquals("", page.searchText.getText().toString());
        assertEquals(0, page.appResults.getChildCount());
    }

    @Test
    public void tappedResultsLaunchTheAppCallTheContactAndOpenOrShareTheFile() throws Exception {
        SearchPage page = home.workspace.searchPage;
        type(page.searchText, "bo");
        shadowOf(home.launcher).clearNextStartedActivities();
        row(page.appResults, "Bobsled").performClick();
        assertEquals("com.example.bob", shadowOf(home.launcher).getNextStartedActivity().getComponent().getPackageName());
        // Launching from a search result must store the same per-package launch count as a tap on
        // the home screen.
        assertEquals(1, PrefUtils.getInt(home.launcher, "launch_count_com.example.bob", 0));
        row(page.contactResults, "Bob Stone  5550122").performClick();
        Intent call = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550122", call.getDataString());

        type(page.searchText, "summer");
        page.fileResults.getChildAt(0).performClick();
        Intent view = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());
        page.fileResults.getChildAt(1).performClick();
        Intent share = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Share", share.getStringExtra(Intent.EXTRA_TITLE));
        // Row 3 belongs to the file whose path does not exist, and clicking it must show a
        // "failed" toast.
        page.fileResults.getChildAt(3).performClick();
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBuiltInResultStartsItsScreen() throws Exception {
        SearchPage page = home.workspace.searchPage;
        type(page.searchText, "sett");
        shadowOf(home.launcher).clearNextStartedActivities();
        // "sett" must list the built-in settings entry under its string resource title. Clicking
        // it must start SettingActivity directly.
        row(page.appResults, RuntimeEnvironment.getApplication().getString(
                com.viplauncher.launcheros10.iphone7plus.R.string.launcher_settings)).performClick();
        assertEquals("com.dorriLia.phone7plus.SettingActivity",
                shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingThePagesDownOpensTheOverlayAndBackClosesAndClearsIt() throws Exception {
        SearchPageDragView overlay = home.workspace.searchDragView;
        int x = home.workspace.getWidth() / 2;
        int y = home.workspace.pageContainer.getBottom() - 20;
        // The press starts 300 px above the point 20 px over the page container's bottom. It then
        // moves down in 10 px steps with one frame between steps.
        home.touch(MotionEvent.ACTION_DOWN, x, y - 300);
        for (int d = 10; d <= 300; d += 10) {
            home.touch(MotionEvent.ACTION_MOVE, x, y - 300 + d);
            home.idle(16);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.searchBackground.getBackground());
        // During the pull the container's top margin has moved above minus the overlay's height.
        // After the lift, the margin must reach 0, fully open.
        assertTrue(((ViewGroup.MarginLayoutParams) overlay.dragContainer.getLayoutParams()).topMargin > -overlay.getHeight());
        home.touch(MotionEvent.ACTION_UP, x, y);
        home.idle(600);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) overlay.dragContainer.getLayoutParams()).topMargin);
        type(overlay.searchInput, "bo");
        // Back must hide the overlay with GONE and empty its input.
        home.launcher.onBackPressed();
        home.idle(600);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("", overlay.searchInput.getText().toString());
    }

    @Test
    public void theOverlayListsAppsSuggestionsAndFilesAndASuggestionSearchesForItself() throws Exception {
        SearchPageDragView overlay = home.workspace.searchDragView;
        // The overlay is shown directly, without the pull gesture, so only its search behaviour is
        // tested.
        overlay.setVisibility(View.VISIBLE);
        type(overlay.searchInput, "bo");
        assertEquals("Bobsled", ((TextView) overlay.appResults.getChildAt(0)).getText().toString());
        row(overlay.suggestionResults, "Bob Stone  5550122");
        // Clicking a suggestion must put its text into the overlay's own input.
        row(overlay.suggestionResults, "Bobsled").performClick();
        assertEquals("Bobsled", overlay.searchInput.getText().toString());
        type(overlay.searchInput, "summer");
        assertEquals(4, overlay.extraResults.getChildCount());
        shadowOf(home.launcher).clearNextStartedActivities();
        overlay.extraResults.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home.launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void aClickOnTheSearchBannerIsCountedWithTodaysDate() {
        home.workspace.searchPage.bannerListener.b();
        // The expected value is today's date formatted as year-month-day with the default locale
        // and time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                PrefUtils.getString(home.launcher, "ad_banner_last_click_time", null));
    }
}
