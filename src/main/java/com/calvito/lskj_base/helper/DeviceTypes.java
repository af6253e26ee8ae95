/*
 * Classifies DeviceInfo records by their hex type, status and sub fields. isAbnormal flags a
 * status other than "01", or, for types other than "12" and "0C", any sub bit set after the first
 * binary digit. isSupportedType accepts exactly five type codes.
 */
package com.calvito.lskj_base.helper;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

public class DeviceTypes {
    public static boolean isAbnormal(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Types "12" and "0C" are judged by status alone; their sub field is never read.
            if (deviceInfo.getType().equals("12") || deviceInfo.getType().equals("0C")) {
                return !deviceInfo.getStatus().equals("01");
            }
            String subBinary = DeviceUtils.hexToBinary8(deviceInfo.getSub());
            // Everything after the first character must equal seven zeros, so only the leading
            // digit may be 1 on a normal device.
            if (!subBinary.substring(1, subBinary.length()).equals("0000000") || !deviceInfo.getStatus().equals("01")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedType(DeviceInfo deviceInfo) {
        String type = deviceInfo.getType();
        char typeIndex = 65535;
        // String switch on hashCode, with equals ruling out collisions. Matching is
        // case-sensitive, so "0a" is rejected, and a null type throws.
        switch (type.hashCode()) {
            case 1540:
                if (type.equals("04")) {
                    typeIndex = 0;
                    break;
                }
                break;
            case 1543:
                if (type.equals("07")) {
                    typeIndex = 1;
                    break;
                }
                break;
            case 1544:
                if (type.equals("08")) {
                    typeIndex = 2;
                    break;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    typeIndex = 3;
                    break;
                }
                break;
            case 1553:
                if (type.equals("0A")) {
                    typeIndex = 4;
                    break;
                }
                break;
        }
        return typeIndex == 0 || typeIndex == 1 || typeIndex == 2 || typeIndex == 3 || typeIndex == 4;
    }
}
