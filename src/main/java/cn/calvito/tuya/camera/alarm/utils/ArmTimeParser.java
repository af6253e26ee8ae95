/*
 * Turns a hex string into up to three arm/disarm schedule entries. It reads the three entry
 * lengths from the header, cuts each entry's hex out of the body that follows, and decodes each
 * piece into a SosArmTime. An entry whose length is zero becomes null, so a successful parse
 * always yields three elements. Any exception stops parsing and returns only the entries already
 * added.
 */
package cn.calvito.tuya.camera.alarm.utils;

import cn.calvito.tuya.camera.alarm.bean.SosArmTime;

import com.tuya.smart.android.common.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArmTimeParser {
    /**
     * 解析十六进制字符串并生成布撤防时间list
     * <p>最大时间项：3个（0-2），空项为null
     * <p>布防时间：2个字节（时、分）
     * <p>撤防时间：2个字节（时、分）
     * <p>使能：1个字节
     * <p>每周重复：从第7个字节开始
     */
    public static List<SosArmTime> parseArmTimes(String content) {
        List<SosArmTime> modeList = new ArrayList<>();
        List<Integer> lengthList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lengthList.add(0);
        }
        Map<Integer, String> entryMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            entryMap.put(i, "");
        }
        try {
            byte[] bytes = HexUtil.hexStringToBytes(content);
            for (int i = 0; i < 3; i++) {
                // Entry lengths, in bytes, sit at byte offsets 2, 4 and 6 of the header; the (int)
                // cast keeps the byte's sign.
                lengthList.set(i, (int) bytes[(i + 1) * 2]);
            }
            int start = 0;
            for (int i = 0; i < lengthList.size(); i++) {
                if (lengthList.get(i) == 0) {
                    entryMap.put(i, "");
                } else {
                    // Bodies start at hex character 14 (byte 7) and follow each other with no
                    // gaps, so start advances by each nonzero entry's hex length; lengths 8, 0, 8
                    // put entry 0 at chars 14-30, leave entry 1 empty and put entry 2 at chars
                    // 30-46.
                    int subStart = start + 14, subEnd = subStart + lengthList.get(i) * 2;
                    start += lengthList.get(i) * 2;
                    entryMap.put(i, content.substring(subStart, subEnd));
                }
            }
            for (int i = 0; i < 3; i++) {
                SosArmTime mode = new SosArmTime();
                String entryHex = entryMap.get(i);
                if (entryHex.length() == 0) {
                    // A null element keeps list positions equal to entry numbers 0-2.
                    mode = null;
                } else {
                    bytes = HexUtil.hexStringToBytes(entryHex);
                    // Hour and minute bytes are printed as decimals padded to two digits, so bytes
                    // 0x08 and 0x1E give "08:30"; bytes 2 and 3 form the disarm time the same way.
                    String armTime = String.format("%02d", bytes[0])
                            + ":" + String.format("%02d", bytes[1]);
                    mode.setArmTime(armTime);
                    String disArmTime = String.format("%02d", bytes[2])
                            + ":" + String.format("%02d", bytes[3]);
                    mode.setDisarmTime(disArmTime);
                    // Only the exact byte value 1 counts as enabled.
                    mode.setPower(bytes[4] == 0x01);
                    for (int k = 0; k < mode.getWeekList().size(); k++) {
                        // Week flags are copied from byte 6 onward, one per slot of the bean's
                        // week list, so an entry shorter than 6 plus that size throws here and
                        // ends parsing.
                        mode.getWeekList().set(k, (int) bytes[k + 6]);
                    }
                }
                modeList.add(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modeList;
    }
}
