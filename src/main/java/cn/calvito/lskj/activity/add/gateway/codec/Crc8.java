/*
 * Computes an 8-bit CRC through the java.util.zip.Checksum interface, using a lookup table that is
 * filled once when the class loads. Every update form ends in update(byte[], int, int), which
 * folds the bytes into crc one at a time; reset sets crc back to zero.
 */
package cn.calvito.lskj.activity.add.gateway.codec;

import java.util.zip.Checksum;

public class Crc8 implements Checksum {
    private static final short[] table =  new short[256];

    static {
        final int poly = 0x8c;
        // Each entry is its dividend shifted right eight times, with 0x8c XORed in whenever a 1
        // bit falls off the low end.
        for (int dividend = 0; dividend < 256; dividend++) {
            int currByte = dividend;
            for (int bit = 0; bit < 8; bit++) {
                int rem = (currByte & 0x01);
                currByte >>>= 1;
                if (rem != 0) {
                    currByte ^= poly;
                }
            }
            table[dividend] = (short) currByte;
        }
    }
    private final short initialValue = 0x00;
    private short crc;

    public Crc8() {
        crc = 0x00;
    }
    @Override
    public long getValue() {
        return (crc & 0xFF);
    }
    @Override
    public void reset() {
        crc = initialValue;
    }
    @Override
    public void update(int b) {
        update(new byte[] {(byte)b}, 0, 1);
    }
    public void updateBytes(byte[] data) {
        update(data, 0, data.length);
    }
    @Override
    public void update(byte[] data, int off, int len) {
        for (int i = 0; i < len; i++) {
            // The low byte of crc << 8 is zero, so the new low byte is table[(old low byte ^
            // input) & 0xFF]; that mask and the mask in getValue drop the higher bits.
            crc = (short) (crc << 8 ^ table[(crc ^ data[off + i]) & 0xFF]);
        }
    }
}
