/*
 * Maps an action name to five on/off flags and a control code for a device. applyCommand loads the
 * flags from the device's control string and changes them for the action. It then calls
 * sendLampBits, which rebuilds the flag byte, stores it with setSub and sends it through
 * LanCommandSender.
 */
package app.device;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.Map;

public class YubaCommandBuilder {
    private DeviceInfo device;
    private boolean lightOn;
    private boolean hqOn;
    private boolean cfOn;
    private boolean rnOn;
    private boolean qnOn;

    /**
     * The flag bits are light 1, hq 2, cf 4, rn 8 and qn 16, so the byte stays within 0–31 and
     * prints as two lowercase hex digits. Example: flags 7 with code "07" send "020107000007".
     */
    private void sendLampBits(String controlCode) {
        int lampBits = 0;
        lampBits = (int) (lampBits + (lightOn ? Math.pow(2.0, 0.0) : 0.0));
        lampBits = (int) (lampBits + (hqOn ? Math.pow(2.0, 1.0) : 0.0));
        lampBits = (int) (lampBits + (cfOn ? Math.pow(2.0, 2.0) : 0.0));
        lampBits = (int) (lampBits + (rnOn ? Math.pow(2.0, 3.0) : 0.0));
        lampBits = (int) (lampBits + (qnOn ? Math.pow(2.0, 4.0) : 0.0));
        String lampHex = String.format("%02x", lampBits);
        Logger2.logDebug("发送辅灯位：" + lampHex + "_" + DeviceUtils.hexToBinary8(Integer.toHexString(lampBits)));
        device.setSub(lampHex);
        String command = "0201" + controlCode + "0000" + lampHex;
        LanCommandSender.getInstance().setBrightness(device, command);
    }

    public void applyCommand(DeviceInfo device, String action, Map<String, String> params) {
        this.device = device;
        String state = device.getControlStr32();
        // Characters 10–11 are parsed as a hex byte, so the string needs at least 12 characters
        // and valid hex there, or parsing throws. Example: "05" means light and cf are on.
        String lampState = state.substring(10, 12);
        Logger2.logDebug("32位：" + state + "_" + lampState);
        int lamp = Integer.parseInt(lampState, 16);
        lightOn = ((int) Math.pow(2.0, 0.0) & lamp) == Math.pow(2.0, 0.0);
        hqOn = ((int) Math.pow(2.0, 1.0) & lamp) == Math.pow(2.0, 1.0);
        cfOn = ((int) Math.pow(2.0, 2.0) & lamp) == Math.pow(2.0, 2.0);
        rnOn = ((int) Math.pow(2.0, 3.0) & lamp) == Math.pow(2.0, 3.0);
        qnOn = ((int) Math.pow(2.0, 4.0) & lamp) == Math.pow(2.0, 4.0);

        String controlCode = "04";
        if (action.equals("yuba_light_open")) {
            lightOn = true;
            controlCode = "05";
        } else if (action.equals("yuba_light_close")) {
            lightOn = false;
            controlCode = "06";
        } else if (action.equals("yuba_hq_open")) {
            hqOn = true;
            controlCode = "07";
        } else if (action.equals("yuba_hq_close")) {
            hqOn = false;
            controlCode = "08";
        } else if (action.equals("yuba_cf_open")) {
            cfOn = true;
            controlCode = "0D";
        } else if (action.equals("yuba_cf_close")) {
            // Closing cf chooses its code from what else was running, checking qn first and then
            // rn, and clears rn and qn along with cf.
            if (qnOn) {
                controlCode = "0A";
            } else if (rnOn) {
                controlCode = "0C";
            } else {
                controlCode = "0E";
            }
            cfOn = false;
            rnOn = false;
            qnOn = false;
        } else if (action.equals("yuba_rn_open")) {
            // Opening rn or qn also turns cf on, while closing them leaves cf unchanged.
            cfOn = true;
            rnOn = true;
            controlCode = "0B";
        } else if (action.equals("yuba_rn_close")) {
            rnOn = false;
            controlCode = "0C";
        } else if (action.equals("yuba_qn_open")) {
            cfOn = true;
            qnOn = true;
            controlCode = "09";
        } else if (action.equals("yuba_qn_close")) {
            qnOn = false;
            controlCode = "0A";
        } else if (action.equals("yuba_smart_open")) {
            lightOn = true;
            hqOn = false;
            cfOn = true;
            rnOn = true;
            qnOn = false;
            controlCode = "04";
        } else if (action.equals("yuba_all_close")) {
            // yuba_all_close clears every flag but keeps the default code "04". An unrecognised
            // action keeps the loaded flags and sends "00".
            lightOn = false;
            cfOn = false;
            hqOn = false;
            rnOn = false;
            qnOn = false;
        } else {
            controlCode = "00";
        }
        sendLampBits(controlCode);
    }
}
