/*
 * Lazily creates one process-wide manager and, on first request, one Bluetooth client bound to the
 * SDK's application context. Both getters are synchronized, so concurrent first calls share a
 * single instance.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Holds the one Bluetooth client the mesh connector works through.
 */
public class BleManager {
    private static BleManager instance;
    private BluetoothClient client;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(TuyaSdk.getApplication());
        }
        return client;
    }
}
