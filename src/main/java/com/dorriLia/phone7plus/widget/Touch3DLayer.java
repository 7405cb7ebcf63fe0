/*
 * A full-screen overlay for one icon's shortcut menu. showFor records the icon, zeroes the
 * backdrop's alpha, makes the layer visible and hands control to handler with message 1; showPopup
 * builds rows from buildMenu and places them beside the icon's screen bounds. dispatchDraw paints
 * the chosen icon before any child, so the icon sits above the backdrop and below the menu. hide
 * fades the whole layer out and leaves the rest to FadeOutAnimationListener, and the remaining
 * methods start the system screens and dialogs that the menu actions name.
 */
package com.dorriLia.phone7plus.widget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.ThemeManager;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The 3D-touch menu: over a blurred copy of the screen the touched icon stays sharp, and a menu
 * of what that icon offers fades in beside it. A tap on the backdrop or Back closes it.
 */
public class Touch3DLayer extends FrameLayout {
    /**
     * Upper bound on the distinct recent numbers offered for a dialer or contacts app.
     */
    static final int MAX_CALLS = 3;
    int selectedIndex;
    Handler handler = new FadeHandler(this);
    /**
     * The menu view that showPopup most recently added.
     */
    View popupLayout;
    DesktopIcon selectItem;
    WorkSpace workspace;

    public Touch3DLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setWorkspace(WorkSpace workspace) {
        this.workspace = workspace;
    }

    /**
     * Shows the layer for the icon: the backdrop fades in, then the menu appears.
     */
    public void showFor(DesktopIcon item) {
        // Clears what the previous icon left behind: the pending message 20, the old menu, and any
        // running layer animation, so a fade-out still in progress does not carry over.
        handler.removeMessages(20);
        removeAllViews();
        clearAnimation();
        selectItem = item;
        selectedIndex = 0;
        // When no background was set in the layout, black at alpha 160 of 255 is used; either way
        // the drawable starts fully transparent just below.
        if (getBackground() == null) {
            setBackgroundColor(Color.argb(160, 0, 0, 0));
        }
        getBackground().setAlpha(0);
        setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(1);
    }

