/*
 * Translates control requests for one device, for every device at once, and for scenes into LAN
 * commands, and returns an int status code that is 0 on success. deviceCommand and sceneCommand
 * are the entry points. Each first requires SdkApplication's currentGateway, then clamps the value
 * and builds a target DeviceInfo. Scene commands go to a type "FF" target whose serial is the
 * comma list from joinGroupSns. Relative brightness steps are passed to adjustBrightness or
 * adjustSceneBrightness. The static b1Device and zeroFDevice fields are shared between
 * deviceCommand and collectPairedDevices, so they keep state between calls and deviceCommand
 * clears them first.
 */
package cn.calvito.le_android_sdk.old;

import android.content.Context;
import android.os.SystemClock;

import app.device.ColorHexUtils;
import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.List;

public class DeviceController2 {
    /**
     * Merged clone of the "B1" panels whose name begins with 3, built by collectPairedDevices; it
     * stays null when none matched during the current deviceCommand call.
     */
    private static DeviceInfo b1Device;

    /**
     * Merged clone of the "0F" panels whose name begins with 3, filled and cleared the same way as
     * b1Device.
     */
    private static DeviceInfo zeroFDevice;

    /**
     * Steps brightness up or down by value, or by 200 when value is 0, then stores the level on
     * the passed device and sends it; the level is kept within 5..1000. Returns 8 when the device
     * is already at 1000, or 9 when it is at or below 5, but only if its status is "02"; any
     * status other than ADD or REDUCE returns 4.
     */
    private static int adjustBrightness(DeviceInfo deviceValueInfo, LE_Status status, int value) {
        int changeTo = 5;
        int cur = deviceValueInfo.getBrightness();
        switch (status) {
            case BRIGHTNESS_ADD:
                if (cur >= 1000 && deviceValueInfo.getStatus().equals("02")) {
                    return 8;
                }

                if (value == 0) {
                    cur += 200;
                } else {
                    cur += value;
                }
                // Example: 900 plus the default 200 gives 1100, which is capped to 1000 before it
                // is sent.
                if (cur > 1000) {
                    cur = 1000;
                }
                if (cur >= 5) {
                    changeTo = cur;

                }
                break;
            case BRIGHTNESS_REDUCE:
                if (cur <= 5 && deviceValueInfo.getStatus().equals("02")) {
                    return 9;
                }

                if (value == 0) {
                    cur -= 200;
                } else {
                    cur -= value;
                }
                // Example: 150 minus the default 200 gives -50, which is below 5, so changeTo
                // keeps its starting 5.
                if (cur >= 5) {
                    changeTo = cur;
                }
                // Caps a stored level that was above 1000 before the step; for example, 1500 minus
                // 200 gives 1300, which becomes 1000.
                if (changeTo > 1000) {
                    changeTo = 1000;
                }
                break;
            default:
                return 4;
        }
        // The caller's DeviceInfo is changed in place, so it holds the new brightness once this
        // returns.
        deviceValueInfo.setBrightness(changeTo);
        LanCommandSender.getInstance().sendBrightness(deviceValueInfo);
        return 0;
    }






