// Stand-in for BluetoothKit (com.inuker.bluetooth.library), kept in memory: no radio.
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Connects in memory: connect marks any MAC connected, ignores the options and answers with code 0
 * before it returns, giving a profile with an empty service list, whereas BluetoothKit connects
 * over the radio, discovers services and answers later; disconnect notifies listeners only for a
 * MAC marked connected.
 */
public class BluetoothClient {
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    private static final int STATUS_DEVICE_CONNECTED = 2;
    private static final int STATUS_DEVICE_DISCONNECTED = 0;

    private final Context context;
    private final Set<String> connected = new HashSet<>();
    private final Map<String, BleGattProfile> profiles = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> listeners = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public synchronized void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        connected.add(mac);
        BleGattProfile profile = profiles.get(mac);
        if (profile == null) {
            profile = new BleGattProfile(new ArrayList<BleGattService>());
            profiles.put(mac, profile);
        }
        notifyStatus(mac, STATUS_CONNECTED);
        if (response != null) response.onResponse(0, profile);
    }

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, null, response);
    }

    public synchronized void disconnect(String mac) {
        if (connected.remove(mac)) notifyStatus(mac, STATUS_DISCONNECTED);
    }

    public synchronized void refreshCache(String mac) {
        profiles.remove(mac);
    }

    public synchronized int getConnectStatus(String mac) {
        return connected.contains(mac) ? STATUS_DEVICE_CONNECTED : STATUS_DEVICE_DISCONNECTED;
    }

    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(mac, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list != null) list.remove(listener);
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list = listeners.get(mac);
        if (list == null) return;
        for (BleConnectStatusListener l : new ArrayList<>(list)) l.onConnectStatusChanged(mac, status);
    }
}
