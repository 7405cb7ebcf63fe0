/*
 * Hosts the launcher's settings screen: onCreate loads the layout and label arrays, then initViews
 * wires every tappable row to onClick, which opens sub-screens, store pages or web links, or
 * starts an update check. Each onResume re-reads system state through refreshHomeState and
 * refreshNotificationState and redraws the two toggles and the badge icons. While a toggle is set
 * from code, its flag (homeCheckUpdating or notificationUpdating) is false. The toggle listeners
 * and the update callback are built with this activity, so they share its fields.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.AdLoader;
import com.dorriLia.phone7plus.data.AppDataStore;
import com.dorriLia.phone7plus.data.RequestCounter;
import com.dorriLia.phone7plus.service.NotificationListenService;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.DeviceUtil;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.utils.UpdateChecker;
import com.dorriLia.phone7plus.utils.UpdateListener;
import com.dorriLia.phone7plus.widget.GuidingManager;
import com.viplauncher.launcheros10.iphone7plus.R;

public class SettingActivity extends Activity implements View.OnClickListener {


    /**
     * Preference key names; public and static, so other screens and listeners can read and write
     * the same entries.
     */
    public static String textColorKey = "text_color";
    public static String iconSizeKey = "icon_size";
    public static String labelSizeKey = "label_size";

    /**
     * Stored text colour codes; textColorValues lists them in the same order as textColorLabels.
     */
    public static int colorWhiteValue = 0;

    public static int colorBlackValue = 1;

    CheckBox setHomeCheckBox;
    CheckBox notificationCheckBox;


    ImageView newReplyImage;

    private ImageView newFeatureImage;

    /**
     * Icon size choices; onCreate fills sizeLabels at the same indexes (0 small, 1 middle, 2 big),
     * so an index picked from the labels maps back to a value here.
     */
    int[] sizeValues = {ScreenUtils.ICON_SIZE_SMALL, ScreenUtils.ICON_SIZE_MIDDLE, ScreenUtils.ICON_SIZE_BIG};
    String[] sizeLabels = new String[sizeValues.length];

    int pendingState;

    SelectListener settingsListener = new TextColorSelectListener(this);

    /**
     * Both flags start false and stay false until the first onResume; after that they are false
     * only while a refresh method is setting its checkbox from code.
     */
    boolean homeCheckUpdating;
    boolean notificationUpdating;

    int[] textColorValues = {colorWhiteValue, colorBlackValue};
    String[] textColorLabels = new String[2];


    /**
     * Remembers whether notification access was on at the previous refresh, for the lifetime of
     * this activity instance; it starts false.
     */
    boolean notificationWasEnabled;

    Handler handler = new Handler();
    

    private LinearLayout rateUsLayout;

    private void initViews() {
        findViewById(R.id.hide_app).setOnClickListener(this);
        findViewById(R.id.display_settings).setOnClickListener(this);
        rateUsLayout = (LinearLayout) findViewById(R.id.rate_us);
        rateUsLayout.setOnClickListener(this);
        findViewById(R.id.feedback_us).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.goto_forum).setOnClickListener(this);
        findViewById(R.id.weather_loaction).setOnClickListener(this);
        findViewById(R.id.facebook_icon).setOnClickListener(this);
        findViewById(R.id.twitter_icon).setOnClickListener(this);
        findViewById(R.id.google_plus_icon).setOnClickListener(this);
        setHomeCheckBox = (CheckBox) findViewById(R.id.set_home_checkbox);
        setHomeCheckBox.setOnCheckedChangeListener(homeCheckListener);
        notificationCheckBox = (CheckBox) findViewById(R.id.set_notification_checkbox);
        notificationCheckBox.setOnCheckedChangeListener(notificationCheckListener);
        newReplyImage = (ImageView) findViewById(R.id.new_reply);

        ((TextView)findViewById(R.id.current_version)).setText(PrefUtils.getVersionName(this));
        newFeatureImage = (ImageView) findViewById(R.id.new_feature_display);

        // The rate row is only made visible here; when the flag is false it keeps the visibility
        // given by the layout.
        if (PrefUtils.getBoolean(this, "SHOW_RATE_SETTING", false)) {
            rateUsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the set-default-home row only when this app is not already the default home, and hides
     * it entirely when the system chooser cannot be resolved.
     */
    private void refreshHomeState() {
        if (hasResolverActivity() == false) {
            findViewById(R.id.set_home_frame).setVisibility(View.GONE);
        } else {
            // The checkbox is changed from code below, so the flag is cleared first and set again
            // only after both branches finish.
            homeCheckUpdating = false;

            String home = PrefUtils.getDefaultHomePackage(this);
            if (this.getPackageName().equals(home)) {
                setHomeCheckBox.setChecked(true);
                findViewById(R.id.set_home_frame).setVisibility(View.GONE);
            } else {
                findViewById(R.id.set_home_frame).setVisibility(View.VISIBLE);
                setHomeCheckBox.setChecked(false);
            }
            homeCheckUpdating = true;
        }
    }

    /**
     * Mirrors notification listener access into its checkbox; notification listener services exist
     * from API 18, so older devices just lose the whole row.
     */
    private void refreshNotificationState() {
        if (Build.VERSION.SDK_INT >= 18) {

            notificationUpdating = false;
            if (NotificationListenService.isEnabled(this)) {
                notificationWasEnabled = true;
                notificationCheckBox.setChecked(true);
            } else {
                // Access was revoked since the last check: drop collected data and notify listeners
                if (notificationWasEnabled) {
                    RequestCounter.getInstance().clear();
                    sendBroadcast(new Intent(NotificationListenService.ACTION_STATE_CHANGED));
                }
                notificationWasEnabled = false;
                notificationCheckBox.setChecked(false);
            }

            notificationUpdating = true;

        } else {
            findViewById(R.id.notification_setting).setVisibility(View.GONE);
        }
    }

    final void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Whether the system app chooser can be started directly
    private boolean hasResolverActivity() {
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName componentName = new ComponentName("android",
                "com.android.internal.app.ResolverActivity");
        intent.setComponent(componentName);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return (resolveInfo != null);
    }


    /**
     * Starts a home intent aimed at the system chooser so the user can pick a default home app.
     */
    final void openHomeChooser() {
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selector.addCategory(Intent.CATEGORY_HOME);

        selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        startActivity(selector);

        // Below API 21, and when DeviceUtil does not report a custom ROM, this package's own
        // ResolverActivity is started right after the system chooser.
        if (Build.VERSION.SDK_INT < 21 && !DeviceUtil.isCustomRom()) {
            Intent i = new Intent(this, ResolverActivity.class);
            startActivity(i);
        }


    }

    android.widget.CompoundButton.OnCheckedChangeListener homeCheckListener = new AutoCheckChangeListener(this);

    android.widget.CompoundButton.OnCheckedChangeListener notificationCheckListener = new NotificationCheckListener(this);

    /**
     * Dispatches by view id; an id not matched by any branch is ignored.
     */
    public void onClick(View v) {
        int id = v.getId();


        if (id == R.id.hide_app) {
            Intent intent = new Intent(this, HideAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.display_settings) {
            startActivity(new Intent(this, DisplaySettingsActivity.class));
        } else if (id == R.id.rate_us) {
            AdUtils.sendStatistic("SETTING_RATE");
            // The store app is targeted directly with setPackage only when it is installed, so the
            // intent cannot resolve to another handler.
            if(AppDataStore.getInstance().isAppInstalled(ApiUrls.MARKET_PACKAGE)) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.setPackage(ApiUrls.MARKET_PACKAGE);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            }else {
                // No market app installed: open the store's web page instead
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            }

        } else if (id == R.id.feedback_us) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.check_update) {
            AdUtils.sendStatistic("SETTING_CHECK_UPDATE");
            // The result comes back through updateCallback, which holds this activity.
            UpdateChecker.getInstance().checkUpdateWithListener(this, updateCallback);
        } else if (id == R.id.weather_loaction) {
        	startActivity(new Intent(this, SettingWeatherActivity.class));
        } else if (id == R.id.goto_forum) {
            Uri uri = Uri.parse(ApiUrls.getForumUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AdUtils.sendStatistic("SETTING_CLUB");
            startActivity(intent);
        } else if (id == R.id.facebook_icon) {
            Uri uri = Uri.parse(ApiUrls.getFacebookUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.twitter_icon) {
            Uri uri = Uri.parse(ApiUrls.getTwitterUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (id == R.id.google_plus_icon) {
            Uri uri = Uri.parse(ApiUrls.getGooglePlusUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    UpdateListener updateCallback = new UpdateCheckCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_seting_layout);
        Log.d("Activity", getClass().getName());

        // Label order must match textColorValues and sizeValues, since the arrays are indexed
        // together.
        textColorLabels[0] = getString(R.string.setting_text_color_white);
        textColorLabels[1] = getString(R.string.setting_text_color_black);
        sizeLabels[0] = getString(R.string.setting_size_small);
        sizeLabels[1] = getString(R.string.setting_size_middle);
        sizeLabels[2] = getString(R.string.setting_size_big);

        // initViews runs after setContentView, because it looks views up by id.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);

        GuidingManager.hide();

        // Both refreshes run on every resume, so changes made in system settings while this screen
        // was away appear on return.
        refreshHomeState();
        refreshNotificationState();


        if (AdLoader.isLoading) {
            newReplyImage.setVisibility(View.VISIBLE);
        } else {
            newReplyImage.setVisibility(View.GONE);
        }

        // The badge shows while either new-feature flag is true or was never stored (default
        // true); it hides only when both were stored as false.
        if (PrefUtils.getBoolean(this, DisplaySettingsActivity.textColorNewFeatureKey, true) ||
                PrefUtils.getBoolean(this, DisplaySettingsActivity.effectNewFeatureKey, true)) {
            newFeatureImage.setVisibility(View.VISIBLE);
        } else {
            newFeatureImage.setVisibility(View.GONE);
        }
    }

}
