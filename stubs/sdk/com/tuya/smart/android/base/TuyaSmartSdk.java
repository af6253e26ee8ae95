// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.base;

public class TuyaSmartSdk {
    private static double latitude;
    private static double longitude;

    public static void setLatAndLon(double lat, double lon) {
        latitude = lat;
        longitude = lon;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }
}
