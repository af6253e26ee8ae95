package cn.calvito.le_android_sdk.old;

import android.os.SystemClock;

import app.device.ColorHexUtils;
import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.List;

/**
 * Return codes used throughout: 0 sent, 2 failure or scene not in sceneList, 4 unsupported status,
 * 5 no current gateway, 6 reference lamp not found, 7 type without RGB, 8 already at maximum, 9
 * already at minimum, 11 empty group.
 */
public class DeviceController2 {
    /**
     * Filled by collectPairedDevices and cleared at the start of every deviceCommand call, so it
     * only holds state for the call in progress.
     */
    private static DeviceInfo b1Device;

    private static DeviceInfo zeroFDevice;

    /**
     * Steps brightness within 5..1000 and sends it. A zero value means the default step of 200.
     * Example: 900 + 200 = 1100, clamped to 1000. Example: 150 - 200 = -50, which falls back to 5.
     */
    private static int adjustBrightness(DeviceInfo deviceValueInfo, LE_Status status, int value) {
        int changeTo = 5;
        int cur = deviceValueInfo.getBrightness();
        switch (status) {
            case BRIGHTNESS_ADD:
                // At the top already while status is "02", nothing is sent and 8 is returned.
                if (cur >= 1000 && deviceValueInfo.getStatus().equals("02")) {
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
                // At the bottom already while status is "02", nothing is sent and 9 is returned.
                if (cur <= 5 && deviceValueInfo.getStatus().equals("02")) {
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
                // Reached when the stored value was above 1000 and the step was smaller than the
                // excess.
                if (changeTo > 1000) {
                    changeTo = 1000;
                }
                break;
            default:
                return 4;
        }
        // This writes into the caller's DeviceInfo before the command goes out.
        deviceValueInfo.setBrightness(changeTo);
        LanCommandSender.getInstance().sendBrightness(deviceValueInfo);
        return 0;
    }






    /**
     * With a gateway, OFF calls addDeviceWithKey and ON calls resetDeviceKey, both with the scene
     * number.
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
     * The first lamp serial in lampNumS (its first two characters) is the brightness reference.
     * The new value is sent to every short-serial lamp in the scene, and no stored brightness is
     * changed.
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
        int index = SdkApplication.getInstance().lampDevices.indexOf(sceneLampInfo);
        if (index == -1) {
            return 6;
        }
        DeviceInfo deviceValueInfo = SdkApplication.getInstance().lampDevices.get(index);
        int cur = deviceValueInfo.getBrightness();
        int changeTo = 5;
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
        DeviceInfo deviceValueInfo2 = new DeviceInfo();
        deviceValueInfo2.setSn(joinGroupSns(sceneInfo.getLampList()));
        deviceValueInfo2.setType("FF");
        LanCommandSender.getInstance().setBrightness(deviceValueInfo2, "02" + ColorHexUtils.toHex4(changeTo) + DeviceUtils.makePlaceholder(26));
        return 0;
    }

    // Returns the low 24 bits of the value as six hex digits.
    private static String formatHex(int value) {
        String ss = Integer.toHexString(value);
        if (ss.length() < 8) {
            StringBuffer s = new StringBuffer();
            for (int j = 0; j < 8 - ss.length(); j++) {
                s.append("0");
            }
            return s.append(ss).toString().substring(2, 8);
        }
        return ss.substring(2, 8);
    }

    /**
     * Only serials shorter than three characters are kept, joined by commas. Example: "01", "A12",
     * "0B" give "01,0B". An empty list gives "".
     */
    public static String joinGroupSns(List<DeviceInfo> deviceList) {
        String result = "";
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getSn().length() < 3) {
                result = (result.equals("") ? "" + result : result + ",") + deviceList.get(i).getSn();
            }
        }
        return result;
    }

