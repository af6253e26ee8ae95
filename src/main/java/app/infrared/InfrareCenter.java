/*
 * Singleton that tracks infrared gateways by device id, keeps one SocketClient per device, and
 * sends commands either over that local socket or, for mode 2 devices, through MqttManager.
 * addInfrared merges incoming GatewayInfo into the infrareInfos map. It then connects a socket or
 * subscribes a topic, depending on power, mode and status. Socket and MQTT results come back into
 * this same object through its listener methods. Received frames are split into a 16-byte header
 * and a body, handled according to header byte 3, and passed to InfrareCommandHandler and the
 * DataListener. Scenes and timers are cached per device and dropped when its socket errors or
 * closes.
 */
package app.infrared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import app.device.Logger2;
import com.calvito.lskj_base.event.EventBus;
import app.event.EventMessage;
import app.gateway.sender.GatewaySender;
import app.mqtt.MqttManager;
import app.socket.SocketClient;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareRecord;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer;
import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AesPacketBuilder;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both the socket and the MQTT topic listener interfaces, so every SocketClient created
 * in connect, and the MqttManager, report back to this one instance.
 */
public class InfrareCenter implements SocketClient.SocketListener, MqttManager.TopicListener {

    /**
     * Set in init. sendToLan skips sending while this is null, but addLanListener and
     * removeLanListener assume it is already set.
     */
    private GatewaySender lanManager;
    private Vibrator vibrator;
    /**
     * Socket writes and scene/timer queries run on this pool rather than on the calling thread.
     */
    private ExecutorService executor;

    /**
     * Receives each non-empty handled payload together with the device id it came from.
     */
    public interface DataListener {
        void onData(String id, String data);
    }

    /**
     * Notified when a socket connects, disconnects or fails, as forwarded from the SocketClient
     * callbacks.
     */
    public interface StateListener {
        void onConnected(String id);
        void onDisconnected(String id);
        void onConnectFail(String id);
    }

    private static InfrareCenter instance;
    /**
     * Holds the merged state for each device id. addInfrared, reset, getAllInfrared and the
     * removal in onData synchronize on this map.
     */
    private final HashMap<String, InfrareInfo> infrareInfos = new HashMap<>();
    /**
     * One client per device id. connect reuses the stored client, and onError and onDisconnected
     * remove it, so the next connect builds a fresh SocketClient.
     */
    private final HashMap<String, SocketClient> connections = new HashMap<>();
    /**
     * Per-device scene and timer lists. getScenes and getTimers create them lazily, and
     * clearDeviceData drops them.
     */
    private final HashMap<String, ArrayList<InfrareRecord>> scenesByDevice = new HashMap<>();
    private final HashMap<String, ArrayList<InfrareTimer>> timersByDevice = new HashMap<>();

    private Observer wifiObserver;
    /**
     * Must be true for addInfrared to open a socket or subscribe a topic.
     */
    private boolean connectEnabled = true;
    private DataListener dataListener;
    private StateListener stateListener;

    private InfrareCenter() {
        this.executor = Executors.newScheduledThreadPool(10);
    }

    /**
     * Creates the single instance lazily on first use.
     */
    public static InfrareCenter getInstance() {
        if (instance == null)
            instance = new InfrareCenter();
        return instance;
    }

    private void log(String msg) {
        Logger2.logDebug("[InfrareCenter]" + msg);
    }

