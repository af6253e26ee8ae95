// Stand-in for the Yaokan IR SDK blaster manager (vendor SDK over the Wi-Fi device cloud): works on GizWifiSDK's in-memory list.
package com.yaokan.sdk.wifi;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {
    private static DeviceManager instance;
    private GizWifiCallBack callBack = new GizWifiCallBack();

    private DeviceManager() {
        // New blasters on the account reach the app's callback as a discovery.
        GizWifiSDK.sharedInstance().addListener(new GizWifiSDKListener() {
            @Override
            public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                callBack.discoveredrCb(result, deviceList);
            }
        });
    }

    public static synchronized DeviceManager instanceDeviceManager(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void setGizWifiCallBack(GizWifiCallBack callBack) {
        this.callBack = callBack;
    }

    public void userLoginAnonymous() {
        callBack.userLoginCb(GizWifiErrorCode.GIZ_SDK_SUCCESS, "anonymous", "token");
        callBack.discoveredrCb(GizWifiErrorCode.GIZ_SDK_SUCCESS, getCanUseGizWifiDevice());
    }

    public List<GizWifiDevice> getCanUseGizWifiDevice() {
        return new ArrayList<>(GizWifiSDK.sharedInstance().getDeviceList());
    }

    public void bindRemoteDevice(GizWifiDevice device) {
        device.bound = true;
        callBack.didBindDeviceCd(GizWifiErrorCode.GIZ_SDK_SUCCESS, device.getDid());
    }

    public void unbindDevice(String did) {
        for (GizWifiDevice device : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (device.getDid().equals(did)) {
                device.bound = false;
            }
        }
        callBack.didUnbindDeviceCd(GizWifiErrorCode.GIZ_SDK_SUCCESS, did);
    }

    public void setSubscribe(GizWifiDevice device, boolean subscribe) {
        device.setSubscribe(subscribe);
        callBack.didSetSubscribeCd(GizWifiErrorCode.GIZ_SDK_SUCCESS, device, subscribe);
    }

    public boolean isOnline(GizWifiDeviceNetStatus status) {
        return status == GizWifiDeviceNetStatus.GizDeviceOnline || status == GizWifiDeviceNetStatus.GizDeviceControlled;
    }
}
