/*
 * Models a desktop folder of app items and stores its row (title, folder_id, page, position, PNG
 * icon) through the content provider at Provider.FOLDER_INFO_URI. save updates or inserts the row
 * by folder_id, then clears other folder rows and any app item at the same page:position; an empty
 * folder's row is deleted instead. loadAll rebuilds folders from every row but leaves items unset.
 * addItem places each new item in the next free slot. removeByPackage and renderPreview rebuild
 * the icon by drawing the page-0 items, sorted by position, into a 3x3 grid that is scaled down to
 * icon size. nextOffset hands out a counter kept in preferences.
 */
package com.dorriLia.phone7plus.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.widget.CalendarIconView;
import com.dorriLia.phone7plus.widget.ClockWidget;
import com.dorriLia.phone7plus.widget.DesktopIcon;
import com.dorriLia.phone7plus.widget.SettingItemView;
import com.dorriLia.phone7plus.widget.ThemeItemView;
import com.dorriLia.phone7plus.widget.WallpaperItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FolderInfo
{
    /**
     * Columns asked for by loadAll and by the existence check in save.
     */
    private static String[] PROJECTION = new String[]{ "_id", "folder_id", "title", "icon", "page", "position" };

    /**
     * Key that save uses to find this folder's row. The constructor sets it to the creation time
     * in milliseconds, and loadAll overwrites it with the stored value.
     */
    public long folderId;
    public int page;
    public int position;
    public String title;
    public Bitmap icon;

    // runtime variables
    public int originalPage;
    /**
     * loadAll copies the stored page and position into originalPage and originalPosition, so they
     * keep the loaded slot after page or position are changed.
     */
    public int originalPosition;
    /**
     * Null until addItem creates it or a caller assigns it. save treats null the same as empty and
     * deletes the row.
     */
    public ArrayList< AppItem > items;
    /**
     * Rebuilt by sortItems on every renderPreview. It holds only items on page 0, in ascending
     * position.
     */
    public ArrayList< AppItem > sortedItems;

    public FolderInfo()
    {
        super();

        sortedItems = new ArrayList<>();

        folderId = System.currentTimeMillis();
    }

    /**
     * Insertion sort of the page-0 items. An item goes before the first entry with a strictly
     * greater position, so equal positions keep their arrival order. Example: positions 4, 1, 4, 0
     * give [4], then [1,4], then [1,4,4] (the second 4 is appended), then [0,1,4,4].
     */
    private void sortItems()
    {
        sortedItems.clear();

        for( AppItem app : this.items )
        {
            if( app.page == 0 )
            {
                boolean inserted = false;

                for( int i = 0; i < sortedItems.size(); i++ )
                {
                    if( app.position < sortedItems.get( i ).position )
                    {
                        sortedItems.add( i, app );
                        inserted = true;
                        break;
                    }
                }

                if( inserted == false )
                {
                    sortedItems.add( app );
                }
            }
        }
    }

    //
    // delete item at the page:position of the desktop.
    //
    public static void deleteAt( Context context, int page, int position )
    {
        ContentResolver contentResolver = context.getContentResolver();

        // The condition uses only the slot, so every folder row at page:position is removed,
        // whatever its folder_id.
        String where = "page=" + page + " and position=" + position;
        contentResolver.delete( Provider.FOLDER_INFO_URI, where, null );
    }

    /**
     * Does nothing for a null folder. A folder with no items is removed from the database rather
     * than written.
     */
    public static void save( Context context, FolderInfo folder )
    {
        if( folder == null )
        {
            return;
        }

        ContentResolver resolver = context.getContentResolver();

        // The empty check comes before the write so an empty folder is never inserted. The delete
        // matches page, position and folder_id together, so the row is only removed if it is still
        // stored at this folder's current slot.
        if( folder.items == null || folder.items.size() == 0 )
        {
            // no items inside folder, just remove the folder from DB.

            String where = "page=" + folder.page + " and position=" + folder.position
                    + " and folder_id=" + folder.folderId;
            resolver.delete( Provider.FOLDER_INFO_URI, where, null );

            return;
        }

        ContentValues values = new ContentValues();
        values.put( "title", folder.title );
        values.put( "folder_id", folder.folderId );
        values.put( "page", folder.page );
        values.put( "position", folder.position );
        // compressIcon calls compress on the icon directly, so folder.icon must already be set
        // (for example by renderPreview) whenever the folder has items.
        values.put( "icon", compressIcon( folder.icon ) );

        String where = "folder_id=" + folder.folderId;

        // The query only tests whether a row with this folder_id exists; none of the returned
        // columns are read.
        Cursor c = resolver.query( Provider.FOLDER_INFO_URI, PROJECTION, where, null, null );

        // A null cursor returns right after the insert, so the cleanup of other rows at this slot
        // further down does not run on this path.
        if( c == null )
        {
            // no database record for this folder, insert it.
            resolver.insert( Provider.FOLDER_INFO_URI, values );
            return;
        }

        if( c.getCount() != 0 )
        {
            // exists, we just update it.
            resolver.update( Provider.FOLDER_INFO_URI, values, where, null );
        }
        else
        {
            // no record for this folder, insert it.
            resolver.insert( Provider.FOLDER_INFO_URI, values );
        }
        c.close();

        //
        // delete other folders and the AppItem at the page:position of the desktop.
        //
        where = "page=" + folder.page + " and position=" + folder.position + " and folder_id!=" + folder.folderId;
        resolver.delete( Provider.FOLDER_INFO_URI, where, null );
        AppItem.deleteItemAt( context, folder.page, folder.position, -1 );
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers must
     * check for null. The raw list holds FolderInfo objects whose items are not loaded.
     */
    public static ArrayList loadAll( Context context )
    {
        ArrayList< FolderInfo > list = null;

        Uri uri = Provider.FOLDER_INFO_URI;

        String where = null;

        Cursor c = context.getContentResolver().query( uri, PROJECTION, where, null, null );

        if( c == null )
        {
            return null;
        }

        if( !c.moveToFirst() )
        {
            c.close();
            return null;
        }

        list = new ArrayList<>();

        c.moveToFirst();

        while( !c.isAfterLast() )
        {
            FolderInfo folder = new FolderInfo();

            // Columns are found by name on each row, so their order in PROJECTION does not matter.
            folder.title = c.getString( c.getColumnIndex( "title" ) );
            folder.folderId = c.getLong( c.getColumnIndex( "folder_id" ) );
            folder.page = c.getInt( c.getColumnIndex( "page" ) );
            folder.position = c.getInt( c.getColumnIndex( "position" ) );
            // Records the stored slot so later moves can be compared against where the folder was
            // loaded from.
            folder.originalPage = folder.page;
            folder.originalPosition = folder.position;

            // A null blob would fail at iconBytes.length. save always writes a compressed icon, so
            // rows it writes have one.
            byte[] iconBytes = c.getBlob( c.getColumnIndex( "icon" ) );
            folder.icon = BitmapFactory.decodeByteArray( iconBytes, 0, iconBytes.length );

            list.add( folder );

            c.moveToNext();
        }

        c.close();

        return list;
    }

    /**
     * A mutable static shared by all folders, used by addItem as the per-page capacity.
     * renderPreview draws at most 9 items regardless of this value.
     */
    public static int maxItemsPerPage = 9;

    /**
     * Picks the highest page in use and the slot after the highest position on that page. Gaps are
     * never refilled. Example: items at (0,0), (0,1), (1,0): page 0 raises position to 1 and then
     * 2, then (1,0) moves to page 1 with position 1, so the new item goes to (1,1). An empty
     * folder gives (0,0).
     */
    public void addItem( AppItem newItem )
    {
        if( this.items == null )
        {
            this.items = new ArrayList<>();
        }

        int page = 0;
        int position = 0;

        for( AppItem app : this.items )
        {
            if( app.page > page )
            {
                page = app.page;
                position = app.position + 1;
            }
            else if( app.page == page )
            {
                if( position <= app.position )
                {
                    position = app.position + 1;
                }
            }
        }

        // When the page is full, the item starts a new page. Example: the last item is at (0,8)
        // with the capacity at 9, so position 9 becomes (1,0).
        if( position >= maxItemsPerPage )
        {
            page++;
            position = 0;
        }
        newItem.page = page;
        newItem.position = position;
        // Marks the item as belonging to this folder, so it follows this folder's id.
        newItem.folderId = this.folderId;

        this.items.add( newItem );
    }

    /**
     * Matching items are collected first and removed in a second loop, so the list is not changed
     * while it is being walked. The preview is re-rendered only if at least one item was removed.
     * Both items and every item's packageName must be non-null.
     */
    public void removeByPackage( String packageName, Context context )
    {
        boolean changed = false;

        ArrayList< AppItem > removeItems = new ArrayList<>();

        for( int i = 0; i < this.items.size(); i++ )
        {
            AppItem app = this.items.get( i );
            if( app.packageName.equals( packageName ) )
            {
                removeItems.add( app );
                changed = true;
            }
        }

        for( AppItem item : removeItems )
        {
            this.items.remove( item );
        }

        if( changed )
        {
            this.icon = renderPreview( context );
        }
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 100. Closing a
     * ByteArrayOutputStream has no effect; the bytes are already copied out by toByteArray.
     */
    private static byte[] compressIcon( Bitmap icon )
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        icon.compress( Bitmap.CompressFormat.PNG, 100, baos );

        byte[] bitmapData = baos.toByteArray();
        try
        {
            baos.close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return bitmapData;
    }

    // Draws up to 9 items of the first page on a screen-sized bitmap and scales it into the folder icon.
    public Bitmap renderPreview( Context context )
    {
        // Sorting first makes sortedItems match the current items. This needs items to be
        // non-null.
        sortItems();

        int sourceWidth = ScreenUtils.getScreenWidth();
        int sourceHeight = ScreenUtils.getScreenHeight();
        int sourceGridWidth = ScreenUtils.getGridWidth();
        int sourceGridHeight = ScreenUtils.getGridHeight();
        int sourceIconWidth = ScreenUtils.getIconWidth();
        int sourceIconHeight = ScreenUtils.getIconHeight();

        Bitmap mergedSource = Bitmap.createBitmap( sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( mergedSource );
        canvas.setDrawFilter( new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG ) );

        // Splits the width left over after three icons into four equal gaps. Example: grid 900 and
        // icon 200 give padding (900-600)/4 = 75, offsetX 37 and step 275, so the cells start at x
        // = 37, 312 and 587.
        int paddingX = ( sourceGridWidth - sourceIconWidth * 3 ) / 4;
        int offsetX = paddingX / 2;
        int stepWidth = sourceIconWidth + paddingX;
        // Each row gets a third of the grid height. offsetY centres the grid vertically on the
        // screen. Example: screen height 1920 and grid height 900 give 960 - 450 = 510.
        int stepHeight = sourceGridHeight / 3;
        int offsetY = sourceHeight / 2 - sourceGridHeight / 2;

        // Cell i sits at column i%3 and row i/3. Example: i = 4 is the centre cell at column 1,
        // row 1.
        for( int i = 0; i < 9; i++ )
        {
            if( i >= sortedItems.size() )
            {
                break;
            }

            AppItem app = sortedItems.get( i );

            Rect bounds = new Rect();
            bounds.left = offsetX + stepWidth * ( i % 3 );
            bounds.right = bounds.left + stepWidth;
            bounds.top = offsetY + stepHeight * ( i / 3 );
            bounds.bottom = bounds.top + stepHeight;

            // This branch checks activityName rather than type. Each of the other branches picks,
            // by item type, the widget class whose drawPlain paints the item into its cell.
            if( app.activityName.equals( AppItem.BOOST_PACKAGE ) )
            {
                DesktopIcon icon = new DesktopIcon( context, app );
                icon.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_CLEAN )
            {
                CalendarIconView icon = new CalendarIconView( context, app );
                icon.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_SHORTCUT )
            {
                ClockWidget clock = new ClockWidget( context, app );
                clock.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_WALLPAPER )
            {
                WallpaperItem item = new WallpaperItem( context, app );
                item.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_THEME )
            {
                ThemeItemView item = new ThemeItemView( context, app );
                item.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_SETTING )
            {
                SettingItemView item = new SettingItemView( context, app );
                item.drawPlain( canvas, bounds );
            }
            else if( app.type == AppItem.TYPE_WEATHER ){
                DesktopIcon itemDraw = new DesktopIcon(context , app);
                itemDraw.drawPlain(canvas,bounds);
            }
            else
            {
                DesktopIcon icon = new DesktopIcon( context, app );
                icon.drawPlain( canvas, bounds );

            }
        }

        // Second stage: a rounded rectangle of icon size is filled white, with its alpha taken
        // from ApiUrls.getIconAlpha. The whole screen-sized drawing is then scaled onto it, so the
        // centred 3x3 grid shrinks into the middle of the folder icon.
        Bitmap merged = Bitmap.createBitmap( sourceIconWidth, sourceIconHeight, Bitmap.Config.ARGB_8888 );
        Canvas c = new Canvas( merged );
        c.setDrawFilter( new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG ) );

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias( true );
        bgPaint.setColor( Color.WHITE );
        bgPaint.setAlpha( ApiUrls.getIconAlpha() );
        int radius = ScreenUtils.getCornerRadius();
        c.drawRoundRect( new RectF( 0, 0, sourceIconWidth, sourceIconHeight ), radius, radius, bgPaint );

        c.drawBitmap( mergedSource, new Rect( 0, 0, sourceWidth, sourceHeight ), new Rect( 0, 0, sourceIconWidth, sourceIconHeight ), null );

        return merged;
    }

    public static String OFFSET_KEY = "offset_value";

    /**
     * Returns the stored value and saves that value plus one, so the first call returns 0 and the
     * next returns 1.
     */
    public static int nextOffset( Context context )
    {
        int offset = PrefUtils.getInt( context, OFFSET_KEY, 0 );

        PrefUtils.putInt( context, OFFSET_KEY, offset + 1 );

        return offset;
    }
}
