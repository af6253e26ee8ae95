// Stand-in for com.yhao.floatwindow (FloatWindow library): overlay permission check.
package com.yhao.floatwindow;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtil {
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
