// Stand-in for the Yaokan IR SDK Wi-Fi callback (vendor SDK, not served by any registry).
package com.yaokan.sdk.wifi;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

/** Account and device-list events of the blaster cloud; each does nothing unless overridden. */
public class GizWifiCallBack {
    public void discoveredrCb(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
    }

    public void userLoginCb(GizWifiErrorCode result, String uid, String token) {
    }

    public void didUnbindDeviceCd(GizWifiErrorCode result, String did) {
    }

    public void didSetSubscribeCd(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
    }

    public void didBindDeviceCd(GizWifiErrorCode result, String did) {
    }
}
