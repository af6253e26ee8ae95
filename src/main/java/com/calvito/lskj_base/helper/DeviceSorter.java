/*
 * Orders device lists for display: sortByName sorts in place by each device's sort name with a
 * China-locale Collator, and partitionByOnline, optionally after that sort, moves devices whose
 * online flag is 1 ahead of the rest while keeping each group's relative order. getDeviceKey
 * builds a string key from the current gateway id and the device serial.
 */
package com.calvito.lskj_base.helper;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 设备排序
 */
public class DeviceSorter {
    /**
     * 获取设备的唯一key
     */
    public static String getDeviceKey(DeviceInfo device) {
        // Needs SdkApplication's current gateway to be set; gateway id "g1" and serial "0A" give
        // "g1:0A:", with a trailing colon.
        String gatewayId = SdkApplication.getInstance().currentGateway.getId();
        return gatewayId + ":" + device.getSn() + ":";
    }

    /**
     * 对于设备先按名称排序
     * 按设备在线情况分成两堆，在线的在前，重排原列表并返回合并后的新列表
     *
     * @param deviceList 设备列表
     * @param needSort 是否需要排序
     */
    public static ArrayList<DeviceInfo> partitionByOnline(List<DeviceInfo> deviceList, boolean needSort) {
        if (needSort) {
            sortByName(deviceList);
        }

        ArrayList<DeviceInfo> onlineDevice = new ArrayList<>();
        ArrayList<DeviceInfo> offlineDevice = new ArrayList<>();
        for (DeviceInfo device : deviceList) {
            // Any online value other than 1 counts as offline.
            if (device.getOnLine() == 1) {
                onlineDevice.add(device);
            } else {
                offlineDevice.add(device);
            }
        }
        // Rewrites the caller's list in place, so it must be mutable; the returned list is a
        // separate ArrayList holding the same order.
        deviceList.clear();
        deviceList.addAll(onlineDevice);
        deviceList.addAll(offlineDevice);

        onlineDevice.addAll(offlineDevice);
        return onlineDevice;
    }

    public static List<DeviceInfo> sortByName(List<DeviceInfo> deviceList) {
        // 按排序名称以中文规则排序
        Collections.sort(deviceList, new Comparator<DeviceInfo>() {
            Collator collator = Collator.getInstance(Locale.CHINA);

            public int compare(DeviceInfo i1, DeviceInfo i2) {
                return collator.compare(i1.getSortByName(), i2.getSortByName());
            }
        });
        return deviceList;
    }

    public static ArrayList<DeviceInfo> sortDevices(List<DeviceInfo> deviceList) {
        return partitionByOnline(deviceList, true);
    }
}
