package app.res2.callback;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

/** Receives single blaster updates from GizDeviceRegistry. */
public interface ConnectionListener {
    void onDeviceUpdated(GizWifiDevice device);
}
