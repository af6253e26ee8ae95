/*
 * Starts MainService with intents and registers observers on the LanEventHub singleton. On Android
 * 8.0 (API 26) and later, startForegroundService is used, which obliges the service to promote
 * itself to the foreground soon after starting. Observer calls forward to the hub, so events
 * posted there reach every adapter added here.
 */
package cn.calvito.le_android_sdk.LAN;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.calvito.le_android_sdk.LAN.d.LanEventHub;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

public class ServiceStarter {

    private Context context;
    /**
     * The context passed to the first getInstance call is kept; contexts passed later are ignored.
     */
    private static ServiceStarter instance;

    public ServiceStarter(Context context) {
        this.context = context;
    }

    public static ServiceStarter getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceStarter(context);
        }
        return instance;
    }

    public void sendNoCommand() {
        Intent intent = new Intent(context, MainService.class);
        // Tells MainService to start with the "CMD" extra set to "NO".
        intent.putExtra("CMD", "NO");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void addObserver(ObserverAdapter observerAdapter) {
        LanEventHub.getInstance(context).addObserver(observerAdapter);
    }

    public void sendHeartbeat(GatewayInfo gatewayInfo) {

        Intent intent = new Intent(context, MainService.class);
        // The gateway travels as an intent extra under the key "heartbeat".
        intent.putExtra("heartbeat", gatewayInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void removeObserver(ObserverAdapter observerAdapter) {
        LanEventHub.getInstance(context).removeObserver(observerAdapter);
    }
}
