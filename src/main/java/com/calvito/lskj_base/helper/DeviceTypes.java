package com.calvito.lskj_base.helper;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

public class DeviceTypes {
    /**
     * A null device is never abnormal. Types "12" and "0C" are judged by status alone. Other types
     * are abnormal when status is not "01", or when the hexToBinary8 string of sub, ignoring its
     * first character, is anything but seven '0's.
     */
    public static boolean isAbnormal(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            if (deviceInfo.getType().equals("12") || deviceInfo.getType().equals("0C")) {
                return !deviceInfo.getStatus().equals("01");
            }
            String hexToBinary8 = DeviceUtils.hexToBinary8(deviceInfo.getSub());
            if (!hexToBinary8.substring(1, hexToBinary8.length()).equals("0000000") || !deviceInfo.getStatus().equals("01")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Supported types are exactly "04", "07", "08", "09" and "0A". A null type throws.
     */
    public static boolean isSupportedType(DeviceInfo deviceInfo) {
        String type = deviceInfo.getType();
        char c = 65535;
        switch (type.hashCode()) {
            case 1540:
                if (type.equals("04")) {
                    c = 0;
                    break;
                }
                break;
            case 1543:
                if (type.equals("07")) {
                    c = 1;
                    break;
                }
                break;
            case 1544:
                if (type.equals("08")) {
                    c = 2;
                    break;
                }
                break;
            case 1545:
                if (type.equals("09")) {
                    c = 3;
                    break;
                }
                break;
            case 1553:
                if (type.equals("0A")) {
                    c = 4;
                    break;
                }
                break;
        }
        return c == 0 || c == 1 || c == 2 || c == 3 || c == 4;
    }
}
