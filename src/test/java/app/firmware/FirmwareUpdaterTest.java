/*
 * Runs the firmware check against a CloudServer on loopback that offers two gateway images for M20
 * version 180902. The GW_B image has one byte changed after it was built. The test asks
 * needsUpgrade before and after that file has fully downloaded and expects false both times, and
 * it expects no upgrade file. Together these tie the offer to the MD5 check of both images.
 */
package app.firmware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.cloud.CloudServer;
import stubs.gateway.StandInGateway;

/** The firmware check against the stand-in cloud on loopback. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdaterTest extends AppTest {

    /** Both images download, but one whose content doesn't match its MD5 keeps the upgrade from being offered. */
    @Test
    public void anImageFailingItsMd5IsNotOffered() throws Exception {
        CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        try {
            // Points the updater at the CloudServer's port instead of the usual firmware host.
            FirmwareUpdater.firmwareHost = "127.0.0.1:" + cloud.getPort();
            byte[] bad = CloudServer.firmwareImage("LEGW01180902M20B", new byte[3000]);
            // Changes one byte of the B image after it was built, so its content no longer matches
            // its MD5.
            bad[100] = 1;
            cloud.putFirmware("M20", "180902", "", "M20/180902/GW_A.bin", CloudServer.firmwareImage("LEGW01180902M20A", new byte[3000]),
                    "M20/180902/GW_B.bin", bad);
            GatewayInfo info = lanGateway(StandInGateway.ID, "127.0.0.1", gateway.title);
            FirmwareUpdater updater = FirmwareUpdater.getInstance();
            // Asked before the downloads have finished; the answer must already be false.
            assertFalse(updater.needsUpgrade(info));
            File b = new File(app.getDir("Firmware", 0), "M20/180902/GW_B.bin");
            // Waits until the B file on disk is as long as the served image, then waits a further
            // half second before asking again.
            settle(() -> b.length() == bad.length);
            Thread.sleep(500);
            assertFalse(updater.needsUpgrade(info));
            assertNull(updater.getUpgradeFile(info));
        } finally {
            cloud.stop();
        }
    }
}
