/*
 * Converts between bytes, chars, 4-bit nibbles, hex strings and UTF-8 bytes through static
 * helpers. Bytes are read as unsigned by masking with 0xff, and the helpers that need a narrow
 * input throw RuntimeException when it is out of range.
 */
package cn.calvito.lskj.activity.add.gateway.codec;

import java.io.UnsupportedEncodingException;

/**
 * byte, char and hex conversion helpers
 */
public class HexUtils {

    /**
     * Both arguments must lie in 0..0x0f; for example, high 0x0A and low 0x03 give 0xA3.
     */
    public static byte combineNibbles(byte high, byte low) {
        if(high < 0 || high > 0x0f || low < 0 || low > 0x0f)
            throw new RuntimeException("Out of Boundary");
        return (byte)((high << 4) | low);
    }
    /**
     * Reads the byte as unsigned and adds no zero padding, so 0x05 gives "5" and -1 gives "ff".
     */
    public static String byteToHex(byte b) {
        return Integer.toHexString(HexUtils.byteToChar(b));
    }
    public static String charToHex(char c) {
        return Integer.toHexString(c);
    }
    /**
     * Pads each byte to two lowercase hex digits and also prints each pair to standard output; for
     * example, {0x05, -1} gives "05ff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (Integer.parseInt(hex,16) < 16)
                hex = "0"+ hex;
            System.out.println(hex);
            ret.append(hex);
        }
        return ret.toString();
    }
    /**
     * Copies size bytes starting at indexStart, so the range must fit inside bytes or arraycopy
     * throws.
     */
    public static String bytesToHexRange(byte[] bytes, int indexStart, int size) {
        byte[] range = new byte[size];
        System.arraycopy(bytes, indexStart, range, 0, size);
        return HexUtils.bytesToHex(range);
    }
    public static byte[] stringToUtf8(String str){
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("the charset is invalid");
        }
    }
    public static byte charToByte(char c) {
        if (c > 0xff)
            throw new RuntimeException("Out of Boundary");
        return (byte) c;
    }
    public static char byteToChar(byte b) {
        return (char) (b & 0xff);
    }
    /**
     * Joins two unsigned bytes big-endian, so 0x12 and 0x34 give 0x1234.
     */
    public static char bytePairToChar(byte high, byte low){
        return (char) ((byteToChar(high) << 8) | byteToChar(low));
    }
    public static byte[] onesArray(char length) {
        byte[] ones = new byte[length];
        for (int i = 0; i < length; i++)
            ones[i] = 0x31; // ASCII '1'
        return ones;
    }
    /**
     * Splits a char of at most 0xff into its two hex nibbles, so 0xA3 gives {0x0A, 0x03}; 0x05 has
     * a one-digit hex string, so high stays 0 and the result is {0x00, 0x05}.
     */
    public static byte[] charToBytePair(char c) {
        if (c < 0 || c > 0xff)
            throw new RuntimeException("Out of Boundary");
        String hexStr = Integer.toHexString(c);
        byte high = 0;
        byte low = 0;
        if (hexStr.length() > 1){
            high = (byte) Integer.parseInt(hexStr.substring(0, 1), 16);
            low = (byte) Integer.parseInt(hexStr.substring(1, 2), 16);
        }
        else {
            low = (byte)Integer.parseInt(hexStr.substring(0, 1), 16);
        }
        return (new byte[]{high, low});
    }
}
