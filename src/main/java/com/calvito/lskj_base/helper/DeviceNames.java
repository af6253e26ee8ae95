/*
 * Turns stored device and scene names into display text. getDeviceDisplayName strips a leading
 * digit from a device name through stripLeadingDigit and substitutes localized text when the rest
 * is "?". resolveName decodes a four-character code into a scene or a device, searching the scene,
 * timer-scene, lamp and remote lists held by SdkApplication, and formats found devices through
 * getDeviceDisplayName.
 */
package com.calvito.lskj_base.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.R;

public class DeviceNames {

    /**
     * 获取设备显示名称，根据名称，如果名称是？，则根据SN显示
     */
    public static String getDeviceDisplayName(Context context, final DeviceInfo device) {
        // device must be non-null. A null name returns the four-letter text "null", not a null
        // reference.
        String name = device.getName();
        if(name!=null) {
            String deviceName = stripLeadingDigit(name);
            if (deviceName.equals("?")) {
                // A serial longer than 2 characters gives the all-lamp text; otherwise the serial
                // is read as hex and appended, e.g. "1A" gives the unknown-name text followed by
                // 26, and a non-hex serial throws NumberFormatException.
                if (device.getSn().length() > 2) {
                    return context.getString(R.string.base_all_lamp);
                } else {
                    return context.getString(R.string.base_unkownname) + Integer.valueOf(device.getSn(), 16);
                }
            } else {
                return deviceName;
            }
        }else{
            return "null";
        }
    }

    /**
     * 返回剔除开头数字的名称
     */
    public static String stripLeadingDigit(String name) {
        // Integer.valueOf on the first character serves only as a digit test: a non-digit throws,
        // is caught, and the name comes back unchanged. "3Lamp" gives "Lamp", a single character
        // such as "5" is kept because the length must exceed 1, and a null name is caught too and
        // returned as null.
        try {
            if (name.length() > 1) {
                Integer.valueOf(name.substring(0, 1));
                name = name.substring(1, name.length());
            }
        } catch (Exception e) {}
        return name;
    }


    /**
     * 解析设备和场景名称
     */
    public static String resolveName(Context context, String nameStr, @Nullable String defaultValue) {
        String name = defaultValue;
        // A wrong length returns the empty string, not defaultValue; a null nameStr throws
        // NullPointerException.
        if (nameStr.length() != 4) {
            return "";
        }
        String nameType = nameStr.substring(0, 2);
        String nameString = nameStr.substring(2, 4);
        if (nameType.equals("01")) {
            // The last two characters are read as hex to choose the list, e.g. "0121" gives 33 and
            // searches sceneList while "0120" gives 32 and searches timerScenes; entries match by
            // string equality of getNum with those two characters, and non-hex text throws
            // NumberFormatException.
            int sceneNum = Integer.valueOf(nameString, 16);
            if (sceneNum > 32) {
                for (int j = 0; j < SdkApplication.instance.sceneList.size(); j++) {
                    SceneInfo sceneInfo = SdkApplication.instance.sceneList.get(j);
                    if (sceneInfo.getNum().equals(nameString)) {
                        name = sceneInfo.getName();
                        break;
                    }
                }
            } else {
                for (int j = 0; j < SdkApplication.instance.timerScenes.size(); j++) {
                    SceneInfo sceneInfo = SdkApplication.instance.timerScenes.get(j);
                    if (sceneInfo.getNum().equals(nameString)) {
                        name = sceneInfo.getName();
                        break;
                    }
                }
            }
        } else {
            // A lamp match returns at once, so a lamp wins over a remote device with the same
            // serial; with no match anywhere the result stays defaultValue, which may be null.
            for (int j = 0; j < SdkApplication.getInstance().lampDevices.size(); j++) {
                DeviceInfo device = SdkApplication.getInstance().lampDevices.get(j);
                if (device.getSn().equals(nameString)) {
                    return getDeviceDisplayName(context, device);
                }
            }
            for (int j = 0; j < SdkApplication.instance.remoteDevices.size(); j++) {
                DeviceInfo device = SdkApplication.instance.remoteDevices.get(j);
                if (device.getSn().equals(nameString)) {
                    name = getDeviceDisplayName(context, device);
                    break;
                }
            }
        }
        return name;
    }
}
