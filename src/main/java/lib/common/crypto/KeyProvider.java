package lib.common.crypto;

/**
 * The app's key for PasswordCipher (16 characters, AES-128).
 */
public class KeyProvider {
    private static final String KEY = "cloudSecretKey16";

    public static String getKey() {
        return KEY;
    }
}