    // Merges the "B1" and "0F" panels whose name starts with 3 into one device each, joining their serials.
    private static void collectPairedDevices() throws CloneNotSupportedException {
        for (DeviceInfo deviceValueInfo : SdkApplication.getInstance().panelDevices) {
            DeviceInfo deviceValueInfo2;
            if (!"B1".equals(deviceValueInfo.getType())) {
                if ("0F".equals(deviceValueInfo.getType()) && deviceValueInfo.getName().length() > 0 && Character.isDigit(deviceValueInfo.getName().charAt(0)) && Integer.valueOf(deviceValueInfo.getName().substring(0, 1)).intValue() == 3) {
                    if (zeroFDevice == null) {
                        zeroFDevice = (DeviceInfo) deviceValueInfo.clone();
                    } else {
                        deviceValueInfo2 = zeroFDevice;
                        deviceValueInfo2.setSn(deviceValueInfo2.getSn() + "," + deviceValueInfo.getSn());
                    }
                }
            } else if (deviceValueInfo.getName().length() > 0 && Character.isDigit(deviceValueInfo.getName().charAt(0)) && Integer.valueOf(deviceValueInfo.getName().substring(0, 1)).intValue() == 3) {
                if (b1Device == null) {
                    b1Device = (DeviceInfo) deviceValueInfo.clone();
                } else {
                    deviceValueInfo2 = b1Device;
                    deviceValueInfo2.setSn(deviceValueInfo2.getSn() + "," + deviceValueInfo.getSn());
                }
            }
        }
    }

