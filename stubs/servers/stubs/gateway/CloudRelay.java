// Stand-in for the vendor's cloud link of a gateway (can't be had): a moquette MQTT broker on loopback that passes the app's commands to the stand-in gateway and its replies back, and keeps the stand-in cloud's copy of the gateway's devices and scenes current.
package stubs.gateway;

import cn.calvito.sdk.MyAES.AesCipher;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.cloud.CloudServer;

/**
 * The gateway's commands arrive on iote/device/in/&lt;id&gt; and its replies leave on
 * iote/device/out/&lt;id&gt;, AES with the gateway's local key (its 16 characters as key bytes) and a
 * zero IV. Commands the cloud API is asked to pass on (gateway/control) reach the gateway too.
 * After each command the cloud's device and scene records and updateTime follow the gateway.
 */
public class CloudRelay {
    public static final int DEFAULT_PORT = 1883;
    public static final String LOCAL_KEY = "StandInLocalKey1";

    private final StandInGateway gateway;
    private final CloudServer cloud;
    private final String id;
    private final byte[] key = LOCAL_KEY.getBytes(StandardCharsets.UTF_8);
    private final Server broker = new Server();
    private MqttClient client;

    /** Relays for the stand-in gateway under this id; the cloud keeps it as the given account's. */
    public CloudRelay(StandInGateway gateway, CloudServer cloud, String id, String version, String ownerUid) {
        this.gateway = gateway;
        this.cloud = cloud;
        this.id = id;
        cloud.putGateway(id, gateway.title, version, "127.0.0.1", "A1B2C3D4E5F6", LOCAL_KEY, ownerUid);
        cloud.relay = (g, command) -> {
            if (g.id.equals(id)) {
                gateway.received.add(command);
                gateway.handle(command);
                sync();
            }
        };
        sync();
    }

    public CloudRelay start(int port) throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(p));
        client = new MqttClient(url(port), "relay-" + id, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe("iote/device/in/" + id, (topic, message) -> relay(message.getPayload()));
        return this;
    }

    public static String url(int port) {
        return "tcp://127.0.0.1:" + port;
    }

    public void stop() {
        try {
            client.disconnect();
            client.close();
        } catch (Exception ignored) {
        }
        broker.stopServer();
    }

    private void relay(byte[] payload) throws Exception {
        String command = AesCipher.decrypt(key, new byte[16], payload);
        gateway.received.add(command);
        if (gateway.silent) {
            return;
        }
        for (String reply : gateway.handle(command)) {
            client.publish("iote/device/out/" + id, new MqttMessage(AesCipher.encrypt(key, new byte[16], reply)));
        }
        sync();
    }

    /** The cloud's records of this gateway become the gateway's, with a new updateTime. */
    public void sync() {
        List<String> devices = new ArrayList<>();
        List<String> scenes = new ArrayList<>();
        synchronized (gateway) {
            for (StandInGateway.Device d : gateway.devices.values()) devices.add(d.record());
            for (StandInGateway.Scene s : gateway.scenes.values()) scenes.add(s.record());
        }
        synchronized (cloud) {
            CloudServer.Gateway g = cloud.gateway(id);
            g.devices.clear();
            g.devices.addAll(devices);
            g.scenes.clear();
            g.scenes.addAll(scenes);
            g.updateTime = Math.max(g.updateTime + 1, System.currentTimeMillis());
        }
    }
}