    /**
     * Runs on the pool so the two-second sleep does not block the caller. It requests the scene
     * list first and the timer list two seconds later. It does nothing for an id that was never
     * added.
     */
    private void queryDeviceData(final String deviceId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InfrareInfo info = infrareInfos.get(deviceId);
                    if (info == null)
                        return;
                    info.getSceneList();
                    Thread.sleep(2000);
                    info.getTimerList();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties the device map first, then notifies the LAN sender with command 100 and an empty
     * payload.
     */
    public void reset() {
        synchronized (infrareInfos) {
            infrareInfos.clear();
        }
        sendToLan("", 100);
    }

    @SuppressLint("MissingPermission")
    public void vibrate(long ms) {
        // Does nothing until init has obtained the Vibrator.
        if (vibrator != null)
            vibrator.vibrate(ms);
    }

    /**
     * Starts ConnectionKeeper, obtains the GatewaySender and the Vibrator, and registers the Wi-Fi
     * observer on the EventBus.
     */
    public void init(Context context) {
        log("init");
        ConnectionKeeper.getInstance().start(context);
        lanManager = GatewaySender.getInstance(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // On WIFI_CHANGE or WIFI_DISABLE, disconnects every known socket and then resets the
        // device map. WIFI_CONNECT, any other text, and non-EventMessage arguments cause no reset.
        wifiObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof EventMessage) {
                    EventMessage msg = (EventMessage) arg;

                    if (msg.text.equals("WIFI_CHANGE")) {
                        Logger2.logDebug("[InfraredCenter]WIFI_CHANGE");

                        for (InfrareInfo gatewayInfo : getAllInfrared()) {
                            disconnect(gatewayInfo.getId());
                        }
                    } else if (msg.text.equals("WIFI_CONNECT")) {
                        Logger2.logDebug("[InfraredCenter]WIFI_CONNECT");
                        return;
                    } else if (msg.text.equals("WIFI_DISABLE")) {

                        Logger2.logDebug("[InfraredCenter]WIFI_DISABLE");
                        for (InfrareInfo gatewayInfo : getAllInfrared()) {
                            disconnect(gatewayInfo.getId());
                        }
                    } else {
                        return;
                    }

                    // Only WIFI_CHANGE and WIFI_DISABLE reach this call, because the other
                    // branches return early.
                    reset();
                }
            }
        };

