/*
 * Decodes fixed-size device records from a hex string into SosSubdevice beans: 24-byte records are
 * marked type 1 and 27-byte records type 0. Each method decodes the hex to bytes, reads whole
 * records in turn, keeps only records whose first byte is 1 to 127, and decodes a 20-byte UTF-16
 * name with U+FFFF characters removed. Trailing bytes that do not fill a record are ignored, and
 * any exception stops parsing and returns the records kept so far.
 */
package cn.calvito.tuya.camera.alarm.utils;

import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;

import com.tuya.smart.android.common.utils.HexUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SubdeviceParser {
    /**
     * 解析十六进制字符串并生成短距子设备list
     * <p>每项24个字节
     * <p>索引：第1个字节
     * <p>设备名称：20个字节（宽字节），从第5个字节开始
     */
    public static List<SosSubdevice> parseShortSubdevices(String content) {
        List<SosSubdevice> subdeviceList = new ArrayList<>();
        try {
            // The first two hex characters, one byte, are dropped before decoding, so records
            // start right after them.
            byte[] bytes = HexUtil.hexStringToBytes(content.substring(2));
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.put(bytes);
            ((Buffer) buffer).flip();
            // Integer division drops a partial record; 50 bytes give 2 records and 2 unused bytes.
            for (int i = 0; i < bytes.length / 24; i++) {
                byte[] contentBytes = new byte[24];
                buffer.get(contentBytes, 0, 24);
                // The signed test skips a first byte of zero or of 0x80 and above; bytes[i * 24]
                // is the same byte as contentBytes[0].
                if (bytes[i * 24] > 0) {
                    SosSubdevice subdevice = new SosSubdevice();
                    subdevice.setIndex(contentBytes[0]);
                    subdevice.setType(1);
                    // Name bytes are 4 to 23 of the record; bytes 1 to 3 are not read.
                    byte[] subContentBytes = new byte[20];
                    for (int k = 0; k < subContentBytes.length; k++) {
                        subContentBytes[k] = contentBytes[k + 4];
                    }
                    // Java's utf-16 decoder reads big-endian unless a byte-order mark says
                    // otherwise; 20 bytes give at most 10 characters.
                    subdevice.setName(new String(subContentBytes, "utf-16").replaceAll("\uFFFF", ""));
                    subdeviceList.add(subdevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subdeviceList;
    }

    /**
     * 解析十六进制字符串并生成长距子设备list
     * <p>每项27个字节
     * <p>索引：1个字节
     * <p>其后5个字节存为otherStr
     * <p>linkType：1个字节
     * <p>设备名称：20个字节（宽字节）
     */
    public static List<SosSubdevice> parseLongSubdevices(String content) {
        List<SosSubdevice> subdeviceList = new ArrayList<>();
        try {
            byte[] bytes = HexUtil.hexStringToBytes(content);
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.put(bytes);
            ((Buffer) buffer).flip();
            // No leading byte is skipped here, so the first record begins at byte 0; 60 bytes give
            // 2 records and 6 unused bytes.
            for (int i = 0; i < bytes.length / 27; i++) {
                byte[] contentBytes = new byte[27];
                buffer.get(contentBytes, 0, 27);
                if (bytes[i * 27] > 0) {
                    String entryHex = HexUtil.bytesToHexString(contentBytes);
                    SosSubdevice subdevice = new SosSubdevice();
                    subdevice.setIndex(contentBytes[0]);
                    subdevice.setType(0);
                    // linkType is record byte 6, and otherStr keeps bytes 1 to 5 as text, hex
                    // characters 2-12 of the record, ten hex digits.
                    subdevice.setLinkType(contentBytes[6]);
                    subdevice.setOtherStr(entryHex.substring(2, 12));
                    byte[] subContentBytes = new byte[20];
                    for (int k = 0; k < subContentBytes.length; k++) {
                        // Name bytes are 7 to 26, which runs to the end of the record.
                        subContentBytes[k] = contentBytes[k + 7];
                    }
                    subdevice.setName(new String(subContentBytes, "utf-16").replaceAll("\uFFFF", ""));
                    subdeviceList.add(subdevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subdeviceList;
    }
}