    /**
     * Returns 5 without a current gateway. OFF calls addDeviceWithKey and ON calls resetDeviceKey
     * on the LAN controller with the scene number, and any other status returns 4.
     */
    public static int controlScene(SceneInfo sceneInfo, LE_Status status) {
        if (SdkApplication.getInstance().currentGateway == null) {
            return 5;
        }
        switch (status) {
            case OFF:
                cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().addDeviceWithKey(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                return 0;
            case ON:
                cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().resetDeviceKey(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                return 0;
            default:
                return 4;
        }
    }

    /**
     * Computes the new level from a reference lamp and then applies it to the scene's whole lamp
     * group. The reference lamp is the one in lampDevices whose serial equals the first two
     * characters of getLampNumS; if it can't be found, 6 is returned. Unlike adjustBrightness,
     * this does not update the reference lamp's stored brightness.
     */
    private static int adjustSceneBrightness(SceneInfo sceneInfo, LE_Status status, int value) {
        if (sceneInfo.getLampNumS() == null) {
            return 6;
        }
        if (sceneInfo.getLampNumS().length() < 2) {
            return 6;
        }
        DeviceInfo sceneLampInfo = new DeviceInfo();
        sceneLampInfo.setSn(sceneInfo.getLampNumS().substring(0, 2));
        // The key holds only a serial, so this finds a lamp only if DeviceInfo.equals matches on
        // the serial.
        int index = SdkApplication.getInstance().lampDevices.indexOf(sceneLampInfo);
        if (index == -1) {
            return 6;
        }
        DeviceInfo referenceLamp = SdkApplication.getInstance().lampDevices.get(index);
        int cur = referenceLamp.getBrightness();
        int changeTo = 5;
        switch (status) {
            case BRIGHTNESS_ADD:
                if (cur >= 1000 && referenceLamp.getStatus().equals("02")) {
                    return 8;
                }
                if (value == 0) {
                    cur += 200;
                } else {
                    cur += value;
                }
                if (cur > 1000) {
                    cur = 1000;
                }
                if (cur >= 5) {
                    changeTo = cur;

                }
                break;
            case BRIGHTNESS_REDUCE:
                if (cur <= 5 && referenceLamp.getStatus().equals("02")) {
                    return 9;
                }
                if (value == 0) {
                    cur -= 200;
                } else {
                    cur -= value;
                }
                if (cur >= 5) {
                    changeTo = cur;
                }
                if (changeTo > 1000) {
                    changeTo = 1000;
                }
                break;
            default:
                return 4;
        }
        DeviceInfo groupTarget = new DeviceInfo();
        groupTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
        groupTarget.setType("FF");
        // The payload is "02", then the level from toHex4, then makePlaceholder(26).
        LanCommandSender.getInstance().setBrightness(groupTarget, "02" + ColorHexUtils.toHex4(changeTo) + DeviceUtils.makePlaceholder(26));
        return 0;
    }

    // Returns the low 24 bits of the value as six hex digits.
    private static String formatHex(int value) {
        // Example: 0xFF8800 gives "ff8800", which is padded to "00ff8800", and characters 2 to 8
        // give "ff8800"; a negative value already has eight digits and skips the padding.
        String hex = Integer.toHexString(value);
        if (hex.length() < 8) {
            StringBuffer padded = new StringBuffer();
            for (int j = 0; j < 8 - hex.length(); j++) {
                padded.append("0");
            }
            return padded.append(hex).toString().substring(2, 8);
        }
        return hex.substring(2, 8);
    }

    /**
     * Builds the comma list used as a group target serial and keeps only serials shorter than 3
     * characters. For example, "0A", "123", "1B" gives "0A,1B", and an empty list, or one with no
     * short serials, gives "".
     */
    public static String joinGroupSns(List<DeviceInfo> deviceList) {
        String result = "";
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getSn().length() < 3) {
                // The first kept serial is added without a leading comma, and each later one is
                // added after a comma.
                result = (result.equals("") ? "" + result : result + ",") + deviceList.get(i).getSn();
            }
        }
        return result;
    }

    // Merges the "B1" and "0F" panels whose name starts with 3 into one device each, joining their serials.
    private static void collectPairedDevices() throws CloneNotSupportedException {
        // A panel counts only if the first character of its name is a digit equal to 3. The
        // isDigit test runs before Integer.valueOf, so names such as "A1" are skipped without
        // being parsed.
        for (DeviceInfo panel : SdkApplication.getInstance().panelDevices) {
            if (!"B1".equals(panel.getType())) {
                if ("0F".equals(panel.getType()) && panel.getName().length() > 0 && Character.isDigit(panel.getName().charAt(0)) && Integer.valueOf(panel.getName().substring(0, 1)).intValue() == 3) {
                    if (zeroFDevice == null) {
                        // The first match is cloned, so the serials appended later change the copy
                        // and not the entry in panelDevices. This relies on the field being null
                        // at the start of a pass, which deviceCommand ensures.
                        zeroFDevice = (DeviceInfo) panel.clone();
                    } else {
                        zeroFDevice.setSn(zeroFDevice.getSn() + "," + panel.getSn());
                    }
                }
            } else if (panel.getName().length() > 0 && Character.isDigit(panel.getName().charAt(0)) && Integer.valueOf(panel.getName().substring(0, 1)).intValue() == 3) {
                if (b1Device == null) {
                    b1Device = (DeviceInfo) panel.clone();
                } else {
                    b1Device.setSn(b1Device.getSn() + "," + panel.getSn());
                }
            }
        }
    }

