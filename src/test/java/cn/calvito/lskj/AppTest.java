package cn.calvito.lskj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.gateway.StandInGateway;

/** Set-up shared by the tests that run the app against the stand-in gateway on loopback, with the services the app starts. */
public abstract class AppTest {
    protected StandInGateway gateway;
    protected MyApplication app;
    protected final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Whether the stand-in answers on the LAN ports; a test that reaches it only through its own relay says no. */
    protected boolean gatewayOnLan() {
        return true;
    }

    /** How long settle waits for its condition, in milliseconds. */
    protected long patience() {
        return 10000;
    }

    @Before
    public void startGateway() throws Exception {
        gateway = new StandInGateway(4002, 6002);
        if (gatewayOnLan()) {
            gateway.start();
        }
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopGateway() throws Exception {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        if (gatewayOnLan()) {
            gateway.stop();
            Thread.sleep(200);
        }
    }

    /** Gateways an earlier run on the Wi-Fi "home" cached; the app loads them back as it does on that Wi-Fi. */
    protected static void cacheGateways(GatewayInfo... gateways) {
        GatewayCacheCenter.getInstance().addToCache("home", Arrays.asList(gateways));
        GatewayCacheCenter.getInstance().loadCache("home");
        GatewayCacheCenter.getInstance().syncCache("home");
    }

    /** The stand-in as the phone's known gateway on the Wi-Fi "home". */
    protected void cacheGateway() {
        cacheGateways(lanGateway(StandInGateway.ID, "127.0.0.1", gateway.title));
    }

    protected static GatewayInfo lanGateway(String id, String ip, String title) {
        GatewayInfo info = new GatewayInfo();
        info.setId(id);
        info.setIp(ip);
        info.setTitle(title);
        info.setVer(StandInGateway.VER);
        info.setMode(1);
        info.setHasPower(true);
        return info;
    }

    /** Runs the main looper and the services the app starts until the condition holds. */
    protected void settle(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + patience();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, services.size());
            }
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next screen the app starts. */
    protected Intent next() throws Exception {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen the app starts, which must be of that type, built as Android would start it. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
