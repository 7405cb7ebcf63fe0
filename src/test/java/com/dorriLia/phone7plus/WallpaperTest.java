/*
 * Robolectric tests drive the wallpaper screens: the built-in grid and its preview, the online
 * category list, one category's waterfall list, and the web page. Each test builds an activity,
 * clicks or drags its views, and then checks the intents it starts, its public fields and the
 * pixel the WallpaperManager reports. Remote data comes from the server at
 * StandInServer.start().baseUrl(). The offline case points the "api.base.url" property at an
 * unreachable address, runs ApiUrls.init, and restores both afterwards. pull is package-visible so
 * other tests can trigger pull-to-refresh the same way.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridLayout;
import android.widget.ListView;

import com.dorriLia.phone7plus.data.KeyValue;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.widget.RefreshableView;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The application context serves string resources for the text assertions and the
     * WallpaperManager lookup in wallpaperPixel.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Samples one pixel, at (5,5), of the current wallpaper bitmap. Comparing it with the same
     * pixel of the previewed bitmap shows which image was applied. The cast throws
     * ClassCastException if the wallpaper drawable is not a BitmapDrawable.
     */
    private static int wallpaperPixel(Context context) {
        return ((BitmapDrawable) WallpaperManager.getInstance(context).getDrawable()).getBitmap().getPixel(5, 5);
    }

    /** Pulls the list down from its top and lets go. */
    static void pull(ListView list) throws InterruptedException {
        // Every event reuses t as both down time and event time, so the events form one gesture
        // and only the y coordinate changes.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Twenty move events, at y = 20, 40, … 400, drag the finger 390 pixels down from the press
        // at y = 10.
        for (int y = 20; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // Lifting at the last move point ends the drag, and Screens.settle() runs before returning
        // so that callers can assert on the refreshed data.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
        Screens.settle();
    }

    @Test
    public void theBuiltInGridPreviewsAWallpaperAndSetsIt() throws Exception {
        WallpaperActivity grid = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        GridLayout cells = (GridLayout) grid.findViewById(R.id.wallpaper_grid);
        // The built-in grid is expected to hold exactly three wallpaper cells.
        assertEquals(3, cells.getChildCount());
        // Clicking the icon inside the first cell, not the cell itself, must start the preview for
        // pic id "wallpaper_1".
        cells.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals("wallpaper_1", open.getStringExtra(WallpaperPreviewActivity.EXTRA_PIC_ID));
        // The preview is built from the captured intent so that it receives the same extras the
        // grid sent.
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, open).setup().get();
        // This pixel value of the built-in picture is asserted again after "use" is clicked, which
        // ties the applied wallpaper to the previewed one.
        assertEquals(0xFF00897B, ((BitmapDrawable) preview.preview.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(context.getString(R.string.use), preview.setButton.getText().toString());
        preview.setButton.performClick();
        assertEquals(0xFF00897B, wallpaperPixel(context));
        assertEquals(context.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());

        // The "other wallpaper" entry must open a system chooser that wraps ACTION_SET_WALLPAPER
        // and carries the choose_wallpaper title.
        grid.findViewById(R.id.other_wallpaper).performClick();
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(context.getString(R.string.choose_wallpaper), chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void onlineCategoriesLoadPageByPageRefreshAndShowTheErrorOffline() throws Exception {
        WallpaperActivityOnline online = Robolectric.buildActivity(WallpaperActivityOnline.class).setup().get();
        Screens.settle();
        // The first page of categories is expected to hold 5 entries, with "Nature" rendered in
        // the first row.
        assertEquals(5, online.categories.size());
        ListView list = (ListView) online.findViewById(R.id.wallpaper_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Nature", ((android.widget.TextView) row.findViewById(R.id.txt_cat_name)).getText().toString());
        // reload appends the next page, so the count grows from 5 to 7. A pull-to-refresh starts
        // again from page 1 and brings it back to 5.
        online.reload();
        Screens.settle();
        assertEquals(7, online.categories.size());
        // Recording the request count before the pull makes index `asked` the first request the
        // pull caused, and that request must ask for page=1.
        int asked = StandInServer.start().requestsTo("/wallpaper/categories").size();
        pull(list);
        assertTrue(StandInServer.start().requestsTo("/wallpaper/categories").size() > asked);
        assertTrue(StandInServer.start().requestsTo("/wallpaper/categories").get(asked).contains("page=1"));
        assertEquals(5, online.categories.size());

        // Setting the property alone is not enough: ApiUrls.init is re-run after each change, here
        // and in the finally block, so the URLs follow the property.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            ApiUrls.init(context);
            WallpaperActivityOnline offline = Robolectric.buildActivity(WallpaperActivityOnline.class).setup().get();
            Screens.settle();
            assertEquals(View.VISIBLE, offline.errorImage.getVisibility());
        } finally {
            // The finally block restores the server URL even when the offline assertion fails, so
            // later tests still reach the server.
            System.setProperty("api.base.url", StandInServer.start().baseUrl());
            ApiUrls.init(context);
        }
        // The row view from the first activity still carries its click handler, and a click opens
        // the waterfall for category id "1".
        row.performClick();
        Intent category = shadowOf(online).getNextStartedActivity();
        assertEquals("1", category.getStringExtra(WallpaperFallActivity.EXTRA_CAT_ID));
    }

    @Test
    public void aCategoryShowsItsWallpapersEndsItsRefreshOnAnEmptyPageAndATappedOneIsPreviewedAndSet() throws Exception {
        // Opens category "1" with the name passed under the "catName" key, which the activity
        // reads as an extra.
        Intent intent = new Intent(context, WallpaperFallActivity.class)
                .putExtra(WallpaperFallActivity.EXTRA_CAT_ID, "1").putExtra("catName", "Nature");
        WallpaperFallActivity fall = Robolectric.buildActivity(WallpaperFallActivity.class, intent).setup().get();
        Screens.settle();
        // Waterfall rows alternate between two and three wallpapers, so 6 wallpapers fill rows of
        // 2, 3 and 1, giving 3 rows.
        assertEquals(6, fall.wallpapers.size());
        ListView list = (ListView) fall.findViewById(R.id.wallpaper_fall_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0's view is recycled for row 2, which holds one wallpaper. Its second image slot
        // must lose the click handler it had in row 0, so performClick returns false.
        View last = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertFalse(last.findViewById(R.id.img_main_2).performClick());
        View second = list.getAdapter().getView(1, null, list);
        // Row 1 is a three-wallpaper row, so its third image slot is visible.
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_main_3).getVisibility());
        // The first reload adds a page (6 to 8). The second returns an empty page and must leave
        // the count at 8, ending the loading.
        fall.reload();
        Screens.settle();
        assertEquals(8, fall.wallpapers.size());
        fall.reload();
        Screens.settle();
        assertEquals(8, fall.wallpapers.size());
        pull(list);
        assertEquals(6, fall.wallpapers.size());
        // Reads RefreshableView's private currentStatus by reflection. The test expects 3 once the
        // pull has finished.
        assertEquals(3, (int) (Integer) org.robolectric.util.ReflectionHelpers.getField(fall.refreshView, "currentStatus"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_main_1).performClick();
        Intent open = shadowOf(fall).getNextStartedActivity();
        assertTrue(open.getStringExtra(WallpaperPreviewActivity.EXTRA_PIC_URL).endsWith("/nature/1.jpg"));

        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, open).setup().get();
        Screens.settle();
        assertEquals(context.getString(R.string.use), preview.setButton.getText().toString());
        // A zero pixel would be fully transparent, so the assertNotEquals check rules out a match
        // between two blank bitmaps.
        int shown = ((BitmapDrawable) preview.preview.getDrawable()).getBitmap().getPixel(5, 5);
        preview.setButton.performClick();
        assertEquals(shown, wallpaperPixel(context));
        assertNotEquals(0, shown);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void anEmptyCategoryEndsWithoutAnErrorAndWaterfallRowsHoldTwoThenThreeWallpapers() throws Exception {
        // Exceptions thrown on any thread while the empty category "99" loads are collected here
        // instead of crashing the run. The previous handler is put back once loading has settled.
        java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Intent intent = new Intent(context, WallpaperFallActivity.class).putExtra(WallpaperFallActivity.EXTRA_CAT_ID, "99");
        WallpaperFallActivity fall = Robolectric.buildActivity(WallpaperFallActivity.class, intent).setup().get();
        Screens.settle();
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", uncaught.toString());
        assertEquals(0, fall.wallpapers.size());
        // Expected row counts for 0 to 11 wallpapers with rows of 2, 3, 2, 3, …. For example, 8
        // wallpapers give rows of 2, 3, 2 and 1, which is 4 rows.
        int[] rows = {0, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4, 5};
        for (int n = 0; n <= 11; n++) {
            // The test swaps fall.wallpapers for n blank KeyValue entries and expects the
            // adapter's count to follow it without a reload.
            fall.wallpapers = new ArrayList();
            for (int i = 0; i < n; i++) {
                fall.wallpapers.add(new KeyValue());
            }
            assertEquals("count " + n, rows[n], fall.adapter.getCount());
        }
    }

    @Test
    public void theWebPageLoadsTheMarketAndBackWalksBack() {
        // The web page must load ApiUrls.getWebUrl(). With back history available, the back key
        // calls goBack once and leaves the activity open.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals(ApiUrls.getWebUrl(), shadowOf(view).getLastLoadedUrl());
        shadowOf(view).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertTrue(!web.isFinishing());
    }
}
