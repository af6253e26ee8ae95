// Stand-in for the Gizwits Wi-Fi SDK timer listener (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizDeviceScheduler;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class GizDeviceSchedulerListener {
    public void didUpdateSchedulerInfo(GizDeviceScheduler scheduler, GizWifiErrorCode result) {
    }
}
