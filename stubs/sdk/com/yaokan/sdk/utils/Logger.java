// Stand-in for the Yaokan IR SDK logger (vendor SDK, not served by any registry).
package com.yaokan.sdk.utils;

import android.util.Log;

public class Logger {
    public static boolean mLogGrade = true;

    public static void d(String tag, String msg) {
        if (mLogGrade) {
            Log.d(tag, msg);
        }
    }
}
