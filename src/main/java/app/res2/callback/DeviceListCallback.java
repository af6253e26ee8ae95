package app.res2.callback;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

import java.util.List;

/** Receives the whole blaster list from GizDeviceRegistry. */
public interface DeviceListCallback {
    void onDevicesChanged(List<GizWifiDevice> devices);
}
