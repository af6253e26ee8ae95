package cn.calvito.lskj.activity.add.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.calvito.lskj.activity.add.gateway.smartlink.ConfigResult;
import cn.calvito.lskj.activity.add.gateway.smartlink.SmartLinkWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gateway.StandInGateway;

/** SmartLink: the Wi-Fi name and password reach the stand-in gateway in packet lengths, and its answer ends the run. */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkWorkerTest {
    private StandInGateway gateway;

    @Before
    public void setUp() throws Exception {
        SmartLinkWorker.targetHost = "127.0.0.1";
        gateway = new StandInGateway(4002, 6002).start();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void deliversCredentialsAndReadsTheGatewayAddress() throws Exception {
        gateway.smartLink(SmartLinkWorker.targetPort, SmartLinkWorker.listenPort);
        ConfigResult result = new SmartLinkWorker("家里WiFi", "AA:BB:CC:DD:EE:FF", "secret123", RuntimeEnvironment.getApplication()).executeForResult();
        assertTrue(result.isSuc());
        assertEquals("127.0.0.1", result.getInetAddress().getHostAddress());
        assertArrayEquals(new String[]{"家里WiFi", "secret123"}, gateway.configured);
    }

    @Test
    public void interruptEndsTheRunUnanswered() throws Exception {
        // smartLink is never called here, so nothing answers. Only the interrupt, sent about 300
        // ms later, ends the blocking run.
        SmartLinkWorker worker = new SmartLinkWorker("home", null, "secret123", RuntimeEnvironment.getApplication());
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            worker.interrupt();
        }).start();
        ConfigResult result = worker.executeForResult();
        assertFalse(result.isSuc());
        assertTrue(result.isCancelled());
    }
}
