// Stand-in for the iFlytek usage-statistics SDK (not served by any registry): collects nothing.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
