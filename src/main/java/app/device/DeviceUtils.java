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
     * Maps a percentage onto 100..1000, truncating: 0 gives 100, 50 gives 550, 100 gives 1000.
     * Inputs outside 0..100 are not clamped.
     */
    public static int percentToLevel(int p) {
        return (int) ((p * 1.0f / 100f) * 900 + 100);
    }

    /**
     * Reads the byte at hex characters 20..21. Its low five bits are the channel and its top three
     * bits the function code: "45" is 0x45, which is function 2, channel 5. Any other function, an
     * "X" placeholder, a short string or non-hex text gives 0, so 0 cannot be told apart from
     * channel 0.
     */
    public static int parseChannel(String str) {
        if (str != null && str.length() >= 22) {
            str = str.substring(20, 22);
            try {
                if (!str.contains("X")) {
                    int i1 = Integer.valueOf(str, 16);
                    int channel = i1 & 0x1f;
                    int funCode = (i1 & 0xe0) >> 5;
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

    public static int countOnline(List<? extends DeviceInfo> mDevices) {
        int count = 0;
        if (mDevices == null || mDevices.size() == 0) {
            return 0;
        } else {
            for (DeviceInfo deviceInfo : mDevices) {
                if (deviceInfo.getOnLine() == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Drops only one leading digit, so "12A" becomes "2A". A null or empty name gives "?".
     */
    public static String getDisplayName(DeviceInfo d) {
        try {
            char firstChar = d.getName().charAt(0);
            if (Character.isDigit(firstChar)) {
                return d.getName().substring(1);
            } else {
                return d.getName();
            }
        } catch (Exception e) {
            return "?";
        }
    }

    /**
     * Each byte becomes two upper-case digits: 0x0A gives "0A", -1 gives "FF".
     */
    public static String bytesToHex(byte[] input) {
        StringBuffer buffer = new StringBuffer(input.length);
        String sTemp;
        for (int i = 0; i < input.length; i++) {
            sTemp = Integer.toHexString(0xFF & input[i]);
            if (sTemp.length() < 2)
                buffer.append(0);
            buffer.append(sTemp.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * Orders gateways by MAC read as a hex number, largest first. An empty MAC falls back to the
     * last 8 characters of the id. Gateways sharing a key collapse to the last one seen, which
     * then appears once per duplicate. Any parse failure returns the input list unsorted.
     */
    public static ArrayList<GatewayInfo> sortGatewaysByMac(ArrayList<GatewayInfo> ds) {
        try {
            HashMap<Long, GatewayInfo> map = new HashMap<>();
            ArrayList<Long> list = new ArrayList();
            for (int i = 0; i < ds.size(); i++) {
                GatewayInfo g = ds.get(i);
                int length = g.getId().length();
                String mac = g.getMac();
                if ("".equals(mac)) {
                    mac = g.getId().substring(length - 8, length);
                }
                Long l = Long.parseLong(mac, 16);
                map.put(l, g);
                list.add(l);
            }

            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 0; j < list.size() - i - 1; j++) {
                    if (list.get(j) < list.get(j + 1)) {
                        Long temp = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, temp);
                    }
                }
            }

            ArrayList<GatewayInfo> as = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                as.add(map.get(list.get(i)));
            }
            return as;
        } catch (Exception e) {
            e.printStackTrace();
            return ds;
        }

    }

    public static String makePlaceholder(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("X");
        }
        return sb.toString();
    }

    /**
     * Splits sn into two-character SNs and ignores an odd trailing character. It joins with commas
     * those found in lamps, remotes (except type "B3"), panels and groups, searched in that order.
     * Each match is removed from the pending list, so one input pair yields at most one hit.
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


        for (DeviceInfo df : SdkApplication.instance.remoteDevices) {
            DeviceValueInfo deviceInfo = df;
            if (snList.contains(deviceInfo.getSn()) && !deviceInfo.getType().equals("B3")) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }

        for (DeviceInfo dd : SdkApplication.instance.panelDevices) {
            DeviceValueInfo deviceInfo = dd;
            if (snList.contains(deviceInfo.getSn())) {
                snList.remove(deviceInfo.getSn());
                if (sb.length() == 0) {
                    sb.append(deviceInfo.getSn());
                } else {
                    sb.append("," + deviceInfo.getSn());
                }
            }
        }

        for (DeviceInfo ds : SdkApplication.instance.groupDevices) {
            DeviceValueInfo deviceInfo = ds;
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
     * Strips the spaces and brackets of toString(). It then removes every two characters before a
     * '#' together with the '#', and every 'M' with the character after it. ["01#AA", "02#BB"]
     * becomes "AA,BB".
     */
    public static String formatListString(List<? extends Object> list) {
        String s = list.toString().replaceAll(" ", "");
        s = s.substring(1, s.length() - 1);
        s = s.replaceAll(".{2}#", "");
        s = s.replaceAll("M.{1}", "");
        return s;
    }

    public static String toHexPadded(int i) {
        return i < 16 ? "0" + Integer.toHexString(i) : Integer.toHexString(i);
    }

    // Splits the id string into two-character SNs and returns the lamps whose SN is among them
    public static ArrayList<DeviceInfo> getDevicesByIds(String id) {
        ArrayList<DeviceInfo> ds = new ArrayList<>();
        if (null == id || id.length() == 0) {
            return ds;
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
                    ds.add(deviceInfo);
                }

            }
        }
        return ds;
    }

    public static String extractIp(String text) {
        Matcher matcher = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}").matcher(text);
        if (matcher.find()) {
            return (matcher.group());
        }
        return "";
    }

    public static String stripDigitPrefix(String name) {
        try {
            if (Character.isDigit(name.charAt(0))) {
                name = name.substring(1);
                return name;
            }
            return name;
        } catch (Exception e) {
            return "?";
        }
    }

    public static int parseHex(String s) {
        return Integer.parseInt(s, 16);
    }

    /**
     * Pads to at least 8 bits but never truncates: "5" gives 00000101, "1FF" gives 111111111.
     */
    public static String hexToBinary8(String hex) {
        try {
            long l = Long.parseLong(hex, 16);
            String toBinaryString = Long.toBinaryString(l);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 8 - toBinaryString.length(); i++) {
                stringBuffer.append("0");
            }
            toBinaryString = stringBuffer.append(toBinaryString).toString();
            return toBinaryString;
        } catch (Exception e) {
            return "00000000";
        }
    }
}
