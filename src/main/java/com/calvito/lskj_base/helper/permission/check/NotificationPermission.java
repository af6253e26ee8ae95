/*
 * Reports whether notifications are enabled for the app and opens the matching settings screen.
 * The intent is chosen by API level and passed to RomChecker.startSettings, which opens the app
 * details screen when nothing handles the intent.
 */
package com.calvito.lskj_base.helper.permission.check;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/** Floating notifications, switched in the app's notification settings. */
public class NotificationPermission {

    public static boolean hasPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void requestPermission(Context context) {
        Intent intent;
        // API 26 added a per-app notification settings screen that takes the package as an extra;
        // older versions open the app details screen instead.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        RomChecker.startSettings(context, intent);
    }
}
