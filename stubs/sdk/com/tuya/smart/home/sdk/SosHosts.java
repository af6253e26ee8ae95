// Stand-in for the vendor cloud's SOS alarm hosts (product 9banba9gl2bm0u52): puts a host with
// data points 101-117 into a home of the in-memory cloud and lets the host report data points.
package com.tuya.smart.home.sdk;

import com.google.gson.Gson;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

public class SosHosts {
    public static final String PRODUCT_ID = "9banba9gl2bm0u52";

    /** A new SOS host in the given home: disarmed, on mains power, no numbers, sub-devices or schedules. */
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
        d.dps.put("102", "");
        d.dps.put("103", "");
        d.dps.put("104", "");
        d.dps.put("105", "");
        d.dps.put("106", "");
        d.dps.put("107", false);
        d.dps.put("108", "");
        d.dps.put("109", "");
        d.dps.put("110", true);
        d.dps.put("111", "");
        d.dps.put("112", true);
        d.dps.put("113", 3);
        d.dps.put("114", 1);
        d.dps.put("115", "");
        d.dps.put("116", "");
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

}
