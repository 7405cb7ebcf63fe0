/*
 * Runs a home screen made of stacked child layers: a horizontally slidable layer that holds a
 * search page and an app page, a page container of icon grids, a dock, a folder layer, a drag
 * layer, a 3D-touch layer and wallpaper and blur views. dispatchTouchEvent drives nearly all
 * interaction and consumes every event. ACTION_DOWN picks an item. ACTION_MOVE either slides the
 * layer through scrollPageBy or moves a dragged icon and, through handleDragMove, frees cells or
 * marks merge targets. ACTION_UP settles the slide, drops, merges icons into folders or closes a
 * folder. These steps share mutable flags and references (editMode, dragActive, inDrag,
 * inFolderMode, dragSource, hoverItem, vacantItem), and timed steps are queued as numbered
 * messages on a handler. findViews, run from onFinishInflate, must finish before anything else,
 * because every other method reads the views and the scroller it sets up.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorriLia.phone7plus.DisplaySettingsActivity;
import com.dorriLia.phone7plus.ImageBlurrer;
import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;

public class WorkSpace extends FrameLayout implements ItemContainer {
    static final String TAG = WorkSpace.class.getSimpleName();
    /**
     * Shared by every Scroller that initScroller builds, so both settle scrolls use the same
     * easing.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new WorkSpaceInterpolator();
    /**
     * The literal delays used below match some of these values: 1000 ms for the long-press
     * message, 25 ms before the enter-edit message and 5000 ms for the idle timer.
     */
    private final int shortDelay = 400;
    private final int longDelay = 1000;
    private final int mediumDelay = 400;
    private final int tapDelay = 25;
    private final int idleDelay = 5000;
    private final int pageLimit = 8;
    /**
     * The numbers the code sends to the handler elsewhere (2, 3, 4, 5, 6, 7) are the same values
     * as these fields, but the fields are not read at those calls.
     */
    private final int msgDragIdle = 1;
    private final int msgExitEdit = 2;
    private final int msgLongPress = 3;
    private final int msgCheckChangePage = 4;
    private final int msgHoverPage = 5;
    private final int msgEnterEdit = 6;
    private final int msgIdleTimeout = 7;
    /**
     * gestureDirection holds one of these values: 0 until detectGestureDirection decides, then 1
     * for horizontal or 2 for vertical.
     */
    private final int gestureNone = 0;
    private final int gestureHorizontal = 1;
    private final int gestureVertical = 2;
    BoostView weatherItem;
    ClockWidget calendarItem;
    /**
     * Set to true once the finger moves past the touch slop in the current gesture. It decides the
     * flag passed to animateDrop and whether a tap on a folder in edit mode opens it.
     */
    boolean hasMoved;
    private int statusBarHeight;
    BottomBar dock;
    SearchPageDragView searchDragView;
    DesktopIcon phoneCallItem;
    DesktopIcon messageItem;
    CalendarIconView taskItem;
    WeatherWidget widgetPage;
    PageIndicator pageIndicator;
    View slidableLayer;
    View appPage;
    View staticLayer;
    SearchPage searchPage;
    View pageLayer;
    SettingItemView badgeItem;
    MarketIconItem adController;
    Touch3DLayer touch3DLayer;
    FolderLayer folderLayer;
    private Scroller scroller;
    /**
     * editMode allows dragging from ACTION_DOWN. dragActive is true from startDragItem until
     * addItem completes a drop.
     */
    boolean editMode;
    boolean dragActive;
    DesktopIcon dragItem;
    CellPage targetPage;
    boolean horizontalSlide;
    Drawable currentWallpaper;
    /**
     * The last per-event horizontal step passed to scrollPageBy. Only its sign is used, by
     * scrollToSearchPage, to choose the settle side.
     */
    int pageOffset;
    /**
     * Scroller offsets start at 0, so computeScroll adds scrollStartX to getCurrX to get an
     * absolute scrollX. isScrolling lets computeScroll run its finishing step exactly once.
     */
    boolean isScrolling;
    int scrollStartX;
    boolean inFolderMode;
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    /**
     * While true, dispatchTouchEvent still returns true but ignores every event. attachItem sets
     * it and refreshWallpaper clears it.
     */
    boolean ignoreTouch;
    PageContainer pageContainer;
    /**
     * Receives the numbered delayed messages posted throughout this class. removeMessages calls
     * keep only one pending copy of a code.
     */
    Handler handler = new WorkSpaceHandler(this);
    ImageView backgroundView;
    DragingLayer dragLayer;
    ImageView blurView;
    /**
     * The icon taken out of a cell to make room during a drag. addItem passes it to propagateDrop
     * so it moves onto later pages.
     */
    DesktopIcon vacantItem;
    /**
     * Releasing a drag merges into hoverItem only while this is true and hoverItem is not null.
     */
    boolean dropPending;
    DesktopIcon hoverItem;
    /**
     * Set to true by removeItem and refresh. While it is true, ACTION_DOWN selects nothing,
     * ACTION_UP only calls prepareDropTarget, and handleDragMove returns at once.
     */
    boolean inDrag;
    /**
     * Captured by removeItem from the item being opened, and reused by refresh so the folder
     * closes back to the same page and screen position.
     */
    int dragPageIndex;
    Rect dragRect;
    DesktopIcon selectedItem;
    boolean targetIsDock;
    /**
     * detectItem's counterpart: detachItem sets it and refreshWallpaper clears it. onShow leaves
     * edit mode only while it is false.
     */
    boolean isWallpaperDirty;
    DesktopIcon dragSource;
    boolean hasLiveWallpaper;
    /**
     * A one-shot latch so that only one delayed message 4 is queued while the drag stays at a
     * screen edge. startDragItem sets it again for each new drag.
     */
    boolean checkPageChange = true;
    /**
     * Records whether searchPage last received onEnter or onLeave, so computeScroll sends each
     * call only when the state changes.
     */
    boolean wasSearchVisible = false;
    int pendingAction = 0;
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    /**
     * Duration in milliseconds for both scrollToSearchPage and scrollToAppPage.
     */
    int scrollDuration = 800;
    int maxPages = 10;
    int dropCount;
    /**
     * Delay in milliseconds before message 5 is sent after the drag settles over a new merge
     * target.
     */
    int dropDelay = 200;
    int maxFolderCount = 5;
    /**
     * Latched by detectGestureDirection and reset to 0 on every ACTION_DOWN.
     */
    private int gestureDirection = 0;

    public WorkSpace(Context context) {
        super(context);
    }

    public WorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Frees a cell for the dragged icon when a drag ends while inDrag is set. If inFolderMode is
     * set, it takes the slot from the main page container's focus page; otherwise it takes it from
     * the folder layer's page and moves index 0 to 1, so slot 0 there is never taken. Whatever
     * icon is taken replaces vacantItem, even if vacantItem already held one, and the drag layer
     * then animates into the freed rectangle.
     */
    private void prepareDropTarget() {
        DesktopIcon v;
        Rect rect;
        if (inFolderMode) {
            int index = this.pageContainer.getFocusPage().getInsertablePosition();
            v = this.pageContainer.getFocusPage().takeItemAt(index);
            rect = this.pageContainer.getVacantRect();
            this.pageContainer.getFocusPage().refreshLayout(false);
        } else {
            int index = this.folderLayer.getFocusPage().getInsertablePosition();
            if (index == 0) {
                index++;
            }
            v = this.folderLayer.getFocusPage().takeItemAt(index);
            rect = this.folderLayer.getVacantRect();
            this.folderLayer.getFocusPage().refreshLayout(false);
        }
        if (this.hasMoved) {
            this.dragLayer.animateDrop(rect, true);
        } else {
            this.dragLayer.animateDrop(rect, false);
        }
        this.vacantItem = v;
    }

    /**
     * Runs only when the drag pauses (see ACTION_MOVE) and does nothing while inDrag is set. All
     * hit tests use the centre of the drag view's hit rectangle. From that centre, one of three
     * cases applies: an edge hover above the dock queues a page-change check, a pause over another
     * icon marks it as a merge target, and anything else moves icons to open a cell under the
     * finger.
     */
    private void handleDragMove() {
        if (!this.inDrag) {
            int x = this.dragSource.getHitRect().left;
            int w = this.dragSource.getHitRect().width() / 2;
            x = x + w;
            int y = this.dragSource.getHitRect().top;
            int h = this.dragSource.getHitRect().height() / 2;
            y = y + h;

            // An edge hover needs the centre above the dock and either side of the drag view
            // touching or past a screen edge. Example: width 1080 and hit rect left -10 means an
            // edge hover, even with the centre at x 80.
            if (y < this.dock.getTop() && (this.dragSource.getHitRect().left <= 0 || this.dragSource.getHitRect().right >= getWidth())) {
                if (this.checkPageChange) {
                    if (this.pageContainer.isPageScrolling()) {
                        // While the pages are still scrolling, the check waits 2000 ms instead of
                        // 1000 ms.
                        this.handler.sendEmptyMessageDelayed(4, 2000);
                    } else {
                        this.handler.sendEmptyMessageDelayed(4, 1000);
                    }
                    Log.e(TAG, "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
                    this.checkPageChange = false;
                }
                this.handler.removeMessages(5);
                if (this.hoverItem != null) {
                    this.hoverItem.setHighlighted(false);
                }
                if (this.dragSource != null) {
                    this.dragSource.setSelected(false);
                }
                this.dropPending = false;
            } else {
                // Only a drag view that is not a folder, dragged outside folder mode, can be
                // merged into another icon.
                if (!this.inFolderMode && !this.dragSource.isShortcut()) {
                    DesktopIcon hoveritemtemp = this.hoverItem;
                    if (y < this.dock.getTop()) {
                        this.hoverItem = this.pageContainer.findMergeTargetAt(x, y, 0, 0);
                    } else {
                        this.hoverItem = this.dock.findMergeTargetAt(x, y, this.dock.getLeft(), this.dock.getTop());
                    }

                    // If the target is still the same icon, returning here keeps the pending
                    // message 5 from being restarted on every pause.
                    if (hoveritemtemp != null) {
                        if (this.hoverItem == hoveritemtemp) {
                            return;
                        }

                        hoveritemtemp.setHighlighted(false);
                        this.dragSource.setSelected(false);
                    }

                    if (this.hoverItem != null) {
                        if (this.hoverItem != null) {
                            this.hoverItem.setHighlighted(true);
                        }

                        if (this.dragSource != null) {
                            this.dragSource.setSelected(true);
                        }

                        // A new target resets dropCount and restarts the dropDelay timer for
                        // message 5.
                        this.dropCount = 0;
                        this.handler.removeMessages(5);
                        this.handler.sendEmptyMessageDelayed(5, (long) this.dropDelay);
                        return;
                    }
                }

                this.handler.removeMessages(5);
                if (this.hoverItem != null) {
                    this.hoverItem.setHighlighted(false);
                }

                if (this.dragSource != null) {
                    this.dragSource.setSelected(false);
                }

                this.dropPending = false;
                // dragPos is the cell already held open for the drag, so asking for the same
                // position again changes nothing.
                CellPage tempPage = this.getActivePage();
                int dragPos = tempPage.getVacantPos();
                int pos;
                if (this.inFolderMode) {
                    // The position is looked up in the open folder, in the page container above
                    // the dock, or in the dock. In each case the vacancy held in the other area is
                    // cleared.
                    pos = this.folderLayer.findDropPosition(x, y, 0, 0);
                } else if (y < this.dock.getTop()) {
                    pos = this.pageContainer.findPositionAt(x, y, 0, 0);
                    this.dock.resetVacant(true);
                } else {
                    pos = this.dock.findPositionAt(x, y, this.dock.getLeft(), this.dock.getTop());
                    tempPage.resetVacant(true);
                }

                // Returns without moving anything when the finger is over the cell already held
                // open, over no cell (-1), or while the page is animating. In folder mode, a drag
                // outside the folder closes it through refresh.
                if (dragPos == pos || pos == -1 || tempPage.isAnimating()) {
                    if (this.inFolderMode && this.folderLayer.isOutsideFolder(x, y)) {
                        this.refresh();
                    }
                    return;
                }

                // Takes the icon at the target cell from the page or the dock. Both containers
                // then lay out again with animation, and only the first icon taken in a drag is
                // kept as vacantItem.
                DesktopIcon temp;
                if (y < this.dock.getTop()) {
                    temp = tempPage.takeItemAt(pos);
                } else {
                    temp = this.dock.takeItemAt(pos);
                }

                tempPage.refreshLayout(true);
                tempPage.invalidate();
                this.dock.refreshLayout(true);
                this.dock.invalidate();
                if (this.vacantItem == null) {
                    this.vacantItem = temp;
                }
            }


        }
    }

    /**
     * setFillAfter keeps the zoomed end state after the animation. A live wallpaper hides
     * backgroundView, so the animation is skipped then; zoomOutBackground follows the same rule.
     */
    private void zoomInBackground() {
        Animation a = AnimationUtils.loadAnimation(getContext(), com.viplauncher.launcheros10.iphone7plus.R.anim.bg_zoom_in);
        a.setFillAfter(true);
        if (!this.hasLiveWallpaper) {
            this.backgroundView.startAnimation(a);
        }
    }

    private void zoomOutBackground() {
        Animation a = AnimationUtils.loadAnimation(getContext(), com.viplauncher.launcheros10.iphone7plus.R.anim.bg_zoom_out);
        a.setFillAfter(true);
        if (!this.hasLiveWallpaper) {
            this.backgroundView.startAnimation(a);
        }
    }

    /**
     * Fades the static layer in as the slidable layer approaches home, and fades the blur layer
     * out over the first 720 px past a third of the width. Example: width 1080 gives MOVE_DISTANCE
     * 360. At scrollX 1080, hidez is 720, so the static alpha is 720/720 = 1 and the blur alpha is
     * (720-720)/720 = 0. At scrollX 0, hidez is clamped to 0, so the static alpha is 0 and the
     * blur alpha is 1.
     */
    private void updateBlurAlpha() {
        int MOVE_DISTANCE = getWidth() / 3;
        int hidez = slidableLayer.getScrollX() - MOVE_DISTANCE;
        if (hidez < 0) {
            hidez = 0;
        }
        float alpha = (float) hidez / (float) (getWidth() - MOVE_DISTANCE);
        this.staticLayer.setAlpha(alpha);
        // 720 is a fixed pixel span that does not scale with the view width; the blur view is
        // hidden only if the span is passed.
        float timealpha = (720 - hidez) * 1.0F / 720;
        if (timealpha < 0.0F) {
            timealpha = 0.0F;
            this.blurView.setVisibility(View.INVISIBLE);
        } else {
            this.blurView.setVisibility(View.VISIBLE);
        }

        if (timealpha > 1.0F) {
            timealpha = 1.0F;
        }

        this.blurView.setAlpha(timealpha);
    }

    /**
     * initScroller parks the layer at scrollX == width with the app page fully shown. Any smaller
     * scrollX means part of the search page is showing and returns true.
     */
    private boolean isSlidOutOfHome() {
        return this.slidableLayer.getScrollX() < this.getWidth();
    }

    private void hideKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

    }

    /**
     * The settle direction comes from the sign of the last move step, not from the position. A
     * non-negative step goes to scrollX 0, a negative one to scrollX width. Example: width 1080,
     * scrollX 700, last step -3 gives distance = 380, ending at 1080.
     */
    private void scrollToSearchPage() {
        int distance;
        if (this.pageOffset >= 0) {
            distance = 0;
        } else {
            distance = this.getWidth();
        }

        this.scrollStartX = this.slidableLayer.getScrollX();
        int duration = this.scrollDuration;
        distance -= this.scrollStartX;
        // The scroller runs from 0 by distance, and computeScroll adds scrollStartX back. Setting
        // isScrolling lets computeScroll run its finishing step once the scroll ends.
        this.scroller.startScroll(0, 0, distance, 0, duration);
        this.isScrolling = true;
        this.invalidate();
    }

    /**
     * Always settles at scrollX == width, the app page. Example: width 1080 and scrollX 0 give
     * distance 1080 over scrollDuration.
     */
    private void scrollToAppPage() {
        int distance = this.getWidth();
        this.scrollStartX = this.slidableLayer.getScrollX();
        int duration = this.scrollDuration;
        distance -= this.scrollStartX;
        this.scroller.startScroll(0, 0, distance, 0, duration);
        this.isScrolling = true;
        this.invalidate();
    }

    /**
     * Copies the decor view's drawing cache without its top frame.top rows. Example: a 1080x1920
     * display with frame.top 63 gives a 1080x1857 bitmap starting at row 63. The cache is
     * destroyed once the bitmap is cut.
     */
    private Bitmap captureScreenWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        return bmp;
    }

    /**
     * Appends empty pages until index exists, then returns that page. Example: with 2 pages and
     * index 4, pages 2, 3 and 4 are created, each with the configured grid and its own index.
     */
    private CellPage getOrCreatePage(int index) {
        CellPage page = null;
        int pagesInContainer = this.pageContainer.getTotalPages();
        int i;
        if (index < pagesInContainer) {
            page = this.pageContainer.getPage(index);
        } else {
            for (i = pagesInContainer; i <= index; ++i) {
                CellPage p = new CellPage(this.getContext());
                p.setGridSize(ScreenUtils.getPageRows(), ScreenUtils.getPageColumns());
                p.setPageIndex(i);
                p.setWorkspace(this);
                this.pageContainer.addPage(p);
            }

            page = this.pageContainer.getPage(index);
        }

        return page;
    }

    /**
     * Decides the direction only while it is still 0, so the first clear direction holds until the
     * next ACTION_DOWN. Each axis needs more than 5 px and a 5 px lead over the other axis.
     * Example: dx 20 and dy 3 give horizontal (20 > 8). dx 8 and dy 4 stay undecided, because 8 is
     * not greater than 9 and dy is not over 5.
     */
    private void detectGestureDirection(float currentX, float currentY) {
        float dx = Math.abs(currentX - this.downX);
        float dy = Math.abs(currentY - this.downY);
        if (this.gestureDirection == 0) {
            if (dx > 5 && dx > dy + 5) {
                this.gestureDirection = 1;
            } else if (dy > 5 && dy + 5 > dx) {
                this.gestureDirection = 2;
            } else {
                this.gestureDirection = 0;
            }
        }

    }

    /**
     * Starts a new FolderSaveThread on each call; nothing waits for it to finish.
     */
    void saveFolderInBackground(FolderInfo folderInfo) {
        new FolderSaveThread(this, folderInfo).start();
    }

    /**
     * Unlike captureScreenWithStatusBar, it keeps the full display area starting at row 0.
     */
    Bitmap getBackgroundDrawable(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, width, height);
        view.destroyDrawingCache();
        return bmp;
    }

    /**
     * A positive step (finger moving right) lowers scrollX toward the search page. The result is
     * clamped to [0, width]. Example: scrollX 1080 and dx 30 give 1050; scrollX 10 and dx 30 clamp
     * to 0.
     */
    private void scrollPageBy(int dx) {
        int x = this.slidableLayer.getScrollX() - dx;
        if (x > this.getWidth()) {
            x = this.getWidth();
        }

        if (x < 0) {
            x = 0;
        }

        this.slidableLayer.scrollTo(x, this.slidableLayer.getScrollY());
        this.pageOffset = dx;
        this.hideKeyboard();
        this.updateBlurAlpha();
    }

    /**
     * dx and dy are measured from the down point. A slide starts only in normal mode outside
     * folders, and only once the horizontal distance passes the touch slop. A leftward slide
     * starts only while part of the search page is showing. A rightward slide starts only while
     * the page container is at its first page (scrollX <= 0). A vertical lead of any size cancels
     * the slide.
     */
    private void detectSlideIntent(int dx, int dy) {
        if (!this.editMode && !this.inFolderMode) {
            if (Math.abs(dx) < Math.abs(dy)) {
                this.horizontalSlide = false;
            } else if (!this.horizontalSlide) {
                if (dx < 0 && this.slidableLayer.getScrollX() < this.getWidth() && Math.abs(dx) > ScreenUtils.getTouchSlop()) {
                    this.horizontalSlide = true;
                } else if (dx > 0 && this.slidableLayer.getScrollX() >= 0 && this.pageContainer.getScrollX() <= 0 && Math.abs(dx) > ScreenUtils.getTouchSlop()) {
                    this.horizontalSlide = true;
                } else {
                    this.horizontalSlide = false;
                }
            }
        } else {
            this.horizontalSlide = false;
        }
    }

    /**
     * Passes the displaced icon forward page by page, starting after the focus page. Each pushItem
     * returns what overflowed, and the loop stops once nothing is left.
     */
    private void propagateDrop(DesktopIcon v) {
        PageContainer c;
        if (this.inFolderMode) {
            c = this.folderLayer.pageContainer;
        } else {
            c = this.pageContainer;
        }

        for (int i = c.getFocusIndex() + 1; i < c.getTotalPages(); ++i) {
            CellPage page = c.getPage(i);
            if (page != null) {
                v = page.pushItem(v);
            }

            if (v == null) {
                break;
            }
        }

    }

    /**
     * Any code that edits the "current" grid goes through this, so open-folder and home-page drags
     * share one path.
     */
    final CellPage getActivePage() {
        return this.inFolderMode ? this.folderLayer.getFocusPage() : this.pageContainer.getFocusPage();
    }

    /**
     * Both pages are set to the display width, and the layer is scrolled by one width so the app
     * page shows first. "window" is Context.WINDOW_SERVICE.
     */
    private void initScroller() {
        this.scroller = new Scroller(this.getContext(), SCROLL_INTERPOLATOR);
        WindowManager manager = (WindowManager) this.getContext().getSystemService("window");
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) this.searchPage.getLayoutParams();
        p.width = width;
        this.searchPage.setLayoutParams(p);
        p = (LinearLayout.LayoutParams) this.appPage.getLayoutParams();
        p.width = width;
        this.appPage.setLayoutParams(p);
        this.slidableLayer.scrollTo(width, this.slidableLayer.getScrollY());
    }

    /**
     * Only heights are applied: the page container, the dock and the dock background take their
     * heights from ScreenUtils, and each then requests a layout pass.
     */
    private void updateLayoutSizes() {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        int containerWidth = this.pageContainer.getWidth();
        int containerHeight = this.pageContainer.getHeight();
        int dockWidth = this.dock.getWidth();
        int dockHeight = this.dock.getHeight();
        int availableWidth = ScreenUtils.getAvailableWidth();
        int availableHeight = ScreenUtils.getAvailableHeight();

        ViewGroup.LayoutParams lp = this.pageContainer.getLayoutParams();
        lp.height = ScreenUtils.getPageContainerHeight();
        lp = this.dock.getLayoutParams();
        lp.height = ScreenUtils.getDockHeight();
        View dockbg = this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.bottombar_bg);
        lp = dockbg.getLayoutParams();
        lp.height = ScreenUtils.getDockHeight();
        this.pageContainer.requestLayout();
        this.dock.requestLayout();
        dockbg.requestLayout();
    }

    /**
     * Starts a new PageSyncThread on each call.
     */
    final void refreshPagesAsync() {
        (new PageSyncThread(this)).start();
    }

    /**
     * True only at scrollX 0, with the search page fully showing. dispatchTouchEvent uses this to
     * let vertical gestures through to the children.
     */
    private boolean isOnSearchPageIdle() {
        boolean ret = false;
        if (this.slidableLayer.getScrollX() == 0) {
            ret = true;
        }

        Log.e(TAG, "InSearchPage  ret=" + ret);
        return ret;
    }

    /**
     * Frees a cell for a drop at release in edit mode. Outside folder mode, with the drag centre
     * at or below the dock top, it takes the dock's insertable slot. If that slot is -1 (dock
     * full), it falls back to the active page.
     */
    private void handleDropBottom() {
        DesktopIcon v = null;
        boolean opt = false;
        Rect r = null;
        int y = this.dragSource.getHitRect().top;
        int h = this.dragSource.getHitRect().height() / 2;
        y = y + h;
        if (!this.inFolderMode && y >= this.dock.getTop()) {
            opt = true;
            int index = this.dock.getInsertablePosition();
            if (index != -1) {
                this.dock.takeItemAt(index);
                r = this.dock.getVacantRect();
                this.dock.refreshLayout(true);
            } else {
                opt = false;
            }
        }

        if (!opt) {
            CellPage page = this.getActivePage();
            int index = page.getInsertablePosition();
            // Only an icon taken from a page is kept. An icon taken from the dock leaves v null,
            // so vacantItem is set only here and only if none is held yet.
            v = page.takeItemAt(index);
            if (this.inFolderMode) {
                r = this.folderLayer.getVacantRect();
            } else {
                r = this.pageContainer.getVacantRect();
            }

            page.refreshLayout(true);
        }

        if (this.hasMoved) {
            this.dragLayer.animateDrop(r, true);
        } else {
            this.dragLayer.animateDrop(r, false);
        }

        if (this.vacantItem == null) {
            this.vacantItem = v;
        }

    }

    /**
     * Closes the open folder and reverses removeItem: it shows the pages and the dock again, and
     * sets inDrag until the listener finishes. It animates the page layer in with the target
     * page's close animation plus a 400 ms fade from 0 to 1. Nothing happens while the folder
     * layer is still animating.
     */
    @Override
    public void refresh() {
        if (!this.folderLayer.isAnimating()) {
            this.pageContainer.setVisibility(View.VISIBLE);
            this.dock.setVisibility(View.VISIBLE);
            this.inDrag = true;
            int fromPage = this.dragPageIndex;
            int x = this.dragRect.left;
            int y = this.dragRect.top;
            this.folderLayer.closeFolder(true, x, y);
            CellPage toPage = this.pageContainer.getFocusPage();
            AnimationSet set = new AnimationSet(true);
            int animId = this.targetPage.getCloseAnimation(fromPage);
            Animation ani = AnimationUtils.loadAnimation(this.getContext(), animId);
            set.addAnimation(ani);
            AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
            fade.setDuration(400);
            set.addAnimation(fade);
            set.setFillAfter(true);
            set.setAnimationListener(new FolderCloseAnimationListener(this, fromPage));
            this.pageLayer.startAnimation(set);
            this.zoomOutBackground();
        }
    }

    /**
     * Ignores both page indexes. When the context is an Activity and a non-folder icon is
     * selected, it blurs a screenshot as the 3D-touch layer's backdrop and shows that layer for
     * the icon.
     */
    @Override
    public void onItemMoved(int fromPageIndex, int toPageIndex) {
        Context context = this.getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && this.selectedItem != null && !this.selectedItem.isShortcut()) {
            Bitmap bmp = this.captureScreenWithStatusBar((Activity) activity);
            this.touch3DLayer.setBackgroundDrawable(ImageBlurrer.blurDrawable(bmp, (Activity) activity));
            this.touch3DLayer.showFor(this.selectedItem);
        }

    }

    /**
     * Sets the badge for packageName to newCode on the first matching icon, then stops. A folder's
     * badge is the sum of its apps' counts, with the matching app counting newCode instead of its
     * counter total. Example: a folder with A (counter 2) and B (counter 5), updated for B with
     * newCode 1, shows 3. While a folder is open, the matching icon inside it also gets newCode.
     */
    @Override
    public void setItemTitle(int newCode, String packageName) {
        ArrayList list = new ArrayList();
        list.addAll(this.pageContainer.getItemList());
        list.addAll(this.dock.getItemList());
        int badgecount;
        int i;
        for (i = 0; i < list.size(); i++) {
            DesktopIcon iconitem = (DesktopIcon) list.get(i);
            if (iconitem.isShortcut()) {
                boolean animidx = false;
                badgecount = 0;

                for (AppItem item : (ArrayList<AppItem>) iconitem.shortcutInfo.items) {
                    int newcount = RequestCounter.getInstance().getTotal(item.packageName);
                    if (item.packageName.equals(packageName)) {
                        if (this.inFolderMode) {
                            ArrayList badgeitem = this.folderLayer.pageContainer.getItemList();

                            for (int k = 0; k < badgeitem.size(); k++) {
                                DesktopIcon iconidx = (DesktopIcon) badgeitem.get(k);
                                if (iconidx.appInfo.type != AppItem.TYPE_APP && iconidx.appInfo.type != AppItem.TYPE_FOLDER && iconidx.appInfo.packageName.equals(packageName)) {
                                    iconidx.setBadgeCount(newCode);
                                    iconidx.invalidateBounds();
                                    break;
                                }
                            }
                        }

                        animidx = true;
                        newcount = newCode;
                    }

                    badgecount += newcount;
                }

                if (animidx) {
                    iconitem.setBadgeCount(badgecount);
                    iconitem.invalidateBounds();
                    break;
                }
            } else if (iconitem.appInfo.type != AppItem.TYPE_APP && iconitem.appInfo.type != AppItem.TYPE_FOLDER && iconitem.appInfo.packageName.equals(packageName)) {
                iconitem.setBadgeCount(newCode);
                iconitem.invalidateBounds();
                break;
            }
        }

    }

    /**
     * Page -2 means the dock, the same index findViews gives it. Other negative pages place
     * nothing, which leaves item null. The type then decides which field keeps the reference, and
     * a later item of the same type replaces the earlier one.
     */
    public void bindAppItem(AppItem info) {
        if (info != null) {
            DesktopIcon item = null;
            if (info.page == -2) {
                item = this.dock.addAppItem(info);
            } else if (info.page >= 0) {
                CellPage page = this.getOrCreatePage(info.page);
                item = page.addAppItem(info);
            }

            if (item instanceof SettingItemView) {
                this.badgeItem = (SettingItemView) item;
            }

            if (info.type == AppItem.TYPE_APP) {
                messageItem = item;
            } else if (info.type == AppItem.TYPE_FOLDER) {
                phoneCallItem = item;
            } else if (info.type == AppItem.TYPE_BOOST) {
                weatherItem = (BoostView) item;
            } else if (info.type == AppItem.TYPE_CLEAN) {
                taskItem = (CalendarIconView) item;
            } else if (info.type == AppItem.TYPE_SHORTCUT) {
                calendarItem = (ClockWidget) item;
            } else if (info.type == AppItem.TYPE_WEATHER) {
                widgetPage = (WeatherWidget) item;
            }
        }

    }

    /**
     * Uses the same page rules as bindAppItem but keeps no reference to the icon.
     */
    public void bindFolderItem(FolderInfo info) {
        if (info != null) {
            if (info.page == -2) {
                this.dock.addFolderItem(info);
            } else if (info.page >= 0) {
                CellPage page = this.getOrCreatePage(info.page);
                page.addFolderItem(info);
            }
        }

    }

    /**
     * Ends a drag by placing iconView; a null iconView only clears the drag state. Outside folder
     * mode the dock takes the icon only if its centre is strictly below the dock top and the dock
     * holds fewer than getDockColumns icons; otherwise the focus page takes it. Any icon displaced
     * during the drag is then pushed forward by propagateDrop.
     */
    @Override
    public void addItem(DesktopIcon iconView) {
        CellPage tempPage = this.getActivePage();
        if (iconView != null) {
            if (this.inFolderMode) {
                tempPage = this.folderLayer.getFocusPage();
                tempPage.dropItem(iconView);
                tempPage.invalidate();
            } else {
                // An app dropped on a page or the dock is in no folder.
                if (!iconView.isShortcut()) {
                    iconView.getAppInfo().folderId = -1L;
                }
                tempPage = this.pageContainer.getFocusPage();
                int y = iconView.getHitRect().top;
                int h = iconView.getHitRect().height() / 2;
                int col = ScreenUtils.getDockColumns();
                y += h;
                if (y > this.dock.getTop() && this.dock.getItemCount() < col) {
                    this.dock.dropItem(iconView);
                } else {
                    tempPage.dropItem(iconView);
                    tempPage.invalidate();
                }
            }
        }

        this.dock.resetVacant(true);
        tempPage.resetVacant(true);
        this.dragLayer.setVisibility(View.GONE);
        this.dragSource = null;
        this.dragActive = false;
        if (this.vacantItem != null) {
            this.propagateDrop(this.vacantItem);
            this.vacantItem = null;
        }

    }

    /**
     * Removing the market package only refreshes the ad icon. Any other package is removed from
     * the open folder, the dock and every page.
     */
    public void onPackageRemoved(String packageName) {
        String marketPackage = AppItem.getMarketPackage(this.getContext());
        if (packageName.equals(marketPackage)) {
            this.adController.refreshIconFromOrigin();
        } else {
            if (this.inFolderMode) {
                this.folderLayer.pageContainer.removePackage(packageName);
            }

            this.dock.removePackage(packageName);
            this.pageContainer.removePackage(packageName);
        }

    }

    /**
     * Adds to the last page. If that page returns null, a new page at index pagecount takes the
     * icon. Example: 3 full pages create page 3. Of the type-based references, only messageItem
     * and phoneCallItem are updated here.
     */
    public void addAppItem(AppItem info) {
        if (this.adController != null && info.packageName.equals(AppItem.getMarketPackage(this.getContext()))) {
            this.adController.refreshAfterInstall(info);
        } else {
            CellPage page64;
            CellPage page;
            int pagecount = this.pageContainer.getTotalPages();
            if (pagecount == 0) {
                page64 = this.getOrCreatePage(0);
            } else {
                page64 = this.pageContainer.getPage(pagecount - 1);
            }

            DesktopIcon iconItem = page64.addAppItem(info);
            if (iconItem == null) {
                page = this.getOrCreatePage(pagecount);
                iconItem = page.addAppItem(info);
            }

            if (info.type == AppItem.TYPE_APP) {
                this.messageItem = iconItem;
            } else if (info.type == AppItem.TYPE_FOLDER) {
                this.phoneCallItem = iconItem;
            }

        }
    }

    /**
     * Uses the same last-page-then-new-page rule as addAppItem.
     */
    public void addFolderItem(FolderInfo info) {
        CellPage firstPage;
        int pagecount = this.pageContainer.getTotalPages();
        if (pagecount == 0) {
            firstPage = this.getOrCreatePage(0);
        } else {
            firstPage = this.pageContainer.getPage(pagecount - 1);
        }

        if (firstPage.addFolderItem(info) == null) {
            this.getOrCreatePage(pagecount).addFolderItem(info);
        }
    }

    /**
     * Opens a folder from item. It records the item's screen rectangle in workspace coordinates by
     * offsetting the hit rect by the dock or page container origin. The offset is dropped when the
     * item is the selected icon in edit mode. A folder icon shows its own FolderInfo, and any
     * other icon creates a folder from itself. The page layer then animates out with a fade from 1
     * to 0 while the background zooms in.
     */
    @Override
    public void removeItem(DesktopIcon item) {
        this.targetIsDock = false;
        this.dragItem = item;
        this.dragPageIndex = item.getOrder();
        this.inDrag = true;
        int fromPage = this.dragPageIndex;
        this.dragOffsetX = 0;
        this.dragOffsetY = 0;
        if (item.getScreen() == -2) {
            this.dragOffsetX = this.dock.getLeft();
            this.dragOffsetY = this.dock.getTop();
            this.targetIsDock = true;
        } else {
            this.dragOffsetX = this.pageContainer.getLeft();
            this.dragOffsetY = this.pageContainer.getTop();
        }

        if (item == this.selectedItem && this.editMode) {
            this.dragOffsetX = 0;
            this.dragOffsetY = 0;
        }

        this.dragRect = new Rect(item.getHitRect().left + this.dragOffsetX, item.getHitRect().top + this.dragOffsetY,
                item.getHitRect().right + this.dragOffsetX, item.getHitRect().bottom + this.dragOffsetY);
        int x = this.dragRect.left;
        int y = this.dragRect.top;
        this.folderLayer.clear();
        if (item.isShortcut()) {
            FolderInfo info = item.getShortcutInfo();
            this.folderLayer.setFolderInfo(info);
        } else {
            this.folderLayer.createFolder(item);
        }

        this.folderLayer.pageContainer.setFolderMode(true);
        this.folderLayer.openFolder(true, x, y);
        CellPage focusPage = this.pageContainer.getFocusPage();
        if (this.targetIsDock) {
            this.targetPage = this.dock;
        } else {
            this.targetPage = focusPage;
        }

        // targetPage is kept so that refresh can ask the same container for the matching close
        // animation.
        this.targetPage.setFolderOpened(this.dragItem, true);
        AnimationSet set = new AnimationSet(true);
        int animId = this.targetPage.getOpenAnimation(fromPage);
        set.addAnimation(AnimationUtils.loadAnimation(this.getContext(), animId));
        AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
        fade.setDuration(400);
        set.addAnimation(fade);
        set.setFillAfter(true);
        set.setAnimationListener(new WorkSpaceAnimationListener(this));
        this.pageLayer.startAnimation(set);
        this.zoomInBackground();
    }

    /**
     * After this, ignoreTouch makes dispatchTouchEvent ignore all input until refreshWallpaper
     * clears it.
     */
    @Override
    public void attachItem(DesktopIcon iconItem) {
        iconItem.setDimmed(false);
        this.selectedItem = null;
        this.dragSource = null;
        this.ignoreTouch = true;
    }

    /**
     * Each frame while the scroller runs, this moves the layer to scrollStartX plus the offset and
     * updates the fades. On the first call after it ends, it tells searchPage onEnter or onLeave,
     * depending on where the layer stopped.
     */
    @Override
    public void computeScroll() {
        if (!this.scroller.isFinished()) {
            if (this.scroller.computeScrollOffset()) {
                int scrollx = this.scrollStartX + this.scroller.getCurrX();
                this.slidableLayer.scrollTo(scrollx, this.slidableLayer.getScrollY());
                this.updateBlurAlpha();
                this.invalidate();
            }
        } else if (this.isScrolling) {
            this.isScrolling = false;
            this.updateBlurAlpha();
            this.invalidate();
            if (!this.isSlidOutOfHome()) {
                if (this.wasSearchVisible) {
                    this.searchPage.onLeave();
                    this.wasSearchVisible = false;
                }
            } else if (!this.wasSearchVisible) {
                this.searchPage.onEnter();
                this.wasSearchVisible = true;
            }
        }

    }

    /**
     * Also acts as the point where touch input resumes, the idle timer restarts and icons redraw.
     * A non-null getWallpaperInfo means a live wallpaper, so the static background is hidden.
     * Otherwise the wallpaper is blurred again only when getDrawable returns a different object
     * from the cached currentWallpaper.
     */
    public void refreshWallpaper() {
        this.ignoreTouch = false;
        if (this.pageContainer != null) {
            this.pageContainer.refreshIcons();
        }

        if (this.dock != null) {
            this.dock.invalidate();
        }

        if (this.inFolderMode) {
            this.folderLayer.pageContainer.refreshIcons();
        }

        this.isWallpaperDirty = false;
        this.resetIdleTimer();
        WallpaperManager wpManager = WallpaperManager.getInstance(this.getContext());
        Drawable drawable;
        if (wpManager.getWallpaperInfo() != null) {
            this.backgroundView.setVisibility(View.INVISIBLE);
            this.currentWallpaper = null;
            this.hasLiveWallpaper = true;
        } else {
            this.hasLiveWallpaper = false;
            if (this.backgroundView.getVisibility() == View.INVISIBLE) {
                this.backgroundView.setVisibility(View.VISIBLE);
            }

            drawable = wpManager.getDrawable();
            if (drawable != this.currentWallpaper) {
                this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.backgroundView.setImageDrawable(drawable);
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                Drawable output = ImageBlurrer.blurDrawable(bmp, this.getContext());
                this.blurView.setBackgroundDrawable(output);
                this.currentWallpaper = drawable;
                Log.i("workspace", "redraw Bg!!!");
                this.searchPage.updateBackground();
            }
        }

    }

    @Override
    public void detachItem(DesktopIcon iconItem) {
        this.isWallpaperDirty = true;
    }

    /**
     * Always returns true, so this view consumes every event. Children see an event only through
     * the explicit super call at the end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        if (!this.ignoreTouch) {
            switch (action & MotionEvent.ACTION_MASK) {
                // ACTION_DOWN picks an item only when no folder drag is in progress, the relevant
                // pages are not scrolling, no drop is animating and the home page is fully
                // showing. Page-container hits are offset by statusBarHeight.
                case 0:
                    this.selectedItem = null;
                    this.dragSource = null;
                    this.gestureDirection = 0;
                    if (!this.inDrag && (this.inFolderMode ? !this.folderLayer.isPageScrolling() : !this.pageContainer.isPageScrolling())) {
                        this.downX = ev.getX();
                        this.downY = ev.getY();
                        this.hasMoved = false;
                        this.horizontalSlide = false;
                        if (!this.dragLayer.isDropAnimating()) {
                            if (!this.isSlidOutOfHome()) {
                                if (this.inFolderMode) {
                                    this.selectedItem = this.folderLayer.getItemAt((int) this.downX, (int) this.downY, 0, 0);
                                } else if (this.downY < this.dock.getTop()) {
                                    this.selectedItem = this.pageContainer.findItemAt((int) this.downX, (int) this.downY, 0, this.statusBarHeight + 0);
                                } else {
                                    this.selectedItem = this.dock.findItemAt((int) this.downX, (int) this.downY, this.dock.getLeft(), this.dock.getTop() + this.statusBarHeight);
                                }
                            }

                            if (this.selectedItem != null) {
                                this.selectedItem.setDimmed(true);
                            }

                            // Outside edit mode, message 3 is queued for 1000 ms later and the
                            // drag does not start here. In edit mode, a hit starts dragging at
                            // once.
                            if (!this.editMode && !this.isSlidOutOfHome()) {
                                this.handler.sendEmptyMessageDelayed(3, 1000);
                                break;
                            }

                            if (this.selectedItem != null) {
                                this.startDragItem();
                            }

                            this.lastTouchX = ev.getX();
                            this.lastTouchY = ev.getY();
                        }
                    }
                    break;
                // ACTION_UP and ACTION_CANCEL are handled alike. The checks run in order: settle a
                // slide, end a folder drag, merge into a hover target, close a folder on an
                // outside tap, then drop in edit mode.
                case 1:
                case 3:
                    if (this.selectedItem != null) {
                        this.selectedItem.setDimmed(false);
                    }

                    // Releasing a horizontal slide cancels the pending long-press message and
                    // settles the layer. scrollToSearchPage chooses the side from the sign of the
                    // last step.
                    if (this.horizontalSlide) {
                        this.handler.removeMessages(3);
                        this.scrollToSearchPage();
                        this.selectedItem = null;
                        this.dragSource = null;
                        break;
                    }

                    this.handler.removeMessages(3);
                    if (this.inDrag) {
                        if (this.dragActive) {
                            this.prepareDropTarget();
                        }
                        break;
                    }

                    // Merging into a folder icon adds the dragged app and redraws its preview.
                    // Merging into a plain icon builds a new folder from a copy of that app plus
                    // the dragged one and puts it at the target's order in place of the target.
                    // addItem(null) then clears the drag state.
                    if (this.dropPending && this.hoverItem != null) {
                        if (this.hoverItem.isShortcut()) {
                            FolderInfo temp = this.hoverItem.getShortcutInfo();
                            temp.addItem(this.dragSource.getAppInfo());
                            temp.icon = temp.renderPreview(this.getContext());
                            this.hoverItem.recycleBitmaps();
                            this.hoverItem.setIcon(temp.icon);
                            this.hoverItem.setHighlighted(false);
                            if (this.hoverItem.getShortcutInfo().page == -2) {
                                this.dock.refreshLayout(false);
                                this.dock.resetVacant(true);
                            } else {
                                CellPage hoverPage = this.getActivePage();
                                hoverPage.refreshLayout(false);
                                hoverPage.resetVacant(true);
                            }
                        } else {
                            int position = this.hoverItem.getOrder();
                            FolderInfo folder = new FolderInfo();
                            folder.title = this.getResources().getString(com.viplauncher.launcheros10.iphone7plus.R.string.default_folder_name);
                            AppItem item1 = new AppItem(this.hoverItem.getAppInfo());
                            folder.addItem(item1);
                            folder.addItem(this.dragSource.getAppInfo());
                            folder.icon = folder.renderPreview(this.getContext());
                            DesktopIcon folderIcon = new DesktopIcon(this.getContext(), folder);
                            if (this.hoverItem.getAppInfo().page == -2) {
                                this.dock.insertItem(folderIcon, position);
                                this.dock.removeItem(this.hoverItem);
                                this.dock.refreshLayout(false);
                                this.dock.resetVacant(true);
                            } else {
                                CellPage currPage = this.getActivePage();
                                currPage.insertItem(folderIcon, position);
                                currPage.removeItem(this.hoverItem);
                                currPage.refreshLayout(false);
                                currPage.resetVacant(true);
                            }
                        }

                        this.hoverItem = null;
                        this.addItem((DesktopIcon) null);
                        break;
                    }

                    // A tap that did not move and started no drag, landing outside an open folder,
                    // closes the folder.
                    if (this.inFolderMode && !this.hasMoved && this.dragSource == null && this.folderLayer.isOutsideFolder((int) x, (int) y)) {
                        this.refresh();
                        break;
                    }

                    if (this.editMode && this.dragActive && !this.dragLayer.isDropAnimating()) {
                        if (this.dragActive && this.dragSource != null) {
                            this.handleDropBottom();
                            this.handler.removeMessages(5);
                            if (this.hoverItem != null) {
                                this.hoverItem.setHighlighted(false);
                            }

                            if (this.dragSource != null) {
                                this.dragSource.setSelected(false);
                            }
                        }

                        // In edit mode, tapping a folder icon without moving opens it through
                        // removeItem.
                        if (this.selectedItem != null && this.selectedItem.isShortcut() && !this.hasMoved) {
                            this.removeItem(this.selectedItem);
                        }

                        this.selectedItem = null;
                        this.dragSource = null;
                    }
                    break;
                case 2: {
                    // dx and dy are measured from the down point for slide detection. dxx and dyy
                    // are the step since the previous event, because lastTouchX/Y are updated
                    // after every handled event.
                    int dx = (int) (ev.getX() - this.downX);
                    int dy = (int) (ev.getY() - this.downY);
                    this.detectGestureDirection(ev.getX(), ev.getY());
                    if (!this.hasMoved) {
                        if (Math.abs(dx) > ScreenUtils.getTouchSlop() || Math.abs(dy) > ScreenUtils.getTouchSlop()) {
                            Log.e(TAG, "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
                            this.hasMoved = true;
                        }
                    }

                    this.detectSlideIntent(dx, dy);
                    int dxx = (int) (ev.getX() - this.lastTouchX);
                    int dyy = (int) (ev.getY() - this.lastTouchY);
                    if (this.horizontalSlide) {
                        this.scrollPageBy(dxx);
                        break;
                    }

                    if (this.editMode && this.dragActive && !this.dragLayer.isDropAnimating() && this.dragSource != null) {
                        this.dragLayer.moveBy(dxx, dyy);
                        // handleDragMove runs only when this event moved at most 1 px on each
                        // axis, so cells shift only after the drag pauses. Example: a step of (1,
                        // 0) runs it; a step of (3, 0) does not.
                        if (!this.inDrag && Math.abs(dxx) <= 1 && Math.abs(dyy) <= 1) {
                            this.handleDragMove();
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            // Children get the event unless a drag or a horizontal slide owns it
            if ((!this.editMode || !this.dragActive && !this.dragLayer.isDropAnimating()) && !this.horizontalSlide
                    || this.gestureDirection == 2 && this.isOnSearchPageIdle()) {
                // This is also reached by a vertical gesture while the search page is fully open
                // at scrollX 0, even if a drag or slide would otherwise hold the event.
                super.dispatchTouchEvent(ev);
            }

            this.lastTouchX = ev.getX();
            this.lastTouchY = ev.getY();
        }

        return true;
    }

    /**
     * Leaves edit mode only when the wallpaper is not marked dirty, and stops the idle timer
     * before the search page's onShow.
     */
    public void onShow() {
        if (this.editMode && !this.isWallpaperDirty) {
            this.exitEditMode();
        }

        this.cancelIdleTimer();
        this.searchPage.onShow();
    }

    public void onHide() {
        this.searchPage.onHide();
    }

    /**
     * Appends one empty page through getOrCreatePage.
     */
    public void addNewPage() {
        int pageCount = this.pageContainer.getTotalPages();
        this.getOrCreatePage(pageCount);
    }

    /**
     * Resets icons in the pages and dock, resyncs the pages on a new thread, and hides the weather
     * widget if it is showing.
     */
    public void onRefresh() {
        this.pageContainer.resetItems();
        this.pageContainer.invalidate();
        this.dock.resetItems();
        this.dock.setAnimating(false);
        this.dock.invalidate();
        this.refreshPagesAsync();
        if (this.widgetPage != null && !this.widgetPage.isHidden()) {
            this.widgetPage.hide();
        }

    }

    public void relayoutWorkspace() {
        this.updateLayoutSizes();
    }

    /**
     * Rearranges icons in the open folder first, then in the pages. postInvalidate can be called
     * from a non-UI thread.
     */
    public void onScreenChanged() {
        if (this.inFolderMode) {
            this.folderLayer.pageContainer.rearrangeItems();
        }

        this.pageContainer.rearrangeItems();
        this.dock.resetItems();
        this.dock.setAnimating(false);
        this.dock.invalidate();
        this.postInvalidate();
        this.refreshPagesAsync();
    }

    /**
     * Expects selectedItem to be non-null; both callers check it first. Dock items (screen -2) are
     * measured from the dock origin, and all others from the origin of the container holding the
     * active page. Setting checkPageChange allows one edge check for this drag.
     */
    public void startDragItem() {
        CellPage srcPage = this.getActivePage();
        if (this.selectedItem.getScreen() == -2) {
            this.dragSource = this.dock.createDragView(this.selectedItem, this.dock.getLeft(), this.dock.getTop());
        } else {
            PageContainer pb;
            if (this.inFolderMode) {
                pb = this.folderLayer.pageContainer;
            } else {
                pb = this.pageContainer;
            }

            this.dragSource = srcPage.createDragView(this.selectedItem, pb.getLeft(), pb.getTop());
        }

        this.dragLayer.setDragView(this.dragSource);
        this.dragLayer.setVisibility(View.VISIBLE);
        this.dragActive = true;
        this.checkPageChange = true;
    }

    /**
     * Only clears the flag and sends message 2 (the value of msgExitEdit); no other work is done
     * here.
     */
    public void exitEditMode() {
        if (this.editMode) {
            this.editMode = false;
            this.handler.sendEmptyMessage(2);
        }

    }

    /**
     * Starts shaking in the pages, dock and folder at once, then sends message 6 after 25 ms.
     */
    public void enterEditMode() {
        if (!this.editMode) {
            this.editMode = true;
            this.pageContainer.setShakingMode(true);
            this.dock.setShakingMode(true);
            this.folderLayer.setShakingMode(true);
            this.handler.sendEmptyMessageDelayed(6, 25);
        }

    }

    /**
     * Handles the first matching state only, in this order: 3D-touch layer, search drag view, edit
     * mode, open folder, slid-out layer, and finally scrolling back to page 0.
     */
    public void onBackPressed() {
        if (this.touch3DLayer.getVisibility() == View.VISIBLE) {
            this.touch3DLayer.hide();
        } else if (this.searchDragView.getVisibility() == View.VISIBLE) {
            this.searchDragView.dismiss();
        } else if (this.editMode) {
            this.exitEditMode();
        } else if (this.inFolderMode) {
            this.refresh();
        } else if (this.isSlidOutOfHome()) {
            this.scrollToAppPage();
        } else {
            this.pageContainer.scrollToPage(0, true);
        }

    }

    /**
     * Removing message 7 first keeps only one idle timeout pending, always 5000 ms from the latest
     * call.
     */
    public void resetIdleTimer() {
        this.handler.removeMessages(7);
        this.handler.sendEmptyMessageDelayed(7, 5000L);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every field that holds a child view is set here, so the children must already be
        // inflated.
        this.findViews();
    }

    public void cancelIdleTimer() {
        this.handler.removeMessages(7);
    }

    /**
     * Despite its name, it resets non-zero badge counts to 0, for folder icons and for icons whose
     * type is neither TYPE_APP nor TYPE_FOLDER. It covers the pages and dock and, while a folder
     * is open, that folder's icons.
     */
    public void resetIconScale() {
        ArrayList items = new ArrayList();
        items.addAll(this.pageContainer.getItemList());
        items.addAll(this.dock.getItemList());

        DesktopIcon iconItem;
        int count;
        for (int i = 0; i < items.size(); ++i) {
            iconItem = (DesktopIcon) items.get(i);
            if (iconItem.isShortcut()) {
                count = iconItem.getBadgeCount();
                if (count != 0) {
                    iconItem.setBadgeCount(0);
                    iconItem.invalidateBounds();
                }
            } else if (iconItem.appInfo.type != AppItem.TYPE_APP && iconItem.appInfo.type != AppItem.TYPE_FOLDER) {
                if (iconItem.appInfo.packageName.equals("com.tencent.mobileqq")) {
                }

                count = iconItem.getBadgeCount();
                if (count != 0) {
                    iconItem.setBadgeCount(0);
                    iconItem.invalidateBounds();
                }
            }
        }

        if (this.inFolderMode) {
            items = this.folderLayer.pageContainer.getItemList();

            for (int i = 0; i < items.size(); ++i) {
                iconItem = (DesktopIcon) items.get(i);
                if (iconItem.appInfo.type != AppItem.TYPE_APP && iconItem.appInfo.type != AppItem.TYPE_FOLDER) {
                    count = iconItem.getBadgeCount();
                    if (count != 0) {
                        iconItem.setBadgeCount(0);
                        iconItem.invalidateBounds();
                    }
                }
            }
        }

    }

    public void refreshWeather() {
        if (this.widgetPage != null) {
            this.widgetPage.refreshWeather();
        }
    }

    public void showPreviewPage() {
        if (this.widgetPage != null) {
            this.widgetPage.show(0, 0);
        }

    }

    public void hidePreviewPage() {
        if (this.widgetPage != null) {
            this.widgetPage.hide();
        }

    }

    @Override
    public void setAdItem(MarketIconItem adItem) {
        this.adController = adItem;
        // Stores the ad icon and checks it for updates right away; later market-package events in
        // onPackageRemoved and addAppItem go to it.
        this.adController.checkUpdate(this.getContext());
    }

    /**
     * postInvalidate redraws the icon's container and can be called from any thread. A missing
     * icon or container is skipped.
     */
    public void setMessageCount(int count) {
        if (this.messageItem != null) {
            this.messageItem.setBadgeCount(count);
            CellPage cc = this.messageItem.getContainer();
            if (cc != null) {
                cc.postInvalidate();
            }
        }

    }

    public void setPhoneCallCount(int count) {
        if (this.phoneCallItem != null) {
            this.phoneCallItem.setBadgeCount(count);
            CellPage cc = this.phoneCallItem.getContainer();
            if (cc != null) {
                cc.postInvalidate();
            }
        }

    }

    @Override
    public void setSelectedItem(DesktopIcon item) {
        this.selectedItem = item;
    }

    /**
     * Pushes the page, drag, 3D-touch and folder layers down by topMargin. It also keeps the value
     * as statusBarHeight, which ACTION_DOWN adds to hit-test offsets.
     */
    public void setStatusBarHeight(int topMargin) {
        LayoutParams lp = (LayoutParams) pageLayer.getLayoutParams();
        lp.topMargin = topMargin;
        lp = (LayoutParams) this.dragLayer.getLayoutParams();
        lp.topMargin = topMargin;
        lp = (LayoutParams) this.touch3DLayer.getLayoutParams();
        lp.topMargin = topMargin;
        lp = (LayoutParams) this.folderLayer.getLayoutParams();
        lp.topMargin = topMargin;
        this.folderLayer.setTopOffset(topMargin);
        this.statusBarHeight = topMargin;
    }

    /**
     * Counts up to 3 from the ad-loading flag and two preferences that default to true. Example:
     * not loading with both preferences unset gives 2.
     */
    public void updateBadgeCount() {
        if (this.badgeItem != null) {
            int count = 0;
            if (AdLoader.isLoading) {
                ++count;
            }

            if (PrefUtils.getBoolean(this.getContext(), DisplaySettingsActivity.textColorNewFeatureKey, true)) {
                ++count;
            }

            if (PrefUtils.getBoolean(this.getContext(), DisplaySettingsActivity.effectNewFeatureKey, true)) {
                ++count;
            }

            this.badgeItem.setBadgeCount(count);
        }

    }

    public void findViews() {
        this.pageContainer = (PageContainer) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.page_container);
        this.pageContainer.setWorkspace(this);
        this.searchDragView = (SearchPageDragView) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.dragView);
        this.pageContainer.setDropDownListener(new WorkSpaceOverlayListener(this));
        this.dock = (BottomBar) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.bottombar);
        // The dock is a single row with as many columns as getDockColumns. Its page index of -2 is
        // the marker that bindAppItem, removeItem and startDragItem test for.
        int cols = ScreenUtils.getDockColumns();
        this.dock.setGridSize(1, cols);
        this.dock.setWorkspace(this);
        this.dock.setPageIndex(-2);
        this.dragLayer = (DragingLayer) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.draging_layer);
        this.dragLayer.setWorkspace(this);
        this.folderLayer = (FolderLayer) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.folder_layer);
        this.folderLayer.setWorkspace(this);
        this.touch3DLayer = (Touch3DLayer) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.touch_layer);
        this.touch3DLayer.setWorkspace(this);
        this.touch3DLayer.setOnClickListener(new WorkSpaceClickListener(this));
        this.blurView = (ImageView) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.blur_wallpaper_layer);
        this.pageIndicator = (PageIndicator) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.page_indicator);
        this.pageIndicator.setLeftIcon(com.viplauncher.launcheros10.iphone7plus.R.layout.indicator_search);
        this.pageContainer.setIndicator(this.pageIndicator);
        int rows = ScreenUtils.getPageRows();
        cols = ScreenUtils.getPageColumns();
        this.pageContainer.setGridSize(rows, cols);
        this.appPage = this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.app_page);
        this.slidableLayer = this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.slidable_layer);
        this.searchPage = (SearchPage) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.search_page);
        this.staticLayer = this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.static_layer);
        this.pageLayer = this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.page_layer);
        this.backgroundView = (ImageView) this.findViewById(com.viplauncher.launcheros10.iphone7plus.R.id.backgroud);
        // On first launch only, the bundled default image is set as the system wallpaper. An
        // IOException is printed and launch continues.
        if (PrefUtils.isFirstLaunch(getContext())) {
            WallpaperManager wpManager = WallpaperManager.getInstance(this.getContext());
            Bitmap defaultBp = ((BitmapDrawable) this.getResources().getDrawable(com.viplauncher.launcheros10.iphone7plus.R.drawable.default_bg)).getBitmap();
            try {
                wpManager.suggestDesiredDimensions(ScreenUtils.getWallpaperWidth(), ScreenUtils.getWallpaperHeight());
                wpManager.setBitmap(defaultBp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Must come last, because it sizes searchPage and appPage and scrolls slidableLayer, all
        // set just above.
        this.initScroller();
    }

    @Override
    public boolean isEditing() {
        return this.editMode;
    }

}
