package com.ttlock.bl.sdk.util;

import android.util.Log;

// Stand-in for the lock vendor's BLE SDK logger.
public class LogUtil {
    public static void e(String msg, boolean show) {
        if (show) {
            Log.e("TTLock", msg);
        }
    }
}
