/*
 * Keeps one shared Paho MqttClient that publishes encrypted bytes to gateways and receives their
 * replies and pushes. connect stores the credentials, builds the options and creates the client
 * once with the callback below. The client is then reused by every later reconnect, whether from
 * publish, from either subscribe method or from connectionLost. subscribeDevice follows one
 * gateway topic, decrypted with the field key. subscribeTopic adds any number of per-device topics
 * whose keys live in TopicKeys. Incoming and delivered messages are decrypted with the key
 * matching their topic and routed to GatewayMessageHandler, InfrareCommandHandler or
 * DeviceMessageDispatcher. subscribedTopics records every subscription so it can be replayed after
 * a lost connection or removed in bulk.
 */
package app.mqtt;

import app.device.DeviceMessageDispatcher;
import app.device.GatewayMessageHandler;
import app.device.Logger2;
import app.infrared.InfrareCommandHandler;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AesCipher;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {

    /**
     * Created lazily in getInstance, which takes no lock.
     */
    private static MqttManager instance;
    /** Broker address; runs and tests point it at the broker on this machine. */
    public static String brokerUrl = "tcp://mqtt.example:1883";
    private MqttClient client;
    private MqttConnectOptions options;
    /**
     * Built as account + "_mb_" + deviceTag, for example "u1" and "t" give "u1_mb_t"; it is only
     * set when connect gets a non-empty account, and stays null if that never happens.
     */
    private String clientId;
    /**
     * The gateway id is appended to form the topic each publish goes to.
     */
    private String inTopicPrefix = "iote/device/in/";
    /**
     * The single gateway topic followed by subscribeDevice; each call replaces it and unsubscribes
     * the previous one while connected.
     */
    private String currentDeviceId;
    /**
     * AES key for currentDeviceId's topic. messageArrived uses it for gateway messages, and
     * deliveryComplete falls back to it when no device id matches.
     */
    private byte[] key;
    /**
     * Every topic subscribed through either subscribe method. connectionLost resubscribes this
     * list and unsubscribeAll unsubscribes it, but neither clears it.
     */
    private ArrayList<String> subscribedTopics = new ArrayList<>();
    /**
     * Maps device id to AES key for topics added by subscribeTopic. Writers and the copy made by
     * each callback lock the map itself, so a callback iterates a snapshot while subscribe or
     * unsubscribe calls change the map.
     */
    private HashMap<String, byte[]> TopicKeys = new HashMap<>();
    private TopicListener topicListener;


    /**
     * Paho runs these methods on its own thread. They are registered once, when connect first
     * creates the client.
     */
    private MqttCallback callback = new MqttCallback() {

        @Override
        public void connectionLost(Throwable cause) {
            Logger2.logDebug("[MqttManager connectionLost] " + cause.getMessage());
            // MqttClient.connect blocks, so isConnected is already settled when the next line
            // checks it.
            connect(account, password, deviceTag);

            // Clean-session connects drop broker-side subscriptions, so every recorded topic is
            // subscribed again in one call.
            if (client.isConnected() && subscribedTopics.size() > 0) {
                String[] topics = new String[subscribedTopics.size()];
                for (int i = 0; i < subscribedTopics.size(); i++) {
                    topics[i] = subscribedTopics.get(i);
                }
                try {
                    client.subscribe(topics);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // A completed publish reports its topics and message; the outgoing payload is
            // decrypted again here to be handled locally.
            if (token != null) {
                boolean isHave = false;
                String[] topics = token.getTopics();
                // Stops at the first device id contained in a topic and leaves both loops. For
                // example, topic "iote/device/in/ABC" with "ABC" in TopicKeys is decrypted with
                // that key and sent to InfrareCommandHandler.
                for (String topic : topics) {
                    HashMap<String, byte[]> keys;
                    synchronized (TopicKeys) {
                        keys = new HashMap<>(TopicKeys);
                    }
                    for (String deviceId : keys.keySet()) {
                        if (topic.contains(deviceId)) {
                            isHave = true;
                            try {
                                String msg = AesCipher.decrypt(keys.get(deviceId), new byte[16],
                                        token.getMessage().getPayload());
                                Logger2.logDebug("[MqttManager deliveryComplete 发送成功]" + msg);
                                InfrareCommandHandler.handleCommand(deviceId, msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    if (isHave) {
                        break;
                    }
                }
                // When no device id matched any topic, the payload is decrypted with the gateway
                // key and handed to DeviceMessageDispatcher.
                if (!isHave) {
                    try {
                        String msg = AesCipher.decrypt(key, new byte[16],
                                token.getMessage().getPayload());
                        Logger2.logDebug("[MqttManager deliveryComplete 发送成功]" + msg);
                        DeviceMessageDispatcher.getInstance().handleCommand(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Logger2.logDebug("[MqttManager deliveryComplete token null] ");
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            if (message != null) {
                try {
                    // Topics containing the current gateway's id are gateway traffic decrypted
                    // with key. Any other topic is matched against TopicKeys.
                    if (SdkApplication.getInstance().currentGateway != null && topic.contains(SdkApplication.getInstance().currentGateway.getId())) {
                        String msg = AesCipher.decrypt(key, new byte[16],
                                message.getPayload());
                        Logger2.logDebug("[MqttManager 收到]" + msg);

                        // Text containing this marker goes to handleDeviceString; all other text
                        // goes to dispatchMessage together with the still-encrypted payload.
                        if (msg.contains("/C150/2")) {

                            GatewayMessageHandler.getInstance().handleDeviceString(msg, false);
                        } else {
                            GatewayMessageHandler.getInstance().dispatchMessage(message.getPayload(), msg);
                        }
                    } else {
                        //红外推送
                        HashMap<String, byte[]> keys;
                        synchronized (TopicKeys) {
                            keys = new HashMap<>(TopicKeys);
                        }
                        // A topic that contains none of the stored device ids is ignored.
                        for (String deviceId : keys.keySet()) {
                            if (topic.contains(deviceId)) {
                                //相同就知行命令
                                String msg = AesCipher.decrypt(keys.get(deviceId), new byte[16],
                                        message.getPayload());
                                Logger2.logDebug("[MqttManager 红外:收到]" + msg);

                                // Only the first matching marker is rewritten because of the
                                // else-if chain; for example "…/C1000/2…" becomes "…/C150/1…"
                                // before handling.
                                if (msg.contains("/C1000/1")) {
                                    msg = msg.replace("/C1000/1", "/C150/7");
                                } else if (msg.contains("/C1000/2")) {
                                    msg = msg.replace("/C1000/2", "/C150/1");
                                } else if (msg.contains("/C1000/3")) {
                                    msg = msg.replace("/C1000/3", "/C150/3");
                                }
                                InfrareCommandHandler.handleCommand(deviceId, msg);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Credentials from the last connect call, reused by every automatic reconnect; they stay empty
     * strings until connect is first called.
     */
    private String account = "";
    private String password = "";
    private String deviceTag = "";

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * Options are rebuilt on each connect. The user name comes from the SDK's session token rather
     * than account. The timeout is 40 s and keep-alive 45 s, and clean session means the broker
     * keeps no subscriptions between connects.
     */
    private void initConnectOptions(String account, String password, String deviceTag) {
        Logger2.logDebug("[MqttManager initMqttConnectionOptions] ");
        if (account != null && !account.equals("")) {
            clientId = account +
                    "_mb_" + deviceTag;
            options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setUserName(SdkApplication.getInstance().sessionToken);
            options.setPassword(password.toCharArray());
            options.setConnectionTimeout(40);
            options.setKeepAliveInterval(45);
        }
    }

    /**
     * The client object is kept, so a later connect reuses it together with its callback; both
     * topic records are left as they are.
     */
    public void disconnect() {
        Logger2.logDebug("[MqttManager disConnect]");
        if (client != null) {
            unsubscribeAll();
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setTopicListener(TopicListener topicListener) {
        this.topicListener = topicListener;
    }

    /**
     * Uses QoS 0 and no retain flag. When the client is disconnected the bytes are not sent or
     * queued; a reconnect is tried only if all three stored credentials are non-empty.
     */
    public void publish(GatewayInfo gatewayInfo, byte[] bytes) {
        Logger2.logDebug("[MqttManager publish] ");
        if (client != null && client.isConnected()) {
            try {
                client.publish(inTopicPrefix + gatewayInfo.getId(), bytes, 0, false);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            Logger2.logDebug("[MqttManager publish] 未连接,尝试重连");
            if (account.length() > 0 && password.length() > 0 && deviceTag.length() > 0) {
                connect(account, password, deviceTag);
            }
        }
    }

    /**
     * Acts only on ids added by subscribeTopic and only while connected. If the unsubscribe
     * throws, the key and the topic entry stay in place.
     */
    public void unsubscribeTopic(String deviceId) {
        if (TopicKeys.containsKey(deviceId) && client != null && client.isConnected()) {
            try {
                String topic = "iote/device/out/" + deviceId;
                client.unsubscribe(topic);
                synchronized (TopicKeys) {
                    TopicKeys.remove(deviceId);
                }
                subscribedTopics.remove(topic);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Credentials are stored before options are built so later reconnects reuse them. The log line
     * prints the client id from before this call.
     */
    public void connect(String account, String password, String deviceTag) {
        Logger2.logDebug("[MqttManager connectMqttServer] " + clientId);
        this.account = account;
        this.password = password;
        this.deviceTag = deviceTag;
        initConnectOptions(account, password, deviceTag);

        try {
            if (client == null) {
                // The client id and brokerUrl take effect only here, when the client is first
                // created; later calls only refresh options and credentials.
                client = new MqttClient(brokerUrl, clientId, null);
                client.setCallback(callback);
            }
            if (!client.isConnected()) {
                Logger2.logDebug("[MqttManager start connecte] ");
                // Blocks until connected or failed. Failures are logged and swallowed, so callers
                // must check isConnected afterwards.
                client.connect(options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logDebug("[MqttManager MqttConnect] : " + e.toString());
        }
    }

    /**
     * Follows one gateway at a time and does nothing while client is null, so connect must run
     * first. currentDeviceId and key are updated before subscribe, so a failing subscribe still
     * leaves them changed.
     */
    public void subscribeDevice(String deviceId, byte[] key) {
        try {
            if (client != null) {
                String topic;
                if (client.isConnected()) {
                    Logger2.logDebug("[MqttManager subscribe] " + deviceId);
                    if (currentDeviceId != null && !currentDeviceId.equals("")) {
                        client.unsubscribe("iote/device/out/" + currentDeviceId);
                        subscribedTopics.remove("iote/device/out/" + currentDeviceId);
                    }
                    currentDeviceId = deviceId;
                    this.key = key;
                    topic = "iote/device/out/" + deviceId;
                    client.subscribe(topic);
                    subscribedTopics.add(topic);
                } else {
                    // After a reconnect the old gateway topic is not unsubscribed here; the clean
                    // session has already dropped it on the broker.
                    Logger2.logDebug("[MqttManager subscribe reConnectMqttServer] ");
                    connect(account, password, deviceTag);
                    currentDeviceId = deviceId;
                    this.key = key;
                    topic = "iote/device/out/" + deviceId;
                    client.subscribe(topic);
                    subscribedTopics.add(topic);
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public MqttClient getClient() {
        return client;
    }

    /**
     * Adds one per-device topic. Ids already in TopicKeys are skipped, which prevents duplicate
     * entries in subscribedTopics.
     */
    public void subscribeTopic(String deviceId, byte[] key) {
        String topic = "iote/device/out/" + deviceId;
        try {
            if (client != null) {
                if (!TopicKeys.containsKey(deviceId)) {
                    if (client.isConnected()) {
                        Logger2.logDebug("[MqttManager subscribe] " + deviceId);
                        client.subscribe(topic);

                        // The listener is told only on this already-connected path, not after a
                        // reconnect.
                        if (topicListener != null) {
                            topicListener.onTopicSubscribed(topic);
                        }

                    } else {
                        Logger2.logDebug("[MqttManager subscribe reConnectMqttServer] ");
                        connect(account, password, deviceTag);
                        client.subscribe(topic);
                    }
                    // The key is stored only after subscribe returns, so a thrown MqttException
                    // leaves the id unrecorded and a later call can retry.
                    synchronized (TopicKeys) {
                        TopicKeys.put(deviceId, key);
                    }
                    subscribedTopics.add(topic);
                } else {
                    Logger2.logDebug("[MqttManager subscribe reConnectMqttServer] " +
                            "已经订阅了 " + deviceId);
                }
            } else {
                Logger2.logDebug("[MqttManager subscribe] mqttClient = null ");
            }
        } catch (MqttException e) {
            e.printStackTrace();
            Logger2.logDebug("[MqttManager subscribe] " + e.getMessage());
        }
    }

    public void unsubscribeAll() {
        Logger2.logDebug("[MqttManager unAllSubscribe]");
        if (client != null && client.isConnected()) {
            if (subscribedTopics.size() > 0) {
                try {
                    // The list is copied into an array because the Paho call takes all topics at
                    // once.
                    String[] topics = new String[subscribedTopics.size()];
                    for (int i = 0; i < subscribedTopics.size(); i++) {
                        topics[i] = subscribedTopics.get(i);
                    }
                    client.unsubscribe(topics);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the full topic string, such as "iote/device/out/ABC".
     */
    public interface TopicListener {
        void onTopicSubscribed(String topic);
    }

}
