/*
 * Builds its whole layout in code. At the top is a bar with the search field and a clear button,
 * then a scrolling column holding three result sections (apps, contacts, files, in that order),
 * then an ad view at the bottom. Each text change either empties all three sections at once or
 * starts three threads, one runnable per kind, each given this page and the trimmed query.
 * matchApps, queryContacts and queryFiles do the lookups and each stop at 20 results; the show
 * methods rebuild a section's rows with one click listener per section. The show methods change
 * views, so they belong on the UI thread.
 */
package com.dorriLia.phone7plus.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorriLia.phone7plus.AdView;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.AppItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.k;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

/**
 * The search page left of the first home page: as the text changes it lists the apps, contacts
 * and files that match, each search on its own thread.
 */
public class SearchPage extends LinearLayout implements TextWatcher, View.OnClickListener {
    /** searchByType: installed apps, then the built-in items. */
    static final int TYPE_APPS = 1;
    /**
     * In matchApps only TYPE_BUILT_IN picks the built-in items; any other value, TYPE_APPS among
     * them, searches all apps.
     */
    static final int TYPE_BUILT_IN = 2;
    /**
     * The cap applies to each result list alike: apps, contacts and files.
     */
    static final int MAX_RESULTS = 20;

    SearchResultHandler handler;
    /**
     * Codes for messages sent to handler. Within this class only msgClearText is sent, by the
     * clear button and by onLeave.
     */
    int msgSearchResult = 1;
    int msgContactResult = 2;
    int msgFileResult = 3;
    int msgClearText = 4;
    EditText searchText;
    Context launcher;
    View clearButton;
    LinearLayout appResults;
    LinearLayout contactResults;
    LinearLayout fileResults;
    AdView adView;
    k bannerAd;
    /**
     * A field initializer, so it already exists when the constructor body hands it on.
     */
    AdListener bannerListener = new SearchBannerAdListener(this);

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = context;
        handler = new SearchResultHandler(this);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        searchText = new EditText(context);
        searchText.setHint(R.string.search_hint);
        searchText.setSingleLine(true);
        searchText.addTextChangedListener(this);
        // Width 0 with weight 1 gives the field all the bar's width left over after the clear
        // button.
        bar.addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText(R.string.clear);
        clear.setTextColor(Color.WHITE);
        clear.setPadding(24, 24, 24, 24);
        clear.setOnClickListener(this);
        clearButton = clear;
        bar.addView(clear);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        LinearLayout results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        // Sections are added in call order, which fixes the on-screen order: apps, contacts,
        // files.
        appResults = section(results);
        contactResults = section(results);
        fileResults = section(results);
        scroll.addView(results);
        // Height 0 with weight 1 lets the results fill the height between the bar and the ad view.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        adView = new AdView(context);
        adView.setAdEventListener(new SearchAdListener(this));
        addView(adView);
        bannerAd = new k(context);
        bannerAd.a(bannerListener);
    }

    private LinearLayout section(LinearLayout parent) {
        LinearLayout section = new LinearLayout(getContext());
        section.setOrientation(VERTICAL);
        parent.addView(section);
        return section;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a query of only spaces counts as empty and clears the results at once on
        // this thread.
        String query = s.toString().trim();
        if (query.length() == 0) {
            showSearchResults(new ArrayList());
            showContactResults(new ArrayList());
            showFileResults(new ArrayList());
            return;
        }
        // Each non-empty change starts three new threads, one per kind of result.
        new Thread(new SearchAllRunnable(this, query)).start();
        new Thread(new ContactSearchRunnable(this, query)).start();
        new Thread(new FileSearchRunnable(this, query)).start();
    }

    @Override
    public void onClick(View v) {
        // Only the clear button has this listener, and clearing goes through the handler rather
        // than touching the field here.
        handler.sendEmptyMessage(msgClearText);
    }

    /**
     * The items of one kind whose title holds the query, case aside.
     */
    ArrayList searchByType(Context context, int type, String query) {
        return matchApps(type, query);
    }

    static ArrayList<AppItem> matchApps(int type, String query) {
        ArrayList<AppItem> found = new ArrayList<AppItem>();
        // Iterates over a copy of the store's list, not the list itself.
        ArrayList<AppItem> items = new ArrayList<AppItem>(type == TYPE_BUILT_IN
                ? AppDataStore.getInstance().getBuiltInItems() : AppDataStore.getInstance().getAllApps());
        String q = query.toLowerCase();
        for (AppItem item : items) {
            // A case-insensitive substring match. Items without a title are skipped, and only the
            // first 20 matches in store order are kept; e.g. "CA" becomes "ca" and matches
            // "Camera" and "Calendar" but not "Clock".
            if (item.title != null && item.title.toLowerCase().contains(q) && found.size() < MAX_RESULTS) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Contacts whose name or number holds the query, as {name, number}.
     */
    static ArrayList<String[]> queryContacts(Context context, String query) {
        ArrayList<String[]> found = new ArrayList<String[]>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The query enters the LIKE pattern as typed, so a % or _ in it acts as a wildcard. It is
        // passed as a selection argument, not pasted into the SQL.
        String like = "%" + query + "%";
        try {
            // The phone table has one row per number, so a contact with two numbers can appear
            // twice; rows are ordered by display name.
            Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns,
                    columns[0] + " LIKE ? OR " + columns[1] + " LIKE ?", new String[]{like, like}, columns[0]);
            while (c != null && c.moveToNext() && found.size() < MAX_RESULTS) {
                found.add(new String[]{c.getString(0), c.getString(1)});
            }
            if (c != null) {
                c.close();
            }
        } catch (SecurityException e) {
            // No access to the contacts: nothing to list.
        }
        return found;
    }

    /**
     * Files whose name holds the query, as {title, path, MIME type}.
     */
    static ArrayList<String[]> queryFiles(Context context, String query) {
        ArrayList<String[]> found = new ArrayList<String[]>();
        // The external volume of the media store; the DATA column holds the file path.
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] columns = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try {
            // Only the display name is matched, and rows are sorted by it.
            Cursor c = context.getContentResolver().query(uri, columns, columns[0] + " LIKE ?",
                    new String[]{"%" + query + "%"}, columns[0]);
            while (c != null && c.moveToNext() && found.size() < MAX_RESULTS) {
                found.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
            if (c != null) {
                c.close();
            }
        } catch (RuntimeException e) {
            // No media store here: nothing to list.
        }
        return found;
    }

    ArrayList searchContacts(String query) {
        ArrayList<ContactItem> items = new ArrayList<ContactItem>();
        // Each {name, number} row becomes one ContactItem.
        for (String[] row : queryContacts(getContext(), query)) {
            ContactItem item = new ContactItem(this);
            item.name = row[0];
            item.number = row[1];
            items.add(item);
        }
        return items;
    }

    ArrayList searchFiles(String query) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        for (String[] row : queryFiles(getContext(), query)) {
            MediaItem item = new MediaItem(this);
            item.title = row[0];
            item.path = row[1];
            item.mimeType = row[2];
            items.add(item);
        }
        return items;
    }

    static TextView resultRow(Context context, LinearLayout section, String text, Object tag, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setPadding(32, 20, 32, 20);
        // The tag carries the item, so a single listener for a section can tell its rows apart.
        row.setTag(tag);
        row.setOnClickListener(listener);
        section.addView(row);
        return row;
    }

    void showSearchResults(ArrayList list) {
        appResults.removeAllViews();
        AppClickListener listener = new AppClickListener(this);
        for (Object o : list) {
            AppItem item = (AppItem) o;
            TextView row = resultRow(getContext(), appResults, item.title, item, listener);
            // An icon is drawn only for an item that has one and is not built in.
            if (item.icon != null && !item.builtIn) {
                row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), item.icon), null, null, null);
            }
        }
    }

    void showContactResults(ArrayList list) {
        contactResults.removeAllViews();
        ContactClickListener listener = new ContactClickListener(this);
        for (Object o : list) {
            ContactItem item = (ContactItem) o;
            // Name and number share one line, two spaces apart.
            resultRow(getContext(), contactResults, item.name + "  " + item.number, item, listener);
        }
    }

    /**
     * Each file opens from its row and has a share row of its own.
     */
    void showFileResults(ArrayList list) {
        fileResults.removeAllViews();
        MediaItemClickListener listener = new MediaItemClickListener(this);
        for (Object o : list) {
            MediaItem item = (MediaItem) o;
            resultRow(getContext(), fileResults, item.title, item, listener);
            // The share row carries a copy of the item that differs only in kind = 1. Each file
            // yields two rows, so 20 files give 40.
            MediaItem share = new MediaItem(this);
            share.title = item.title;
            share.path = item.path;
            share.mimeType = item.mimeType;
            share.kind = 1;
            resultRow(getContext(), fileResults, getContext().getString(R.string.share), share, listener);
        }
    }

    void onItemSelected(String text) {
        // setText fires afterTextChanged, so choosing an item starts a new search for its text.
        searchText.setText(text);
        // Puts the cursor after the last character.
        searchText.setSelection(searchText.getText().length());
    }

    public void onEnter() {
        searchText.requestFocus();
    }

    /**
     * Leaving the page clears the search and puts the keyboard away.
     */
    public void onLeave() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden for the window the page is in.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        handler.sendEmptyMessage(msgClearText);
    }

    public void onShow() {
    }

    public void onHide() {
        // Hiding the page does everything leaving it does.
        onLeave();
    }

    /**
     * The page shows the blurred wallpaper behind it; only the results need redrawing.
     */
    public void updateBackground() {
        invalidate();
    }
}
