/*
 * Opens a Bluetooth LE connection to the device described by a SearchDeviceBean and reports
 * progress to a ConnectCallback. A connection starts with setDeviceAndConnect; reconnect restarts
 * it after a cache refresh and delayed disconnect. The connected flag is shared by the status
 * listener and the direct already-connected path, so onConnected fires once per connection. The
 * isRefresh flag marks reconnect attempts and is passed to onConnected. Delayed reconnect steps
 * run on the main-thread handler and are cancelled by stopLogin.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import app.device.Logger2;

public class SigMeshConnector {
    private static final String TAG = "ConnectSigMesh";
    private BluetoothClient bleClient;
    private ConnectCallback callback;
    private BleConnectStatusListener connectListener;
    private SearchDeviceBean deviceBean;
    private Handler mainHandler;

    /**
     * The client comes from the BleManager singleton, and the handler is bound to the main looper,
     * so delayed reconnect steps run on the main thread.
     */
    public SigMeshConnector(ConnectCallback connectCallback) {
        this.callback = connectCallback;
        this.bleClient = BleManager.getInstance().getClient();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * An empty or null MAC is skipped, so neither call is made without a device address.
     */
    private void disconnectAndClearCache(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            this.bleClient.disconnect(mac);
            this.bleClient.refreshCache(mac);
        }
    }

    /**
     * Guards against duplicate onConnected calls; it is cleared whenever a new connection attempt
     * starts or the link drops.
     */
    private boolean connected = false;
    /**
     * True only between reconnect and the next setDeviceAndConnect; it raises the retry count and
     * is forwarded to onConnected.
     */
    private boolean isRefresh;

    /**
     * Requires a non-null deviceBean, which both callers check before reaching here.
     */
    private void connectDevice() {
        this.connected = false;
        this.connectListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "onConnectStatusChanged: " + mac + " status: " + status);
                // 16: connection established
                if (status == 16) {
                    Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "connect onSuccess");
                    // Repeated status-16 events for the same connection notify only once, because
                    // the flag is set after the first.
                    if (!SigMeshConnector.this.connected) {
                        SigMeshConnector.this.callback.onStatus(SigMeshConnector.this.deviceBean, "20018");
                        SigMeshConnector.this.callback.onConnected(SigMeshConnector.this.deviceBean, SigMeshConnector.this.isRefresh);
                    }
                    SigMeshConnector.this.connected = true;
                } else if (SigMeshConnector.this.connected) {
                    Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "unknow error connect break off");
                    SigMeshConnector.this.callback.onError(SigMeshConnector.this.deviceBean, "210035", "connect break off");
                    SigMeshConnector.this.connected = false;
                }
            }
        };

        // For example, the first connect allows 3 retries and a reconnect allows 4.
        int connectRetry = this.isRefresh ? 4 : 3;
        // The listener is registered before connect so it sees status changes from this attempt.
        this.bleClient.registerConnectStatusListener(this.deviceBean.getMacAdress(), this.connectListener);
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        builder.setConnectRetry(connectRetry);
        builder.setConnectTimeout(4000);
        builder.setServiceDiscoverRetry(2);
        builder.setServiceDiscoverTimeout(5000);
        // When the client already reports status 2 for this MAC, no connect is issued and the
        // callback is notified at once, using the same once-only guard.
        if (BleManager.getInstance().getClient().getConnectStatus(this.deviceBean.getMacAdress()) == 2) {
            Logger2.logFormat("%s: %s", TAG, "already connect success just notify");
            if (!this.connected) {
                this.callback.onStatus(this.deviceBean, "20018");
                this.callback.onConnected(this.deviceBean, this.isRefresh);
            }
            this.connected = true;
            return;
        }
        this.bleClient.connect(this.deviceBean.getMacAdress(), builder.build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile bleGattProfile) {
                Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "connect response: " + code);
                // On a non-zero code the listener is unregistered, but the link is not
                // disconnected or its cache refreshed.
                if (code != 0) {
                    SigMeshConnector.this.callback.onError(SigMeshConnector.this.deviceBean, "20019", "connect fail " + code);
                    SigMeshConnector.this.cancelConnect();
                    return;
                }
                Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "service size: " + bleGattProfile.getServices().size());
                // Only the service list is passed on here; onConnected comes from the status
                // listener.
                SigMeshConnector.this.callback.onServicesDiscovered(bleGattProfile.getServices());
            }
        });
    }

    public void refreshCache() {
        if (this.deviceBean != null) {
            Logger2.logFormat("%s: %s", TAG, "doRefreshCache");
            this.bleClient.refreshCache(this.deviceBean.getMacAdress());
        }
    }

    public void setDeviceAndConnect(SearchDeviceBean searchDeviceBean) {
        // Unregisters the listener from the previous device before deviceBean is replaced, since
        // cancelConnect reads that field.
        cancelConnect();
        this.deviceBean = searchDeviceBean;
        this.isRefresh = false;
        if (searchDeviceBean == null) {
            Logger2.logFormat("%s: %s", TAG, "searchDeviceBean is null");
            this.callback.onError(null, "20019", "searchDeviceBean is null");
            return;
        }
        connectDevice();
    }

    public void setCallback(ConnectCallback connectCallback) {
        this.callback = connectCallback;
    }

    /**
     * Calls connect without options and maps its result to the discovery callback; with no device
     * nothing happens, and with a null action the result is dropped.
     */
    public void discoverServices(final ServiceDiscovery.DiscoveryCallback action) {
        if (this.deviceBean != null) {
            Logger2.logFormat("%s: %s", TAG, "doDiscoveryServices");
            this.bleClient.connect(this.deviceBean.getMacAdress(), new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile bleGattProfile) {
                    if (action != null) {
                        if (code != 0) {
                            Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "discoveryServices fail");
                            action.onFailure(String.valueOf(code), "discoveryServices fail");
                            return;
                        }
                        Logger2.logFormat("%s: %s", SigMeshConnector.TAG, "discoveryServices success");
                        action.onSuccess();
                    }
                }
            });
        }
    }

    public void reconnect() {
        if (this.deviceBean == null) {
            Logger2.logFormat("%s: %s", TAG, "searchDeviceBean is null");
            this.callback.onError(null, "20019", "searchDeviceBean is null");
            return;
        }
        // connected is reset so the status-16 event from the new attempt notifies again.
        this.isRefresh = true;
        this.connected = false;
        cancelConnect();
        this.bleClient.refreshCache(this.deviceBean.getMacAdress());
        // Disconnect runs after 500 ms and the new connect after 3000 ms, both after the cache
        // refresh.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SigMeshConnector.this.bleClient.disconnect(SigMeshConnector.this.deviceBean.getMacAdress());
            }
        }, 500);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SigMeshConnector.this.connectDevice();
            }
        }, 3000);
    }

    public void stopLogin() {
        Logger2.logFormat("%s: %s", TAG, "stopLogin");
        // Removes pending reconnect steps so a stopped session does not reconnect later.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.connected = false;
        if (this.deviceBean != null) {
            Logger2.logFormat("%s: %s", TAG, "stopLogin mac: " + this.deviceBean.getMacAdress());
            cancelConnect();
            disconnectAndClearCache(this.deviceBean.getMacAdress());
        }
    }

    /**
     * The listener field is not cleared, so later calls unregister the same listener again.
     */
    public void cancelConnect() {
        SearchDeviceBean searchDeviceBean = this.deviceBean;
        if (searchDeviceBean != null && this.connectListener != null) {
            this.bleClient.unregisterConnectStatusListener(searchDeviceBean.getMacAdress(), this.connectListener);
        }
    }

    public void onDestroy() {
        Logger2.logFormat("%s: %s", TAG, "onDestroy");
        stopLogin();
    }

    /**
     * Reflects the last status events seen, not a fresh query to the client.
     */
    public boolean isConnected() {
        return this.connected;
    }
}
