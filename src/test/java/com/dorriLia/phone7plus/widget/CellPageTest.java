/*
 * Tests CellPage and BottomBar grid behaviour on 2×2 pages laid out at 200×200 pixels, so each
 * cell is 100 pixels square. Covered are pushing icons out of a full page and along to following
 * pages, mapping drop coordinates to positions, and saving a folder twice. The app helper makes
 * distinct items with an 8×8 icon, and page fills, measures and lays out a page.
 */
package com.dorriLia.phone7plus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CellPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AppItem app(int i) {
        AppItem item = new AppItem();
        item.packageName = "com.example.p" + i;
        item.activityName = item.packageName + ".Main";
        item.title = "P" + i;
        item.icon = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        return item;
    }

    /**
     * Laying out at exactly 200×200 is needed for the coordinate checks in findPositionAt.
     */
    private CellPage page(CellPage page, int items) {
        page.setGridSize(2, 2);
        for (int i = 0; i < items; i++) {
            page.addAppItem(app(i));
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 200, 200);
        return page;
    }

    @Test
    public void makingRoomOnAFullPagePushesTheLastIconOutAndFollowingPagesPassItOn() {
        CellPage full = page(new CellPage(context), 4);
        // A full 2×2 page rejects a fifth item and returns null.
        assertNull(full.addAppItem(app(9)));
        DesktopIcon last = full.getItemList().get(3);
        // Making room at position 1 pushes out the last icon (index 3), leaves position 1 vacant
        // and shifts the former second item to order 2.
        assertSame(last, full.takeItemAt(1));
        assertEquals(1, full.getVacantPos());
        assertEquals(2, full.getItemList().get(1).getOrder());
        CellPage next = page(new CellPage(context), 4);
        DesktopIcon out = next.getItemList().get(3);
        // Pushing an icon onto another full page returns that page's last icon and places the
        // pushed one at order 0. A page with room returns null.
        assertSame(out, next.pushItem(last));
        assertEquals(0, last.getOrder());
        assertNull(page(new CellPage(context), 1).pushItem(out));
    }

    @Test
    public void dropPositionsStopAfterTheLastIconAndAFullDockMakesNoRoom() {
        CellPage half = page(new CellPage(context), 2);
        // Point (150,150) lies in cell 3, but with only two icons the result stops at 2, just past
        // the last icon. Point (150,50) maps to 1, and an x of 250 is off the page, giving -1.
        assertEquals(2, half.findPositionAt(150, 150, 0, 0));
        assertEquals(1, half.findPositionAt(150, 50, 0, 0));
        assertEquals(-1, half.findPositionAt(250, 50, 0, 0));
        // A BottomBar laid out full offers no drop position and no insertable position, so both
        // return -1.
        BottomBar dock = (BottomBar) page(new BottomBar(context, null), 4);
        assertEquals(-1, dock.findPositionAt(50, 50, 0, 0));
        assertEquals(-1, dock.getInsertablePosition());
    }

    @Test
    public void aFolderSavedAgainKeepsOneRowAndIsReadBack() {
        FolderInfo folder = new FolderInfo();
        folder.folderId = 12345;
        folder.title = "Games";
        folder.page = 0;
        folder.position = 3;
        folder.items = new ArrayList<AppItem>();
        folder.items.add(app(1));
        folder.icon = app(1).icon;
        // Saving the same folderId twice must leave one stored row that holds the later position,
        // 4.
        FolderInfo.save(context, folder);
        folder.position = 4;
        FolderInfo.save(context, folder);
        ArrayList loaded = FolderInfo.loadAll(context);
        assertEquals(1, loaded.size());
        assertEquals(4, ((FolderInfo) loaded.get(0)).position);
        assertEquals("Games", ((FolderInfo) loaded.get(0)).title);
    }
}
