/*
 * Runs the theme list, detail and local-theme screens against the server that StandInServer
 * starts, and checks theme packages as Theme and ThemeManager install and apply them. Each screen
 * helper settles worker threads and the main looper before returning, so assertions see loaded
 * data. Downloads and likes are likewise settled before their effects are read. Installed themes
 * end up under StoragePaths.getThemePath(), one folder per theme id.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.Theme;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waiting after setup lets the first page of themes load before the test reads the list.
     */
    private ThemeActivity list() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Screens.settle();
        return activity;
    }

    private ThemeDetailActivity detail(String id) throws Exception {
        // The detail screen receives the theme id under ThemeActivity.themeIdKey.
        Intent intent = new Intent(context, ThemeDetailActivity.class).putExtra(ThemeActivity.themeIdKey, id);
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theListLoadsPagesWithTheirCountsAndThumbnailsAndShowsTheErrorOffline() throws Exception {
        ThemeActivity activity = list();
        // The first page holds two themes, and the loading bar is no longer visible.
        assertEquals(2, activity.themes.size());
        assertNotEquals(View.VISIBLE, activity.loadingBar.getVisibility());
        ListView list = activity.themeList;
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ocean", ((TextView) row.findViewById(R.id.title)).getText().toString());
        Theme ocean = (Theme) activity.themes.get(0);
        // The row's heart count shows reservedWidth and its download count shows reservedHeight,
        // so a reservedWidth of 12 appears as "12".
        assertTrue(ocean.reservedWidth >= 12);
        assertEquals(String.valueOf(ocean.reservedWidth), ((TextView) row.findViewById(R.id.txt_theme_item_heart)).getText().toString());
        assertEquals(String.valueOf(ocean.reservedHeight), ((TextView) row.findViewById(R.id.txt_theme_item_download)).getText().toString());
        // The thumbnail arrives only after another settle, because the row was built first.
        Screens.settle();
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.pic)).getDrawable());
        // Rechecking updates adds one theme, taking the list from two to three.
        activity.recheckUpdates();
        Screens.settle();
        assertEquals(3, activity.themes.size());

        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            ApiUrls.init(context);
            ThemeActivity offline = list();
            assertEquals(View.VISIBLE, offline.errorImage.getVisibility());
        } finally {
            System.setProperty("api.base.url", StandInServer.start().baseUrl());
            ApiUrls.init(context);
        }
    }

    @Test
    public void aPullLaysTheListOutUnchangedUntilTheLoadedMessageReplacesItsThemes() throws Exception {
        ThemeActivity activity = list();
        activity.recheckUpdates();
        Screens.settle();
        assertEquals(3, activity.themes.size());
        // Setting page back to 1 and loading again replaces the three themes with the two of the
        // first page.
        activity.page = 1;
        activity.loadOnlineThemes(activity);
        // Laid out before the loaded message runs, the list must still hold what its adapter was told.
        ListView list = activity.themeList;
        // Laying the list out one pixel taller forces a layout pass while the load is still
        // pending. After settling, both the list and themes must hold two.
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        Screens.settle();
        assertEquals(2, activity.themes.size());
        assertEquals(2, list.getCount());
    }

    @Test
    public void aThemesDetailShowsItsFactsAndGalleryAndALikeCountsOnce() throws Exception {
        list();
        // The detail for theme 101 must show its title, its description, a size in KB, a download
        // count of at least 40 and two gallery images.
        ThemeDetailActivity detail = detail("101");
        assertEquals("Ocean", text(detail, R.id.title));
        assertEquals("Deep blue icons and wallpaper", text(detail, R.id.description));
        assertTrue(text(detail, R.id.theme_size).endsWith("KB"));
        assertTrue(Integer.parseInt(text(detail, R.id.theme_download_num)) >= 40);
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.gallery)).getChildCount());
        // A like must send exactly one request with type=like, show the success toast and switch
        // the button to heart_blue_2. The second click shows the failure toast at once, with no
        // settle in between.
        detail.findViewById(R.id.btn_theme_like).performClick();
        Screens.settle();
        assertEquals(context.getString(R.string.like_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.heart_blue_2, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.btn_theme_like)).getDrawable()).getCreatedFromResId());
        assertEquals(1, StandInServer.start().requestsTo("/theme/action").stream().filter(r -> r.contains("type=like")).count());
        detail.findViewById(R.id.btn_theme_like).performClick();
        assertEquals(context.getString(R.string.like_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAndUseInstallsAndAppliesTheThemeWithItsWallpaperAndIcons() throws Exception {
        list();
        ThemeDetailActivity detail = detail("101");
        TextView button = (TextView) detail.findViewById(R.id.download_btn);
        // Before downloading, the button text starts with the download-and-use label, and the
        // current browser icon is kept for comparison.
        assertTrue(button.getText().toString().startsWith(context.getString(R.string.theme_btn_download_and_use)));
        android.graphics.Bitmap before = ThemeManager.getInstance().getIconBitmap(R.drawable.app__browser);
        button.performClick();
        // Right after the click the button must read as downloading. The work finishes only after
        // settling.
        assertEquals(context.getString(R.string.theme_btn_downloading), button.getText().toString());
        Screens.settle();
        // The package unpacks into <theme path>/101. The theme then becomes current, the button
        // shows it in use, and a RESET_ACTION broadcast must have been sent.
        assertTrue(new File(StoragePaths.getThemePath(), "101/icons/app__browser.png").exists());
        assertEquals(context.getString(R.string.set_theme_success), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.theme_btn_Using), button.getText().toString());
        assertEquals("101", ThemeManager.getInstance().getCurrentTheme());
        int wallpaper = ((android.graphics.drawable.BitmapDrawable) WallpaperManager.getInstance(context).getDrawable()).getBitmap().getPixel(5, 5);
        // & binds before |, so the mask is 0x000F0F0F & 0xFF0277BD = 0x0002070D. The check holds
        // when OR-ing those bits into the pixel gives 0xFF0277BD, so the pixel must equal
        // 0xFF0277BD except that any of those mask bits may be clear.
        assertEquals(0xFF0277BD, wallpaper | 0x000F0F0F & 0xFF0277BD);
        // Compares the middle pixel of the browser icon before and after, so the theme's own icon
        // must have replaced the earlier one.
        int middle = before.getWidth() / 2;
        assertNotEquals(before.getPixel(middle, middle), ThemeManager.getInstance().getIconBitmap(R.drawable.app__browser).getPixel(middle, middle));
        boolean reset = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reset |= Launcher.RESET_ACTION.equals(sent.getAction());
        }
        assertTrue(reset);
    }

    @Test
    public void localThemesShowTheInstalledOnesAndUseAppliesOneAndCloses() throws Exception {
        list();
        // Installing 102 after 101 leaves 102 as the current theme. Its cell then shows the in-use
        // button, and 101's cell shows the use button.
        detail("101").findViewById(R.id.download_btn).performClick();
        Screens.settle();
        ThemeDetailActivity second = detail("102");
        second.findViewById(R.id.download_btn).performClick();
        Screens.settle();
        ThemeLocalDownloadActivity local = Robolectric.buildActivity(ThemeLocalDownloadActivity.class).setup().get();
        Screens.settle();
        android.widget.GridView grid = (android.widget.GridView) local.findViewById(R.id.grid_theme_local_item);
        assertEquals(2, grid.getAdapter().getCount());
        View using = null;
        View other = null;
        // Cells are matched to themes through localThemes by index, rather than by assuming an
        // order.
        for (int i = 0; i < 2; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (((Theme) local.localThemes.get(i)).themeId.equals("102")) {
                using = cell;
            } else {
                other = cell;
            }
        }
        assertEquals(View.VISIBLE, using.findViewById(R.id.btn_using_theme).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_use_theme).getVisibility());
        // Tapping a cell opens its detail screen. The cell's use button instead applies theme 101
        // and closes the local screen.
        other.performClick();
        assertEquals(ThemeDetailActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        other.findViewById(R.id.btn_use_theme).performClick();
        Screens.settle();
        assertEquals("101", ThemeManager.getInstance().getCurrentTheme());
        assertTrue(local.isFinishing());
    }

    private File zip(String... entries) throws Exception {
        // Entries come as name and content pairs, with content written in UTF-8, so their count
        // must be even. An odd count throws ArrayIndexOutOfBoundsException on the missing content.
        File f = File.createTempFile("theme", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void aThemePackageNeedsANameAndStaysInsideItsFolder() throws Exception {
        // A theme info file with a name installs and yields its name and version. One without a
        // name makes installTheme return null.
        Theme named = Theme.installTheme(zip(Theme.themeInfoFile, "{\"name\":\"Dusk\",\"version\":\"2\"}").getPath(), "t1");
        assertEquals("Dusk", named.name);
        assertEquals("2", named.version);
        assertNull(Theme.installTheme(zip(Theme.themeInfoFile, "{\"version\":\"2\"}").getPath(), "t2"));
        // The entry ../../escaped.txt would resolve from <theme path>/t3 to <theme
        // path>/../escaped.txt. The install must return null, and that file must not exist.
        assertNull(Theme.installTheme(zip(Theme.themeInfoFile, "{\"name\":\"Evil\"}", "../../escaped.txt", "x").getPath(), "t3"));
        assertFalse(new File(StoragePaths.getThemePath(), "../escaped.txt").exists());
    }

    @Test
    public void aPackageWithoutFolderEntriesInstallsAndABrokenWallpaperStillApplies() throws Exception {
        String broken = "not an image";
        // The zip holds file entries only, with no folder entries such as icons/, and its
        // wallpapers are not images. Adding it must still succeed and create the icon file.
        assertTrue(ThemeManager.getInstance().addTheme(zip(Theme.themeInfoFile, "{\"name\":\"Dawn\"}", "icons/app__browser.png", broken,
                Theme.wallpaper1File, broken, Theme.wallpaper2File, broken, Theme.wallpaper3File, broken).getPath(), "t4"));
        assertTrue(new File(StoragePaths.getThemePath(), "t4/icons/app__browser.png").exists());
        // Broadcasts are cleared first so that index 0 is the reset sent by applyTheme, which must
        // succeed despite the unreadable wallpapers.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertTrue(ThemeManager.getInstance().applyTheme(context, "t4"));
        Screens.settle();
        assertEquals(Launcher.RESET_ACTION, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
