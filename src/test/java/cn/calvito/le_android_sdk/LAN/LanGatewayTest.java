/*
 * Runs the SDK's LAN session against a StandInGateway listening on loopback ports 4002 and 6002.
 * Each test takes the MainService that SdkApplication.onCreate started and drives it through
 * ServiceStarter as the app does. It then waits on the SDK's device and scene lists and on what
 * the gateway received. An ObserverAdapter records each command code the observers hear in events,
 * which the tests check for codes such as 995, 1, 3 and 993. Every wait idles the Robolectric main
 * looper in a loop, so work posted to it runs until the condition holds.
 */
package cn.calvito.le_android_sdk.LAN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKeyStore;
import cn.calvito.sdk.MyAES.HttpClient;
import cn.calvito.tools.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;
import stubs.gateway.StandInGateway;

/** The LAN session against the stand-in gateway on loopback, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class LanGatewayTest {
    private StandInGateway gateway;
    private SdkApplication app;
    private ServiceStarter starter;
    private ServiceController<MainService> service;
    /**
     * CopyOnWriteArrayList so the test thread can read and clear the list while the observer adds
     * to it.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final ObserverAdapter observer = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int command) {
            events.add(command);
        }
    };

    @Before
    public void startService() throws Exception {
        // Started before the service so the gateway is listening when the service connects.
        gateway = new StandInGateway(4002, 6002).start();
        app = (SdkApplication) RuntimeEnvironment.getApplication();
        PrefsHelper.init(app);
        // the service SdkApplication.onCreate started
        service = Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        starter = new ServiceStarter(app);
        starter.addObserver(observer);
    }

    /** As the app switches to a gateway: MainService gets it, connects and loads the lists. */
    private void connect(GatewayInfo info) throws Exception {
        // sendHeartbeat only records a service start; the test hands that next started-service
        // intent to the same MainService itself.
        starter.sendHeartbeat(info);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Two lamps and one timer scene is what the gateway serves, so the wait ends only once
        // both lists are filled.
        await(() -> app.lampDevices.size() == 2 && app.timerScenes.size() == 1);
    }

    private static GatewayInfo lanGateway() {
        GatewayInfo info = new GatewayInfo();
        info.setId(StandInGateway.ID);
        info.setIp("127.0.0.1");
        // Mode 1 with TCP on is the LAN case; CloudGatewayTest expects mode 2 for a gateway
        // reached through the cloud.
        info.setMode(1);
        info.setTCP(true);
        info.setHasPower(true);
        return info;
    }

    @After
    public void disconnect() throws Exception {
        starter.removeObserver(observer);
        service.destroy();
        gateway.stop();
        // Short pause so the gateway's sockets are closed before the next test binds ports 4002
        // and 6002 again.
        Thread.sleep(200);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; the assert fails the test with "timed out" instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so callbacks posted with the last change have
        // run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DeviceInfo find(List<DeviceInfo> list, String sn) {
        for (DeviceInfo device : list) {
            if (device.getSn().equals(sn)) return device;
        }
        return null;
    }

    /**
     * A gateway cached for this Wi-Fi in an earlier run comes back into the LAN list (V2 frames);
     * on connect its device and scene lists arrive in chunks, land in the SDK lists and the
     * observers hear it.
     */
    @Test
    public void cachedGatewayConnectsAndLoadsLists() throws Exception {
        // Adding, loading and syncing the cache for the network named "home" puts the gateway into
        // app.getLanGateways() with its cache flag set.
        GatewayCacheCenter.getInstance().addToCache("home", Collections.singletonList(lanGateway()));
        GatewayCacheCenter.getInstance().loadCache("home");
        GatewayCacheCenter.getInstance().syncCache("home");
        GatewayInfo cached = app.getLanGateways().get(0);
        assertTrue(cached.isCache());
        connect(cached);
        // The gateway must have been asked for these lists; containsAll ignores their order and
        // any other frames.
        assertTrue(gateway.received.containsAll(Arrays.asList("/C150/1", "/C151/1", "/C150/6")));
        assertEquals("03", find(app.lampDevices, "02").getType());
        assertEquals("C1", app.curtainDevices.get(0).getType());
        assertEquals("B0", app.groupDevices.get(0).getType());
        assertEquals("C2", app.sceneDevices.get(0).getType());
        assertEquals("C0", app.sensorDevices.get(0).getType());
        assertEquals("客厅", app.sceneList.get(0).getName());
        assertEquals("回家", app.timerScenes.get(0).getName());
        assertTrue(events.containsAll(Arrays.asList(995, 1, 3)));
    }

    /**
     * A bound gateway: its key comes from the account's gateway list (legacy /devices/list of the
     * stand-in cloud) and the session runs on it (header kind 3).
     */
    @Test
    public void boundGatewayUsesKeyFromCloudList() throws Exception {
        CloudServer cloud = CloudServer.start(0);
        String serverUrl = ServerConfig.serverUrl;
        try {
            ServerConfig.serverUrl = "http://127.0.0.1:" + cloud.getPort() + "/IOTServer";
            CloudServer.Account account = cloud.addAccount("13800000009", "secret9");
            cloud.putGateway(StandInGateway.ID, "StandIn", StandInGateway.VER, "127.0.0.1", "", "abcdefghijklmnop", account.uid);
            // The token comes from the legacy /authorize endpoint, with phone and password in the
            // query; its access_token is what fetchAesCodeForGateway sends.
            String token = new JSONObject(HttpClient.get(ServerConfig.serverUrl + "/authorize?phonecode=13800000009&passwd=secret9")).getString("access_token");
            GatewayInfo info = lanGateway();
            AESInfo key = GatewayAesHelper.fetchAesCodeForGateway(app, info, token);
            info.setBind(true);
            info.setNewKey(key.getNewKey());
            info.setNewIv(key.getNewIv());
            // The gateway is given the same key and IV that the app's GatewayInfo now carries, so
            // both ends of the session use them.
            gateway.setBoundKey(key.getNewKey(), key.getNewIv());
            connect(info);
            // The key store now holds the key put into the cloud list, read back under the id
            // without its first eight characters.
            assertEquals("abcdefghijklmnop", new String(GatewayKeyStore.getInstance(app).queryKey(StandInGateway.ID.substring(8)).getKey()));
        } finally {
            // Restored in finally because serverUrl is static and other tests read it.
            ServerConfig.serverUrl = serverUrl;
            cloud.stop();
        }
    }

    /** Brightness, name and delete change the gateway and come back as its pushes. */
    @Test
    public void commandsChangeGatewayAndComeBack() throws Exception {
        connect(lanGateway());
        // A clone is changed, not the listed lamp, so the await below passes only once the
        // gateway's push updates the SDK list.
        DeviceInfo lamp = (DeviceInfo) find(app.lampDevices, "01").clone();
        lamp.setBrightness(500);
        events.clear();
        LanCommandSender.getInstance().sendBrightness(lamp);
        await(() -> find(app.lampDevices, "01").getBrightness() == 500);
        // 500 is 01F4 in hex, so ctrl starts with status 02 followed by brightness 01F4.
        assertEquals("0201F4", gateway.devices.get("01").ctrl.substring(0, 6));
        // events was cleared just before the send, so this 1 was heard after the brightness
        // change.
        assertTrue(events.contains(1));

        DeviceInfo second = (DeviceInfo) find(app.lampDevices, "02").clone();
        second.setName("书房灯");
        LanCommandSender.getInstance().sendName(second);
        await(() -> "书房灯".equals(find(app.lampDevices, "02").getName()));
        assertEquals("书房灯", gateway.devices.get("02").name);

        LanCommandSender.getInstance().deleteDevice(second);
        await(() -> app.lampDevices.size() == 1);
        assertNull(gateway.devices.get("02"));
    }

    /** A gateway that stops answering: heartbeat retries, 993, then a new connection. */
    @Test
    public void heartbeatMissReconnects() throws Exception {
        connect(lanGateway());
        gateway.silent = true;
        events.clear();
        long end = System.currentTimeMillis() + 15000;
        // idleFor advances the main looper's clock by half a second on each pass, so the heartbeat
        // timers fire within test time; the loop ends once the gateway counts a second connection.
        while (gateway.connections < 2) {
            assertTrue("no reconnect", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
        // A second /C150/1 shows that the new connection loaded the device list again.
        await(() -> Collections.frequency(gateway.received, "/C150/1") == 2);
        assertTrue(events.contains(993));
        assertTrue(gateway.received.contains("/C102/1"));
    }
}
