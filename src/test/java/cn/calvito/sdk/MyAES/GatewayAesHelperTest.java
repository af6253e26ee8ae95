package cn.calvito.sdk.MyAES;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.calvito.le_android_sdk.entity.GatewayInfo;

import org.junit.Test;

import java.util.Arrays;

public class GatewayAesHelperTest {

    private static GatewayInfo gateway() {
        GatewayInfo info = new GatewayInfo();
        info.setId("1122334455667788");
        return info;
    }

    private static byte[] payload(byte[] frame) {
        return Arrays.copyOfRange(frame, 16, frame.length);
    }

    /** An unbound gateway's frame: header kind 2 with its id, text under the default key. */
    @Test
    public void frameRoundTripWithOldKey() {
        GatewayInfo info = gateway();
        byte[] frame = GatewayAesHelper.buildPacket(info, "/C150/1");
        assertEquals(0, frame[1]);
        assertEquals(2, frame[3]);
        assertEquals("1122334455667788", DeviceIdCodec.decodeId(Arrays.copyOf(frame, 16)).substring(16));
        assertEquals("/C150/1", GatewayAesHelper.decryptWithInfo(payload(frame), info));
    }

    /** A bound gateway uses its own key (kind 3), read back as the app does with decryptWithKey. */
    @Test
    public void boundGatewayUsesNewKey() {
        GatewayInfo info = gateway();
        info.setBind(true);
        info.setNewKey("0123456789ABCDEF".getBytes());
        info.setNewIv(new byte[16]);
        byte[] frame = GatewayAesHelper.buildPacket(info, "0101客厅");
        assertEquals(3, frame[3]);
        assertEquals("0101客厅", GatewayAesHelper.decryptWithKey(payload(frame), info.getNewKey(), info.getNewIv()));
    }

    /** A V2 gateway (cached gateways are set so) gets the 0002 header and the V2 key. */
    @Test
    public void v2GatewayUsesV2HeaderAndKey() {
        GatewayInfo info = gateway();
        info.setV2Key();
        byte[] frame = GatewayAesHelper.buildPacket(info, "/C102/1");
        assertTrue(DeviceIdCodec.decodeId(Arrays.copyOf(frame, 16)).startsWith("0002"));
        AESInfo aes = AESInfo.getInstance();
        assertEquals("/C102/1", AesCipher.decrypt(DeviceIdCodec.hexToBytes(aes.KeyV2), DeviceIdCodec.hexToBytes(aes.IvV2), payload(frame)));
        assertArrayEquals(DeviceIdCodec.idToBytes(info.getId()), Arrays.copyOfRange(frame, 8, 16));
    }
}
