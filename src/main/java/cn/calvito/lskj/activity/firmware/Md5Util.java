/*
 * Computes the MD5 digest of a byte array as a 32-character uppercase hex string, so it can be
 * compared with the hash text stored in firmware headers. Each digest byte becomes two hex
 * characters.
 */
package cn.calvito.lskj.activity.firmware;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    // 用来将字节转换成 16 进制表示的字符
    private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * Maps a signed byte into the range 0–255 and splits it into high and low nibbles; for
     * example, -1 becomes 255, which is 15 and 15, giving "FF".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(byteToHex(b[i]));
        }
        return buf.toString();
    }

    /**
     * Returns null only if the runtime has no MD5 provider; the 16-byte digest always yields 32
     * characters.
     */
    public static String md5(byte[] input) {
        MessageDigest messageDigest = null;
        String md5 = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(input);
            md5 = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
