// Stand-in for the Gizwits Wi-Fi SDK (vendor SDK, not served by any registry): keeps the blasters on the account in memory.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;

public class GizWifiSDK {
    private static final GizWifiSDK INSTANCE = new GizWifiSDK();
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private final List<GizWifiSDKListener> listeners = new ArrayList<>();
    /** The simulated blaster waiting in configuration mode; onboarding finds it, or times out when null. */
    public GizWifiDevice waitingDevice;
    /** Network the last onboarding gave the blaster. */
    public String lastSsid;

    public static GizWifiSDK sharedInstance() {
        return INSTANCE;
    }

    public List<GizWifiDevice> getDeviceList() {
        return devices;
    }

    public void addListener(GizWifiSDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GizWifiSDKListener listener) {
        listeners.remove(listener);
    }

    /** Puts the waiting blaster on the given Wi-Fi and the account; answers on the main thread. */
    public void setDeviceOnboarding(final String ssid, String key) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GizWifiDevice device = waitingDevice;
                waitingDevice = null;
                if (device == null) {
                    for (GizWifiSDKListener listener : new ArrayList<>(listeners)) {
                        listener.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null, null, null);
                    }
                    return;
                }
                lastSsid = ssid;
                if (!devices.contains(device)) {
                    devices.add(device);
                }
                for (GizWifiSDKListener listener : new ArrayList<>(listeners)) {
                    listener.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, new ArrayList<>(devices));
                }
                for (GizWifiSDKListener listener : new ArrayList<>(listeners)) {
                    listener.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, device.getMacAddress(), device.getDid(), device.getProductName());
                }
            }
        });
    }
}