    /**
     * The actions the selected icon offers, in menu order.
     */
    ArrayList<MenuItem> buildMenu() {
        ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
        // A missing app info yields an empty menu, so showPopup lays out an empty column.
        AppItem info = selectItem.getAppInfo();
        Context c = getContext();
        if (info == null) {
            return menu;
        }
        String pkg = info.packageName;
        // Settings entries get five fixed items with indices 0 to 4 and nothing else.
        if (info.type == AppItem.TYPE_SETTING) {
            menu.add(new MenuItem(this, MenuAction.set_default_app, c.getString(R.string.menu_set_default), null, 0));
            menu.add(new MenuItem(this, MenuAction.set_hide_app, c.getString(R.string.menu_hide_app), null, 1));
            menu.add(new MenuItem(this, MenuAction.focus_us, c.getString(R.string.menu_follow_us), null, 2));
            menu.add(new MenuItem(this, MenuAction.praise_us, c.getString(R.string.menu_rate_us), null, 3));
            menu.add(new MenuItem(this, MenuAction.feedback, c.getString(R.string.menu_feedback), null, 4));
            return menu;
        }
        if (info.type == AppItem.TYPE_THEME) {
            // There is one item per file ending in .theme in the temp folder, titled with the
            // installed theme's name when one is found, else with the file name minus .theme.
            File[] files = new File(StoragePaths.getTempPath()).listFiles();
            // listFiles gives null when the folder is missing or unreadable, and the null check
            // turns that into an empty menu.
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                if (name.endsWith(".theme")) {
                    String id = name.substring(0, name.length() - ".theme".length());
                    com.dorriLia.phone7plus.data.Theme theme = ThemeManager.getInstance().findInstalledTheme(id);
                    String title = theme != null && theme.name != null ? theme.name : id;
                    // The index is the file's place in the listing, not in the menu: for a.theme,
                    // b.txt and c.theme the items get 0 and 2.
                    menu.add(new MenuItem(this, MenuAction.set_theme, c.getString(R.string.menu_set_theme, title), id, i));
                }
            }
            return menu;
        }
        // Any other icon gets at most one type-specific group first; each index is the menu's size
        // so far, so indices run 0, 1, 2 in order.
        if (info.type == AppItem.TYPE_SHORTCUT) {
            menu.add(new MenuItem(this, MenuAction.set_alarm, c.getString(R.string.menu_set_alarm), null, menu.size()));
        } else if (info.type == AppItem.TYPE_CLEAN) {
            menu.add(new MenuItem(this, MenuAction.add_calender_event, c.getString(R.string.menu_add_event), null, menu.size()));
        } else if (pkg.contains("mms") || pkg.contains("messaging")) {
            menu.add(new MenuItem(this, MenuAction.send_sms, c.getString(R.string.menu_send_sms), null, menu.size()));
        } else if (pkg.contains("dialer") || pkg.contains("contacts")) {
            // A dialer or contacts app that is not built in and has two recent numbers gets call
            // items 0 and 1, app detail 2 and rename 3.
            for (String number : recentCalls()) {
                menu.add(new MenuItem(this, MenuAction.contact_record, number, null, menu.size()));
            }
        }
        // Only apps not marked builtIn get app detail, while rename is added to every menu that
        // reaches this point.
        if (!info.builtIn) {
            menu.add(new MenuItem(this, MenuAction.app_detail, c.getString(R.string.menu_app_detail), null, menu.size()));
        }
        menu.add(new MenuItem(this, MenuAction.change_name, c.getString(R.string.menu_rename), null, menu.size()));
        return menu;
    }

    /**
     * The numbers of the latest calls, newest first; none without access to the call log.
     */
    private ArrayList<String> recentCalls() {
        ArrayList<String> numbers = new ArrayList<String>();
        // The query throws SecurityException without call log permission, and the catch below
        // turns that into no calls.
        try {
            // Sorted newest first, so the first three distinct numbers are the latest ones.
            Cursor cursor = getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
            // The loop ends once three numbers are held or the rows run out; repeats and null
            // numbers are skipped, so three calls to one number give a single item.
            while (cursor != null && cursor.moveToNext() && numbers.size() < MAX_CALLS) {
                String number = cursor.getString(0);
                if (number != null && !numbers.contains(number)) {
                    numbers.add(number);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            // No access to the call log: no calls to offer.
        }
        return numbers;
    }

    /**
     * Lays the menu out under the icon, or above it when there is no room below.
     */
    void showPopup() {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setBackgroundColor(Color.WHITE);
        for (MenuItem item : buildMenu()) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setTextColor(Color.BLACK);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new MenuItemClickListener(this, item));
            menuView.addView(row);
        }
        popupLayout = menuView;
        Rect icon = selectItem.getScreenBounds();
        // The menu takes two thirds of the layer's width and the height of its own content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth() * 2 / 3, LayoutParams.WRAP_CONTENT);
        // The left edge follows the icon but is clamped so the menu stays on screen: a width of
        // 1080 gives a 720 menu, and an icon at left 600 moves it to 360.
        lp.leftMargin = icon == null ? 0 : Math.max(0, Math.min(icon.left, getWidth() - lp.width));
        // An icon whose bottom lies in the upper half gets the menu right below it; otherwise the
        // menu hangs from the bottom with its lower edge at the icon's top, so height 1920 and
        // icon top 1500 give a bottom margin of 420.
        if (icon != null && icon.bottom < getHeight() / 2) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.topMargin = icon.bottom;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // With no icon bounds the menu sits in the bottom-left corner.
            lp.bottomMargin = icon == null ? 0 : getHeight() - icon.top;
        }
        addView(menuView, lp);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        menuView.startAnimation(fadeIn);
    }

    public void hide() {
        // Removing message 1 keeps a pending step of the opening sequence from running after the
        // fade-out has begun.
        handler.removeMessages(1);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        // FadeOutAnimationListener is called when this 200 ms fade of the whole layer, menu and
        // backdrop together, ends.
        fadeOut.setAnimationListener(new FadeOutAnimationListener(this));
        startAnimation(fadeOut);
    }

    public void dismiss() {
        hide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn for the icon until showFor has set selectItem and the icon reports
        // bounds.
        if (selectItem != null && selectItem.getBounds() != null) {
            selectItem.drawInWindow(canvas, selectItem.getBounds(), false);
        }
        super.dispatchDraw(canvas);
    }

    private void startActivity(Intent intent) {
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    void loadAppDetail(String packageName) {
        // The package: URI names the app whose details page opens.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    void showRenameDialog() {
        EditText input = new EditText(getContext());
        // The field starts with the current title; RenameClickListener receives the field to read
        // the new name, and cancel only closes the dialog.
        input.setText(selectItem.getAppInfo().title);
        new AlertDialog.Builder(getContext()).setTitle(R.string.menu_rename).setView(input)
                .setPositiveButton(android.R.string.ok, new RenameClickListener(this, input))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void openAlarmSetting() {
        startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
    }

    void addCalendarEvent() {
        startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
    }

    void sendSms(String number) {
        // A null number becomes smsto: with no recipient.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number))));
    }

    /**
     * Opens the system's home chooser, where this launcher can be made the default.
     */
    void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Naming the system resolver directly shows the home chooser instead of resolving to the
        // current default home.
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        startActivity(intent);
    }

    /**
     * The follow-us dialog: forum, website and update links.
     */
    void showFocusDialog() {
        LinearLayout links = new LinearLayout(getContext());
        links.setOrientation(LinearLayout.VERTICAL);
        // Link rows appear in the order added: forum, website, update.
        addLink(links, R.string.focus_forum, new ForumClickListener(this));
        addLink(links, R.string.focus_website, new WebsiteClickListener(this));
        addLink(links, R.string.focus_update, new UpdateClickListener(this));
        new AlertDialog.Builder(getContext()).setTitle(R.string.menu_follow_us).setView(links).show();
    }

    private void addLink(LinearLayout links, int text, View.OnClickListener listener) {
        TextView link = new TextView(getContext());
        link.setText(text);
        link.setPadding(32, 24, 32, 24);
        link.setOnClickListener(listener);
        links.addView(link);
    }

    /**
     * Reports which menu action was used on which app.
     */
    void loadData(String packageName, String menuType) {
        // The report runs on its own thread, so the menu action does not wait for it.
        new UsageReportThread(this, packageName, menuType).start();
    }
}