    /**
     * Sends one command to a device, or to all devices when the serial is "FF". Returns 0 on
     * success, 5 without a gateway, 6 when a broadcast finds no lamps and no matching panels, 2 if
     * collecting panels throws, 7 for an RGB type it does not support and 4 for any other status.
     */
    public static int deviceCommand(DeviceInfo deviceInfoIn, LE_Status status, int value) {
        DeviceInfo deviceValueInfo = deviceInfoIn;
        if (SdkApplication.getInstance().currentGateway == null) {
            return 5;
        }
        // Cleared on every call so panels merged by an earlier broadcast are not sent again with a
        // single-device command.
        zeroFDevice = null;
        b1Device = null;
        if (deviceValueInfo.getSn().equals("FF")) {
            try {
                collectPairedDevices();
                if (SdkApplication.getInstance().lampDevices.size() == 0) {
                    if (zeroFDevice == null && b1Device == null) {
                        return 6;
                    }
                } else {
                    // The first lamp is cloned as a template and given serial and type "FF". With
                    // no lamps, the input keeps its own type, and the null checks below may skip
                    // it.
                    DeviceInfo allLamps = (DeviceInfo) SdkApplication.getInstance().lampDevices.get(0).clone();
                    allLamps.setSn("FF");
                    allLamps.setType("FF");
                    deviceValueInfo = allLamps;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }
        switch (status) {
            case OFF:
                // A null type skips the device's own command, which leaves only the merged panels
                // to switch.
                if (deviceValueInfo.getType() != null) {
                    LanCommandSender.getInstance().turnOff(deviceValueInfo);
                }
                if (zeroFDevice != null) {
                    if (deviceValueInfo.getType() != null) {
                        // Waits 100 ms between back-to-back sends; each sleep happens only when a
                        // command was sent just before it.
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().turnOff(zeroFDevice);
                }
                if (b1Device != null) {
                    if (zeroFDevice != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().turnOff(b1Device);
                }
                return 0;
            case ON:
                if (deviceValueInfo.getType() != null) {
                    LanCommandSender.getInstance().turnOn(deviceValueInfo);
                }
                if (zeroFDevice != null) {
                    if (deviceValueInfo.getType() != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().turnOn(zeroFDevice);
                }
                if (b1Device != null) {
                    if (zeroFDevice != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().turnOn(b1Device);
                }
                return 0;
            case BRIGHTNESS:
                // Brightness is clamped to 5..1000, so 0 becomes 5 and 1200 becomes 1000.
                if (value > 1000) {
                    value = 1000;
                }
                if (value < 5) {
                    value = 5;
                }
                deviceValueInfo.setBrightness(value);
                LanCommandSender.getInstance().sendBrightness(deviceValueInfo);
                return 0;
            case BRIGHTNESS_ADD:
            case BRIGHTNESS_REDUCE:
                return adjustBrightness(deviceValueInfo, status, value);
            case CCT:
                // Colour temperature is clamped to 3000..6400.
                if (value < 3000) {
                    value = 3000;
                }
                if (value > 6400) {
                    value = 6400;
                }
                deviceValueInfo.setCCT(value);
                LanCommandSender.getInstance().sendCct(deviceValueInfo);
                return 0;
            case RGB:
                // Type membership is the broadcast type "FF" or a String.contains test on this
                // comma list. Sub "40" is set before setRgb.
                if (deviceValueInfo.getType() != null && ("FF".equals(deviceValueInfo.getType()) || "03,04,07,08,09,0A,0D".contains(deviceValueInfo.getType()))) {
                    deviceValueInfo.setRGB_Value(value);
                    deviceValueInfo.setSub("40");
                    LanCommandSender.getInstance().sendRgb(deviceValueInfo);
                    return 0;
                }
                return 7;
            default:
                return 4;
        }
    }

    /**
     * Uses the same status codes as deviceCommand, plus 11 when the scene's lamp list yields no
     * short serials. When the shared preference flag is set, OFF and ON instead pair or unpair the
     * scene number on the gateway.
     */
    public static int sceneCommand(SceneInfo sceneInfo, LE_Status status, int value) {
        // Read before the gateway check; it is false when the preference is absent.
        boolean open = SdkApplication.getInstance().getSharedPreferences("get_share", Context.MODE_PRIVATE).getBoolean("are_setting_icon", false);
        if (SdkApplication.getInstance().currentGateway == null) {
            return 5;
        }
        switch (status) {
            case OFF:
                if (open) {
                    cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().pairDevice(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                    return 0;
                }
                DeviceInfo offTarget = new DeviceInfo();
                offTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
                offTarget.setType("FF");
                // An empty joined serial means no lamp qualified, so 11 is returned and nothing is
                // sent.
                if (offTarget.getSn().equals("")) {
                    return 11;
                }
                LanCommandSender.getInstance().turnOff(offTarget);
                return 0;
            case ON:
                if (open) {
                    cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().unpairDevice(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                    return 0;
                }
                DeviceInfo onTarget = new DeviceInfo();
                onTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
                onTarget.setType("FF");
                if (onTarget.getSn().equals("")) {
                    return 11;
                }
                LanCommandSender.getInstance().turnOn(onTarget);
                return 0;
            case BRIGHTNESS:
                if (value > 1000) {
                    value = 1000;
                }
                if (value < 5) {
                    value = 5;
                }
                DeviceInfo brightnessTarget = new DeviceInfo();
                brightnessTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
                brightnessTarget.setType("FF");
                // Uses the same payload layout as adjustSceneBrightness, with the clamped absolute
                // level.
                LanCommandSender.getInstance().setBrightness(brightnessTarget, "02" + ColorHexUtils.toHex4(value) + DeviceUtils.makePlaceholder(26));
                return 0;
            case BRIGHTNESS_ADD:
            case BRIGHTNESS_REDUCE:
                return adjustSceneBrightness(sceneInfo, status, value);
            case CCT:
                if (value < 3000) {
                    value = 3000;
                }
                int cct = value > 6400 ? 6400 : value;
                DeviceInfo cctTarget = new DeviceInfo();
                cctTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
                cctTarget.setType("FF");
                cctTarget.setCCT(cct);
                LanCommandSender.getInstance().sendCct(cctTarget);
                return 0;
            case RGB:
                // The stored scene is looked up by number only, and a scene that is not in
                // sceneList returns 2.
                SceneInfo sceneKey = new SceneInfo();
                sceneKey.setNum(sceneInfo.getNum());
                int index = SdkApplication.getInstance().sceneList.indexOf(sceneKey);
                if (index == -1) {
                    return 2;
                }
                SceneInfo storedScene = SdkApplication.getInstance().sceneList.get(index);
                if (storedScene.getLampNumS() == null) {
                    return 6;
                }
                if (storedScene.getLampNumS().length() >= 2) {
                    DeviceInfo lampKey = new DeviceInfo();
                    lampKey.setSn(storedScene.getLampNumS().substring(0, 2));
                    int lampIndex = SdkApplication.getInstance().lampDevices.indexOf(lampKey);
                    if (lampIndex == -1) {
                        return 6;
                    }
                    DeviceInfo referenceLamp = SdkApplication.getInstance().lampDevices.get(lampIndex);
                    // Colour is accepted only when the reference lamp's type occurs in this comma
                    // list by String.contains; otherwise 7 is returned.
                    if (!"04,07,08,09,0A".contains(referenceLamp.getType())) {
                        return 7;
                    }
                    DeviceInfo rgbTarget = new DeviceInfo();
                    rgbTarget.setSn(joinGroupSns(sceneInfo.getLampList()));
                    rgbTarget.setType("FF");
                    // The payload is "01", makePlaceholder(8), sub "40", the colour's low 24 bits
                    // as six hex digits from formatHex, then makePlaceholder(14).
                    LanCommandSender.getInstance().setBrightness(rgbTarget, "01" + DeviceUtils.makePlaceholder(8) + "40" + formatHex(value) + DeviceUtils.makePlaceholder(14));
                    return 0;
                }
                // A lamp list string shorter than 2 characters has no reference lamp, so 6 is
                // returned.
                return 6;
            default:
                return 4;
        }
    }
}
