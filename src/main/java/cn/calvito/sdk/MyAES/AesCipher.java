/*
 * Every public method funnels into run, which creates a fresh Cipher on each call. The encrypt
 * overloads turn text into cipher bytes and decrypt turns bytes back into text. The one-argument
 * encrypt takes the default hex key and IV from the AESInfo singleton.
 */
package cn.calvito.sdk.MyAES;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding on UTF-8 text. A failure throws IllegalStateException.
 */
public class AesCipher {

    private static byte[] run(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            // A Cipher instance holds state, so a new one per call lets callers on different
            // threads encrypt at once.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and the catch
            // below rethrows.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("aes: " + e.getMessage(), e);
        }
    }

    public static byte[] encrypt(byte[] key, byte[] iv, String text) {
        return run(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encryptWithKey(byte[] key, byte[] iv, String text) {
        return encrypt(key, iv, text);
    }

    /**
     * With the default key and IV of AESInfo.
     */
    public static byte[] encrypt(String text) {
        // Both hex strings are decoded again on every call.
        return encrypt(Hex.decode(AESInfo.getInstance().defaultKey), Hex.decode(AESInfo.getInstance().defaultIv), text);
    }

    public static String decrypt(byte[] key, byte[] iv, byte[] data) {
        return new String(run(Cipher.DECRYPT_MODE, key, iv, data), StandardCharsets.UTF_8);
    }
}
