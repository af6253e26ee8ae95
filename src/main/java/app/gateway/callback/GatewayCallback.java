/*
 * Interface for receiving gateway lists, supplied as three separate lists: LAN, cloud and Wi-Fi.
 */
package app.gateway.callback;

import cn.calvito.le_android_sdk.entity.GatewayInfo;

import java.util.ArrayList;

public interface GatewayCallback {
    void onGatewayListUpdate(ArrayList<GatewayInfo> lanList,
                             ArrayList<GatewayInfo> cloudList,
                             ArrayList<GatewayInfo> wifiList);
}
