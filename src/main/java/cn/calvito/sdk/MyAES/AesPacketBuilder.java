package cn.calvito.sdk.MyAES;

/**
 * Cipher text of a command, without header (MQTT payloads).
 */
public class AesPacketBuilder {

    public static byte[] buildPacket(byte[] key, byte[] iv, String command) {
        return AesCipher.encrypt(key, iv, command);
    }
}
