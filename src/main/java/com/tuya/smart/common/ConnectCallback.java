/*
 * Reports connection progress for a searched device, from status text through success or error to
 * the GATT services found. Only the services report carries no device bean.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.List;

/**
 * What SigMeshConnector reports about one device's connection.
 */
public interface ConnectCallback {
    void onStatus(SearchDeviceBean bean, String status);

    void onConnected(SearchDeviceBean bean, boolean isRefresh);

    void onError(SearchDeviceBean bean, String code, String msg);

    void onServicesDiscovered(List<BleGattService> services);
}
