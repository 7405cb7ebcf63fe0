/*
 * A pull-down search panel over the home pages. Callers use prepare to park the panel one
 * screen-height up, feed finger movement to moveBy, and end the gesture with finishMove, which
 * either slides the panel open or calls dismiss. The panel's position lives only in the
 * container's top margin, from -openHeight (hidden) to 0 (open), and setSearchBgAlpha turns that
 * margin into the backdrop's opacity. Slides share one Scroller and one scrollRunnable posted on
 * handler, and the delayed hide message goes to the same handler. Each edit of the query starts
 * three worker threads; loadEntries, suggest and mediaSearch build result lists, and the static
 * show methods rebuild the app, suggestion and file sections from such lists.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.dorriLia.phone7plus.AdView;
import com.dorriLia.phone7plus.data.AppItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.k;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

/**
 * The search pulled down over the home pages: a search box follows the finger over a blurred copy
 * of the screen and settles open or closed. Its query lists apps, contacts, word suggestions and
 * files.
 */
public class SearchPageDragView extends FrameLayout implements TextWatcher {
    /**
     * Length in milliseconds of each open or close slide; dismiss also times its hide message from
     * it.
     */
    static final int SCROLL_DURATION = 300;
    Handler handler;
    /**
     * What-codes for messages to handler, one per result section plus 4 for clearing the input;
     * dismiss sends -1 apart from these.
     */
    int msgMediaResults = 1;
    int msgSuggestionResults = 2;
    int msgExtraResults = 3;
    /** The files DragSearchRunnable finds are shown with the other extra results. */
    int msgMediaResult = msgExtraResults;
    int msgClearInput = 4;
    EditText searchInput;
    View searchBackground;
    ScrollView resultScrollView;
    boolean scrolledToBottom;
    Scroller scroller;
    View dragContainer;
    Runnable scrollRunnable;
    Context launcher;
    LinearLayout appResults;
    LinearLayout suggestionResults;
    LinearLayout extraResults;
    AdView adView;
    k bannerAd;
    AdListener bannerListener = new DragSearchBannerAdListener(this);
    /**
     * Set while a dismiss slide is under way so that repeated dismiss calls don't restart it;
     * reset and becoming visible clear it.
     */
    private boolean closing;