        EventBus.getInstance().addObserver(wifiObserver);
    }

    /**
     * Reuses the stored client for this id when there is one. Otherwise it creates a client with
     * this center as its listener, starts the connection, and then stores the client.
     */
    public void connect(InfrareInfo infrareInfo) {
        SocketClient client = connections.get(infrareInfo.getId());
        if (client == null) {
            client = new SocketClient(infrareInfo.getId(), infrareInfo.getIp());
            client.setListener(this);
            client.connect();

            connections.put(infrareInfo.getId(), client);
        } else {
            client.connect();
        }
    }

    /**
     * Requires init to have run, since lanManager is set there.
     */
    public void addLanListener(ObserverAdapter observerAdapter) {
        lanManager.addObserver(observerAdapter);
    }

    //region 红外设备的管理与状态

    public void addInfrared(GatewayInfo gatewayInfo, boolean isBind) {

        // Merges the incoming info into the stored record for its id, or into a fresh record, then
        // stores it and chooses between a local socket and an MQTT subscription. isBind only
        // affects records that already exist.
        Logger2.logDebug("[InfrareCenter addInfrared 1]" + gatewayInfo.getId() + " " + isBind +
                " 是否有权限" + gatewayInfo.isHasPower());
        // Kept only for a new id. For an existing id it is replaced by the stored object, so
        // updates change that object in place.
        InfrareInfo infrareInfo = new InfrareInfo();

        synchronized (infrareInfos) {
            //这个id还没有
            boolean isNew = infrareInfos.get(gatewayInfo.getId()) == null;
            if (!isNew) {
                //有一个之前的，更新一下
                infrareInfo = infrareInfos.get(gatewayInfo.getId());

                // The bind path copies only the bound-state fields. IP, old key/iv, title and the
                // other fields keep their stored values.
                if (isBind) {
                    //infrareInfo代表原数据
                    //gatewayInfo代表新数据

                    //绑定
                    infrareInfo.setRight_flag(gatewayInfo.getRight_flag());
                    infrareInfo.setNewKey(gatewayInfo.getNewKey());
                    infrareInfo.setNewIv(gatewayInfo.getNewIv());
                    infrareInfo.setStatus(gatewayInfo.getStatus());
                    infrareInfo.setHasPower(gatewayInfo.isHasPower());
                    infrareInfo.setBind(true);
                    if (infrareInfo.getMode() == 1) {
                        //如果是本地的，改为混合
                        infrareInfo.setMode(3);
                    }

                } else {
                    // Without power the stored record is left unchanged, but it is still stored
                    // again and re-evaluated for connection below.
                    if (gatewayInfo.isHasPower()) {
                        //有权限了，更新设备状态
                        if (infrareInfo.isBind() && !gatewayInfo.isBind()) {
                            // A stored bound record meeting an unbound update switches back to the
                            // old key/iv and is forced to mode 1, so the connection step below
                            // takes the socket path.
                            Logger2.logDebug("发生解绑事件,把密钥换回正常的");
                            //发生解绑事件,把密钥换回正常的
                            infrareInfo.setBind(gatewayInfo.isBind());
                            //新的值全部清掉
                            infrareInfo.setNewKey(null);
                            infrareInfo.setNewIv(null);
                            //加进来老的标准数据
                            infrareInfo.setOldKey(gatewayInfo.getOldKey());
                            infrareInfo.setOldIv(gatewayInfo.getOldIv());
                            infrareInfo.setHasPower(true);
                            infrareInfo.setMode(1);

                        }
                        // Every powered update refreshes the IP. A remote-only record (mode 2)
                        // becomes mode 3, which the connection step treats like any non-2 mode.
                        infrareInfo.setIp(gatewayInfo.getIp());
                        if (infrareInfo.getMode() == 2) {
                            infrareInfo.setMode(3);
                        }

                    } else {
                        //没有权限，更新设备状态  不做任何处理
                    }
                }
            }

            // A new id copies every field from the incoming info, and isBind has no effect on this
            // path.
            if (isNew) {
                infrareInfo.setId(gatewayInfo.getId());
                infrareInfo.setVer(gatewayInfo.getVer());
                infrareInfo.setStatus(gatewayInfo.getStatus());
                infrareInfo.setTitle(gatewayInfo.getTitle());
                infrareInfo.setTCP(gatewayInfo.isTCP());
                infrareInfo.setCurrenCloudState(gatewayInfo.getCurrenCloudState());
                infrareInfo.setBind(gatewayInfo.isBind);
                infrareInfo.setHasPower(gatewayInfo.isHasPower());
                infrareInfo.setMac(gatewayInfo.getMac());
                infrareInfo.setMode(gatewayInfo.getMode());
                infrareInfo.setRight_flag(gatewayInfo.getRight_flag());
                infrareInfo.setNewKey(gatewayInfo.getNewKey());
                infrareInfo.setNewIv(gatewayInfo.getNewIv());
                infrareInfo.setOldKey(gatewayInfo.getOldKey());
                infrareInfo.setOldIv(gatewayInfo.getOldIv());
                infrareInfo.setStatus(gatewayInfo.getStatus());
                infrareInfo.setIp(gatewayInfo.getIp());
                infrareInfo.setLampNum(gatewayInfo.getLampNum());
            }

            // 添加或更新设备
            Logger2.logDebug("[InfrareCenter addInfrared 2]" + infrareInfo.getId() + " 是否有权限" + infrareInfo.isHasPower());
            // For an existing id this stores the same object again.
            infrareInfos.put(infrareInfo.getId(), infrareInfo);

            //连接综合判断
            if (infrareInfo.isHasPower() && connectEnabled) {

                // Any mode other than 2 (for example 1 or 3) uses the socket and drops any MQTT
                // subscription. For example, a record moved from mode 2 to mode 3 above is
                // unsubscribed here and connected locally.
                if (infrareInfo.getMode() != 2) {
                    //连接方式是本地或者混合
                    SocketClient client = connections.get(infrareInfo.getId());
                    // Connects only when there is no client or the stored one is not connected, so
                    // repeated updates do not reopen a live socket.
                    if (client == null || !client.isConnected()) {
                        connect(infrareInfo);
                    }

                    //取消订阅
                    MqttManager.getInstance().unsubscribeTopic(infrareInfo.getId());

                } else {
                    // Mode 2 subscribes only when status is exactly "1", using the new key.
                    // getStatus must not be null here.
                    if (infrareInfo.getStatus().equals("1")) {
                        Logger2.logDebug("[远程连接:]" + infrareInfo.getId());
                        //自动订阅
                        MqttManager.getInstance().setTopicListener(this);
                        // When the subscription is reported through onTopicSubscribed, the scene
                        // and timer queries for this device begin.
                        MqttManager.getInstance().subscribeTopic(infrareInfo.getId(), infrareInfo.getNewKey());
                    }
                }
            } else {
                Logger2.logDebug("[InfraredCenter:] 无权限的红外");
            }
        }

        // Runs after the lock is released. It notifies the LAN sender with this id and command 100
        // even when no connection was attempted.
        sendToLan(infrareInfo.getId(), 100);
    }

    public void removeLanListener(ObserverAdapter observerAdapter) {
        lanManager.removeObserver(observerAdapter);
    }

    /**
     * Silently does nothing before init.
     */
    public void sendToLan(Object data, int com) {
        if (lanManager != null)
            lanManager.sendCommand(data, com);
    }

    //endregion

    //region 遥控器扩展
    //为指定的id的遥控器增加一个动作指令
    public void addActionParam(String id, int event, String code, String lamp) {
        // Looks through the device's scenes for the one whose id equals event, and adds a
        // code-to-lamp entry to its code map. If none matches, it only logs. For an unknown id,
        // getScenes still creates an empty list as a side effect.
        InfrareRecord infrareRecord = null;

        for (InfrareRecord r : getScenes(id)) {
            if (r.getId() == event) {
                infrareRecord = r;
                break;
            }
        }

        if (infrareRecord == null) {
            Logger2.logDebug("添加动作失败:" + event + "_" + code + "_" + lamp);
        } else {
            // An existing entry for the same code is overwritten.
            infrareRecord.getCodeMap().put(code, lamp);
        }
    }

    public void addScene(String id, InfrareRecord scene) {
        ArrayList<InfrareRecord> scenes = getScenes(id);

        // The match is found with InfrareRecord.equals. An equal existing scene only gets its name
        // updated and keeps its code map.
        int index = scenes.indexOf(scene);

        if (index == -1) {
            //没有就添加
            scenes.add(scene);
        } else {
            scenes.get(index).setName(scene.getName());
        }
    }

    public void addTimer(String id, InfrareTimer timer) {
        ArrayList<InfrareTimer> timers = getTimers(id);
        int index = timers.indexOf(timer);

        // Unlike addScene, an equal existing timer is replaced entirely by the new object.
        if (index == -1) {
            timers.add(timer);
        } else {
            timers.set(index, timer);
        }
    }

    //endregion

    //region 处理mqtt
    @Override
    public void onTopicSubscribed(String topic) {

        // Takes the last '/'-separated segment as the device id. For example, topic "a/b/X"
        // queries device X. A topic with no '/' skips the query but still notifies the LAN sender.
        Logger2.logDebug("[InfrareCenter subscribeSuccess]" + topic);
        //{对应的红外编号}
        String[] segments = topic.split("/");
        if (segments.length > 1) {
            String deviceId = segments[segments.length - 1];
            Logger2.logDebug("[InfrareCenter subscribeSuccess 开始查询]" + deviceId);
            queryDeviceData(deviceId);
        }
        sendToLan("", 100);
    }

    //endregion

    //region 处理子协议TCP
    @Override
    public void onConnected(String deviceId) {
        // Notifies the StateListener first, then queues the scene and timer queries.
        log("连接成功:" + deviceId);

        if (stateListener != null)
            stateListener.onConnected(deviceId);

        queryDeviceData(deviceId);
    }

    @Override
    public void onError(String deviceId, String error) {
        // Drops cached scenes and timers and the client, so the next connect builds a new
        // SocketClient. The device record stays in infrareInfos.
        log("连接失败:" + error);

        clearDeviceData(deviceId);
        connections.remove(deviceId);

        if (stateListener != null)
            stateListener.onConnectFail(deviceId);
    }

    @Override
    public void onDisconnected(String deviceId) {
        // Same cleanup as onError, but reported as a disconnect.
        log("连接断开:" + deviceId);

        clearDeviceData(deviceId);
        connections.remove(deviceId);

        if (stateListener != null)
            stateListener.onDisconnected(deviceId);
    }

    @Override
    public void onData(String deviceId, byte[] bytes) {
        // Header byte 3 selects the handling: 1 for plaintext or status replies, 2 to decrypt with
        // the device info, and 3 to decrypt with the new key/iv. Any other value is ignored.
        // Frames from ids not in infrareInfos are dropped.
        log("接受到数据:" + deviceId + "_" + bytes.length);

        InfrareInfo infrareInfo = infrareInfos.get(deviceId);
        if (infrareInfo == null)
            return;

        try {
            //如果长度不小于16 才解密
            if (bytes.length < 16) {
                // Frames shorter than 16 bytes are only logged and never dispatched.
                String content = new String(bytes);
                Logger2.logDebug("接收数据不够16个字节" + content);
            } else {
                //解密和切割
                byte[] content = new byte[bytes.length - 16];
                byte[] headData = new byte[16];

                // For example, a 25-byte frame gives a header of bytes 0 to 15 and a 9-byte body.
                System.arraycopy(bytes, 0, headData, 0, headData.length);

                System.arraycopy(bytes, headData.length, content, 0, bytes.length - 16);
                Logger2.logDebug("接收头16字节" + DeviceIdCodec.encode(bytes));

                String data = "";

                //数据处理方式不同
                switch (headData[3]) {
                    case (byte) 1:
                        // For type 1, header byte 2 values 3 and 4 report decrypt failures and are
                        // only logged.
                        if (headData[2] == (byte) 3) {
                            //解密失败
                            log("未绑定 解密失败");
                            break;
                        }
                        if (headData[2] == (byte) 4) {//解密失败
                            log("绑定 解密失败");
                            break;
                        }
                        // Values 1 and 2 carry plaintext. A body containing "/C200/" in a 25-byte
                        // frame forwards the whole frame with command 401 and returns without
                        // dispatch. Any other length falls through to normal dispatch.
                        if (headData[2] == (byte) 1 || headData[2] == (byte) 2) {
                            data = new String(content);
                            if (data.contains("/C200/")) {
                                if (bytes.length == 25) {
                                    Logger2.logDebug("升级：包回复");
                                    getInstance().sendToLan(bytes, 401);
                                    return;
                                } else {
                                    Logger2.logDebug("升级：长度太短");
                                }
                            }
                            break;
                        } else {
                            // Any other byte 2 value revokes access: the stored key is deleted,
                            // power is cleared, the socket is closed and the record is removed.
                            // data stays empty, so nothing is dispatched.
                            GatewayKeyStore gatewayKeyStore = GatewayKeyStore.getInstance(SdkApplication.instance.getApplicationContext());
                            gatewayKeyStore.deleteKey(deviceId);
                            infrareInfo.setHasPower(false);
                            //断开
                            disconnect(deviceId);
                            synchronized (infrareInfos) {
                                getInfrareInfos().remove(deviceId);
                            }
                            DeviceController2.getInstance().addDeviceListener(null, false);
                            break;
                        }
                    case (byte) 2:
                        data = GatewayAesHelper.decryptWithInfo(content, infrareInfo);
                        break;
                    case (byte) 3:
                        data = GatewayAesHelper.decryptWithKey(content, infrareInfo.getNewKey(), infrareInfo.getNewIv());
                        break;
                    default:
                        //不分发
                        data = "";
                        break;
                }

                //如果解密后的数据不为空
                if (!TextUtils.isEmpty(data)) {
                    //分发
                    log("接受到数据:" + data);

                    // Every non-empty payload goes to InfrareCommandHandler first, then to the
                    // DataListener if one is set.
                    InfrareCommandHandler.handleCommand(deviceId, data);

                    if (dataListener != null)
                        dataListener.onData(infrareInfo.getId(), data);
                    else
                        log("监听为空");
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling the frame is printed, and the frame is dropped.
            e.printStackTrace();
        }
    }

    public boolean sendCommand(GatewayInfo gatewayInfo, String command) {
        // Requests vibration only for commands containing "/C002/".
        return sendCommandOpt(gatewayInfo, command, command.contains("/C002/"));
    }

    //发送指令，带是否vibrate震动
    public boolean sendCommandOpt(final GatewayInfo gatewayInfo, String command, boolean vibrate) {

        if (gatewayInfo == null) {
            Logger2.logDebug("发送异常:异常数据1");
            return false;
        }

        //先获取type
        final InfrareInfo infrareInfo = infrareInfos.get(gatewayInfo.getId());
        // Only devices already added through addInfrared can be sent to.
        if (infrareInfo == null) {
            Logger2.logDebug("发送异常:异常数据2");
            return false;
        }

        // Mode 2 builds a packet with the new key and a fresh 16-byte iv array, then publishes it.
        // true only means no exception was thrown, and the vibrate flag is not used on this path.
        if (infrareInfo.getMode() == 2) {

            try {
                byte[] iv16 = new byte[16];
                byte[] cmdByte = AesPacketBuilder.buildPacket(infrareInfo.getNewKey(), iv16, command);
                Logger2.logDebug("[MqttManager 发送] " + command);
                MqttManager.getInstance().publish(infrareInfo, cmdByte);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else {
            //本地连接
            final SocketClient client = connections.get(infrareInfo.getId());

            // The socket path returns true as soon as the send is queued on the executor, so a
            // failed write is not reflected in the result. Vibration happens only in that queued
            // case.
            if (client != null) {
                if (client.isConnected()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            client.send(GatewayAesHelper.buildPacket(infrareInfo, command));
                        }
                    });
                    //如果是按键，那么震动
                    if (vibrate) {
                        vibrate(50);
                    }

                    return true;
                } else {
                    Logger2.logDebug("发送异常:未连接");
                    return false;
                }
            }

            Logger2.logDebug("发送异常:未连接");
            return false;
        }
    }

    /**
     * Sends the bytes as they are over the socket, whatever the mode, and returns as soon as the
     * send is queued. gatewayInfo must not be null.
     */
    public boolean sendRaw(GatewayInfo gatewayInfo, final byte[] data) {
        final SocketClient client = connections.get(gatewayInfo.getId());

        if (client != null) {
            if (client.isConnected()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        client.send(data);
                    }
                });
                return true;
            } else {
                Logger2.logDebug("发送异常:未连接");
                return false;
            }
        }

        Logger2.logDebug("发送异常:未连接");
        return false;
    }
    //endregion

    //region get

    public HashMap<String, InfrareInfo> getInfrareInfos() {
        // Returns the live map. Callers that change it should synchronize on it, as onData does.
        return infrareInfos;
    }

    /**
     * Builds a new list while holding the map lock, so later changes to the map do not alter a
     * list already returned.
     */
    public List<InfrareInfo> getAllInfrared() {
        List<InfrareInfo> list = new ArrayList<>();

        synchronized (infrareInfos) {
            for (String key : infrareInfos.keySet()) {
                list.add(infrareInfos.get(key));
            }
        }

        return list;
    }

    /**
     * Copies the clients into a new list without locking.
     */
    public List<SocketClient> getConnections() {
        List<SocketClient> list = new ArrayList<>();

        for (String key : connections.keySet()) {
            list.add(connections.get(key));
        }

        return list;
    }

    /**
     * Only asks a connected client to disconnect. The client stays in connections until
     * onDisconnected or onError removes it.
     */
    public void disconnect(String id) {

        if (connections.get(id) != null) {
            if (connections.get(id).isConnected()) {
                connections.get(id).disconnect();
            }
        }

    }

    public InfrareInfo getInfrareInfo(String id) {
        return infrareInfos.get(id);
    }

    /**
     * Returns the live connection map.
     */
    public HashMap<String, SocketClient> getConnectionMap() {
        return connections;
    }

    /**
     * A null id gets a throwaway empty list. Otherwise the stored list is returned, so changes
     * made by callers are kept.
     */
    public ArrayList<InfrareRecord> getScenes(String id) {
        if (id == null)
            return new ArrayList<>();

        //保证在scenesByDevice初始化里
        ArrayList<InfrareRecord> scenes = scenesByDevice.get(id);
        if (scenes == null)
            scenesByDevice.put(id, new ArrayList<InfrareRecord>());

        return scenesByDevice.get(id);
    }

    /**
     * Same lazy creation as getScenes, but for timers.
     */
    public ArrayList<InfrareTimer> getTimers(String id) {
        if (id == null)
            return new ArrayList<>();

        //保证在timerByDevice初始化里
        ArrayList<InfrareTimer> timers = timersByDevice.get(id);
        if (timers == null)
            timersByDevice.put(id, new ArrayList<InfrareTimer>());

        return timersByDevice.get(id);
    }
    //endregion

    public void clearDeviceData(String id) {
        // Removes the cached lists for the id, then notifies the LAN sender with commands 202 and
        // 102, in that order.
        scenesByDevice.remove(id);
        timersByDevice.remove(id);

        sendToLan("", 202);
        sendToLan("", 102);
    }
}
