/*
 * Connects to an MQTT broker with Paho and subscribes to one fixed topic, using credentials and
 * keys held in fields. onCreate calls AesCipher.encrypt on aesKey and then connectMqtt.
 * connectMqtt builds the options, creates the client, attaches the callback and connects. Each
 * message that arrives has its payload decrypted with decryptKey. Exceptions are printed and not
 * rethrown.
 */
package cn.calvito.lskj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.calvito.sdk.MyAES.AesCipher;

import com.mnclighting.smart.R;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class TestActivity extends Activity {
    private String clientId = "";
    private MqttClient client;
    /**
     * The broker address comes from the test.broker.uri system property, with a default used when
     * the property is unset.
     */
    private String brokerUri = System.getProperty("test.broker.uri", "tcp://broker.example:1883");
    private String username = "";
    private String password = "";
    private String decryptKey = "";
    private String aesKey = "";
    private MqttConnectOptions connectOptions;
    private String logTag = "[Test]";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        try {
            AesCipher.encrypt(aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MqttClient is Paho's blocking client, so connect and subscribe complete or fail before
        // onCreate returns.
        connectMqtt();
    }

    private void connectMqtt() {
        initConnectOptions();
        try {
            client = new MqttClient(brokerUri, clientId, null);
            // The callback is set before connecting so that messages sent right after the
            // subscribe reach messageArrived.
            client.setCallback(mqttCallback);
            connectAndSubscribe();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void connectAndSubscribe() throws MqttException {
        client.connect(connectOptions);
        // The single-argument subscribe uses QoS 1.
        client.subscribe("iote/device/out/1405413150378687");
    }

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            if (message != null) {
                try {
                    // The payload bytes are decrypted with decryptKey's bytes and a new 16-byte
                    // array as the IV. A failure is printed and the message is otherwise dropped.
                    String s = AesCipher.decrypt(decryptKey.getBytes(), new byte[16], message.getPayload());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            if (token != null) {
                try {
                    // getMessage can throw MqttException, which is why this line sits inside the
                    // try.
                    String text = "deliveryComplete: " + new String(token.getMessage().getPayload());
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initConnectOptions() {
        connectOptions = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, so
        // connectAndSubscribe has to subscribe again after each connect.
        connectOptions.setCleanSession(true);
        connectOptions.setUserName(username);
        connectOptions.setPassword(password.toCharArray());
        // The timeout (40) and keep-alive (10) are both in seconds in Paho's API.
        connectOptions.setConnectionTimeout(40);
        connectOptions.setKeepAliveInterval(10);
    }

}
