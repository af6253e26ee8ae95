/*
 * Registers and unregisters a broadcast receiver for Intent.ACTION_CLOSE_SYSTEM_DIALOGS. The
 * receiver is kept in a static field so that unregister finds the instance that register created.
 */
package cn.calvito.voice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyListenerUtils {
    private static final String LOG_TAG = "HomeKeyUtils";

    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * 注册home键广播
     *
     * @param context
     */
    public static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    /**
     * 注销home键广播
     *
     */
    public static void unregisterHomeKeyReceiver(Context context) {
        // Nothing is unregistered if register was never called.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
}
