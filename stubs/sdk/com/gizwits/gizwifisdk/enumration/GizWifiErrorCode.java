// Stand-in for the Gizwits Wi-Fi SDK result codes (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS, GIZ_SDK_DEVICE_CONFIG_TIMEOUT
}
