package app.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * get md5 value
     *
     * @param data original bytes
     * @return md5 value as upper-case hex
     */
    public static String md5(byte[] data) {
        // On success the result is the 32 upper-case hex digits of the MD5 digest.
        String resultString = null;
        try {
            resultString = new String(data);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte bytes[] = md.digest(data);
            resultString = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * md5 to hex
     *
     * @param bytes byte message after md5
     * @return hex message
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            stringbuffer.append(byteToHex(bytes[i]));
        return stringbuffer.toString();
    }

    /**
     * Converts one byte to two hex digits.
     */
    private static String byteToHex(byte b) {
        // Lifts the signed byte into 0..255 before splitting it into high and low nibbles: -1
        // becomes 255, giving "FF".
        int value = b;
        if (value < 0)
            value += 256;
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }
}
