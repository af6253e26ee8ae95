package com.calvito.lskj_base.helper.permission.check;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

/**
 * Which vendor switch controls floating windows on this ROM. When none applies the system overlay
 * setting (API 23+) is used.
 */
public class RomChecker {

    private static boolean isBrand(String brand) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(brand);
    }

    /** Floating notifications are switched in the app's notification settings. */
    public static boolean useNotificationPermission() {
        return isBrand("huawei");
    }

    /** The ROM has its own floating-window switch in its permission editor. */
    public static boolean useDrawOverlayPermission() {
        return isBrand("xiaomi") || isBrand("meizu");
    }

    /** Windows shown from the background need the vendor's background pop-up switch. */
    public static boolean useBackgroundPopPermission() {
        return isBrand("vivo");
    }

    /** Floating windows are granted together with auto start. */
    public static boolean useAutoStartPermission() {
        return isBrand("oppo");
    }

    /** Overlay app-op of this app (Settings.canDrawOverlays on API 23+). */
    @TargetApi(19)
    static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return manager == null || manager.checkOpNoThrow("android:system_alert_window", Binder.getCallingUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Opens the screen of the intent from any context; the app's details screen if none. */
    static void startSettings(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            openAppDetails(context);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
