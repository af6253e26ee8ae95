/*
 * Receives Gizwits SDK device callbacks and only writes one debug line per callback through
 * Logger2, giving the callback name, the result code and the device alias. The hardware info, data
 * map, sequence number and product key are not read or passed on.
 */
package app.gizwits.listener;

import app.device.Logger2;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiCallbackLogger extends GizWifiDeviceListener {
    @Override
    public void didExitProductionTesting(GizWifiErrorCode result, GizWifiDevice device) {
        Logger2.logDebug("didExitProductionTesting " + result + " =  " + device.getAlias());
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        Logger2.logDebug("didGetHardwareInfo " + result + "  =  " + device.getAlias());
    }

    @Override
    public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        Logger2.logDebug("didReceiveData " + result + " = " + device.getAlias());
    }

    @Override
    public void didUpdateProduct(GizWifiErrorCode result, GizWifiDevice device, String productKey) {
        // Unlike the other callbacks, this line puts the alias before the result code.
        Logger2.logDebug("didUpdateProduct  = " + device.getAlias() + " = " + result);
    }
}
