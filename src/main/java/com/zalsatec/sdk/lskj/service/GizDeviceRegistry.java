/*
 * Keeps one shared list of Wi-Fi SDK devices and passes changes to two sets of listeners. init
 * installs an SDK callback on DeviceManager. Discovery results and registerListener clear the list
 * and rebuild it through updateDeviceList, which sorts, records each device by MAC, makes this
 * registry each device's listener, subscribes to it, and notifies every DeviceListCallback.
 * Per-device events go through updateDevice, which tells ConnectionListeners first, then replaces
 * or appends the device and republishes the list.
 */
package com.zalsatec.sdk.lskj.service;

import android.content.Context;

import app.device.Logger2;

import app.gizwits.listener.GizWifiCallbackLogger;
import app.res2.callback.ConnectionListener;
import app.res2.callback.DeviceListCallback;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.yaokan.sdk.utils.Logger;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceManager;
import com.yaokan.sdk.wifi.GizWifiCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GizDeviceRegistry extends GizWifiCallbackLogger {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static GizDeviceRegistry instance;
    /**
     * getDevices returns this same list object, so holders see every later clear and rebuild.
     */
    private List<GizWifiDevice> deviceList = new ArrayList<GizWifiDevice>();
    /**
     * Keyed by MAC address; this class only adds entries, so it can keep devices that have dropped
     * out of deviceList.
     */
    public Map<String, GizWifiDevice> deviceMap = new HashMap<>();
    private List<DeviceListCallback> listListeners = new ArrayList<DeviceListCallback>();
    private List<ConnectionListener> deviceListeners = new ArrayList<ConnectionListener>();
    private Context context;
    private DeviceManager deviceManager;
    /**
     * Counts failed login callbacks over the registry's lifetime and is never reset here.
     */
    private int loginRetryCount = 0;
    private String logTag = "-------test--------";

    public static GizDeviceRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new GizDeviceRegistry(context);
        }
        return instance;
    }

    public GizDeviceRegistry(Context context) {
        this.context = context;
        // Constructing an instance therefore also installs its callback on DeviceManager.
        init();
    }

    private GizWifiCallBack callBack = new GizWifiCallBack() {

        @Override
        public void discoveredrCb(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
            // On success the list is rebuilt from the discovered devices; on any error code the
            // current list is republished unchanged, so listeners still get a callback.
            switch (result) {
                case GIZ_SDK_SUCCESS:
                    // The parameter shadows the field, hence the qualified name.
                    GizDeviceRegistry.this.deviceList.clear();
                    updateDeviceList(deviceList);
                    break;
                default:
                    for (int i = 0; i < listListeners.size(); i++) {
                        listListeners.get(i).onDevicesChanged(GizDeviceRegistry.this.deviceList);
                    }
                    break;
            }

        }

        @Override
        public void userLoginCb(GizWifiErrorCode result, String uid, String token) {
            Logger.d(logTag, "didUserLogin" + " result:" + result + " uid:" + uid);
            if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                // retry the anonymous login up to 10 times
                loginRetryCount++;
                // The counter is raised before the check, so failures 1 to 9 each trigger one more
                // login and the tenth stops retrying: nine retries at most.
                if (loginRetryCount < 10) {
                    DeviceManager.instanceDeviceManager(context).userLoginAnonymous();
                }
            }
        }

        @Override
        public void didUnbindDeviceCd(GizWifiErrorCode result, String did) {
            // The superclass runs first; the outcome is only logged and the device list is left as
            // it is.
            super.didUnbindDeviceCd(result, did);
            Logger2.logDebug(result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? did + "解除绑定成功" : did + "解除绑定失败");
        }

        @Override
        public void didSetSubscribeCd(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
            super.didSetSubscribeCd(result, device, isSubscribed);
            Logger2.logDebug(result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? device.getMacAddress() + (isSubscribed ?
                    "订阅"
                    : "取消订阅") + "成功"
                    : device.getMacAddress() + (isSubscribed ? "订阅" : "取消订阅") + "失败");
        }

        @Override
        public void didBindDeviceCd(GizWifiErrorCode result, String did) {
            super.didBindDeviceCd(result, did);
            Logger2.logDebug(result == GizWifiErrorCode.GIZ_SDK_SUCCESS ? did + "绑定成功" : did + "绑定失败");
        }

    };

    /**
     * ConnectionListeners hear first, then the list is patched: indexOf uses equals, so a known
     * device is replaced in its slot and an unknown one is appended at the end without re-sorting.
     * A null device changes nothing.
     */
    private void updateDevice(GizWifiDevice device) {
        if (device == null) {
            return;
        }
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onDeviceUpdated(device);
        }
        int index = deviceList.indexOf(device);
        if (index != -1) {
            deviceList.set(index, device);
        } else {
            deviceList.add(device);
        }
        for (int i = 0; i < listListeners.size(); i++) {
            listListeners.get(i).onDevicesChanged(deviceList);
        }
    }

    /**
     * A listener already present by equals overwrites its own slot, so it is never held twice and
     * gets one call per change.
     */
    private void putListListener(DeviceListCallback listener) {
        if (listener == null) {
            return;
        }
        int index = listListeners.indexOf(listener);
        if (index == -1) {
            listListeners.add(listener);
        } else {
            listListeners.set(index, listener);
        }
    }

    public List<GizWifiDevice> getDevices() {
        return deviceList;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(DeviceListCallback listener) {
        if (listener == null) {
            return;
        }

        listListeners.remove(listener);
    }

    /**
     * Same no-duplicate rule as putListListener, for single-device listeners.
     */
    public void addDeviceListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        int index = deviceListeners.indexOf(listener);
        if (index == -1) {
            deviceListeners.add(listener);
        } else {
            deviceListeners.set(index, listener);
        }
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        Logger2.logDebug("api-didSetCustomInfo " + " = " + device.getMacAddress() + " = " + result);
        updateDevice(device);
    }

    @Override
    public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
        Logger2.logDebug("api-didSetSubscribe " + result + " = " + device.getMacAddress() + " =  " + isSubscribed);
        updateDevice(device);
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        Logger2.logDebug("api-didUpdateNetStatus " + " = " + device.getMacAddress() + " = " + netStatus);
        updateDevice(device);
    }


    /**
     * Does nothing for an empty device or one already bound; the outcome later reaches
     * didBindDeviceCd, which only logs it.
     */
    public void bindDevice(GizWifiDevice device) {
        if (Utility.isEmpty(device)) {
            return;
        }
        if (!device.isBind()) {
            deviceManager.bindRemoteDevice(device);
        }
    }

    /**
     * Unbinds by did only when the device is bound; the outcome is logged in didUnbindDeviceCd.
     */
    public void unbindDevice(GizWifiDevice device) {
        if (Utility.isEmpty(device)) {
            return;
        }
        if (device.isBind()) {
            deviceManager.unbindDevice(device.getDid());
        }

    }

    /**
     * After registering, the current list is discarded and rebuilt from the devices DeviceManager
     * reports as usable, and every registered listener, not only the new one, gets
     * onDevicesChanged; an empty result still notifies with the empty list.
     */
    public void registerListener(DeviceListCallback callback) {
        putListListener(callback);

        deviceList.clear();
        List<GizWifiDevice> devices = deviceManager.getCanUseGizWifiDevice();
        if (devices.size() > 0) {
            updateDeviceList(devices);
        } else {
            for (int i = 0; i < listListeners.size(); i++) {
                listListeners.get(i).onDevicesChanged(deviceList);
            }
        }
    }

    /**
     * The outcome comes back through didSetSubscribeCd and didSetSubscribe.
     */
    public void subscribeDevice(GizWifiDevice device, boolean isSubscribe) {
        deviceManager.setSubscribe(device, isSubscribe);
    }

    /**
     * Appends without clearing, so callers clear deviceList first, as both callers here do. With
     * null or empty input the sort is skipped, but devices already listed are still resubscribed
     * and listeners are still notified.
     */
    void updateDeviceList(List<GizWifiDevice> infolist) {
        Logger2.logDebug("update infolist");
        if (infolist != null && infolist.size() >= 1) {
            List<GizWifiDevice> offlineList = new ArrayList<>();
            for (int i = 0; i < infolist.size(); i++) {
                // Online devices go in first and offline ones after; e.g. [offline A, online B,
                // offline C] becomes [B, A, C] before sorting.
                if (isOnline(infolist.get(i).getNetStatus())) {
                    deviceList.add(infolist.get(i));
                } else {
                    offlineList.add(infolist.get(i));
                }
                // Every device is recorded, online or not; a later device with the same MAC
                // replaces the earlier entry.
                deviceMap.put(infolist.get(i).getMacAddress(), infolist.get(i));
            }

            deviceList.addAll(offlineList);

            try {
                // Two online devices are ordered by MAC read as a base-16 long, larger first, e.g.
                // "0A" (10) ahead of "05" (5). Any exception thrown while sorting, such as
                // parseLong on a MAC that is not hex, is only printed, and the subscribe and
                // notify steps below still run.
                Collections.sort(deviceList, new Comparator<GizWifiDevice>() {

                    @Override
                    public int compare(GizWifiDevice lhs, GizWifiDevice rhs) {
                        if (lhs == null && rhs == null) {
                            return 0; // Neither is less than the other
                        } else if (lhs == null) {
                            return -1; // null is less than non-null
                        } else if (rhs == null) {
                            return 1; // non-null is greater than null
                        } else { // both are non-null
                            if (isOnline(lhs.getNetStatus()) && !isOnline
                                    (rhs.getNetStatus())) {
                                return 1;
                            } else if (isOnline(lhs.getNetStatus()) && isOnline
                                    (rhs.getNetStatus())) {
                                if (Long.parseLong(lhs.getMacAddress(), 16)
                                        > Long
                                        .parseLong(rhs.getMacAddress(), 16)) {
                                    return -1;
                                } else if (Long.parseLong(lhs.getMacAddress(), 16)
                                        == Long
                                        .parseLong(rhs.getMacAddress(), 16)) {
                                    return 1;
                                }

                                return 0;
                            } else {
                                return 1;
                            }

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Every listed device gets this registry as its listener and a subscribe request, so its
        // events reach the overrides above.
        for (int i = 0; i < deviceList.size(); i++) {
            deviceList.get(i).setListener(this);
            Logger2.logDebug("setSubscribe");
            deviceManager.setSubscribe(deviceList.get(i), true);
        }


        for (int i = 0; i < listListeners.size(); i++) {
            listListeners.get(i).onDevicesChanged(deviceList);
        }
    }

    /**
     * Delegates the online test to DeviceManager.
     */
    public boolean isOnline(GizWifiDeviceNetStatus netStatus) {
        if (deviceManager.isOnline(netStatus)) {
            return true;
        }
        return false;

    }

    /**
     * Runs from the constructor; the other methods rely on deviceManager being set here.
     */
    protected void init() {
        deviceManager = DeviceManager.instanceDeviceManager(context);
        deviceManager.setGizWifiCallBack(callBack);
    }

    /**
     * Same as registerListener, so it also rebuilds the list and notifies everyone.
     */
    public void addListener(DeviceListCallback listener) {
        registerListener(listener);
    }

    /**
     * Single-device counterpart of removeListener; a missing listener is ignored.
     */
    public void removeDeviceListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        deviceListeners.remove(listener);
    }
}