    public SearchPageDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = context;
        handler = new DragSearchResultHandler(this);
        scroller = new Scroller(context);
        scrollRunnable = new ScrollRunnable(this);
        // Added first so the blurred backdrop is drawn beneath the search container.
        searchBackground = new View(context);
        addView(searchBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        searchInput = new EditText(context);
        searchInput.setHint(R.string.search_hint);
        searchInput.setSingleLine(true);
        searchInput.addTextChangedListener(this);
        container.addView(searchInput);
        resultScrollView = new ScrollView(context);
        // Apps, then suggestions, then files, stacked in this order inside one scroll view.
        LinearLayout results = new LinearLayout(context);
        results.setOrientation(LinearLayout.VERTICAL);
        appResults = new LinearLayout(context);
        appResults.setOrientation(LinearLayout.VERTICAL);
        suggestionResults = new LinearLayout(context);
        suggestionResults.setOrientation(LinearLayout.VERTICAL);
        extraResults = new LinearLayout(context);
        extraResults.setOrientation(LinearLayout.VERTICAL);
        results.addView(appResults);
        results.addView(suggestionResults);
        results.addView(extraResults);
        resultScrollView.addView(results);
        resultScrollView.setOnTouchListener(new ScrollTouchListener(this));
        container.addView(resultScrollView);
        adView = new AdView(context);
        adView.setAdEventListener(new DragSearchAdListener(this));
        container.addView(adView);
        bannerAd = new k(context);
        bannerAd.a(bannerListener);
        dragContainer = container;
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int openHeight() {
        // Before the first layout getHeight() is 0, so the display height is used instead; this
        // keeps a prepare called early from parking the panel at margin 0, which is fully open.
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private ViewGroup.MarginLayoutParams containerParams() {
        return (ViewGroup.MarginLayoutParams) dragContainer.getLayoutParams();
    }

    /**
     * Puts the search box just above the screen, ready to be pulled down.
     */
    public void prepare() {
        ViewGroup.MarginLayoutParams lp = containerParams();
        // A margin of minus the full height puts the container's top one screen above this view,
        // so none of it shows and the backdrop alpha becomes 0.
        lp.topMargin = -openHeight();
        dragContainer.setLayoutParams(lp);
        setSearchBgAlpha(lp.topMargin);
    }

    public void reset() {
        // Stops any slide in progress: the posted step is removed and the scroller is marked
        // finished.
        handler.removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        closing = false;
        clearResults();
        // Setting empty text also fires afterTextChanged, which clears the sections again through
        // its empty-query branch.
        searchInput.setText("");
    }

    public void setBlurBackground(Drawable drawable) {
        searchBackground.setBackgroundDrawable(drawable);
        // Recomputes the opacity from the present margin so the new backdrop matches where the
        // panel is.
        setSearchBgAlpha(containerParams().topMargin);
    }

    /**
     * The backdrop shows as much as the search box has come down.
     */
    void setSearchBgAlpha(int topMargin) {
        int height = openHeight();
        // The fraction of the panel now visible, clamped to 0..1; with a height of 1200 and a
        // margin of -300, (1200 - 300) / 1200 gives 0.75.
        float open = Math.max(0f, Math.min(1f, (height + topMargin) / (float) height));
        searchBackground.setAlpha(open);
    }

    public void moveBy(int offset) {
        ViewGroup.MarginLayoutParams lp = containerParams();
        // The new margin is clamped between hidden and open: with height 1200, margin -1000 and
        // offset +300 give -700, while offset +1500 gives 0, not 500.
        lp.topMargin = Math.max(-openHeight(), Math.min(0, lp.topMargin + offset));
        dragContainer.setLayoutParams(lp);
        setSearchBgAlpha(lp.topMargin);
    }

    /**
     * Settles open when pulled a third of the way, else goes back up and hides.
     */
    public void finishMove() {
        int top = containerParams().topMargin;
        // The threshold is two thirds of the height above the open spot: with height 1200 the
        // threshold is -800, so a margin of -700 opens, -900 dismisses, and exactly -800 dismisses
        // as well.
        if (top > -openHeight() * 2 / 3) {
            slideTo(top, 0);
            // Focus goes to the input as the slide starts, so typing works once the panel settles.
            searchInput.requestFocus();
        } else {
            dismiss();
        }
    }

    private void slideTo(int from, int to) {
        // Removing the posted step first keeps two slides from stepping at once; the scroller
        // carries the y value from the old margin to the target over SCROLL_DURATION.
        handler.removeCallbacks(scrollRunnable);
        scroller.startScroll(0, from, 0, to - from, SCROLL_DURATION);
        handler.post(scrollRunnable);
    }

    /**
     * Slides the search box away; once it is up the view hides and forgets the query.
     */
    public void dismiss() {
        if (closing) {
            return;
        }
        closing = true;
        // Hides the keyboard before the panel leaves, since the input may still hold focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        slideTo(containerParams().topMargin, -openHeight());
        // The -1 message is due 40 ms after the 300 ms slide would end, so it arrives once the
        // slide has run its length.
        handler.sendEmptyMessageDelayed(-1, SCROLL_DURATION + 40);
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming visible again lets dismiss run for the next session.
        if (visibility == View.VISIBLE) {
            closing = false;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, and because of the trim, a query with leading or
        // trailing spaces searches the same as one without.
        String query = s.toString().trim();
        if (query.length() == 0) {
            clearResults();
            return;
        }
        // Each source gets its own thread with the same trimmed query, so the app, contact and
        // file lookups run off the UI thread; a new set of three starts on every edit.
        new Thread(new LoadResultsTask(this, query)).start();
        new Thread(new LoadSuggestionsTask(this, query)).start();
        new Thread(new DragSearchRunnable(this, query)).start();
    }

    void clearResults() {
        appResults.removeAllViews();
        suggestionResults.removeAllViews();
        extraResults.removeAllViews();
    }

    void openQuery(String query) {
        // setText fires afterTextChanged, so this runs a new search for the given text; the cursor
        // is then placed at its end.
        searchInput.setText(query);
        searchInput.setSelection(searchInput.getText().length());
    }

    /**
     * Installed apps (type 1) or built-in items (type 2) whose title holds the query.
     */
    ArrayList loadEntries(Context context, int type, String query) {
        return SearchPage.matchApps(type, query);
    }

    /**
     * Contacts to call, then the titles of apps that hold the query, to search for.
     */
    ArrayList suggest(String query) {
        // The list mixes ListItemTag and SuggestionTag objects, and showSuggestions tells them
        // apart by type.
        ArrayList list = new ArrayList();
        // Each contact row gives column 0 as the title and column 1 as the data shown beside it.
        for (String[] row : SearchPage.queryContacts(getContext(), query)) {
            ListItemTag tag = new ListItemTag(this);
            tag.title = row[0];
            tag.data = row[1];
            list.add(tag);
        }
        for (AppItem item : SearchPage.matchApps(SearchPage.TYPE_APPS, query)) {
            // An app whose title equals the query, ignoring case, is left out: for the query mail,
            // an app titled Mail yields no suggestion but one titled Mailbox does.
            if (!item.title.equalsIgnoreCase(query)) {
                SuggestionTag tag = new SuggestionTag(this);
                tag.label = item.title;
                list.add(tag);
            }
        }
        return list;
    }

    ArrayList<SearchEntry> mediaSearch(String query) {
        ArrayList<SearchEntry> list = new ArrayList<SearchEntry>();
        // Columns 0, 1 and 2 of each file row become title, extra and text; the file row and its
        // share row read these fields.
        for (String[] row : SearchPage.queryFiles(getContext(), query)) {
            SearchEntry entry = new SearchEntry(this);
            entry.title = row[0];
            entry.extra = row[1];
            entry.text = row[2];
            list.add(entry);
        }
        return list;
    }

    static void showAppResults(SearchPageDragView view, ArrayList apps) {
        // Each show method clears its section first, so a later result list replaces the earlier
        // one rather than adding to it.
        view.appResults.removeAllViews();
        // One listener instance serves every row, and resultRow also receives each AppItem.
        AppLaunchClickListener listener = new AppLaunchClickListener(view);
        for (Object o : apps) {
            SearchPage.resultRow(view.getContext(), view.appResults, ((AppItem) o).title, o, listener);
        }
    }

    static void showSuggestions(SearchPageDragView view, ArrayList suggestions) {
        view.suggestionResults.removeAllViews();
        MediaClickListener callListener = new MediaClickListener(view);
        SuggestionClickListener searchListener = new SuggestionClickListener(view);
        for (Object o : suggestions) {
            if (o instanceof ListItemTag) {
                ListItemTag tag = (ListItemTag) o;
                // Contact rows show the name and data separated by two spaces and use
                // MediaClickListener; every other object is cast to SuggestionTag, which is the
                // only other type suggest adds.
                SearchPage.resultRow(view.getContext(), view.suggestionResults, tag.title + "  " + tag.data, tag, callListener);
            } else {
                SearchPage.resultRow(view.getContext(), view.suggestionResults, ((SuggestionTag) o).label, o, searchListener);
            }
        }
    }

    /**
     * Each file opens from its row and has a share row of its own.
     */
    static void showExtraResults(SearchPageDragView view, ArrayList entries) {
        view.extraResults.removeAllViews();
        DragMediaItemClickListener listener = new DragMediaItemClickListener(view);
        for (Object o : entries) {
            SearchEntry entry = (SearchEntry) o;
            SearchPage.resultRow(view.getContext(), view.extraResults, entry.title, entry, listener);
            // The share row's entry copies extra and text, leaves title unset and sets count to 1;
            // that count is what sets it apart from the file row, since both rows use the same
            // listener.
            SearchEntry share = new SearchEntry(view);
            share.extra = entry.extra;
            share.text = entry.text;
            share.count = 1;
            SearchPage.resultRow(view.getContext(), view.extraResults, view.getContext().getString(R.string.share), share, listener);
        }
    }
}
