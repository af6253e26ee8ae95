/*
 * Checks and requests the overlay permission. The check delegates to RomChecker, and the request
 * picks a settings intent by API level before handing it to RomChecker.startSettings.
 */
package com.calvito.lskj_base.helper.permission.check;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The ROM's floating-window switch (system overlay setting from API 23). */
public class DrawOverlayPermission {

    public static boolean hasPermission(Context context) {
        return RomChecker.canDrawOverlays(context);
    }

    public static void requestPermission(Context context) {
        Intent intent;
        // From API 23 the system overlay screen opens for this package; older versions try a
        // vendor permission-editor action keyed by the package extra. If nothing resolves it,
        // startSettings falls back to the app details screen.
        if (Build.VERSION.SDK_INT >= 23) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        RomChecker.startSettings(context, intent);
    }
}
