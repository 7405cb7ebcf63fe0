/*
 * Drives the settings screens on a Robolectric device and checks where each control leads: rows
 * that open other activities or web pages, the default-home chooser and its guide, notification
 * access and the counts it feeds, the update check and its once-a-day limit, display choices saved
 * for the home screen, and hiding apps. Most checks click a view and read the next started intent
 * from the activity's shadow. Checks that wait on worker threads call Screens.settle before
 * asserting.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.HiddenAppManager;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.service.NotificationListenService;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.UpdateChecker;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh SettingActivity through create, start and resume, so it reads preferences and
     * package state as they are at that moment.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns where the started intent points: the target class name for an
     * explicit intent, otherwise its data URI. If the click started nothing,
     * getNextStartedActivity gives null and this throws NullPointerException.
     */
    private String opened(android.app.Activity a, int view) {
        a.findViewById(view).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void theSettingsScreenShowsTheVersionOpensItsScreensAndPagesAndShowsBadges() {
        SettingActivity settings = settings();
        // The version row must show the same name that PrefUtils reports.
        assertEquals(PrefUtils.getVersionName(context), ((TextView) settings.findViewById(R.id.current_version)).getText().toString());
        assertEquals(HideAppActivity.class.getName(), opened(settings, R.id.hide_app));
        assertEquals(DisplaySettingsActivity.class.getName(), opened(settings, R.id.display_settings));
        assertEquals(FeedBackActivity.class.getName(), opened(settings, R.id.feedback_us));
        assertEquals(SettingWeatherActivity.class.getName(), opened(settings, R.id.weather_loaction));
        assertEquals(ApiUrls.getForumUrl(), opened(settings, R.id.goto_forum));
        assertEquals(ApiUrls.getFacebookUrl(), opened(settings, R.id.facebook_icon));
        assertEquals(ApiUrls.getTwitterUrl(), opened(settings, R.id.twitter_icon));
        assertEquals(ApiUrls.getGooglePlusUrl(), opened(settings, R.id.google_plus_icon));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rate_us).getVisibility());
        assertTrue(opened(settings, R.id.rate_us).endsWith("?pkgname=" + context.getPackageName()));
        TestApps.install(context, ApiUrls.MARKET_PACKAGE, "Store");
        assertEquals("market://details?id=" + context.getPackageName(), opened(settings, R.id.rate_us));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_feature_display).getVisibility());
        // With both new-feature keys written as false, a screen built afterwards must hide the
        // badge. The assertion runs on that new instance, not on the one created at the start of
        // the test.
        PrefUtils.putBoolean(context, DisplaySettingsActivity.textColorNewFeatureKey, false);
        PrefUtils.putBoolean(context, DisplaySettingsActivity.effectNewFeatureKey, false);
        assertEquals(View.GONE, settings().findViewById(R.id.new_feature_display).getVisibility());
    }

    @Test
    public void theHomeCheckboxOpensTheChooserAndTheRowHidesWhenThisIsTheDefaultHome() {
        // Registers the system chooser component and gives it a MAIN plus DEFAULT filter, so an
        // intent aimed at it resolves on the Robolectric package manager.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(chooser, main);
        // A second app with a HOME filter gives two home candidates, this app and
        // com.example.home, and the chooser list is expected to hold both.
        TestApps.install(context, "com.example.home", "Other home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.home", "com.example.home.MainActivity"), home);
        SettingActivity settings = settings();
        // The home row's visibility depends on whether this app is already the default home. The
        // test works that out first and ticks the checkbox only when the row is shown.
        boolean ours = context.getPackageName().equals(PrefUtils.getDefaultHomePackage(context));
        assertEquals(ours ? View.GONE : View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());
        if (!ours) {
            ((CheckBox) settings.findViewById(R.id.set_home_checkbox)).setChecked(true);
            assertEquals(chooser, shadowOf(settings).getNextStartedActivity().getComponent());
        }

        // The chooser lists two rows. Clicking the one whose second text line is com.example.home
        // must launch that package and finish the chooser.
        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class).setup().get();
        ListView list = (ListView) resolver.findViewById(R.id.resolver_list);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(android.R.id.text2)).getText().toString().equals("com.example.home")) {
                list.performItemClick(row, i, i);
            }
        }
        assertEquals("com.example.home", shadowOf(resolver).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(resolver.isFinishing());
    }

    @Test
    public void theChooserShowsTheSetHomeGuideOnThisAppsRowAndTheSettingsScreenRemovesIt() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Precondition: the first HOME match on this device is this app's own activity.
        assertEquals(context.getPackageName(), context.getPackageManager().queryIntentActivities(home, 0).get(0).activityInfo.packageName);
        assertFalse(com.dorriLia.phone7plus.widget.GuidingManager.isShowing());
        // Opening the chooser and letting posted work run must show the guide. Creating a settings
        // screen afterwards must dismiss it.
        Robolectric.buildActivity(ResolverActivity.class).setup();
        Screens.settle();
        assertTrue(com.dorriLia.phone7plus.widget.GuidingManager.isShowing());
        settings();
        assertFalse(com.dorriLia.phone7plus.widget.GuidingManager.isShowing());
    }

    @Test
    public void notificationAccessCountsPostedNotificationsAndItsLossClearsThem() throws Exception {
        SettingActivity settings = settings();
        ((CheckBox) settings.findViewById(R.id.set_notification_checkbox)).setChecked(true);
        // Ticking the notification checkbox opens the system listener settings, and after settling
        // a toast carrying the app's name appears.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        Screens.settle();
        assertEquals(context.getString(R.string.open_notification_prompt, context.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());

        // Writing this service's component into the secure setting grants listener access, after
        // which isEnabled must report true.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationListenService.class).flattenToString());
        assertTrue(NotificationListenService.isEnabled(context));
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // Initialises the shared counter before the service posts to it.
        RequestCounter.getInstance().init(context, new android.os.Handler(), 2);
        NotificationListenService service = Robolectric.buildService(NotificationListenService.class).create().get();
        Notification n = new Notification();
        // After settling, a notification posted from com.example.chat must raise that package's
        // total to one.
        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), 0));
        Screens.settle();
        assertEquals(1, RequestCounter.getInstance().getTotal("com.example.chat"));
        // Revoking access and cycling the screen through pause and resume must clear the count and
        // broadcast ACTION_STATE_CHANGED.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", "");
        controller.pause().resume();
        assertEquals(0, RequestCounter.getInstance().getTotal("com.example.chat"));
        boolean told = false;
        // Scans every broadcast the app sent. Any one with the state-change action is enough.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= NotificationListenService.ACTION_STATE_CHANGED.equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void checkingForAnUpdateOffersTheNewerVersionOrSaysThisIsTheLatestAndRunsOnceADay() throws Exception {
        SettingActivity settings = settings();
        // The first check finds a newer release. Its dialog must mention "Faster folders", and
        // accepting it starts an activity whose data ends with /files/launcher-1.7.apk.
        settings.findViewById(R.id.check_update).performClick();
        Screens.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Faster folders"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Intent apk = shadowOf(settings).getNextStartedActivity();
        assertTrue(apk.getDataString().endsWith("/files/launcher-1.7.apk"));

        // Reinstalling this package with versionCode 17 is what turns the next check into the
        // latest-version toast.
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.versionCode = 17;
        shadowOf(context.getPackageManager()).installPackage(info);
        settings.findViewById(R.id.check_update).performClick();
        Screens.settle();
        assertEquals(context.getString(R.string.setting_latest_version), ShadowToast.getTextOfLatestToast());

        // Counts the upgrade requests the server has seen so far, then calls the daily check twice
        // in a row. Only one new request may arrive, so the second call on the same day must not
        // reach the server.
        int asked = StandInServer.start().requestsTo("/app/upgrade").size();
        UpdateChecker.getInstance().checkUpdateOncePerDay(context);
        UpdateChecker.getInstance().checkUpdateOncePerDay(context);
        Screens.settle();
        assertEquals(asked + 1, StandInServer.start().requestsTo("/app/upgrade").size());
    }

    @Test
    public void aDisplayChoiceIsSavedUnderTheKeyTheHomeScreenReadsAndResetsIt() throws Exception {
        DisplaySettingsActivity display = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();
        // Clicking the page-rows row starts the picker with an intent. The test feeds that intent
        // into a real SingleSelectActivity.
        display.findViewById(R.id.page_app_row).performClick();
        Intent pick = shadowOf(display).getNextStartedActivity();
        SingleSelectActivity picker = Robolectric.buildActivity(SingleSelectActivity.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list);
        // Choosing the second option must store 5 under "page_app_row", the same value
        // ScreenUtils.getPageRows returns. It must also finish the picker and have sent
        // RESET_ACTION.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(5, PrefUtils.getInt(context, "page_app_row", 0));
        assertEquals(5, com.dorriLia.phone7plus.utils.ScreenUtils.getPageRows());
        assertTrue(picker.isFinishing());
        boolean reset = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reset |= Launcher.RESET_ACTION.equals(sent.getAction());
        }
        assertTrue(reset);
        // For the text-colour picker, choosing row index 1 must save 1 under textColorKey.
        display.findViewById(R.id.text_color).performClick();
        picker = Robolectric.buildActivity(SingleSelectActivity.class, shadowOf(display).getNextStartedActivity()).setup().get();
        list = (ListView) picker.findViewById(R.id.list);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(1, PrefUtils.getInt(context, DisplaySettingsActivity.textColorKey, 0));
    }

    @Test
    public void checkedAppsAreHiddenAndUncheckedOnesShowAgain() throws Exception {
        // The new app is installed and the shared app store reloaded before the screen opens, so
        // the list includes it. Row 0 is expected to be that app.
        TestApps.install(context, "com.example.secret", "Secret");
        AppDataStore.getInstance().loadApps(context);
        ActivityController<HideAppActivity> controller = Robolectric.buildActivity(HideAppActivity.class).setup();
        HideAppActivity hide = controller.get();
        Screens.settle();
        ListView list = (ListView) hide.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.hidden_checkbox)).setChecked(true);
        // Hidden state is looked up by the launch activity's class name, here
        // com.example.secret.MainActivity.
        assertTrue(HiddenAppManager.getInstance().isHidden("com.example.secret.MainActivity"));
        // Pausing the screen must broadcast RESET_ACTION.
        controller.pause();
        boolean reset = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reset |= Launcher.RESET_ACTION.equals(sent.getAction());
        }
        assertTrue(reset);
        // After resuming, the hidden-only filter must show the one hidden app, and unticking it
        // must make it visible again.
        controller.resume();
        hide.findViewById(R.id.selector_hidden).performClick();
        Screens.settle();
        assertEquals(1, list.getAdapter().getCount());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.hidden_checkbox)).setChecked(false);
        assertFalse(HiddenAppManager.getInstance().isHidden("com.example.secret.MainActivity"));
    }
}
