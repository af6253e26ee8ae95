/*
 * Manages one TCP connection to a gateway at its IP on port 6002, with a heartbeat and reconnect
 * logic driven by an Android Handler. connect starts a GatewayConnectThread, which opens the
 * socket with a 3 s timeout. That thread then runs onConnected, which publishes the gateway and
 * sends a first packet, and stays in readLoop passing incoming bytes to GatewayMessageHandler.
 * Each send arms a heartbeat 20 s later and a reply timeout 3.2 s later. Bytes received cancel the
 * timeout, and repeated timeouts escalate to a reconnect or a final disconnect. Status goes to
 * callbackHandler as integer message codes. The flags connected, reconnectPending, reconnecting
 * and closing are shared between the connect thread and the handler's thread.
 */
package app.socket;

import android.os.Handler;
import android.os.Message;

import app.device.ConnectionManager;
import app.device.GatewayMessageHandler;
import app.device.Logger2;

import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class GatewaySocket {

    private Handler callbackHandler;
    private GatewayInfo gateway;
    /**
     * Counts consecutive reply timeouts; it resets to 0 when a connection opens or any bytes
     * arrive.
     */
    private int retryCount = 0;
    public boolean connecting;
    public boolean connected;
    public int maxRetries = 100;
    private GatewayConnectThread connectThread;
    /**
     * Creation time in milliseconds, used to tell instances apart in the log.
     */
    private String logPrefix;
    private DataOutputStream output;
    private DataInputStream input;
    /**
     * Set by disconnect(boolean); while true, readLoop does not report 996 or clear devices when
     * the stream ends.
     */
    private boolean closing;
    /**
     * Allows one reconnect per stretch of received data. It is set on connect and on every chunk
     * read, and case 2 consumes it.
     */
    private boolean reconnectPending;
    /**
     * True from a heartbeat reconnect until that connect thread's run returns; while it is true,
     * disconnect skips closing the socket.
     */
    private boolean reconnecting = false;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; the
     * object must be built on a thread that has one.
     */
    private Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A heartbeat being sent replaces any pending timeout before a new one is
                    // armed.
                    removeMessages(1);
                    if (connected && SdkApplication.getInstance().currentGateway != null) {
                        ConnectionManager.getInstance().sendBytesLegacy(
                                GatewayAesHelper.buildPacket(SdkApplication.getInstance().currentGateway,
                                        "/C102/1"), "");
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, 2500 + 700);
                    }
                    break;
                case 1:
                    // no reply within the heartbeat window
                    retryCount++;
                    if (retryCount < maxRetries) {
                        // With consecutive misses, miss 1 re-sends the heartbeat at once, miss 2
                        // posts 993 and writes 1000 zero bytes, and miss 3 moves to case 2. Later
                        // odd misses re-send the heartbeat and even ones repeat the 993 step. This
                        // even branch schedules no further message itself.
                        if (retryCount % 2 == 0) {
                            getHandler().sendEmptyMessage(993);
                            byte[] tmp_buf = new byte[1000];
                            ConnectionManager.getInstance().sendBytesLegacy(tmp_buf, "");
                        } else {
                            //重连
                            if (retryCount == 3) {
                                sendEmptyMessage(2);
                            } else {
                                heartbeatHandler.removeCallbacksAndMessages(null);
                                heartbeatHandler.sendEmptyMessage(0);
                            }
                        }
                    } else {
                        if (getHandler() != null) {
                            getHandler().sendEmptyMessage(993);
                        }
                        if (heartbeatHandler != null) {
                            heartbeatHandler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                case 2:
                    // A reconnect happens only if data has arrived since the last one.
                    // reconnecting keeps the disconnect calls made while the old read loop fails
                    // from tearing down the new connection.
                    if (reconnectPending) {
                        reconnectPending = false;
                        reconnecting = true;
                        closeStreams();
                        connect();
                    } else {
                        disconnect();
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(996);
                        }
                    }
            }
        }
    };

    public GatewaySocket(GatewayInfo gateway, Handler callbackHandler) {
        this.gateway = gateway;
        this.callbackHandler = callbackHandler;
        this.logPrefix = System.currentTimeMillis() + ":";
    }

    private void closeStreams() {
        try {
            if (input != null) {
                input.close();
                input = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the connect thread. The application's current gateway is set before 995 carries it.
     * The first packet goes through send, which also starts the heartbeat timers.
     */
    private void onConnected() {
        Message msg = callbackHandler.obtainMessage();
        msg.what = 995;
        SdkApplication.instance.currentGateway = gateway;
        msg.obj = SdkApplication.instance.currentGateway;
        callbackHandler.sendMessage(msg);

        SdkApplication.instance.clearDevices();
        GatewayInfo gatewayInfo = SdkApplication.instance.currentGateway;
        byte[] packet = GatewayAesHelper.buildPacket(gatewayInfo, "/C150/1");
        send(packet);
    }

    private void readLoop() {
        try {
            // The buffer is reused, so each chunk is copied out at exactly len bytes; a 10-byte
            // read hands on a 10-byte array.
            byte[] buffer = new byte[4096];
            int len;
            while (connected) {
                len = input.read(buffer);
                if (SdkApplication.instance.networkReady) {
                    SdkApplication.instance.networkReady = false;
                }

                if (len != -1) {
                    // Any received bytes count as proof of life: they re-enable one reconnect,
                    // clear the miss count and cancel the pending reply timeout.
                    reconnectPending = true;
                    retryCount = 0;
                    if (this.heartbeatHandler != null) {
                        this.heartbeatHandler.removeMessages(1);
                    }
                    byte[] received = new byte[len];
                    System.arraycopy(buffer, 0, received, 0, len);
                    GatewayMessageHandler.getInstance().onBytesReceived(received);
                } else {
                    // A -1 read means the peer closed the stream. disconnect then clears
                    // connected, which ends the loop.
                    connected = false;
                    if (!closing) {
                        Logger2.logDebug(this.logPrefix + "len = -1");
                        callbackHandler.sendEmptyMessage(996);
                        if (this.heartbeatHandler != null) {
                            this.heartbeatHandler.removeCallbacksAndMessages(null);
                        }
                        SdkApplication.instance.clearDevices();
                    }
                    disconnect();
                }
            }
        } catch (final Exception e) {
            Logger2.logDebug(this.logPrefix + "r：" + e.getMessage());
            // Timeouts and resets are handed to case 2 of heartbeatHandler, which reconnects or
            // gives up depending on reconnectPending.
            if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                if (this.heartbeatHandler != null) {
                    this.heartbeatHandler.sendEmptyMessage(2);
                } else {
                    closeStreams();
                }
                return;
            } else if (e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
                if (this.heartbeatHandler != null) {
                    this.heartbeatHandler.sendEmptyMessage(2);
                    return;
                } else {
                    closeStreams();
                    return;
                }
            } else if (!closing) {
                callbackHandler.sendEmptyMessage(996);
                if (this.heartbeatHandler != null) {
                    this.heartbeatHandler.removeCallbacksAndMessages(null);
                }
                SdkApplication.instance.clearDevices();
            }
            disconnect();
            connected = false;

        }
    }

    public void disconnect() {
        disconnect(false);
    }

    /**
     * Heartbeat messages are cleared on every call. During a reconnect the socket, streams and
     * thread are left alone, and only closing is updated.
     */
    public void disconnect(boolean isAppBackground) {
        Logger2.logDebug(this.logPrefix + "disconnect:" + isAppBackground);
        if (this.heartbeatHandler != null) {
            this.heartbeatHandler.removeCallbacksAndMessages(null);
        }

        this.closing = isAppBackground;
        if (!this.reconnecting) {
            if (connectThread != null) {
                Logger2.logDebug(this.logPrefix + "isReConnect:" + reconnecting);
                // The cancel flag is read only right after the socket connects; a read already in
                // progress is ended by closing the streams.
                connectThread.cancelled = true;
            }
            connectThread = null;
            connected = false;
            closeStreams();
        }
        this.closing = isAppBackground;
    }

    public void send(byte[] data) {
        if (output != null) {
            try {
                output.write(data);
                output.flush();

                // A successful write pushes the next heartbeat to 20000 ms later and arms a reply
                // timeout at 3200 ms. For example, a write at t=0 with no bytes back by t=3.2 s
                // fires case 1.
                heartbeatHandler.removeMessages(0);
                heartbeatHandler.sendEmptyMessageDelayed(0, 20000);
                heartbeatHandler.removeMessages(1);
                heartbeatHandler.sendEmptyMessageDelayed(1, 2500 + 700);
            } catch (Exception e) {
                callbackHandler.sendEmptyMessage(996);
                disconnect();
            }
        } else {
            // Sending without an open stream is reported as 996 and tears the connection down.
            callbackHandler.sendEmptyMessage(996);
            disconnect();
        }

    }

    public GatewayInfo getGateway() {
        return gateway;
    }

    public Handler getHandler() {
        return this.callbackHandler;
    }

    /**
     * Pending heartbeat messages are dropped before the new thread starts. The previous thread
     * reference is replaced without setting its cancel flag.
     */
    public void connect() {
        if (heartbeatHandler != null) {
            heartbeatHandler.removeCallbacksAndMessages(null);
        }

        this.connecting = true;
        connectThread = null;
        connectThread = new GatewayConnectThread(gateway.getIp(), 6002);
        connectThread.start();
    }

    public class GatewayConnectThread extends Thread {
        public boolean cancelled;
        private String host = null;
        private int port = 0;

        public GatewayConnectThread(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {

            try {

                InetSocketAddress socketAddress = new InetSocketAddress(this.host,
                        this.port);
                Socket socket = new Socket();
                // Waits at most 3000 ms for the TCP connect; a timeout lands in the
                // SocketTimeoutException branch.
                socket.connect(socketAddress, 3000);
                retryCount = 0;
                if (this.cancelled) {
                    Logger2.logDebug(logPrefix + "other....");
                    socket.close();
                }

                input = new DataInputStream(socket
                        .getInputStream());
                output = new DataOutputStream(socket
                        .getOutputStream());
                connecting = false;
                connected = true;
                reconnectPending = true;
                onConnected();
                // readLoop runs on this same thread, so run returns only when the connection ends.
                readLoop();

            } catch (SocketTimeoutException e) {
                Logger2.logDebug("dev SocketTimeoutException：" + e.getMessage());
                connecting = false;
                connected = false;
                // A cached gateway that cannot be reached is dropped from the cache and from the
                // LAN gateway list before 992 is reported.
                if (gateway.isCache()) {
                    Logger2.logDebug("dev 连接缓存网关失败,删除该网关:" + gateway.getTitle());
                    GatewayCacheCenter.getInstance().removeCache(gateway);
                    SdkApplication.getInstance().getLanGateways().remove(gateway);
                }
                if (getHandler() == null) return;
                closeStreams();
                getHandler().sendEmptyMessage(992);
            } catch (ConnectException e) {
                Logger2.logDebug("dev ConnectException：" + e.getMessage());
                connecting = false;
                connected = false;
                if (gateway.isCache()) {
                    Logger2.logDebug("dev 连接缓存网关失败,删除该网关:" + gateway.getTitle());
                    GatewayCacheCenter.getInstance().removeCache(gateway);
                    SdkApplication.getInstance().getLanGateways().remove(gateway);
                }
                if (getHandler() == null) return;
                getHandler().sendEmptyMessage(992);
            } catch (Exception e) {
                e.printStackTrace();
                connected = false;
                connecting = false;
                if (getHandler() == null) return;
                getHandler().sendEmptyMessage(992);
                return;
            } finally {
                // Clears reconnecting once run returns, which after a successful connect is only
                // when readLoop ends.
                reconnecting = false;
            }
        }
    }
}
