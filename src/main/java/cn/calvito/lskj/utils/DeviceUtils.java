/*
 * Resolves device and scene codes against the shared device lists on SdkApplication.instance
 * (lamps, remotes, groups, panels, others) and its scene lists. Most methods take SN strings
 * packed as consecutive two-character codes and cut them into pairs. They then filter a device
 * list by membership, turn the codes into readable names, or write them out comma-separated.
 * Several lookups search the lists in a fixed order and consume each matched code, so a code
 * present in two lists resolves to the first list only. isSceneOn reads the BaseApplication and
 * MyApplication lamp lists by a shared index, so those lists must hold the same lamps in the same
 * order.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备工具类
 */

public class DeviceUtils {
    /**
     * Concatenates every lamp SN with no separator, which is the packed form the pair-splitting
     * methods here parse; with lamps "0A" and "1B" it returns "0A1B".
     */
    public static String getAllDeviceSns() {
        String sns = "";
        for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
            sns += SdkApplication.instance.lampDevices.get(i).getSn();
        }
        return sns;
    }

    /**
     * A null name yields the literal text "null". Otherwise one leading digit is dropped, and the
     * single-character placeholder "?" is replaced. An SN longer than two characters gets the
     * all-lights string; a shorter one gets the unknown-name string plus the SN read as hex, so SN
     * "1A" ends in " 26".
     */
    public static String getDeviceDisplayName(Context context, DeviceInfo deviceInfo) {
        if (deviceInfo.getName() == null) {
            return "null";
        }
        String name = stripLeadingDigit(deviceInfo.getName());
        if (name.equals("?")) {
            if (deviceInfo.getSn().length() > 2) {
                name = context.getString(R.string.adatper_all_light);
            } else {
                name = context.getString(R.string.unkownname)
                        + " " + Integer.valueOf(deviceInfo.getSn(), 16);//16进制转为10进制并且在字符串结尾加上
            }
        }
        return name;
    }

    /**
     * linkCode must be exactly four characters, or "" is returned. Index 1 is the type and the last two
     * characters are the SN. Type "1" is a scene: a hex value above 32 is looked up in sceneList,
     * and 32 or less in timerScenes, so "x121" is 0x21 = 33 and goes to sceneList. Other types
     * search lamps, remotes, groups, then panels, and the first match wins.
     */
    public static String getLinkTargetName(Context context, String linkCode, @Nullable String noneName) {
        if (linkCode.length() != 4) {
            return "";
        }
        // Character 0 is never read; only the type character and the two-character SN decide the
        // lookup. Codes are compared with equals, so "2a" does not match a stored "2A".
        String type = linkCode.substring(1, 2);
        String sn = linkCode.substring(2, 4);
        if (type.equals("1")) {
            // An SN that is not valid hex makes Integer.valueOf throw NumberFormatException out of
            // this method.
            int num = Integer.valueOf(sn, 16);
            if (num > 32) {
                for (int i = 0; i < SdkApplication.instance.sceneList.size(); i++) {
                    SceneInfo mTempSceneInfo = SdkApplication.instance.sceneList.get(i);
                    if (mTempSceneInfo.getNum().equals(sn)) {
                        return mTempSceneInfo.getName();
                    }
                }
            } else {
                for (int i = 0; i < SdkApplication.instance.timerScenes.size(); i++) {
                    SceneInfo mTempSceneInfo = SdkApplication.instance.timerScenes.get(i);
                    if (mTempSceneInfo.getNum().equals(sn)) {
                        return mTempSceneInfo.getName();
                    }
                }
            }
        } else {
            // Each device list returns the display name of its first match, so an SN found among
            // lamps never reaches remotes, groups or panels.
            for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
                DeviceInfo mTempDeviceInfo = SdkApplication.instance.lampDevices.get(i);
                if (mTempDeviceInfo.getSn().equals(sn)) {
                    return getDeviceDisplayName(context, mTempDeviceInfo);
                }
            }
            for (int i = 0; i < SdkApplication.instance.remoteDevices.size(); i++) {
                DeviceInfo mTempDeviceInfo = SdkApplication.instance.remoteDevices.get(i);
                if (mTempDeviceInfo.getSn().equals(sn)) {
                    return getDeviceDisplayName(context, mTempDeviceInfo);
                }
            }
            for (int i = 0; i < SdkApplication.instance.groupDevices.size(); i++) {
                DeviceInfo mTempDeviceInfo = SdkApplication.instance.groupDevices.get(i);
                if (mTempDeviceInfo.getSn().equals(sn)) {
                    return getDeviceDisplayName(context, mTempDeviceInfo);
                }
            }

            int ids = 0;
            for (; ids < SdkApplication.instance.panelDevices.size(); ids++) {
                DeviceInfo mTempDeviceInfo = SdkApplication.instance.panelDevices.get(ids);
                if (mTempDeviceInfo.getSn().equals(sn)) {
                    return getDeviceDisplayName(context, mTempDeviceInfo);
                }
            }
        }

        //查询设备名称没有查询到
        if (noneName != null) {
            // Reached when nothing matched, including a scene code absent from the scene list it
            // was routed to; a non-null noneName replaces the default not-found string.
            return noneName;
        }
        return context.getString(R.string.hint_cannot_find_link_target);
    }

    /**
     * Joins one label per device with commas and drops the final comma with substring. A B5 device
     * whose control string has "02" at positions 2–3 is labelled by YkSceneUtil from a
     * twelve-character scene code taken from positions 12–23. Other devices use their stored name.
     */
    public static String getDeviceNamesText(Context context, List<DeviceInfo> devices) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo dBean = devices.get(i);
            String name = null;
            if (dBean.getType().toUpperCase().equals("B5")
                    && dBean.getControlStr32().substring(2, 4).equals("02")) {
                String sceneCode;
                // The scene code is cached in the device's object slot after the first read, so
                // later calls skip the substring step. Codes containing "xxxxxx" in any letter
                // case are never cached and are read again on each call.
                if (dBean.getObject() != null) {
                    sceneCode = (String) dBean.getObject();
                } else {
                    sceneCode = dBean.getControlStr32().substring(12, 24);
                    if (!sceneCode.toLowerCase().contains("xxxxxx")) {
                        dBean.setObject(sceneCode);
                    }
                }
                name = YkSceneUtil.getSceneName(sceneCode);
            } else {
                name = dBean.getName();
                // Unlike getDeviceDisplayName, the unknown-name text is joined to the raw SN with
                // no space and no hex conversion.
                if(name.equals("?")){
                    name = context.getString(R.string.unkownname) + dBean.getSn();
                } else {
                    name = app.device.DeviceUtils.stripDigitPrefix(name);
                }
            }
            buffer.append(name);
            buffer.append(",");
        }
        return buffer.substring(0, buffer.length() - 1);
    }

    /**
     * Removes the first character only when the text is longer than one character and that
     * character parses as an integer: "3Kitchen" becomes "Kitchen", while "Kitchen" and "7" come
     * back unchanged. A non-digit first character makes Integer.valueOf throw, and the empty catch
     * keeps the original text.
     */
    public static String stripLeadingDigit(String txt) {
        try {
            if (txt.length() > 1) {
                String mSub = txt.substring(0, 1);
                // 首字符不是数字时抛出异常, 名称保持原样
                Integer number = Integer.valueOf(mSub);
                // Only one digit is dropped, so "12Hall" becomes "2Hall".
                txt = txt.substring(1, txt.length());
            }
        } catch (Exception e) {
        }
        return txt;
    }

    /**
     * Splits snlist into two-character codes and keeps the source devices whose SN is among them,
     * in source order, then passes them to DeviceSorter.sortDevices. An odd trailing character is
     * ignored, so "0A1B2" looks for "0A" and "1B". An empty snlist returns an empty list without
     * sorting.
     */
    public static ArrayList<DeviceInfo> getDevicesByCodes(String snlist, List<DeviceInfo> source) {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        if (snlist.length() == 0) return deviceInfos;
        ArrayList<String> mDeviceSns = new ArrayList<>();
        for (int i = 0; i < snlist.length() / 2; i++) {
            mDeviceSns.add(snlist.substring(2 * i, 2 * i + 2));
        }
        for (DeviceInfo lampInfo : source) {
            if (mDeviceSns.indexOf(lampInfo.getSn()) != -1) {
                deviceInfos.add(lampInfo);
            }
        }
        return DeviceSorter.sortDevices(deviceInfos);
    }

    // 本场景中的灯, 或不属于其他场景的灯
    public static List<DeviceInfo> getDevicesForScene(SceneInfo sceneInfo, List<DeviceInfo> source) {
        List<DeviceInfo> result = new ArrayList();
        ArrayList<String> mDeviceSns = new ArrayList<>();
        for (int i = 0; i < sceneInfo.getLampNumS().length() / 2; i++) {
            mDeviceSns.add(sceneInfo.getLampNumS().substring(2 * i, 2 * i + 2));
        }

        // Concatenates the packed SN strings of every other scene. A scene counts as other when
        // equals returns false against sceneInfo, so the target scene must be equal to its entry
        // in sceneList for its own lamps to stay out of this set.
        String otherSceneNum = "";
        for (int j = 0; j < SdkApplication.instance.sceneList.size(); j++) {
            SceneInfo tempSceneInfo = SdkApplication.instance.sceneList.get(j);
            if (!tempSceneInfo.equals(sceneInfo))
                otherSceneNum += tempSceneInfo.getLampNumS();
        }

        ArrayList<String> mOtherDeviceSns = new ArrayList<>();
        for (int i = 0; i < otherSceneNum.length() / 2; i++) {
            mOtherDeviceSns.add(otherSceneNum.substring(2 * i, 2 * i + 2));
        }

        for (DeviceInfo lampInfo : source) {
            // Example: if this scene holds "01", another scene holds "02", and the source lamps
            // are 01, 02 and 03, the result is 01 and 03.
            if (mDeviceSns.contains(lampInfo.getSn()) || !mOtherDeviceSns.contains(lampInfo.getSn())) {
                result.add(lampInfo);
            }
        }
        return result;
    }

    /**
     * Returns the devices, in input order, whose SN appears in no scene's packed lamp string; when
     * there are no scenes, every device is returned.
     */
    public static List<DeviceInfo> getDevicesNotInAnyScene(List<DeviceInfo> devices) {
        List<DeviceInfo> result = new ArrayList<>();
        //组合所有场景中的灯
        StringBuilder builder = new StringBuilder();
        for (SceneInfo sceneInfo : SdkApplication.instance.sceneList) {
            builder.append(sceneInfo.getLampNumS());
        }
        //整理到集合
        ArrayList<String> mOtherDeviceSns = new ArrayList<>();
        String otherSceneNum = builder.toString();
        for (int i = 0; i < otherSceneNum.length() / 2; i++) {
            mOtherDeviceSns.add(otherSceneNum.substring(2 * i, 2 * i + 2));
        }
        //取出未在场景中的灯
        for (DeviceInfo lampInfo : devices) {
            if (!mOtherDeviceSns.contains(lampInfo.getSn())) {
                result.add(lampInfo);
            }
        }
        return result;
    }

    /**
     * 检查场景灯位域中是否有开灯
     */
    public static boolean isSceneOn(SceneInfo sceneInfo) {
        if (sceneInfo == null) return false;

        boolean isOn = false;
        // Lamps are checked first. The scene's codes are resolved against BaseApplication's lamp
        // list. Each match's index there is then used to read MyApplication's lamp list for
        // AppHelper.isDeviceActive, so the two lists must line up element by element.
        List<DeviceInfo> lampDevices = getDevicesByCodes(sceneInfo.getLampNumS(), BaseApplication.getInstance().lampDevices);
        for (int i = 0; i < lampDevices.size(); i++) {
            DeviceInfo device = lampDevices.get(i);
            int index = BaseApplication.getInstance().lampDevices.indexOf(device);
            if (index != -1 && AppHelper.isDeviceActive(MyApplication.getApp().lampDevices.get(index))) {
                isOn = true;
                break;
            }
        }

        // Panels, then groups, then remotes from the scene are checked only when the
        // "are_setting_icon" preference is true and no lamp was active. Any of them with status
        // "02" marks the scene on, and the first hit skips the remaining checks.
        if (PrefsHelper.getInstance().getBoolean("are_setting_icon") && !isOn) {
            List<DeviceInfo> buttonDevices = getDevicesByCodes(sceneInfo.getLampNumS(), BaseApplication.getInstance().panelDevices);
            for (int i = 0; i < buttonDevices.size(); i++) {
                DeviceInfo device = buttonDevices.get(i);
                if (device.getStatus().equals("02")) {
                    isOn = true;
                    break;
                }
            }

            if (!isOn) {
                List<DeviceInfo> groups = getDevicesByCodes(sceneInfo.getLampNumS(), BaseApplication.getInstance().groupDevices);
                for (int i = 0; i < groups.size(); i++) {
                    DeviceInfo device = groups.get(i);
                    if (device.getStatus().equals("02")) {
                        isOn = true;
                        break;
                    }
                }
            }

            if (!isOn) {
                List<DeviceInfo> remotes = getDevicesByCodes(sceneInfo.getLampNumS(), BaseApplication.getInstance().remoteDevices);
                for (int i = 0; i < remotes.size(); i++) {
                    DeviceInfo device = remotes.get(i);
                    if (device.getStatus().equals("02")) {
                        isOn = true;
                        break;
                    }
                }
            }

        }
        return isOn;
    }


    //不在任何场景中的灯的sn
    public static String getUnassignedDeviceSns() {
        // Builds a packed string of the lamp SNs absent from every scene, in lampDevices order;
        // with scenes "0102" and lamps 01, 03 and 04 it returns "0304".
        String sns = "";
        String mScenesLampString = "";
        for (SceneInfo bean : SdkApplication.instance.sceneList) {
            mScenesLampString += bean.getLampNumS();
        }

        ArrayList<String> mSceneLampSns = new ArrayList<>();
        for (int i = 0; i < mScenesLampString.length() / 2; i++) {
            mSceneLampSns.add(mScenesLampString.substring(2 * i, 2 * i + 2));
        }

        for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
            DeviceInfo temp = SdkApplication.instance.lampDevices.get(i);
            if (!mSceneLampSns.contains(temp.getSn())) {
                sns += temp.getSn();
            }
        }

        return sns;
    }

    /**
     * Turns packed codes into a comma-separated SN list by searching lamps, remotes, panels, then
     * groups. Each match removes one copy of its code from remainingSns, so a code is reported by
     * the first list that holds it.
     */
    public static String getSnListForCodes(String snCodesString) {
        StringBuffer buffer = new StringBuffer();
        //获取灯的中的sn的合集
        ArrayList<String> remainingSns = new ArrayList<>();
        for (int i = 0; i < snCodesString.length() / 2; i++) {
            remainingSns.add(snCodesString.substring(2 * i, 2 * i + 2));
        }
        //灯
        for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
            DeviceInfo dBean = SdkApplication.instance.lampDevices.get(i);
            if (remainingSns.contains(dBean.getSn())) {
                remainingSns.remove(dBean.getSn());
                String split = buffer.length() == 0 ? "" : ",";
                buffer.append(split + dBean.getSn());
            }
        }
        //遥控器
        for (int i = 0; i < SdkApplication.instance.remoteDevices.size(); i++) {
            DeviceInfo dBean = SdkApplication.instance.remoteDevices.get(i);
            // B3 remotes are skipped without consuming their code, so the same SN can still match
            // a later panel or group.
            if (remainingSns.contains(dBean.getSn()) && !dBean.getType().equals("B3")) {
                remainingSns.remove(dBean.getSn());
                String split = buffer.length() == 0 ? "" : ",";
                buffer.append(split + dBean.getSn());
            }
        }
        //面板
        for (int i = 0; i < SdkApplication.instance.panelDevices.size(); i++) {
            DeviceInfo dBean = SdkApplication.instance.panelDevices.get(i);
            // A B6 panel consumes its code but adds nothing, which also stops a group with that SN
            // from being listed; for "0A0B" with lamp 0A and B6 panel 0B the result is "0A".
            if (remainingSns.contains(dBean.getSn())) {
                remainingSns.remove(dBean.getSn());
                if (!dBean.getType().equals("B6")) {
                    String split = buffer.length() == 0 ? "" : ",";
                    buffer.append(split + dBean.getSn());
                }
            }
        }
        //组
        for (int i = 0; i < SdkApplication.instance.groupDevices.size(); i++) {
            DeviceInfo dBean = SdkApplication.instance.groupDevices.get(i);
            if (remainingSns.contains(dBean.getSn())) {
                remainingSns.remove(dBean.getSn());
                String split = buffer.length() == 0 ? "" : ",";
                buffer.append(split + dBean.getSn());
            }
        }
        return buffer.toString();
    }

    /**
     * Joins with commas only the SNs shorter than three characters and skips longer ones; for SNs
     * "0A", "1234" and "1B" it returns "0A,1B".
     */
    public static String getShortSnList(List<DeviceInfo> deviceInfos) {
        String result = "";
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (deviceInfos.get(i).getSn().length() < 3) {
                // A comma is added only once result already holds an SN, so the output never
                // starts with a comma.
                result = result.equals("") ? "" : result + ",";
                result += deviceInfos.get(i).getSn();
            }
        }
        return result;
    }

    /**
     * Builds a probe DeviceInfo carrying only the SN and asks lampDevices.indexOf for it, so the
     * match depends on how DeviceInfo.equals compares that probe. Returns the stored lamp
     * instance, or null when none matches.
     */
    public static DeviceInfo findDeviceBySn(String sn) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSn(sn);
        int index = SdkApplication.instance.lampDevices.indexOf(deviceInfo);
        if (index != -1) {
            return SdkApplication.instance.lampDevices.get(index);
        }
        return null;
    }

    /**
     * Works like getShortSnList, except that devices of type "B6" are dropped before the length
     * test.
     */
    public static String getShortSnListExcludingB6(List<DeviceInfo> deviceInfos) {
        String result = "";
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (deviceInfos.get(i).getType().equals("B6")) continue;
            if (deviceInfos.get(i).getSn().length() < 3) {
                result = result.equals("") ? "" : result + ",";
                result += deviceInfos.get(i).getSn();
            }
        }
        return result;
    }

    /**
     * Resolves packed codes to device objects from lamps, remotes, panels, groups and then other
     * devices, in that order. Each match removes one copy of its code, so an SN held by two lists
     * yields only the first list's device. Codes that match nothing are dropped without notice.
     */
    public static ArrayList<DeviceInfo> getDevicesFromSnCodes(String snCodes) {
        ArrayList<DeviceInfo> result = new ArrayList<>();
        if (snCodes.length() == 0) return result;
        ArrayList<String> mDeviceSns = new ArrayList<>();
        for (int i = 0; i < snCodes.length() / 2; i++) {
            mDeviceSns.add(snCodes.substring(2 * i, 2 * i + 2));
        }

        for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
            DeviceInfo lampInfo = SdkApplication.instance.lampDevices.get(i);
            if (mDeviceSns.contains(lampInfo.getSn())) {
                mDeviceSns.remove(lampInfo.getSn());
                result.add(lampInfo);
            }
        }

        for (int i = 0; i < SdkApplication.instance.remoteDevices.size(); i++) {
            DeviceInfo remoteInfo = SdkApplication.instance.remoteDevices.get(i);
            if (mDeviceSns.contains(remoteInfo.getSn())) {
                mDeviceSns.remove(remoteInfo.getSn());
                result.add(remoteInfo);
            }
        }

        for (int i = 0; i < SdkApplication.instance.panelDevices.size(); i++) {
            DeviceInfo panelInfo = SdkApplication.instance.panelDevices.get(i);
            if (mDeviceSns.contains(panelInfo.getSn())) {
                mDeviceSns.remove(panelInfo.getSn());
                result.add(panelInfo);
            }
        }

        for (int i = 0; i < SdkApplication.instance.groupDevices.size(); i++) {
            DeviceInfo groupInfo = SdkApplication.instance.groupDevices.get(i);
            if (mDeviceSns.contains(groupInfo.getSn())) {
                mDeviceSns.remove(groupInfo.getSn());
                result.add(groupInfo);
            }
        }
        for (int i = 0; i < SdkApplication.instance.otherDevices.size(); i++) {
            DeviceInfo groupInfo = SdkApplication.instance.otherDevices.get(i);
            if (mDeviceSns.contains(groupInfo.getSn())) {
                mDeviceSns.remove(groupInfo.getSn());
                result.add(groupInfo);
            }
        }
        return result;
    }

    /**
     * Removes repeated codes first, then collects the lamps whose SN is listed, in lampDevices
     * order. The scan holds the lamp list's monitor, which only excludes other code that
     * synchronizes on the same list object. Null or empty input returns an empty list.
     */
    public static ArrayList<DeviceInfo> getDistinctDevicesByCodes(String snlist) {
        ArrayList<DeviceInfo> mLampList = new ArrayList<>();
        if (snlist == null || snlist.length() == 0) return mLampList;
        ArrayList<String> mLampSnList = new ArrayList<>();
        for (int i = 0; i < snlist.length() / 2; i++) {
            String mDeviceSn = snlist.substring(2 * i, 2 * i + 2);
            if (mLampSnList.indexOf(mDeviceSn) == -1)
                mLampSnList.add(mDeviceSn);
        }

        synchronized (SdkApplication.instance.lampDevices) {
            for (int i = 0; i < SdkApplication.instance.lampDevices.size(); i++) {
                DeviceInfo lampInfo = SdkApplication.instance.lampDevices.get(i);

                if (mLampSnList.contains(lampInfo.getSn())) {
                    mLampList.add(lampInfo);
                }
            }
        }
        return mLampList;
    }

    /**
     * Writes packed codes out with commas between pairs: "0A1B2C" becomes "0A,1B,2C". An odd
     * trailing character is dropped, and empty input gives "".
     */
    public static String toCommaSeparatedSns(String snCodes) {
        int size = snCodes.length() / 2;
        String result = "";
        for (int i = 0; i < size; i++) {
            if (result.equals("")) {
                result = snCodes.substring(2 * i, 2 * i + 2);
            } else {
                result += "," + snCodes.substring(2 * i, 2 * i + 2);
            }
        }
        return result;
    }
}
