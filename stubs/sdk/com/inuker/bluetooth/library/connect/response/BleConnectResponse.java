// Stand-in for BluetoothKit (com.inuker.bluetooth.library), kept in memory: no radio.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
