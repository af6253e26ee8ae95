package cn.calvito.le_android_sdk.LAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.mqtt.MqttManager;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudServer;
import stubs.gateway.CloudRelay;
import stubs.gateway.StandInGateway;

/** A gateway the user has in the cloud (mode 2), reached over MQTT or by polling the cloud API. */
@RunWith(RobolectricTestRunner.class)
public class CloudGatewayTest extends AppTest {
    private static final String PHONE = "13800000007";
    private static final String POLLED_VER = "LEGW01180101M20";
    private CloudServer cloud;
    private CloudRelay relay;

    /** The stand-in is reached only through the relay, never on the LAN ports. */
    @Override
    protected boolean gatewayOnLan() {
        return false;
    }

    @Override
    protected long patience() {
        return 15000;
    }

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        MqttManager.brokerUrl = CloudRelay.url(CloudRelay.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        MqttManager.getInstance().disconnect();
        relay.stop();
        cloud.stop();
    }

    private void relay(String version) throws Exception {
        String uid = cloud.addAccount(PHONE, "secret12").uid;
        relay = new CloudRelay(gateway, cloud, StandInGateway.ID, version, uid).start(CloudRelay.DEFAULT_PORT);
    }

    /** The user starts the app and logs in; home picks the gateway from the cloud's list and shows its lamps. */
    private HomeActivity loginToHome() throws Exception {
        LoginActivity login = AccountScreens.show(AccountScreens.launch(), LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(PHONE);
        ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("secret12");
        login.findViewById(R.id.login_enter_btn).performClick();
        HomeActivity home = next(HomeActivity.class);
        settle(() -> app.lampDevices.size() == 2);
        assertEquals(2, app.currentGateway.getMode());
        assertEquals(gateway.title, ((TextView) home.findViewById(R.id.home_gateway_txt)).getText().toString());
        return home;
    }

    private DeviceInfo lamp(String sn) {
        for (DeviceInfo d : app.lampDevices) {
            if (d.getSn().equals(sn)) {
                return d;
            }
        }
        throw new AssertionError(sn);
    }

    /** An MQTT gateway: its lamps come from the cloud, a toggle goes out on the in topic and the new state comes back. */
    @Test
    public void mqttGatewayListsLampsAndToggleComesBack() throws Exception {
        relay(StandInGateway.VER);
        loginToHome();
        assertTrue(MqttManager.getInstance().getClient().isConnected());
        assertEquals("01", lamp("01").getStatus());

        LanCommandSender.getInstance().turnOn(lamp("01"));
        settle(() -> lamp("01").getStatus().equals("02"));
        assertTrue(gateway.received.get(0).startsWith("010102"));
        assertEquals("02", gateway.devices.get("01").ctrl.substring(0, 2));
    }

    /** Stopping the service ends the MQTT session its heartbeat opened for the gateway. */
    @Test
    public void stoppedServiceClosesTheMqttSession() throws Exception {
        relay(StandInGateway.VER);
        loginToHome();
        services.remove(MainService.class.getName()).destroy();
        assertFalse(MqttManager.getInstance().getClient().isConnected());
    }

    /** An older gateway is polled: the toggle goes through the cloud API and the next poll brings the new state. */
    @Test
    public void polledGatewayListsLampsAndToggleComesBack() throws Exception {
        relay(POLLED_VER);
        loginToHome();
        String before = lamp("02").getStatus();

        LanCommandSender.getInstance().turnOff(lamp("02"));
        settle(() -> gateway.received.size() == 1);
        settle(() -> !lamp("02").getStatus().equals(before));
        assertEquals(lamp("02").getStatus(), gateway.devices.get("02").ctrl.substring(0, 2));
    }

    /** A gateway the cloud reports offline still lists from the poll, but control stops in the app. */
    @Test
    public void offlineGatewayIsNotControlled() throws Exception {
        relay(POLLED_VER);
        cloud.gateway(StandInGateway.ID).online = false;
        loginToHome();

        assertEquals("offline", LanCommandSender.getInstance().sendControl(lamp("01"), "01-01-02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"));
        settle(() -> true);
        assertFalse(cloud.gateway(StandInGateway.ID).commands.size() > 0);
        assertTrue(gateway.received.isEmpty());
    }
}
