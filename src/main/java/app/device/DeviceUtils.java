/*
 * Static helpers for device data held in SdkApplication: decoding fields of the hex control
 * string, converting bytes and hex text, cleaning display names, counting online devices, ordering
 * gateways, and resolving strings of concatenated two-character serial numbers against the lamp,
 * remote, panel and group lists. Methods that read SdkApplication lists only read them and build
 * new results.
 */
package app.device;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {

    /**
     * Maps a percentage onto 100–1000, truncating toward zero; example: 50 gives 0.5*900+100=550,
     * and 0 gives 100.
     */
    public static int percentToLevel(int percent) {
        return (int) ((percent * 1.0f / 100f) * 900 + 100);
    }

    /**
     * Chars 20–22 hold one byte whose low five bits are a channel and top three bits a function
     * code; only function code 2 yields the channel. Example: "41" is 0100 0001, function code 2
     * and channel 1, so it returns 1. Null, short, "X"-placeholder or non-hex input returns 0.
     */
    public static int parseChannel(String controlStr) {
        if (controlStr != null && controlStr.length() >= 22) {
            controlStr = controlStr.substring(20, 22);
            try {
                if (!controlStr.contains("X")) {
                    int channelByte = Integer.valueOf(controlStr, 16);
                    int channel = channelByte & 0x1f;
                    int funCode = (channelByte & 0xe0) >> 5;
                    if (funCode == 2) {
                        return channel;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Counts devices whose online flag equals exactly 1; null or empty input returns 0.
     */
    public static int countOnline(List<? extends DeviceInfo> devices) {
        int count = 0;
        if (devices == null || devices.size() == 0) {
            return 0;
        } else {
            for (DeviceInfo deviceInfo : devices) {
                if (deviceInfo.getOnLine() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Drops a single leading digit, so "3Kitchen" becomes "Kitchen"; a null or empty name returns
     * "?" through the caught exception.
     */
    public static String getDisplayName(DeviceInfo device) {
        try {
            char firstChar = device.getName().charAt(0);
            if (Character.isDigit(firstChar)) {
                return device.getName().substring(1);
            } else {
                return device.getName();
            }
        } catch (Exception e) {
            return "?";
        }
    }

    /**
     * Two upper-case digits per byte, zero-padded; example: {0x0A, (byte)0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] input) {
        StringBuffer buffer = new StringBuffer(input.length);
        String hex;
        for (int i = 0; i < input.length; i++) {
            hex = Integer.toHexString(0xFF & input[i]);
            if (hex.length() < 2)
                buffer.append(0);
            buffer.append(hex.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * Orders gateways by their MAC read as a hex number, largest first; when the MAC is an empty
     * string the last eight characters of the id are used instead. Any parse failure returns the
     * input list unchanged.
     */
    public static ArrayList<GatewayInfo> sortGatewaysByMac(ArrayList<GatewayInfo> gateways) {
        try {
            HashMap<Long, GatewayInfo> map = new HashMap<>();
            ArrayList<Long> list = new ArrayList();
            for (int i = 0; i < gateways.size(); i++) {
                GatewayInfo gateway = gateways.get(i);
                int length = gateway.getId().length();
                String mac = gateway.getMac();
                if ("".equals(mac)) {
                    mac = gateway.getId().substring(length - 8, length);
                }
                Long macValue = Long.parseLong(mac, 16);
                map.put(macValue, gateway);
                list.add(macValue);
            }

            // Bubble sort in descending order; the gateways are then fetched back from the map by
            // key.
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    if (list.get(j) < list.get(j + 1)) {
                        Long temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                }
            }

            ArrayList<GatewayInfo> sorted = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                sorted.add(map.get(list.get(i)));
            }
            return sorted;
        } catch (Exception e) {
            e.printStackTrace();
            return gateways;
        }

    }

    /**
     * Builds a string of length X characters; zero or a negative length gives an empty string.
     */
    public static String makePlaceholder(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("X");
        }
        return sb.toString();
    }

    /**
     * Splits sn into two-character serials (an odd trailing character is ignored) and returns the
     * ones found, comma-joined, searching lamps, then remotes except type B3, then panels, then
     * groups. A serial is removed once found, so each input occurrence is emitted at most once, in
     * list order. Example: "0A0B" with lamp 0B and panel 0A gives "0B,0A".
     */
    public static String collectMatchingSns(String sn) {
        StringBuffer sb = new StringBuffer();
        ArrayList<String> snList = new ArrayList<>();
        for (int i = 0; i < sn.length() / 2; i++) {
            snList.add(sn.substring(i * 2, i * 2 + 2));
        }
        for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
            DeviceValueInfo deviceInfo = SdkApplication.getInstance().lampDevices.get(i);
            if (snList.contains(deviceInfo.getSn())) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }


        for (DeviceValueInfo deviceInfo : SdkApplication.instance.remoteDevices) {
            if (snList.contains(deviceInfo.getSn()) && !deviceInfo.getType().equals("B3")) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }

        for (DeviceValueInfo deviceInfo : SdkApplication.instance.panelDevices) {
            if (snList.contains(deviceInfo.getSn())) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }

        for (DeviceValueInfo deviceInfo : SdkApplication.instance.groupDevices) {
            if (snList.contains(deviceInfo.getSn())) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Flattens a list's toString output: spaces and brackets go, then any two characters before
     * '#', then each 'M' with the character after it. Example: ["ab#12", "M3x"] gives "12,x"; an
     * empty list gives "".
     */
    public static String formatListString(List<? extends Object> list) {
        String s = list.toString().replaceAll(" ", "");
        s = s.substring(1, s.length() - 1);
        s = s.replaceAll(".{2}#", "");
        s = s.replaceAll("M.{1}", "");
        return s;
    }

    /**
     * Lower-case hex, zero-padded to two digits only for values below 16; values above 255 give
     * more digits.
     */
    public static String toHexPadded(int value) {
        return value < 16 ? "0" + Integer.toHexString(value) : Integer.toHexString(value);
    }

    // Splits the id string into two-character SNs and returns the lamps whose SN is among them
    public static ArrayList<DeviceInfo> getDevicesByIds(String id) {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        // Null or empty id returns an empty list; repeated serials are checked once and results
        // follow lampDevices order.
        if (null == id || id.length() == 0) {
            return devices;
        } else {
            ArrayList<String> sns = new ArrayList<>();
            int len = id.length() / 2;
            for (int i = 0; i < len; i++) {
                String sn = id.substring(i * 2, i * 2 + 2);
                if (sns.indexOf(sn) == -1) {
                    sns.add(sn);
                }
            }
            for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                DeviceInfo deviceInfo = SdkApplication.getInstance().lampDevices.get(i);
                if (sns.contains(deviceInfo.getSn())) {
                    devices.add(deviceInfo);
                }

            }
        }
        return devices;
    }

    public static String extractIp(String text) {
        // Returns the first run of four dot-separated groups of one to three digits, without
        // checking that each group is at most 255, or "" when none is found.
        Matcher matcher = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}").matcher(text);
        if (matcher.find()) {
            return (matcher.group());
        }
        return "";
    }

    /**
     * Same rule as getDisplayName on a plain string: one leading digit is removed, and null or
     * empty input returns "?".
     */
    public static String stripDigitPrefix(String name) {
        try {
            if (Character.isDigit(name.charAt(0))) {
                return name.substring(1);
            }
            return name;
        } catch (Exception e) {
            return "?";
        }
    }

    /**
     * Throws NumberFormatException on empty or non-hex input; callers such as calcColorTemp rely
     * on well-formed fields.
     */
    public static int parseHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Left-pads the binary form to eight digits, so "5" gives "00000101"; values above 0xFF give
     * longer strings, and unparsable input returns "00000000".
     */
    public static String hexToBinary8(String hex) {
        try {
            long value = Long.parseLong(hex, 16);
            String binary = Long.toBinaryString(value);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 8 - binary.length(); i++) {
                stringBuffer.append("0");
            }
            return stringBuffer.append(binary).toString();
        } catch (Exception e) {
            return "00000000";
        }
    }
}
