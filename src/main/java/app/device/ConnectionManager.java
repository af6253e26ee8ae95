/*
 * Keeps one shared gateway socket for the app and sends outgoing frames through it. getInstance
 * hands out a lazily created singleton. Each new GatewaySocket receives the handler reference held
 * at that moment, so setHandler should come before connect. The synchronized connect and send
 * methods never interleave with each other, and the actual write runs on a cached thread pool
 * rather than on the caller's thread.
 */
package app.device;

import android.os.Handler;

import app.socket.GatewaySocket;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManager {
    public static ConnectionManager instance;
    private ExecutorService executor = Executors.newCachedThreadPool();
    private GatewaySocket connection;
    private Handler handler;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * An existing socket is kept only if it targets the same gateway id and ip and its connecting
     * flag is still set. Any other case disconnects it with disconnect(true) and builds and starts
     * a fresh one. Example: calling connect(A) twice while the first attempt is connecting only
     * logs; once connecting clears, a second connect(A) rebuilds the socket.
     */
    public synchronized void connect(GatewayInfo gateway) {
        Logger2.logDebug("connect start");
        if (connection != null) {
            if (connection.getGateway().getId().equals(gateway.getId())
                    && connection.getGateway().getIp().equals(gateway.getIp())) {
                if (connection.connecting) {
                    Logger2.logDebug(gateway.getTitle() + "-正在连接");
                } else {
                    Logger2.logDebug("client same ---");
                    connection.disconnect(true);
                    connection = new GatewaySocket(gateway, handler);
                    connection.connect();
                }
            } else {
                Logger2.logDebug("client different");
                connection.disconnect(true);
                connection = new GatewaySocket(gateway, handler);
                connection.connect();
            }
        } else {
            Logger2.logDebug("client null");
            connection = new GatewaySocket(gateway, handler);
            connection.connect();
        }
        Logger2.logDebug("connect end");
    }

    /**
     * Passes the flag straight to the current socket's disconnect, and does nothing before the
     * first connect. Unlike connect, it is not synchronized.
     */
    public void setConnectionEnabled(boolean enable) {
        if (connection != null) {
            connection.disconnect(enable);
        }
    }

    /**
     * Null data is dropped. run() reads the connection field when the pool thread executes, so a
     * frame queued just before connect swaps sockets goes to whichever socket is current at that
     * time.
     */
    public synchronized void sendBytes(byte[] data) {
        if (data == null) return;
        Logger2.logDebug("16进制指令: " + DeviceUtils.bytesToHex(data));
        if (connection != null && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    connection.send(data);
                }
            });
        }
    }

    /**
     * 旧方法兼容
     */
    @Deprecated
    public synchronized void sendBytesLegacy(byte[] data, String ip) {
        if (data == null) return;
        Logger2.logDebug("16进制指令: " + DeviceUtils.bytesToHex(data));
        if (connection != null && executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    connection.send(data);
                }
            });
        }
    }
}
