/*
 * Helpers for length-prefixed hex fields whose entry bytes are turned into decimal text. The two
 * parse methods read entry lengths from the header, cut each entry's hex out of the body after the
 * header, and join that entry's byte values into one decimal string; digitsToBytes builds the
 * reverse, one byte per digit character. Results are keyed from 1, and every key starts as "", so
 * an entry of length zero, or one not reached before an exception, maps to "".
 */
package cn.calvito.tuya.camera.alarm.utils;

import com.tuya.smart.android.common.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HexFieldParser {
    /**
     * 将数字构建成字节数组
     */
    public static byte[] digitsToBytes(String digits) {
        byte[] bytes;
        if (digits.length() == 0) {
            bytes = new byte[0];
        } else {
            char[] array = digits.toCharArray();
            bytes = new byte[array.length];
            for (int i = 0; i < array.length; i++) {
                // Each character is parsed as its own decimal number, so "2580" gives {2, 5, 8,
                // 0}; a character that is not a digit makes Integer.parseInt throw
                // NumberFormatException to the caller.
                bytes[i] = (byte) Integer.parseInt(String.valueOf(array[i]));
            }
        }
        return bytes;
    }

    /**
     * 解析固定6个Entry的Hex字段
     */
    public static Map<Integer, String> parseSixEntries(String hexString) {
        List<Integer> lengthList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            lengthList.add(0);
        }
        Map<Integer, String> entryMap = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            entryMap.put(i + 1, "");
        }
        try {
            byte[] bytes = HexUtil.hexStringToBytes(hexString);
            // Lengths for entries 1 to 6 sit at byte offsets 2, 4, 6, 8, 10 and 12.
            for (int i = 0; i < 6; i++) {
                // Lengths are read as unsigned bytes.
                lengthList.set(i, bytes[(i + 1) * 2] & 0xFF);
            }
            int start = 0;
            for (int i = 0; i < lengthList.size(); i++) {
                if (lengthList.get(i) == 0) {
                    entryMap.put(i + 1, "");
                } else {
                    // Entry bodies begin at hex character 26 (byte 13) and are packed back to
                    // back; with lengths 2, 0, 3, entry 1 is chars 26-30, entry 2 stays "" and
                    // entry 3 is chars 30-36.
                    byte[] contentBytes = HexUtil.hexStringToBytes
                            (hexString.substring(start + 26, start + 26 + lengthList.get(i) * 2));
                    start += lengthList.get(i) * 2;
                    StringBuffer buffer = new StringBuffer();
                    for (int k = 0; k < contentBytes.length; k++) {
                        // Each byte is appended as a signed decimal with no separator: bytes 01 02
                        // 03 give "123", 0x0A gives "10" and 0xFF gives "-1".
                        buffer.append(contentBytes[k]);
                    }
                    entryMap.put(i + 1, buffer.toString());
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the returned map still holds "" for every entry not yet
            // filled.
            e.printStackTrace();
        }
        return entryMap;
    }

    /**
     * 解析固定3个Entry的Hex字段
     */
    public static Map<Integer, String> parseThreeEntries(String hexString) {
        List<Integer> lengthList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lengthList.add(0);
        }
        Map<Integer, String> entryMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            entryMap.put(i + 1, "");
        }
        try {
            byte[] bytes = HexUtil.hexStringToBytes(hexString);
            for (int i = 0; i < 3; i++) {
                // Same layout as parseSixEntries but with three lengths, at byte offsets 2, 4 and
                // 6.
                lengthList.set(i, bytes[(i + 1) * 2] & 0xFF);
            }
            int start = 0;
            for (int i = 0; i < lengthList.size(); i++) {
                if (lengthList.get(i) == 0) {
                    entryMap.put(i + 1, "");
                } else {
                    byte[] contentBytes = HexUtil.hexStringToBytes
                            (hexString.substring(start + 14, start + 14 + lengthList.get(i) * 2));
                    start += lengthList.get(i) * 2;
                    StringBuffer buffer = new StringBuffer();
                    for (int k = 0; k < contentBytes.length; k++) {
                        buffer.append(contentBytes[k]);
                    }
                    entryMap.put(i + 1, buffer.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryMap;
    }
}
