// Stand-in for BluetoothKit (com.inuker.bluetooth.library), kept in memory: no radio.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
