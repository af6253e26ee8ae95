// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static String mAppId;
    public static String mAppVersion;
    public static Context mAppContext;
    public static String mTtid;

    public static String getTtid() {
        return mTtid;
    }
}
