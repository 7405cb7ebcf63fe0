/*
 * Starts share flows through the system chooser. shareText builds one ACTION_SEND text intent for
 * each app that can receive plain text. shareImage sends to the first app whose name matches.
 * isAppInstalled checks a package name against the package manager.
 */
package com.dorriLia.phone7plus.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    public static String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static String TWITTER_PACKAGE = "com.twitter.android";
    public static String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    /**
     * Sent as EXTRA_TEXT by both share methods.
     */
    public static String SHARE_TEXT = "Share OS9 Launcher APP The BEST os style laucner Ever and Top Rated on Google Play-OS9 Launcher! GET IT NOW! https://play.google.com/store/apps/details?id=com.example.launcher";

    public static void shareText(Context context, String subject, String sms, String emial) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // With zero matching activities the method ends without showing any chooser.
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        if (!activityList.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (final ResolveInfo app : activityList) {
                final Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                final ActivityInfo activityInfo = app.activityInfo;
                String packageName = activityInfo.packageName;
                String name = activityInfo.name;
                // The test is a case-sensitive substring match on both the package name and the
                // activity name.
                if (packageName.contains("bluetooth") || name.contains("bluetooth")) {// 过滤不需要的分享部分
                    continue;
                }
                // Any package name containing gm, or activity name containing mail, gets empty
                // text and no subject. This is checked before the zxing case.
                if (packageName.contains("gm") || name.contains("mail")) {
                    intentShare.putExtra(Intent.EXTRA_TEXT, ""); // 邮箱特殊处理
                } else if (packageName.contains("zxing")) { // 去掉二维码对sms的共享
                    intentShare.putExtra(Intent.EXTRA_TEXT, "");
                } else {
                    intentShare.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intentShare.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
                }
                intentShare.setPackage(packageName);
                targetedShareIntents.add(intentShare);
            }

            // The first targeted intent becomes the chooser's base and the rest are offered as
            // extra initial intents, so each app appears with its own extras.
            final Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                    "Select app to share");
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));

                try {
                    context.startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Can't find share component to share", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * name is matched against lowercased package and activity names, so it must be lowercase:
     * twitter can match, but Twitter never does.
     */
    public static void shareImage(Context context, String name, String subject, String body,
            String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty image path selects plain text. Any other path selects image/jpeg and,
        // further down, attaches the file as EXTRA_STREAM.
        if (image == null || image.equals("")) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/jpeg");
        }
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            boolean found = false;
            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                packageName = packageName.toLowerCase();
                String activityName = info.activityInfo.name;
                activityName = activityName.toLowerCase();
                if (packageName.contains(name) || activityName.contains(name)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
                    if (image != null && !image.equals("")) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
                    }
                    intent.setPackage(info.activityInfo.packageName);
                    found = true;
                    // Only the first matching activity is used.
                    break;
                }
            }
            // When no app matches, nothing is shown and no error is reported.
            if (!found) {
                return;
            }
            // setPackage has narrowed the intent, so the chooser lists only the matched package.
            context.startActivity(Intent.createChooser(intent, "Select"));
        }
    }

    /**
     * Returns false for a null or empty name without querying.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }

        boolean installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
            // An unknown name throws NameNotFoundException, which maps to false.
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
