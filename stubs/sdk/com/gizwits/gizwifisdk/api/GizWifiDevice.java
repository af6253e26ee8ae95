// Stand-in for the Gizwits Wi-Fi SDK device (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.api;

public class GizWifiDevice {
    private String alias = "";

    public String getAlias() {
        return alias;
    }
}
