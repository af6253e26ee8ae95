// Stand-in for the Gizwits Wi-Fi SDK device states (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOffline, GizDeviceOnline, GizDeviceControlled
}
