/*
 * Shows an open launcher folder as an overlay: a title editor, a clear button and a paged grid of
 * 3×3 cells with a page indicator, all inflated from a layout. The views exist only after
 * onFinishInflate, and their sizes and the title and background rectangles are set in
 * onSizeChanged. setFolderInfo, createFolder and addNewApp fill the grid pages from a FolderInfo.
 * openFolder and closeFolder animate the grid to and from an icon position, and closeFolder first
 * writes the grid contents back into the FolderInfo. Shaking mode enables renaming, shows the
 * clear button and draws a dark rounded panel behind the title.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.dorriLia.phone7plus.data.AppCategory;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FolderLayer extends FrameLayout {
    private final static Interpolator SCROLL_INTERPOLATOR = new FolderInterpolator();
    private final static int ANIM_DURATION = 400;
    private final static int FOLDER_PADDING = 20;
    private final int rowCount = 4;
    /**
     * Folder grid bounds in this layer's coordinates, rebuilt on every size change.
     */
    RectF containerRect;
    /**
     * Bounds of the title frame, used by dispatchDraw for the dark rounded panel in shaking mode;
     * it stays null until the first size change.
     */
    RectF backgroundRect;
    EditText folderNameEditor;
    View clearButton;
    // Conteneur de page, contient les cellules (affichage de la page)
    PageContainer pageContainer;
    // Indique le nombre de pages
    PageIndicator pageIndicator;
    FolderInfo folderInfo;
    View titleFrame;
    boolean shakingMode;
    boolean animating;
    ItemContainer workspace;
    // Passeur de messages
    Handler handler;
    private int animDuration = ANIM_DURATION;
    private int padding = FOLDER_PADDING;
    private Scroller scroller;
    /**
     * Vertical amount subtracted by getVacantRect when it maps a vacant cell into parent
     * coordinates; set from outside through setTopOffset.
     */
    private int topOffset;

    public FolderLayer(Context context) {
        super(context);
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new FolderLayerHandler(this);
        initScroller();
    }

    /**
     * Returns the page at the given index and first appends any missing pages up to it, so that
     * later pages never exist without the earlier ones. For example, with one page and a request
     * for index 3, pages 1, 2 and 3 are created, each 3×3, given its index and the workspace,
     * added, and then given its cells.
     */
    private CellPage getOrCreatePage(int page) {
        final int total = pageContainer.getTotalPages();
        CellPage ps = null;

        if (page < total) {
            ps = pageContainer.getPage(page);
        } else {
            for (int i = total; i <= page; i++) {
                ps = new CellPage(getContext());
                ps.setGridSize(3, 3);
                ps.setPageIndex(i);
                ps.setWorkspace(workspace);
                pageContainer.addPage(ps);
                CellPage cp = ps;
                // Cells are initialized only after the page is added to the container.
                cp.initCells();
            }
            ps = pageContainer.getPage(page);
        }
        return ps;
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
    }

    private String getFolderCategroy() {
        HashMap<String, Integer> counts = new HashMap();
        for (AppItem item : folderInfo.items) {
            AppCategory category = AppCategory.getCategory(item.packageName);
            String key = category == null ? "unknow" : category.categoryName;
            Integer count = counts.get(key);
            if (count == null) {
                counts.put(key, 1);
            } else {
                counts.put(key, count + 1);
            }
        }
        int max = 0;
        String maxKey = "nuknow";
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            String k = (String) entry.getKey();
            int v = ((Integer) entry.getValue()).intValue();
            if (v > max) {
                max = v;
                maxKey = k;
            }
        }
        return maxKey;
    }

    /**
     * Inflates the folder layout and wires the editor and clear button. It applies the current
     * folderInfo title and shakingMode state, because either may have been set before inflation
     * finished.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.folder_layer, null);

        folderNameEditor = (EditText) layout.findViewById(R.id.folder_name_editor);
        // The Done action lets the editor's listener react when the user finishes renaming.
        folderNameEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (folderInfo != null) {
            folderNameEditor.setText(folderInfo.title);
        }
        folderNameEditor.setOnEditorActionListener(new FolderSearchEditorListener(this));

        clearButton = layout.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new FolderClearClickListener(this));

        pageContainer = (PageContainer) layout.findViewById(R.id.page_container);
        pageContainer.setNeedBg(true);
        pageContainer.setGridSize(3, 3);
        pageIndicator = (PageIndicator) layout.findViewById(R.id.page_indicator);
        pageContainer.setIndicator(pageIndicator);
        this.titleFrame = layout.findViewById(R.id.title_frame);
        if (shakingMode) {
            clearButton.setVisibility(View.VISIBLE);
            folderNameEditor.setEnabled(true);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            folderNameEditor.setEnabled(false);
        }

        this.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Sizes the grid and the title from ScreenUtils folder metrics and centers them in this layer.
     * It needs the layer's current width and height, which is why it runs from onSizeChanged.
     */
    private void updateLayout() {
        ScreenUtils.initFolderMetrics();
        int pagerHeight = ScreenUtils.getFolderContentHeight();
        int containerWidth = ScreenUtils.getFolderWidth();
        int containerHeight = ScreenUtils.getFolderHeight();
        int titleWidth = ScreenUtils.getFolderTitleWidth();
        int titleHeight = ScreenUtils.getFolderTitleHeight();
        LayoutParams pageContainerLp = (LayoutParams) pageContainer.getLayoutParams();
        pageContainerLp.width = containerWidth;
        pageContainerLp.height = containerHeight;
        // 17 is Gravity.CENTER (CENTER_VERTICAL | CENTER_HORIZONTAL), which centers the grid in
        // the frame.
        pageContainerLp.gravity = 17;
        pageContainer.setLayoutParams(pageContainerLp);
        // The pages use less height than the container, so the spare height is split evenly above
        // and below them.
        int pagePadding = (containerHeight - pagerHeight) / 2;
        pageContainer.setPagePadding(0, pagePadding, 0, pagePadding);
        int containerLeft = (getWidth() / 2) - (containerWidth / 2);
        int containerTop = (getHeight() / 2) - (containerHeight / 2);
        containerRect = new RectF((float) containerLeft, (float) containerTop, (float) (containerLeft + containerWidth), (float) (containerTop + containerHeight));
        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleFrame.getLayoutParams();
        titleLp.width = titleWidth;
        titleLp.height = titleHeight;
        // The free height minus twice the title height is divided by four to give the title's top
        // margin. For example, a height of 1920, a container of 1000 and a title of 100 give (920
        // − 200) / 4 = 180.
        titleLp.topMargin = (getHeight() - containerHeight) - (titleHeight * 2);
        titleLp.topMargin /= 4;
        titleFrame.setLayoutParams(titleLp);
        int titleLeft = (getWidth() / 2) - (titleWidth / 2);
        int titleTop = titleLp.topMargin;
        backgroundRect = new RectF((float) titleLeft, (float) titleTop, (float) (titleLeft + titleWidth), (float) (titleTop + titleHeight));
    }

    /**
     * Replaces folderInfo.items with a new list built from the grid's icons in grid order, so
     * reordering or removal done in the grid becomes the saved state. It then deactivates the
     * focused page and renders a fresh preview bitmap as the folder icon.
     */
    public FolderInfo commitFolderInfo() {
        folderInfo.title = folderNameEditor.getText().toString();
        folderInfo.items = new ArrayList();
        ArrayList<DesktopIcon> items = pageContainer.getItemList();
        for (int i = 0; i < items.size(); i++) {
            folderInfo.items.add(((DesktopIcon) items.get(i)).getAppInfo());
        }
        if (pageContainer.getPage(0) != null) {
            pageContainer.getFocusPage().setActive(false);
        }
        folderInfo.icon = createIconBitmap();
        return folderInfo;
    }

    public DesktopIcon getItemAt(int x, int y, int relativeX, int relativeY) {
        // Callers pass coordinates relative to this layer, and the layer's own left and top are
        // added to move them into the grid's coordinate space.
        return pageContainer.findItemAt(x, y, getLeft() + relativeX, getTop() + relativeY);
    }

    /**
     * Places the app on the last existing page, or on a newly made first page when there are none.
     * When that page's addItem returns null, the app goes onto a new page at the next index. The
     * app is also appended to folderInfo.items, so a caller must not already have it in that list.
     */
    public void addNewApp(AppItem appinfo) {
        Log.e("FolderLayer", "addNewApp item=" + appinfo.title + ", folderid=" + folderInfo.folderId);
        appinfo.folderId = folderInfo.folderId;
        int page = pageContainer.getTotalPages();
        CellPage currentPage = page == 0 ? getOrCreatePage(0) : pageContainer.getPage(page - 1);
        // Page and position are reset to -1 before the page places the item.
        appinfo.page = -1;
        appinfo.position = -1;
        if (currentPage.addItem(appinfo) == null) {
            getOrCreatePage(page).addItem(appinfo);
        }

        folderInfo.items.add(appinfo);
    }

    /**
     * Builds a new folder holding a copy of the source icon's app. Its id is the current time plus
     * FolderInfo.nextOffset, so two folders made in the same millisecond can still get different
     * ids. Setting page and position to -1 sends the app through the unplaced path in
     * setFolderInfo, and getOrCreatePage(0) makes sure at least one page exists.
     */
    public void createFolder(DesktopIcon source) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "New Folder";
        folderInfo.items = new ArrayList();
        folderInfo.folderId = System.currentTimeMillis() + FolderInfo.nextOffset(getContext());
        DesktopIcon dst = new DesktopIcon(source);
        dst.appInfo.page = -1;
        dst.appInfo.position = -1;
        folderInfo.items.add(dst.appInfo);
        this.folderInfo = folderInfo;
        setFolderInfo(folderInfo);
        getOrCreatePage(0);
    }

    public void animateTitleOut(boolean animated) {
        if (animated) {
            Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_out);
            titleFrame.startAnimation(slide);
        }
    }

    /**
     * Commits the folder first so items reflect the grid, then sets each item's folderId. It then
     * scales and moves the grid down onto the icon at centerX, centerY. The scale is the icon
     * width over the folder width, for example 180 / 900 = 0.2. setFillAfter keeps the grid at
     * that small end state after the animation. The title fades out only in shaking mode.
     */
    public void closeFolder(boolean animated, int centerX, int centerY) {
        Log.e("FolderLayer", "closeFolder  itemX=" + centerX + ", itemY=" + centerY);
        animating = true;
        commitFolderInfo();
        int duration = animDuration;
        for (int i = 0; i < folderInfo.items.size(); i++) {
            ((AppItem) folderInfo.items.get(i)).folderId = folderInfo.folderId;
        }
        pageIndicator.setVisibility(View.INVISIBLE);
        AnimationSet s = new AnimationSet(true);
        float width = (float) (ScreenUtils.getFolderIconWidth());
        float height = (float) (ScreenUtils.getFolderIconHeight());
        float scale = width / ((float) ScreenUtils.getFolderWidth());
        Animation scaleAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale);
        scaleAnim.setDuration((long) duration);
        s.addAnimation(scaleAnim);
        s.setFillAfter(true);

        // The translation is measured from the grid's top-left corner, because TranslateAnimation
        // offsets are relative to the view's own position.
        float offsetX = ((float) centerX) - ((float) pageContainer.getLeft());
        float offsetY = ((float) centerY) - ((float) pageContainer.getTop());

        // Deplacement depuis la position de depart 0, 0
        Animation transAnim = new TranslateAnimation(0, offsetX, 0, offsetY);
        transAnim.setDuration((long) duration);
        s.addAnimation(transAnim);

        pageContainer.startAnimation(s);
        s.setAnimationListener(new FolderLayerCloseAnimationListener(this));

        if (shakingMode) {
            animateTitleOut(true);
        }
    }

    public boolean isOutsideFolder(int x, int y) {
        // Strict comparisons, so a point exactly on an edge of the grid or title counts as
        // outside.
        boolean insideContainer = x > pageContainer.getLeft() && x < pageContainer.getRight() && y > pageContainer.getTop() && y < pageContainer.getBottom(); // inside folder
        boolean insideTitle = x > titleFrame.getLeft() && x < titleFrame.getRight() && y > titleFrame.getTop() && y < titleFrame.getBottom();
        return !insideContainer && !insideTitle; // outside folder
    }

    // Retourne la position de drop
    public int findDropPosition(int x, int y, int relativeX, int relativeY) {
        // Inclusive bounds, unlike isOutsideFolder, so edge points still get a position. Any point
        // outside the grid returns -1.
        if (x >= pageContainer.getLeft() && x <= pageContainer.getRight() && y >= pageContainer.getTop() && y <= pageContainer.getBottom()) {
            return pageContainer.findPositionAt(x, y, getLeft() + relativeX, getTop() + relativeY);
        }
        return -1;
    }

    public Bitmap createIconBitmap() {
        return folderInfo.renderPreview(getContext());
    }

    public void animateTitleIn(boolean animated) {
        if (animated) {
            Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.folder_title_fade_in);
            titleFrame.startAnimation(slide);
        }
    }

    /**
     * Does the reverse of closeFolder. The layer is made visible before the animation starts, and
     * the grid grows from icon scale at the icon's offset to full size at its own place. The title
     * fades in on every open, not only in shaking mode.
     */
    public void openFolder(boolean animated, int centerX, int centerY) {
        Log.e("FolderLayer", "openFolder  itemX=" + centerX + ", itemY=" + centerY);
        animating = true;
        setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.INVISIBLE);
        int duration = animDuration;
        AnimationSet s = new AnimationSet(true);
        float width = (float) (ScreenUtils.getFolderIconWidth());
        float height = (float) (ScreenUtils.getFolderIconHeight());
        float scale = width / ((float) ScreenUtils.getFolderWidth());
        Animation scaleAnim = new ScaleAnimation(scale, 1.0f, scale, 1.0f);
        scaleAnim.setDuration((long) duration);
        s.addAnimation(scaleAnim);
        s.setFillAfter(true);
        float offsetX = ((float) centerX) - ((float) pageContainer.getLeft());
        float offsetY = ((float) centerY) - ((float) pageContainer.getTop());

        Animation transAnim = new TranslateAnimation(offsetX, 0, offsetY, 0);
        transAnim.setDuration((long) duration);
        s.addAnimation(transAnim);
        pageContainer.startAnimation(s);
        s.setAnimationListener(new FolderOpenAnimationListener(this));
        animateTitleIn(true);
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Empties the layer before another folder opens in it.
     */
    public void clear() {
        // Scrolls back to page 0 without animation so the next folder opens on its first page.
        folderInfo = null;
        pageContainer.removeAllViews();
        pageContainer.scrollToPage(0, false);
    }

    public boolean isPageScrolling() {
        return pageContainer.isPageScrolling();
    }

    public void shakeStep() {
        pageContainer.shakeStep();
    }

    public void relayoutPages() {
        pageContainer.relayoutPages();
    }

    public boolean isFull() {
        return pageContainer.isFull();
    }

    public void reorganizePages() {
        pageContainer.reorganizePages();
    }

    public DesktopIcon getFirstItem() {
        return pageContainer.getFirstItem();
    }

    public CellPage getFocusPage() {
        return pageContainer == null ? null : pageContainer.getFocusPage();
    }

    public FolderInfo getFolderInfo() {
        return this.folderInfo;
    }

    public int getFolderPostion() {
        return folderInfo.position;
    }

    public int getInsertablePosition() {
        return pageContainer.getInsertablePosition();
    }

    public int getItemCount() {
        return pageContainer.getItemCount();
    }

    public Rect getLastCellRect() {
        Rect rect = pageContainer.getLastCellRect();
        // Moves the grid-relative cell rectangle into parent coordinates by adding this layer's
        // left and top.
        return new Rect(rect.left + getLeft(), rect.top + getTop(), rect.right + getLeft(), rect.bottom + getTop());
    }

    public Rect getVacantRect() {
        Rect r = pageContainer.getVacantRect();
        if (r == null) {
            return null;
        }
        // Returns null when the grid reports no vacant cell. Otherwise the rectangle is shifted by
        // the layer's left and top and then moved up by topOffset.
        return new Rect(r.left + getLeft(), (r.top + getTop()) - this.topOffset, r.right + getLeft(), (r.bottom + getTop()) - this.topOffset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout depends on the new size, so metrics and rectangles are recomputed on every size
        // change.
        updateLayout();
    }

    // Ajout d'items depuis FolderInfo.items
    public void setFolderInfo(FolderInfo folderInfo) {
        // Items that already have a page and position ≥ 0 go straight onto that page, creating
        // pages as needed. Items missing either value are collected and appended afterwards by
        // addNewApp, so they end up after all saved items. The title is copied into the editor
        // only when the views already exist.
        this.folderInfo = folderInfo;
        ArrayList<AppItem> ungroupedApps = new ArrayList();
        for (AppItem item : (ArrayList<AppItem>) this.folderInfo.items) {
            if (item.page < 0 || item.position < 0) {
                ungroupedApps.add(item);
            } else {
                CellPage cPage = getOrCreatePage(item.page);
                cPage.addItem(item);
            }
        }
        // addNewApp appends each item again, so they leave the list first.
        this.folderInfo.items.removeAll(ungroupedApps);
        for (AppItem app : ungroupedApps) {
            addNewApp(app);
        }

        pageContainer.refreshPages();
        if (folderNameEditor != null) {
            folderNameEditor.setText(this.folderInfo.title);
        }
    }

    /**
     * The null checks allow this to be called before onFinishInflate. The state is kept in
     * shakingMode, and initViews applies it once the views exist.
     */
    public void setShakingMode(boolean mode) {
        this.shakingMode = mode;
        if (pageContainer != null) {
            pageContainer.setShakingMode(mode);
        }

        if (mode) {
            if (clearButton != null) {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (folderNameEditor != null) {
                folderNameEditor.setEnabled(true);
            }
        } else {
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
            if (folderNameEditor != null) {
                folderNameEditor.setEnabled(false);
            }
        }
        invalidate();
    }

    public void setTopOffset(int top_offset) {
        this.topOffset = top_offset;
    }

    public void setWorkspace(ItemContainer container) {
        this.workspace = container;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The panel is drawn before the children so it sits behind the title. It is skipped until
        // updateLayout has set backgroundRect.
        if (shakingMode && backgroundRect != null) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.BLACK);
            // Alpha comes from ApiUrls.getBackgroundAlpha, so the panel's transparency is set
            // there.
            p.setAlpha(ApiUrls.getBackgroundAlpha());
            canvas.drawRoundRect(backgroundRect, (float) 20, (float) 20, p);
        }
        super.dispatchDraw(canvas);
    }
}
