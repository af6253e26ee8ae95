// Stand-in for the Yaokan IR code catalogue cloud (vendor cloud): a small catalogue kept in memory.
package com.yaokan.sdk.ir;

import android.content.Context;

import com.yaokan.sdk.model.Brand;
import com.yaokan.sdk.model.BrandResult;
import com.yaokan.sdk.model.DeviceType;
import com.yaokan.sdk.model.DeviceTypeResult;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.model.MatchRemoteControl;
import com.yaokan.sdk.model.MatchRemoteControlResult;
import com.yaokan.sdk.model.RemoteControl;
import com.yaokan.sdk.model.YKError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Answers at once from the fixed lists below, never from the vendor cloud, and ignores the mac on
 * every call, while the real service looks the catalogue up online.
 */
public class YkanIRInterfaceImpl implements YkanIRInterface {
    /** Types (tid, name), brands (bid, tid, name) and remotes (rid, bid, tid, name, model, keys). */
    public static final List<DeviceType> TYPES = new ArrayList<>();
    public static final List<Brand> BRANDS = new ArrayList<>();
    public static final List<RemoteControl> REMOTES = new ArrayList<>();

    static {
        TYPES.add(new DeviceType(1, "机顶盒"));
        TYPES.add(new DeviceType(2, "电视"));
        TYPES.add(new DeviceType(6, "风扇"));
        TYPES.add(new DeviceType(7, "空调"));
        BRANDS.add(new Brand(11, 2, "Sony"));
        BRANDS.add(new Brand(12, 2, "Haier"));
        BRANDS.add(new Brand(13, 2, "TCL"));
        BRANDS.add(new Brand(21, 6, "Midea"));
        BRANDS.add(new Brand(31, 7, "Gree"));
        remote("1101", 11, 2, "Sony TV", "RM-1", "power", "mute", "vol+", "vol-", "ch+", "ch-");
        remote("1102", 11, 2, "Sony TV", "RM-2", "power", "vol+", "vol-", "ch+", "ch-");
        remote("1201", 12, 2, "Haier TV", "HTR-1", "power", "vol+", "vol-", "ch+", "ch-");
        remote("1301", 13, 2, "TCL TV", "RC-1", "power", "vol+", "vol-", "ch+", "ch-");
        remote("2101", 21, 6, "Midea Fan", "F-1", "power", "fanspeed", "oscillation", "timer");
        remote("3101", 31, 7, "Gree AC", "Y-1", "on", "off");
    }

    private static void remote(String rid, int bid, int tid, String name, String model, String... keys) {
        LinkedHashMap<String, KeyCode> codes = new LinkedHashMap<>();
        for (String key : keys) {
            // Each key code is just the rid, a colon and the key name, such as 1101:power, not the
            // IR signal data the cloud gives.
            codes.put(key, new KeyCode(key, rid + ":" + key));
        }
        REMOTES.add(new RemoteControl(rid, tid, bid, name, model, codes));
    }

    public YkanIRInterfaceImpl(Context context) {
    }

    @Override
    public void getDeviceType(String mac, YKanHttpListener listener) {
        listener.onSuccess(new DeviceTypeResult(new ArrayList<>(TYPES)));
    }

    @Override
    public void getBrandsByType(String mac, int tid, YKanHttpListener listener) {
        List<Brand> list = new ArrayList<>();
        for (Brand brand : BRANDS) {
            if (brand.tid == tid) {
                list.add(brand);
            }
        }
        listener.onSuccess(new BrandResult(list));
    }

    @Override
    public void getRemoteMatched(String mac, int bid, int tid, YKanHttpListener listener) {
        List<MatchRemoteControl> list = new ArrayList<>();
        for (RemoteControl remote : REMOTES) {
            if (remote.bid == bid && remote.gettId() == tid) {
                list.add(new MatchRemoteControl(remote));
            }
        }
        if (list.isEmpty()) {
            listener.onFail(new YKError(404, "no remote"));
        } else {
            listener.onSuccess(new MatchRemoteControlResult(list));
        }
    }

    @Override
    public void getRemoteDetails(String mac, String rid, YKanHttpListener listener) {
        for (RemoteControl remote : REMOTES) {
            if (remote.getRid().equals(rid)) {
                listener.onSuccess(remote);
                return;
            }
        }
        listener.onFail(new YKError(404, "no remote " + rid));
    }
}
