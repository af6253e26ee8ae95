package cn.calvito.sdk.MyAES;

import android.content.Context;

import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.bouncycastle.util.encoders.Hex;

import java.util.ArrayList;

/**
 * Gateway frames: a 16-byte header, then the AES cipher text. Header bytes 0-1 are 00 00 (00 02
 * for a V2 gateway), byte 2 is 2, byte 3 picks the key (3: the bound gateway's new key, 2: its old
 * key, which defaults to the default or V2 key of AESInfo), bytes 8-15 the gateway id.
 */
public class GatewayAesHelper {

    private static byte[] packet(int version, int keyType, String id, byte[] cipher) {
        byte[] data = new byte[16 + cipher.length];
        data[1] = (byte) version;
        data[2] = 2;
        data[3] = (byte) keyType;
        if (id != null && id.length() > 0) {
            System.arraycopy(DeviceIdCodec.idToBytes(id), 0, data, 8, 8);
        }
        System.arraycopy(cipher, 0, data, 16, cipher.length);
        return data;
    }

    private static byte[] oldKey(GatewayInfo info) {
        if (info.getOldKey() != null) return info.getOldKey();
        return Hex.decode(info.VER_HEAD == 2 ? AESInfo.getInstance().KeyV2 : AESInfo.getInstance().defaultKey);
    }

    private static byte[] oldIv(GatewayInfo info) {
        if (info.getOldIv() != null) return info.getOldIv();
        return Hex.decode(info.VER_HEAD == 2 ? AESInfo.getInstance().IvV2 : AESInfo.getInstance().defaultIv);
    }

    public static byte[] buildPacket(GatewayInfo info, String text) {
        int version = info.VER_HEAD == 2 ? 2 : 0;
        if (info.isBind() && info.getNewKey() != null) {
            return packet(version, 3, info.getId(), AesCipher.encrypt(info.getNewKey(), info.getNewIv(), text));
        }
        return packet(version, 2, info.getId(), AesCipher.encrypt(oldKey(info), oldIv(info), text));
    }

    public static byte[] buildDefaultPacket(String text) {
        AESInfo aes = AESInfo.getInstance();
        return packet(0, 2, null, AesCipher.encrypt(Hex.decode(aes.defaultKey), Hex.decode(aes.defaultIv), text));
    }

    public static byte[] buildV2Packet(String text) {
        AESInfo aes = AESInfo.getInstance();
        return packet(2, 2, null, AesCipher.encrypt(Hex.decode(aes.KeyV2), Hex.decode(aes.IvV2), text));
    }

    /**
     * Payload of a frame sent with the gateway's old key (header byte 3 is 2).
     */
    public static String decryptWithInfo(byte[] data, GatewayInfo info) {
        return AesCipher.decrypt(oldKey(info), oldIv(info), data);
    }

    public static String decryptWithKey(byte[] data, byte[] key, byte[] iv) {
        return AesCipher.decrypt(key, iv, data);
    }

    /**
     * Replaces the stored keys with those of the account's gateway list (legacy /devices/list);
     * false when the list can't be had.
     */
    public static boolean syncGatewayKeys(Context context, String token) {
        if (token == null || token.length() == 0) return false;
        String json = HttpClient.get(ServerConfig.serverUrl + "/devices/list?token=" + token
                + "&format=json&timestamp=" + System.currentTimeMillis());
        ArrayList<GatewayInfo> list;
        try {
            list = new Gson().fromJson(json.trim(), new TypeToken<ArrayList<GatewayInfo>>() {
            }.getType());
        } catch (Exception e) {
            return false;
        }
        if (list == null) return false;
        GatewayKeyStore store = GatewayKeyStore.getInstance(context);
        store.clearAll();
        for (GatewayInfo info : list) {
            if (info.getNewKey() != null) {
                byte[] iv = info.getNewIv() != null ? info.getNewIv() : Hex.decode(AESInfo.getInstance().defaultIv);
                store.saveKey(new GatewayKey(info.getId(), info.getNewKey(), iv));
            }
        }
        return true;
    }

    public static AESInfo fetchAesCodeForGateway(Context context, GatewayInfo info, String token) {
        return fetchAesCode(context, info.getId(), token);
    }

    /**
     * The key of one gateway after a sync; null if the server has none for it.
     */
    public static AESInfo fetchAesCode(Context context, String deviceId, String token) {
        if (deviceId == null || deviceId.length() < 8 || !syncGatewayKeys(context, token)) return null;
        GatewayKey key = GatewayKeyStore.getInstance(context).queryKey(deviceId.substring(8));
        if (key == null) return null;
        AESInfo aesInfo = new AESInfo();
        aesInfo.setNewKey(key.getKey());
        aesInfo.setNewIv(key.getIv());
        return aesInfo;
    }
}
