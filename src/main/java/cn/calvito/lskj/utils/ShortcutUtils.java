package cn.calvito.lskj.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

/**
 * Puts a launcher shortcut for the app on the home screen.
 */
public class ShortcutUtils {

    /**
     * The shortcut starts the calling activity (the launcher activity) as the launcher does.
     */
    public static void createShortcut(Context context, int iconRes, int labelRes) {
        Intent launch = new Intent(context, context.getClass());
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "launcher")
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setShortLabel(context.getString(labelRes))
                .setIntent(launch)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
