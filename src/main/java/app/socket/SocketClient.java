/*
 * Generic TCP client for one host on port 6002, labelled with a topic string that is passed back
 * in every SocketListener callback. connect starts a SocketConnectThread, which opens the socket
 * with a 3 s timeout. It then reports onConnected and stays in readLoop, passing each received
 * chunk to onData with the receive time recorded. Heartbeat scheduling is left to callers, which
 * use the missed-heartbeat count, the heartbeat time and the last send and receive times exposed
 * here. disconnect closes the streams unless reconnecting is set and always calls onDisconnected.
 */
package app.socket;

import app.device.Logger2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketClient {

    private String host;
    private String topic;

    /**
     * Maintained by callers through the setter; connect resets it to 0.
     */
    private int missedHeartbeats = 0;

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private long heartbeatTime;
    /**
     * Both times are System.currentTimeMillis values; lastSendTime updates after each successful
     * flush, lastReceiveTime on each received chunk.
     */
    private long lastSendTime;
    private long lastReceiveTime;

    private boolean connecting;
    private boolean connected;
    private boolean socketOpened;
    private boolean reconnecting = false;

    private String logPrefix;

    private SocketConnectThread connectThread;

    private DataOutputStream output;
    private DataInputStream input;

    private SocketListener listener;


    public SocketClient(String topic, String host) {
        this.topic = topic;
        this.host = host;
        this.logPrefix = System.currentTimeMillis() + ":";
    }


    /**
     * onConnected, onData and onError run on the connect thread. onDisconnected runs on whichever
     * thread calls disconnect.
     */
    public interface SocketListener {
        void onConnected(String topic);

        void onError(String topic, String error);

        void onData(String topic, byte[] msg);

        void onDisconnected(String topic);
    }


    private void closeStreams() {
        // connected is cleared first so the readLoop while condition fails once the streams are
        // closed.
        connected = false ;
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readLoop() {
        try {
            byte[] buffer = new byte[4096];
            int len;
            while (connected) {
                len = input.read(buffer);
                if (len != -1) {
                    // The buffer is reused, so only the len bytes just read are copied out.
                    byte[] received = new byte[len];
                    System.arraycopy(buffer, 0, received, 0, len);
                    lastReceiveTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onData(topic, received);
                    }
                } else {
                    connected = false;
                    Logger2.logDebug(this.logPrefix + "close res");
                    //其实是没有正常退出的,所以需要手动关闭
                    disconnect();
                }
            }
        } catch (final Exception e) {
            Logger2.logDebug(this.logPrefix + "r：" + e.getMessage());
            // A timeout only closes the streams and does not call onDisconnected. A reset also
            // calls disconnect, which notifies the listener. Any other exception is only logged
            // and the loop ends.
            if (e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                closeStreams();
            } else if (e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
                closeStreams();
                disconnect();
                return;
            }
        }
    }

    /**
     * onDisconnected fires on every call, including repeated ones, so a listener may be told more
     * than once for one connection.
     */
    public void disconnect() {

        if (!reconnecting) {
            if (connectThread != null) {
                Logger2.logDebug(this.logPrefix + "isReConnect:" + reconnecting);
                connectThread.cancelled = true;
            }
            connectThread = null;
            connected = false;
            closeStreams();
        }

        if (listener != null) {
            listener.onDisconnected(topic);
        }
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * A missing stream or a failed write both lead to disconnect, so the listener hears
     * onDisconnected rather than an error.
     */
    public void send(byte[] data) {
        if (output != null) {
            try {
                output.write(data);
                output.flush();

                lastSendTime = System.currentTimeMillis();

            } catch (Exception e) {
                Logger2.logDebug(this.logPrefix + "send Exception:" + e.getMessage());
                disconnect();
            }
        } else {
            Logger2.logDebug(this.logPrefix + "send fail: " + output);
            disconnect();
        }
    }

    public void setMissedHeartbeats(int missedHeartbeats) {
        this.missedHeartbeats = missedHeartbeats;
    }

    public void setHeartbeatTime(long heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public int getMissedHeartbeats() {
        return missedHeartbeats;
    }

    public String getTopic() {
        return topic;
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public long getHeartbeatTime() {
        return heartbeatTime;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * The previous connect thread is not cancelled; only the reference is replaced.
     */
    public void connect() {
        connected = false;
        connecting = true;
        connectThread = null;
        connectThread = new SocketConnectThread(host, 6002);
        connectThread.start();

        //清空
        this.missedHeartbeats = 0;
    }


    public class SocketConnectThread extends Thread {
        public boolean cancelled;
        private String host = null;
        private int port = 0;

        public SocketConnectThread(String host, int port) {
            this.host = host;
            this.port = port;
        }


        /**
         * connected is set before the listener runs, so isConnected already returns true inside
         * onConnected.
         */
        private void onConnected() {
            connected = true;
            if (listener != null) {
                listener.onConnected(topic);
            }
        }


        /**
         * Only the message suffix tells the failure kinds apart: " 1" for a timeout, " 2" for a
         * refused connection, " 3" for anything else.
         */
        private void onConnectFailed(String error) {
            connecting = false;
            connected = false;
            if (listener != null) {
                listener.onError(topic, error);
            }
        }


        @Override
        public void run() {
            Logger2.logDebug(SocketClient.this.logPrefix + "正在连接...." + host + "_" + port);
            try {
                InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);

                Socket socket = new Socket();
                // Waits at most 3000 ms for the TCP connect; a timeout reaches onConnectFailed
                // with suffix " 1".
                socket.connect(socketAddress, 3000);
                if (this.cancelled) {
                    Logger2.logDebug(SocketClient.this.logPrefix + "other....");
                    socket.close();
                }

                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());

                connecting = false;
                SocketClient.this.connected = true;
                socketOpened = true;
                onConnected();
                // readLoop runs on this thread, so the finally block runs only after the
                // connection has ended.
                SocketClient.this.readLoop();
            } catch (SocketTimeoutException e) {
                onConnectFailed(e.getMessage() + " 1");
            } catch (ConnectException e) {
                onConnectFailed(e.getMessage() + " 2");
            } catch (Exception e) {
                onConnectFailed(e.getMessage() + " 3");
            } finally {
                reconnecting = false;
                connecting = false;
            }
        }
    }
}
