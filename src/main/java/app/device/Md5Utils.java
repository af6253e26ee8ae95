package app.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * get md5 value
     *
     * @param md5Str original bytes
     * @return md5 value as upper-case hex
     */
    public static String md5(byte[] md5Str) {
        // On success the result is the 32 upper-case hex digits of the MD5 digest.
        String resultString = null;
        try {
            resultString = new String(md5Str);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte bytes[] = md.digest(md5Str);
            resultString = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * md5 to hex
     *
     * @param abyte byte message after md5
     * @return hex message
     */
    private static String bytesToHex(byte[] abyte) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < abyte.length; i++)
            stringbuffer.append(byteToHex(abyte[i]));
        return stringbuffer.toString();
    }

    /**
     * Converts one byte to two hex digits.
     */
    private static String byteToHex(byte abyte0) {
        // Lifts the signed byte into 0..255 before splitting it into high and low nibbles: -1
        // becomes 255, giving "FF".
        int i = abyte0;
        if (i < 0)
            i += 256;
        int j = i / 16;
        int k = i % 16;
        return HEX_DIGITS[j] + HEX_DIGITS[k];
    }
}
