package com.calvito.lskj_base.helper;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.ArrayList;

public class DeviceLookup {
    /**
     * Returns the first sensor whose name equals the last six characters of text, or null. With a
     * non-empty sensor list, a text shorter than 6 characters throws StringIndexOutOfBoundsException.
     */
    public static DeviceInfo findByNameSuffix(String text) {
        DeviceInfo ret = null;
        if(text==null)
            return ret;
        ArrayList<DeviceInfo> deviceInfos = SdkApplication.getInstance().sensorDevices;
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo sensorInfo = deviceInfos.get(i);
            if (sensorInfo.getName().equals(text.substring(text.length() - 6, text.length()))) {
                ret = sensorInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * Builds a new list of the sensors with status "03" and leaves the shared list untouched. A
     * null status throws.
     */
    public static ArrayList<DeviceInfo> getActiveDevices() {
        ArrayList<DeviceInfo> deviceInfos = SdkApplication.getInstance().sensorDevices;
        ArrayList<DeviceInfo> data = new ArrayList<>();
        for (int i = 0; i < deviceInfos.size(); i++) {
            DeviceInfo deviceInfo = deviceInfos.get(i);
            if (deviceInfo.getStatus().equals("03")) {
                data.add(deviceInfo);
            }
        }
        return data;
    }


}
