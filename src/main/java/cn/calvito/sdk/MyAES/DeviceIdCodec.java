package cn.calvito.sdk.MyAES;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex forms of frame headers and gateway ids. A gateway id is 16 hex characters, the 8 bytes at
 * 8-15 of a frame header.
 */
public class DeviceIdCodec {

    /**
     * Lower-case hex; null for null.
     */
    public static String encode(byte[] data) {
        return data == null ? null : Hex.toHexString(data);
    }

    /**
     * Hex of a 16-byte header, or null unless it starts with "0000" or "0002".
     */
    public static String decodeId(byte[] header) {
        String hex = encode(header);
        if (hex == null || !(hex.startsWith("0000") || hex.startsWith("0002"))) {
            return null;
        }
        return hex;
    }

    public static String bytesToString(byte[] data) {
        return encode(data);
    }

    public static String toHex(byte[] data) {
        return encode(data).toUpperCase();
    }

    public static byte[] hexToBytes(String hex) {
        return Hex.decode(hex);
    }

    /**
     * The 8 id bytes of a gateway id.
     */
    public static byte[] idToBytes(String id) {
        byte[] bytes = new byte[8];
        byte[] decoded = Hex.decode(id);
        System.arraycopy(decoded, Math.max(0, decoded.length - 8), bytes, Math.max(0, 8 - decoded.length), Math.min(8, decoded.length));
        return bytes;
    }

    public static byte[] encodeId(String id) {
        return idToBytes(id);
    }

    public static byte[] toBytes(String id) {
        return idToBytes(id);
    }
}
