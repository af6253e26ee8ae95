/*
 * Parses dash-separated device records into DeviceInfo objects and sorts them into the device
 * lists on SdkApplication, posting event codes to a shared Handler. Callers parse each record with
 * parseDeviceInfo, then pass the batch to dispatchDeviceInfos, which replaces every list, or to
 * updateDeviceInfos, which merges into the existing lists. Both return the distinct type codes
 * seen, and notifyByTypes turns those codes into Handler messages. All messages go through
 * sendMessage with what set to 0 and the event code in arg1, and they are dropped while handler is
 * null. The static type arrays decide which list each two-character type code lands in.
 */
package app.device;

import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DeviceInfoParser {
    /**
     * Set by the caller before parsing; until then every message in this class is silently
     * skipped.
     */
    public static Handler handler;
    /**
     * Type codes are upper-case, two-character hex; lookups compare against them exactly, so types
     * must be upper-cased first.
     */
    public static String[] remoteTypes = new String[]{"0F", "B1", "B2", "B4", "B6"};
    public static String[] lightTypes = new String[]{"01", "03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0D", "0E", "10", "11", "12", "14"};
    private static final String[] panelTypes;
    private static final String[] sceneTypes;
    private static final String[] shutterTypes;
    private static final String[] sensorTypes;
    private static final String[] switchTypes;
    private static final String[] dimmerTypes;

    static {
        sceneTypes = new String[]{"0C", "B3"};
        panelTypes = new String[]{"C0", "B9"};
        shutterTypes = new String[]{"B0"};
        sensorTypes = new String[]{"C2"};
        switchTypes = new String[]{"C1"};
        dimmerTypes = new String[]{"B5"};

    }

    /**
     * Builds a type-to-devices map, records the distinct upper-cased types in first-seen order,
     * and reassigns every SdkApplication list from that map, so devices absent from records
     * disappear from all lists.
     */
    public static ArrayList<String> dispatchDeviceInfos(List<DeviceInfo> records) {
        Logger2.logDebug("[NewParseDeviceInfoUtils] dispathDeviceInfoToList " + records.size());
        HashMap<String, List<DeviceInfo>> typeMap = new HashMap<>();
        ArrayList<String> types = new ArrayList<>();
        for (DeviceInfo deviceInfo : records) {

            addToTypeMap(typeMap, deviceInfo);

            if (!types.contains(deviceInfo.getType().toUpperCase())) {
                types.add(deviceInfo.getType().toUpperCase());
            }

            // For C0 and B9 devices whose status is neither 05 nor 06 and whose mode is "02", the
            // device is stored in RecordStore under the gateway serial taken from the current
            // gateway id after its eighth character; with no current gateway nothing is stored.
            if (deviceInfo.getType().equals("C0")
                    || deviceInfo.getType().equals("B9")) {
                if (!deviceInfo.getStatus().equals("05") && !deviceInfo.getStatus().equals("06")
                        && "02".equals(deviceInfo.getMode())) {
                    if (SdkApplication.getInstance().currentGateway != null) {
                        String gatewaySn = SdkApplication.getInstance().currentGateway.getId().substring(8);
                        RecordStore.getInstance().add(gatewaySn, deviceInfo.getSn(), deviceInfo.getType());
                    }
                }

            } else if (deviceInfo.getType().equals("0C") && DeviceUtils.parseChannel(deviceInfo.getControlStr32()) == 1) {
                // A 0C device whose control string encodes channel 1 (see parseChannel) is posted
                // immediately with code 110.
                sendMessage(deviceInfo, 0, 110);
            }
        }
        // Each list is filled from one type array, in that array's order; deviceList gets every
        // device, in HashMap iteration order, which is unspecified.
        SdkApplication.instance.curtainDevices = collectByTypes(switchTypes, typeMap);
        SdkApplication.instance.sensorDevices = collectByTypes(panelTypes, typeMap);
        SdkApplication.instance.remoteDevices = collectByTypes(sceneTypes, typeMap);
        SdkApplication.instance.panelDevices = collectByTypes(remoteTypes, typeMap);
        SdkApplication.instance.groupDevices = collectByTypes(shutterTypes, typeMap);
        SdkApplication.instance.sceneDevices = collectByTypes(sensorTypes, typeMap);
        SdkApplication.instance.otherDevices = collectByTypes(dimmerTypes, typeMap);
        SdkApplication.instance.lampDevices = collectByTypes(lightTypes, typeMap);
        SdkApplication.instance.deviceList = collectByTypes(null, typeMap);
        return types;
    }

    /**
     * A null target collects all devices in the map; otherwise devices are added type by type in
     * target order, and types with no devices are skipped.
     */
    private static ArrayList<DeviceInfo> collectByTypes(String[] target, HashMap<String, List<DeviceInfo>> typeMap) {
        ArrayList<DeviceInfo> collected = new ArrayList<>();
        if (target == null) {
            Iterator<String> iterator = typeMap.keySet().iterator();
            while (iterator.hasNext()) {
                collected.addAll(typeMap.get(iterator.next()));
            }
        } else {
            for (String type : target) {
                List<DeviceInfo> deviceInfos = typeMap.get(type);
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    collected.addAll(deviceInfos);
                }
            }
        }
        return collected;
    }

    /**
     * Decodes the 32-character control string as status (0–2), brightness as hex (2–6),
     * colour-temperature pair (6–10), sub (10–12), RGB (12–18), mode (18–20), and two music codes
     * (22–24, 24–26); chars 20–22 are left to parseChannel. A non-hex brightness field throws
     * NumberFormatException.
     */
    private static void applyControlState(DeviceInfo deviceInfo, String controlStr) {
        deviceInfo.setStatus(controlStr.substring(0, 2));
        deviceInfo.setBrightness(DeviceUtils.parseHex(controlStr.substring(2, 6)));
        deviceInfo.setCCT(calcColorTemp(controlStr.substring(6, 8), controlStr.substring(8, 10)));
        deviceInfo.setSub(controlStr.substring(10, 12));
        deviceInfo.setRGB(controlStr.substring(12, 18));
        deviceInfo.setMode(controlStr.substring(18, 20));
        deviceInfo.setGetUpMusic(controlStr.substring(22, 24));
        deviceInfo.setSleepUpMusic(controlStr.substring(24, 26));
    }

    /**
     * Reverses toColorTempHex: prefix "80" means the warm half is saturated, so the value comes
     * from the second byte. Example: ("40","80") gives 3000+64*1700/128=3850; ("80","40") gives
     * 6400-850=5550. Both bytes are parsed first, so either being non-hex throws.
     */
    private static int calcColorTemp(String prefix, String hex) {
        int colorTemp;
        int hexValue = DeviceUtils.parseHex(hex);
        int prefixValue = DeviceUtils.parseHex(prefix);
        if (prefix.equals("80")) {
            colorTemp = 6400 - hexValue * 1700 / 128;
        } else {
            colorTemp = 3000 + prefixValue * 1700 / 128;
        }
        return colorTemp;
    }

    /**
     * Posts one group of messages per device family present in typeList; remote types trigger two
     * separate groups (9, then 200 and 4004) and light types post obj true with code 1 before
     * 4001.
     */
    public static void notifyByTypes(ArrayList<String> typeList) {
        Logger2.logDebug("[NewParseDeviceInfoUtils] notifyMsgByParseTypeFlag");
        if (containsAnyType(typeList, remoteTypes)) {
            sendMessage(null, 0, 9);
        }
        if (containsAnyType(typeList, lightTypes)) {
            sendMessage(true, 0, 1);
            sendMessage(null, 0, 4001);
        }
        if (containsAnyType(typeList, sceneTypes) || containsAnyType(typeList, panelTypes)) {
            sendMessage(null, 0, 116);
        }

        if (containsAnyType(typeList, remoteTypes)) {
            sendMessage(null, 0, 200);
            sendMessage(null, 0, 4004);
        }
        if (containsAnyType(typeList, shutterTypes)) {
            sendMessage(null, 0, 117);
            sendMessage(null, 0, 4006);
        }
        if (containsAnyType(typeList, sensorTypes)) {
            sendMessage(null, 0, 118);
        }
        if (containsAnyType(typeList, dimmerTypes)) {
            sendMessage(null, 0, 119);
            sendMessage(null, 0, 4007);
        }
    }

    /**
     * what stays 0 for every call here; receivers distinguish events by arg1 and read the device,
     * if any, from obj.
     */
    private static void sendMessage(Object obj, int what, int arg1) {
        Handler handler = DeviceInfoParser.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            DeviceInfoParser.handler.sendMessage(message);
        }
    }

    /**
     * Returns on the first type found, so the cost grows with deviceType's length times the size
     * of types.
     */
    private static boolean containsAnyType(ArrayList<String> types, String[] deviceType) {
        for (String type : deviceType) {
            if (types.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Right-pads with '0' so the fixed substring offsets used by the decoders stay in range;
     * longer strings are returned unchanged. Example: "0100" becomes "0100" followed by 28 zeros.
     */
    private static String padTo32(String controlStrHex) {
        StringBuffer stringBuffer = new StringBuffer(controlStrHex);
        if (controlStrHex.length() < 32) {
            int count = 32 - controlStrHex.length();
            for (int k = 0; k < count; k++) {
                stringBuffer.append("0");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Switch layout: the switch count in chars 0–2, then six four-character slots A to F covering
     * chars 2–26.
     */
    private static void applySwitchState(DeviceInfo deviceInfo, String controlStr32) {
        deviceInfo.getSwitchDeviceInfo().setSwitchNum(controlStr32.substring(0, 2));
        deviceInfo.getSwitchDeviceInfo().setSwitchA(controlStr32.substring(2, 6));
        deviceInfo.getSwitchDeviceInfo().setSwitchB(controlStr32.substring(6, 10));
        deviceInfo.getSwitchDeviceInfo().setSwitchC(controlStr32.substring(10, 14));
        deviceInfo.getSwitchDeviceInfo().setSwitchD(controlStr32.substring(14, 18));
        deviceInfo.getSwitchDeviceInfo().setSwitchE(controlStr32.substring(18, 22));
        deviceInfo.getSwitchDeviceInfo().setSwitchF(controlStr32.substring(22, 26));
    }



    /**
     * Field order is sn, mac, type, online flag, control string, on time, off time, name and an
     * optional week flag; fewer than eight fields throws ArrayIndexOutOfBoundsException, and a
     * non-decimal online flag throws NumberFormatException.
     */
    public static DeviceInfo parseDeviceInfo(String info) {
        String[] fields = info.split("-");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSn(fields[0].toUpperCase());
        deviceInfo.setMac(fields[1].toUpperCase());
        deviceInfo.setType(fields[2].toUpperCase());
        deviceInfo.setOnLine(Integer.valueOf(fields[3]));
        String controlStr = padTo32(fields[4].toUpperCase());
        deviceInfo.setControlStr32(controlStr);
        // status
        if (deviceInfo.getType().equals("C1")) {
            applySwitchState(deviceInfo, controlStr);
            sendMessage(deviceInfo, 0, 14);
        } else {
            applyControlState(deviceInfo, controlStr);
        }
        // Compares the raw type field, so a lower-case "0e" does not enter this branch even though
        // the stored type is upper-cased.
        if (fields[2].equals("0E") && fields.length >= 9) {
            deviceInfo.setWeekFlag(fields[8]);
            deviceInfo.setGetUpMusic(controlStr.substring(22, 24));
            deviceInfo.setSleepUpMusic(controlStr.substring(24, 26));
        }
        deviceInfo.setTimeON(fields[5].toUpperCase());
        deviceInfo.setTimeOFF(fields[6].toUpperCase());
        // A name of "?" is kept as the unnamed marker; other names have CR and LF characters
        // removed.
        if (fields[7].equals("?")) {
            deviceInfo.setName("?");
        } else {
            deviceInfo.setName(fields[7].replaceAll("\r|\n", ""));
        }

        // The week flag is stored upper-cased, replacing the raw value set for 0E devices above.
        if (fields.length >= 9) {
            deviceInfo.setWeekFlag(fields[8].toUpperCase());
        }
        return deviceInfo;
    }

    /**
     * Keeps one entry per device within a type: an element that indexOf reports equal is replaced
     * in place, otherwise the device is appended; the first device of a type creates the list.
     */
    private static void addToTypeMap(HashMap<String, List<DeviceInfo>> typeMap, DeviceInfo deviceInfo) {
        String type = deviceInfo.getType();
        Object devices = typeMap.get(type);
        if (devices == null) {
            devices = new ArrayList();
            ((ArrayList) devices).add(deviceInfo);
        } else {
            int index = ((List<DeviceInfo>) devices).indexOf(deviceInfo);
            if (index != -1) {
                ((List) devices).set(index, deviceInfo);
            } else {
                ((List) devices).add(deviceInfo);
            }
        }
        typeMap.put(type, ((List) devices));
    }

    /**
     * Returns true whenever the upper-cased type belongs to deviceTypes, whether the device
     * replaced an equal element or was appended.
     */
    private static boolean updateIfType(String[] deviceTypes, DeviceInfo deviceInfo, ArrayList<DeviceInfo> destList) {
        List<String> stringList = Arrays.asList(deviceTypes);
        if (stringList.contains(deviceInfo.getType().toUpperCase())) {
            int index = destList.indexOf(deviceInfo);
            if (index != -1) {
                destList.set(index, deviceInfo);
            } else {
                destList.add(deviceInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * Merges records into the lists that dispatchDeviceInfos assigned instead of rebuilding them,
     * so devices not in records stay listed. Unlike dispatchDeviceInfos, the returned types are
     * not upper-cased.
     */
    public static ArrayList<String> updateDeviceInfos(List<DeviceInfo> records) {
        Logger2.logDebug("[NewParseDeviceInfoUtils] updateDeviceInfosToList " + records.size());
        ArrayList<String> types = new ArrayList();
        for (DeviceInfo deviceInfo : records) {
            String type = deviceInfo.getType();
            if (!types.contains(type)) {
                types.add(type);
            }
            updateIfType(lightTypes, deviceInfo, SdkApplication.getInstance().lampDevices);
            updateIfType(remoteTypes, deviceInfo, SdkApplication.getInstance().panelDevices);
            // Only panel-type devices announce their update individually, with code 8000 and the
            // device as obj.
            if (updateIfType(panelTypes, deviceInfo, SdkApplication.getInstance().sensorDevices)) {
                sendMessage(deviceInfo, 0, 8000);
            }
            updateIfType(sceneTypes, deviceInfo, SdkApplication.getInstance().remoteDevices);
            updateIfType(shutterTypes, deviceInfo, SdkApplication.getInstance().groupDevices);
            updateIfType(sensorTypes, deviceInfo, SdkApplication.getInstance().sceneDevices);
            updateIfType(switchTypes, deviceInfo, SdkApplication.getInstance().curtainDevices);
            updateIfType(dimmerTypes, deviceInfo, SdkApplication.getInstance().otherDevices);
            // Every record is also merged into deviceList, regardless of type.
            int index = SdkApplication.getInstance().deviceList.indexOf(deviceInfo);
            if (index != -1) {
                SdkApplication.getInstance().deviceList.set(index, deviceInfo);
            } else {
                SdkApplication.getInstance().deviceList.add(deviceInfo);
            }
        }
        return types;
    }
}
