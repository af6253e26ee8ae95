// Stand-in for the Yaokan IR SDK entry point (vendor SDK, not served by any registry).
package com.yaokan.sdk.api;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.yaokan.sdk.ir.InitYkanListener;

public class YkanSDKManager {
    /** Starts the SDK in memory; success is code 1. */
    public static void init(Context context, InitYkanListener listener) {
        listener.onInitStart();
        listener.onInitFinish(1, "success");
    }

    /** Blaster generation: 2 and up for the newer blaster (RF learning). */
    public static int getLittleAppleVersion(Context context, GizWifiDevice device) {
        return device == null ? 0 : device.version;
    }
}
