// Stand-in for the camera SDK's open-API entry (com.lorreno.opensdk): holds the cloud host.
package com.lorreno.opensdk.api;

public class LCOpenSDK_Api {
    private static String host;

    /** The host is only kept; the stand-in cloud lives in this process (CameraCloud). */
    public static void setHost(String h) {
        host = h;
    }

    public static String getHost() {
        return host;
    }
}
