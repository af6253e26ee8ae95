// Stand-in for the camera SDK's Wi-Fi configuration (sound/smart-config): nothing is broadcast.
package com.lorreno.opensdk.configwifi;

import android.os.Handler;

public class LCOpenSDK_ConfigWifi {
    private static boolean running;

    /** Starts sending; the camera reports itself through the cloud's online state, not here. */
    public static int configWifiStart(String sn, String ssid, String pwd, String capabilities, Handler h) {
        running = true;
        return 0;
    }

    public static int configWifiStop() {
        running = false;
        return 0;
    }
}