    /**
     * For an "FF" serial, the first lamp is cloned as an all-lamps target with serial and type
     * "FF", and the merged 0F and B1 panels are added. Any other serial targets that device alone.
     */
    public static int deviceCommand(DeviceInfo deviceInfoIn, LE_Status status, int value) {
        DeviceInfo deviceValueInfo = deviceInfoIn;
        if (SdkApplication.getInstance().currentGateway == null) {
            return 5;
        }
        DeviceInfo deviceValueInfo2;
        zeroFDevice = null;
        b1Device = null;
        if (deviceValueInfo.getSn().equals("FF")) {
            try {
                collectPairedDevices();
                if (SdkApplication.getInstance().lampDevices.size() == 0) {
                    // With no lamps but with panels, the caller's object stays the target. Its
                    // type decides whether it is sent too.
                    if (zeroFDevice == null && b1Device == null) {
                        return 6;
                    }
                } else {
                    DeviceInfo deviceValueInfo3 = (DeviceInfo) SdkApplication.getInstance().lampDevices.get(0).clone();
                    deviceValueInfo3.setSn("FF");
                    deviceValueInfo3.setType("FF");
                    deviceValueInfo = deviceValueInfo3;
                }
            } catch (Exception e) {
                // Any exception here, including CloneNotSupportedException, ends the call with 2
                // before anything is sent.
                e.printStackTrace();
                return 2;
            }
        }
        switch (status) {
            case OFF:
                if (deviceValueInfo.getType() != null) {
                    LanCommandSender.getInstance().buildDefaultCommand(deviceValueInfo);
                }
                // A 100 ms pause separates consecutive sends. The B1 send pauses only after a 0F
                // send. Each pause blocks the calling thread.
                if (zeroFDevice != null) {
                    if (deviceValueInfo.getType() != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().buildDefaultCommand(zeroFDevice);
                }
                if (b1Device != null) {
                    if (zeroFDevice != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().buildDefaultCommand(b1Device);
                }
                return 0;
            case ON:
                if (deviceValueInfo.getType() != null) {
                    LanCommandSender.getInstance().setSubDevice(deviceValueInfo);
                }
                if (zeroFDevice != null) {
                    if (deviceValueInfo.getType() != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().setSubDevice(zeroFDevice);
                }
                if (b1Device != null) {
                    if (zeroFDevice != null) {
                        SystemClock.sleep(100);
                    }
                    LanCommandSender.getInstance().setSubDevice(b1Device);
                }
                return 0;
            case BRIGHTNESS:
                // Brightness is clamped to 5..1000 and written into the target object.
                if (value > 1000) {
                    value = 1000;
                }
                if (value < 5) {
                    value = 5;
                }
                deviceValueInfo2 = deviceValueInfo;
                deviceValueInfo2.setBrightness(value);
                LanCommandSender.getInstance().sendBrightness(deviceValueInfo2);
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
     * Shared preference "are_setting_icon" (default false) redirects OFF and ON to gateway
     * pairDevice and unpairDevice with the scene number. It is read before the gateway check.
     */
    public static int sceneCommand(SceneInfo sceneInfo, LE_Status status, int value) {
        boolean open = SdkApplication.getInstance().getSharedPreferences("get_share", 0).getBoolean("are_setting_icon", false);
        if (SdkApplication.getInstance().currentGateway == null) {
            return 5;
        }
        switch (status) {
            case OFF:
                if (open) {
                    cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().pairDevice(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                    return 0;
                }
                DeviceInfo deviceValueInfo = new DeviceInfo();
                deviceValueInfo.setSn(joinGroupSns(sceneInfo.getLampList()));
                deviceValueInfo.setType("FF");
                // Only OFF and ON reject a scene with no short serials. BRIGHTNESS, CCT and RGB
                // send with whatever joinGroupSns returns.
                if (deviceValueInfo.getSn().equals("")) {
                    return 11;
                }
                LanCommandSender.getInstance().buildDefaultCommand(deviceValueInfo);
                return 0;
            case ON:
                if (open) {
                    cn.calvito.le_android_sdk.LAN.DeviceController2.getInstance().unpairDevice(SdkApplication.getInstance().currentGateway, sceneInfo.getNum());
                    return 0;
                }
                DeviceInfo deviceValueInfo2 = new DeviceInfo();
                deviceValueInfo2.setSn(joinGroupSns(sceneInfo.getLampList()));
                deviceValueInfo2.setType("FF");
                if (deviceValueInfo2.getSn().equals("")) {
                    return 11;
                }
                LanCommandSender.getInstance().setSubDevice(deviceValueInfo2);
                return 0;
            case BRIGHTNESS:
                if (value > 1000) {
                    value = 1000;
                }
                if (value < 5) {
                    value = 5;
                }
                DeviceInfo deviceValueInfo3 = new DeviceInfo();
                deviceValueInfo3.setSn(joinGroupSns(sceneInfo.getLampList()));
                deviceValueInfo3.setType("FF");
                LanCommandSender.getInstance().setBrightness(deviceValueInfo3, "02" + ColorHexUtils.toHex4(value) + DeviceUtils.makePlaceholder(26));
                return 0;
            case BRIGHTNESS_ADD:
            case BRIGHTNESS_REDUCE:
                return adjustSceneBrightness(sceneInfo, status, value);
            case CCT:
                if (value < 3000) {
                    value = 3000;
                }
                int tempValue = value > 6400 ? 6400 : value;
                DeviceInfo deviceValueInfo4 = new DeviceInfo();
                deviceValueInfo4.setSn(joinGroupSns(sceneInfo.getLampList()));
                deviceValueInfo4.setType("FF");
                deviceValueInfo4.setCCT(tempValue);
                LanCommandSender.getInstance().sendCct(deviceValueInfo4);
                return 0;
            case RGB:
                SceneInfo sceneInfo2 = new SceneInfo();
                sceneInfo2.setNum(sceneInfo.getNum());
                // A SceneInfo holding only the number is the indexOf key. The stored scene
                // supplies lampNumS, but the lamps addressed come from the passed scene.
                int index = SdkApplication.getInstance().sceneList.indexOf(sceneInfo2);
                if (index == -1) {
                    return 2;
                }
                SceneInfo sceneInfo3 = SdkApplication.getInstance().sceneList.get(index);
                if (sceneInfo3.getLampNumS() == null) {
                    return 6;
                }
                if (sceneInfo3.getLampNumS().length() >= 2) {
                    DeviceInfo deviceValueInfo5 = new DeviceInfo();
                    deviceValueInfo5.setSn(sceneInfo3.getLampNumS().substring(0, 2));
                    int index2 = SdkApplication.getInstance().lampDevices.indexOf(deviceValueInfo5);
                    if (index2 == -1) {
                        return 6;
                    }
                    DeviceInfo deviceValueInfo6 = SdkApplication.getInstance().lampDevices.get(index2);
                    // This list omits 03 and 0D, which deviceCommand accepts for RGB.
                    if (!"04,07,08,09,0A".contains(deviceValueInfo6.getType())) {
                        return 7;
                    }
                    DeviceInfo deviceValueInfo7 = new DeviceInfo();
                    deviceValueInfo7.setSn(joinGroupSns(sceneInfo.getLampList()));
                    deviceValueInfo7.setType("FF");
                    // formatHex keeps six hex digits of value. Example: 0xFF0000 becomes "ff0000".
                    LanCommandSender.getInstance().setBrightness(deviceValueInfo7, "01" + DeviceUtils.makePlaceholder(8) + "40" + formatHex(value) + DeviceUtils.makePlaceholder(14));
                    return 0;
                }
                return 6;
            default:
                return 4;
        }
    }
}
