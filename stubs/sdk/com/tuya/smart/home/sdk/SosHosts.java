// Stand-in for the vendor cloud's SOS alarm hosts (product 9banba9gl2bm0u52): puts a host with
// data points 101-117 into a home of the in-memory cloud and lets the host report data points.
package com.tuya.smart.home.sdk;

import com.google.gson.Gson;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import com.tuya.smart.android.common.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SosHosts {
    public static final String PRODUCT_ID = "9banba9gl2bm0u52";

    /** A new SOS host in the given home: disarmed, on mains power, no numbers, sub-devices or schedules. */
    static final Map<String, List<byte[]>> remotes = new HashMap<>(), detectors = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Set<String> verified = new HashSet<>();

    public static DeviceBean add(long homeId) {
        DeviceBean d = new DeviceBean();
        d.devId = "sos" + (++TuyaHomeSdk.nextId);
        d.name = "报警主机";
        d.productId = PRODUCT_ID;
        d.localKey = Long.toHexString(TuyaHomeSdk.random.nextLong());
        d.category = "mal";
        d.homeId = homeId;
        d.ownerPhone = TuyaHomeSdk.homes.get(homeId).owner;
        d.dps.put("101", "disarm");
        d.dps.put("102", "00");
        d.dps.put("103", "");
        d.dps.put("104", "");
        d.dps.put("105", "");
        d.dps.put("106", "");
        d.dps.put("107", false);
        d.dps.put("108", "");
        d.dps.put("109", "");
        d.dps.put("110", true);
        d.dps.put("111", "80010002000300");
        d.dps.put("112", true);
        d.dps.put("113", 3);
        d.dps.put("114", 1);
        d.dps.put("115", "");
        d.dps.put("116", "00");
        d.dps.put("117", "");
        TuyaHomeSdk.devices.put(d.devId, d);
        return TuyaHomeSdk.view(d);
    }

    /** The host itself reports data points (an alarm on 117, a reply on 106...), as JSON. */
    public static void report(String devId, String dps) {
        TuyaHomeSdk.post(() -> {
            DeviceBean d = TuyaHomeSdk.devices.get(devId);
            if (d == null) return;
            d.dps.putAll(new Gson().fromJson(dps, Map.class));
            for (IDevListener l : new ArrayList<>(TuyaHomeSdk.listeners.getOrDefault(devId, new ArrayList<>()))) {
                l.onDpUpdate(devId, dps);
            }
        });
    }

    /** What the host does with the data points the app publishes: returns those it stores and reports. */
    static Map<String, Object> answer(DeviceBean d, Map<String, Object> cmd) {
        Map<String, Object> out = new HashMap<>(cmd);
        if (cmd.get("102") != null) out.put("102", "00" + subdevices(remotes, d.devId, (String) cmd.get("102"), 24, 4, "遥控器"));
        if (cmd.get("103") != null) out.put("103", subdevices(detectors, d.devId, (String) cmd.get("103"), 27, 7, "探测器"));
        if (cmd.get("106") != null) out.put("106", password(d.devId, (String) cmd.get("106")));
        if (cmd.get("101") != null) { // a mode change is reported on 117: 00, mode (撤防 布防 留守 SOS), name
            int mode = java.util.Arrays.asList("disarm", "arm", "stay", "sos").indexOf(cmd.get("101"));
            out.put("117", String.format("00%02x", mode) + HexUtil.bytesToHexString(nameField(d.name)));
        }
        if ("81".equals(cmd.get("111"))) out.put("111", d.dps.get("111"));
        return out;
    }

    /** 00 search, 80 learn (the first sub-device that signals pairs), 02 rename, 03 delete, 04 zone; answers the list. */
    private static String subdevices(Map<String, List<byte[]>> all, String devId, String c, int size, int nameAt, String kind) {
        List<byte[]> list = all.computeIfAbsent(devId, k -> new ArrayList<>());
        byte[] b = HexUtil.hexStringToBytes(c);
        String op = c.substring(0, 2);
        if (op.equals("80")) {
            byte[] rec = new byte[size];
            for (byte[] r : list) rec[0] = (byte) Math.max(rec[0], r[0]);
            rec[0]++;
            System.arraycopy(nameField(kind + rec[0]), 0, rec, nameAt, 20);
            list.add(rec);
        }
        for (byte[] r : list) {
            if (op.equals("02") && r[0] == b[1]) System.arraycopy(b, 2, r, nameAt, 20);
            if (op.equals("04") && r[0] == b[1]) System.arraycopy(b, 1, r, 0, size);
        }
        if (op.equals("03")) list.removeIf(r -> r[0] == b[1]);
        StringBuilder sb = new StringBuilder();
        for (byte[] r : list) sb.append(HexUtil.bytesToHexString(r));
        return sb.toString();
    }

    /** 01+digits verifies (0101 / 0100); 00+digits sets a new one after a verify (0001 / 0000). Factory password 1234. */
    private static String password(String devId, String c) {
        if (c.startsWith("01")) {
            boolean ok = c.substring(2).equalsIgnoreCase(passwords.getOrDefault(devId, "01020304"));
            if (ok) verified.add(devId);
            return ok ? "0101" : "0100";
        }
        if (!verified.remove(devId)) return "0000";
        passwords.put(devId, c.substring(2));
        return "0001";
    }

    /** A name as the host keeps it: UTF-16 with byte order mark in 20 bytes, the rest FF. */
    private static byte[] nameField(String name) {
        byte[] field = new byte[20];
        java.util.Arrays.fill(field, (byte) 0xFF);
        byte[] text = name.getBytes(java.nio.charset.StandardCharsets.UTF_16);
        System.arraycopy(text, 0, field, 0, Math.min(20, text.length));
        return field;
    }
}
