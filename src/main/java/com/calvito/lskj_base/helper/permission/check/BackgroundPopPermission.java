package com.calvito.lskj_base.helper.permission.check;

import android.content.Context;

/** Pop-up windows from the background, switched among the app's permissions. */
public class BackgroundPopPermission {

    public static boolean hasPermission(Context context) {
        return RomChecker.canDrawOverlays(context);
    }

    public static void requestPermission(Context context) {
        RomChecker.openAppDetails(context);
    }
}
