/*
 * Keeps infrared socket connections alive by running one background thread that wakes every 1.5
 * seconds and checks a snapshot of the connections held by InfrareCenter. A connection idle for 20
 * seconds gets a "/C102/1" heartbeat and a stamped heartbeat time. A heartbeat with no reply
 * within 2 seconds is resent, and repeated misses force a disconnect and reconnect. Connections
 * that are neither connected nor connecting are dropped from the connection map. start must be
 * called once for any of this to run.
 */
package app.infrared;

import android.content.Context;

import app.device.Logger2;
import app.socket.SocketClient;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;

import java.util.ArrayList;

/**
 * 红外连接管理器
 * 心跳监测 和 连接 管理
 */
public class ConnectionKeeper{
    /**
     * Read by the heartbeat loop before every pass; start sets it true, and the loop ends only
     * when it is false at that check.
     */
    private boolean isWork = false;
    private static ConnectionKeeper instance;
    private HeartbeatThread mHeartbeatThread;

    private ConnectionKeeper() {
    }

    /**
     * Lazily creates the single instance on first call, so every caller shares one keeper and one
     * heartbeat thread.
     */
    public static ConnectionKeeper getInstance() {
        if (instance == null) {
            instance = new ConnectionKeeper();
        }
        return instance;
    }

    public void start(Context context) {
        isWork=true;
        // Repeated start calls only set isWork again; the null check stops a second heartbeat
        // thread from being created.
        if (mHeartbeatThread == null) {
            mHeartbeatThread = new HeartbeatThread();
            mHeartbeatThread.start();
        }
    }

    class HeartbeatThread extends Thread {

        @Override
        public void run() {
            while (isWork) {
                try {
                    Thread.sleep(1500);
                    //1.5秒监测一次
                    ArrayList<SocketClient> clients = new ArrayList();
                    // The loop walks this copy, so removing entries from the connection map
                    // further down does not disturb the iteration.
                    clients.addAll(InfrareCenter.getInstance().getConnections());
                    for (SocketClient socketClient : clients) {
                        if (socketClient.isConnected()) {
                            // Activity counts in both directions: the later of the last receive
                            // and last send time is the idle reference.
                            long lastActiveTime=socketClient.getLastReceiveTime()>socketClient.getLastSendTime()?socketClient.getLastReceiveTime():socketClient.getLastSendTime();
                            // With last activity at 100000 ms and now at 121000 ms, 21000 ≥ 20000,
                            // so a heartbeat is due.
                            if (System.currentTimeMillis() - lastActiveTime >= 20000) {
                                //超过20秒没有收发消息
                                Logger2.logDebug("该发送心跳了:" + socketClient.getTopic());
                                InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareInfos().get(socketClient.getTopic());

                                // Without infrared info for the topic no heartbeat can be
                                // addressed, so the connection is closed instead.
                                if (infrareInfo != null) {
                                    InfrareCenter.getInstance().sendCommand(infrareInfo, "/C102/1");
                                    // The reply check below measures from this stamp.
                                    socketClient.setHeartbeatTime(System.currentTimeMillis());
                                } else {
                                    InfrareCenter.getInstance().disconnect(socketClient.getTopic());
                                }

                            }
                            if(System.currentTimeMillis()-socketClient.getHeartbeatTime()>2000){
                                // A reply counts only if something was received after the
                                // heartbeat was stamped; any later receive clears this branch.
                                if(socketClient.getLastReceiveTime()<socketClient.getHeartbeatTime()) {
                                    //心跳发出2秒后仍未收到回复:重发,多次失败后断开重连
                                    if(socketClient.isConnected()){
                                        // Misses at 0 and 1
                                        // resend, and the third miss reconnects and resets it to
                                        // 0.
                                        if(socketClient.getMissedHeartbeats()>=2){
                                            Logger2.logDebug("=====不正常,心跳没正常回复,重新连接=====");
                                            socketClient.disconnect();
                                            socketClient.connect();
                                            socketClient.setMissedHeartbeats(0);
                                        }else {
                                            InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareInfos().get(socketClient.getTopic());
                                            if (infrareInfo != null) {
                                                Logger2.logDebug("不正常,心跳没正常回复,正重新发送");
                                                InfrareCenter.getInstance().sendCommand(infrareInfo, "/C102/1");
                                                socketClient.setHeartbeatTime(System.currentTimeMillis());
                                            }
                                            // The miss counter rises even when no info was found
                                            // and nothing was resent.
                                            socketClient.setMissedHeartbeats(socketClient.getMissedHeartbeats()+1);
                                        }

                                    }
                                }
                            }
                        } else {
                            // A connection still being set up is kept, so only fully idle closed
                            // connections are removed.
                            if(!socketClient.isConnecting()){
                                Logger2.logDebug("该连接未连接,可以可以移除了:" + socketClient.getTopic());
                                InfrareCenter.getInstance().getConnectionMap().remove(socketClient.getTopic());
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; the loop carries on while isWork is
                    // true.
                    e.printStackTrace();
                }
            }
        }
    }

}
