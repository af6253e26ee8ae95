/*
 * Routes each received UDP datagram by content: text passing the discovery checks goes to
 * GatewayCache, and other datagrams are split into a 16-byte header and a payload, decrypted
 * according to the header, then passed to the discovery cache, the title update or the connected
 * gateway's message handler.
 */
package app.udp;

import app.device.GatewayMessageHandler;
import app.device.Logger2;
import app.gateway.discovery.GatewayCache;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import org.bouncycastle.util.encoders.Hex;

public class PacketParser {
    public static void decodePacket(byte[] data, String ip) {
        // Datagrams of 16 bytes or fewer have no payload and are dropped.
        if (data.length > 16) {
            String result = new String(data, 0, data.length);
            if (result.contains("") || result.contains("")) {
                GatewayCache.getInstance().handleDiscoveredPacket(result, ip, true, null);
            } else {
                // Example: a 48-byte datagram yields a 16-byte header and a 32-byte payload.
                byte[] payload = new byte[data.length - 16];
                System.arraycopy(data, 16, payload, 0, data.length - 16);
                byte[] header = new byte[16];
                System.arraycopy(data, 0, header, 0, 16);
                String deviceId = DeviceIdCodec.decodeId(header);
                Logger2.logDebug("" + deviceId);
                if (deviceId == null) {
                    return;
                }
                // Header byte 3 picks the handling: 0x02 decrypts the payload, with the v2 key and
                // IV for ids starting with 0002 and the default pair otherwise; 0x03 hands the raw
                // datagram on undecrypted, only when it came from the current gateway's IP. For
                // any other value, result stays the text of the whole datagram.
                if (header[0x03] == 0x02) {
                    if (deviceId.substring(0, 4).equals("0002")) {
                        result = GatewayAesHelper.decryptWithKey(payload, Hex.decode(AESInfo.getInstance().KeyV2), Hex.decode(AESInfo.getInstance().IvV2));
                    } else {
                        result = GatewayAesHelper.decryptWithKey(payload, Hex.decode(AESInfo.getInstance().defaultKey), Hex.decode(AESInfo.getInstance().defaultIv));
                    }
                } else if (header[0x03] == 0x03) {
                    if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getIp().equals(ip)) {
                        GatewayMessageHandler.getInstance().onBytesReceived(data);
                    }
                    return;
                }
                Logger2.logDebug("UDP解密之后的字符：" + result + " _ " + ip);
                if (result.contains("") || result.contains("")) {
                    GatewayCache.getInstance().handleDiscoveredPacket(result, ip, false, header);
                } else if (result.contains("")) {
                    GatewayCache.getInstance().updateTitle(deviceId, result);
                } else if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getIp().equals(ip)) {
                    //当前已经连接该网关，将内容分发给该网关处理
                    GatewayMessageHandler.getInstance().dispatchMessage(data, result);
                }
            }
        } else {
            int length = data.length;
        }
    }
}
