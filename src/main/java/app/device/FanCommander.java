/*
 * Turns fan actions into LAN commands for one device. handleCommand stores the device, then maps
 * an action name and its parameters to a mode in sendCommand or a level in sendSpeedLevel. Most
 * commands rebuild the device's hex sub value, either replacing its low three bits or toggling bit
 * 3, and send it through setBrightness inside a padded payload; the rest call turnOn or turnOff.
 * Both send methods read the device field, so handleCommand must run first.
 */
package app.device;

import android.os.SystemClock;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.Map;

public class FanCommander {
    /**
     * Set by handleCommand and read by both send methods; null until then.
     */
    private DeviceInfo device;

    /**
     * Clears the low three bits of a hex value, adds inc and formats the result as upper-case
     * two-digit hex. Example: "2D" is 45, masked to 40, plus 3 gives 43, so the result is "2B".
     */
    public static String offsetSub(String sub, int inc) {
        return String.format("%02x", (Integer.valueOf(sub, 16) & 0xF8) + inc).toUpperCase();
    }

    /**
     * Modes 2 and anything above 7 match no branch and send nothing.
     */
    public void sendCommand(int mode) {
        String sub;
        if (mode == 0) {
            // Mode 0 keeps only the upper five bits with nothing added, so 0x1B becomes 0x18.
            int subValue = Integer.valueOf(device.getSub(), 16);
            subValue &= 0xF8;
            sub = DeviceUtils.toHexPadded((byte)subValue);
            LanCommandSender.getInstance().setBrightness(device, "01" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (mode == 1) {
            sub = offsetSub(device.getSub(), 3);
            LanCommandSender.getInstance().setBrightness(device, "02" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (mode == 3) {
            LanCommandSender.getInstance().turnOff(device);
        } else if (mode == 4) {
            LanCommandSender.getInstance().turnOn(device);
        } else if (mode == 5) {
            // The off-then-on cycle runs only when the status is "02"; equals is called on the
            // status, so a null status throws.
            if (device.getStatus().equals("02")) {
                // A final copy is captured so the thread acts on this device even if handleCommand
                // later replaces the field.
                final DeviceInfo target = device;
                new Thread() {
                    @Override
                    public void run() {
                        LanCommandSender.getInstance().turnOff(target);
                        SystemClock.sleep(700);
                        LanCommandSender.getInstance().turnOn(target);
                        SystemClock.sleep(1000);
                    }
                }.start();
            }
        } else if (mode == 6) {
            int subValue = Integer.valueOf(device.getSub(), 16);
            // Mode 6 clears bit 3 and mode 7 sets it, and both keep the other bits: 0xAA becomes
            // 0xA2 here, and 0xA2 becomes 0xAA in mode 7.
            subValue &= 0xF7;
            sub = DeviceUtils.toHexPadded((byte)subValue);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (mode == 7) {
            byte subValue = (byte) Integer.parseInt(device.getSub(), 16);
            subValue &= 0xF7;
            subValue |= 0x08;
            sub = DeviceUtils.toHexPadded(subValue);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        }
    }

    public void handleCommand(DeviceInfo info, String actionName, Map<String, String> params) {
        device = info;

        String sub;
        if (actionName.equals("fan_open")) {
            // The "any" entry must be present for open and close. When it contains the processed
            // fixed text, open calls turnOn through mode 4 and close calls turnOff through mode 3;
            // otherwise open writes offset 3 and close writes level 0.
            if (!params.get("any").contains(SecureTextHelper.processText("灯"))) {
                sub = offsetSub(device.getSub(), 3);
                LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
            } else {
                sendCommand(4);
            }
        } else if (actionName.equals("fan_close")) {
            if (params.get("any").contains(SecureTextHelper.processText("灯"))) {
                sendCommand(3);
            } else {
                sendSpeedLevel(0);
            }
        } else if (actionName.equals("fan_all_open")) {
            sendCommand(1);
        } else if (actionName.equals("fan_all_close")) {
            sendCommand(0);
        } else if (actionName.equals("fan_speed")) {
            // Only the three fixed values map to levels 1 to 3; any other value sends nothing.
            if (params.get("fan_speed").equals(SecureTextHelper.processText("低"))) {
                sendSpeedLevel(1);
            } else if (params.get("fan_speed").equals(SecureTextHelper.processText("中"))) {
                sendSpeedLevel(2);
            } else if (params.get("fan_speed").equals(SecureTextHelper.processText("高"))) {
                sendSpeedLevel(3);
            }
        } else if (actionName.equals("fan_cct")) {
            sendCommand(5);
        } else if (actionName.equals("fan_turnover")) {
            if (params.get("fan_turnover").equals(SecureTextHelper.processText("反"))) {
                sendCommand(7);
            } else if (params.get("fan_turnover").equals(SecureTextHelper.processText("正"))) {
                sendCommand(6);
            }
        }
    }

    /**
     * Levels 0 to 3 set the low three bits to 0, 2, 3 and 4, and other levels send nothing. With
     * sub "1B", level 3 sends "1C".
     */
    public void sendSpeedLevel(int level) {
        String sub;
        if (level == 0) {
            sub = offsetSub(device.getSub(), 0);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (level == 1) {
            sub = offsetSub(device.getSub(), 2);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (level == 2) {
            sub = offsetSub(device.getSub(), 3);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (level == 3) {
            sub = offsetSub(device.getSub(), 4);
            LanCommandSender.getInstance().setBrightness(device, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        }
    }
}
