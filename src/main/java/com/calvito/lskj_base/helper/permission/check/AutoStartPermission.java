package com.calvito.lskj_base.helper.permission.check;

import android.content.Context;

/** Floating windows granted with auto start, switched among the app's permissions. */
public class AutoStartPermission {

    public static boolean hasPermission(Context context) {
        return RomChecker.canDrawOverlays(context);
    }

    public static void requestPermission(Context context) {
        RomChecker.openAppDetails(context);
    }
}
