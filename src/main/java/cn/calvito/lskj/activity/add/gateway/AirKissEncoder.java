/*
 * Turns an SSID and password into a sequence of integer codes, which the AirKiss activity uses as
 * UDP datagram lengths. The constructor fills the code array in five identical rounds. Each round
 * is a preamble, then a length-and-checksum header repeated 20 times, then 15 repeats of a
 * password-length header followed by the bytes of password + key + SSID in indexed frames of up to
 * four bytes. Code ranges: 1 to 4 for the preamble, below 0x80 for headers, 0x80 to 0xFF for frame
 * checksum and index, and 0x100 to 0x1FF for data bytes.
 */
package cn.calvito.lskj.activity.add.gateway;

import java.util.Arrays;
import java.util.Random;

public class AirKissEncoder {
    private char key; // random char key (0..126)
    private int[] codes;
    private int count = 0;

    public AirKissEncoder(String ssid, String password) {
        // Fixed capacity, and addCode has no bound check, so the total written must stay within
        // 32768. A 4-byte SSID and an 8-byte password give 655 codes per round, 3275 in all.
        codes = new int[32768];
        Random random=new Random();
        key= (char) random.nextInt(127);
        int k=5;
        while (k-->0) {
            addPreamble();
            addHeader(ssid, password);

            for (int i=0;i<15;i++) {
                addKeyHeader(password);

                // With single-byte characters, "12345678" + key + "home" is 13 bytes: three 4-byte
                // frames with indexes 0 to 2, then a 1-byte frame with index 3.
                String s = password + key + ssid;
                byte[] data = new byte[4];

                int j;
                for (j = 0; j < s.getBytes().length / 4; j++) {
                    System.arraycopy(s.getBytes(), j * 4, data, 0, data.length);
                    addDataFrame(j, data);
                }
                if (s.getBytes().length % 4 != 0) {
                    data = new byte[s.getBytes().length % 4];
                    System.arraycopy(s.getBytes(), j * 4, data, 0, data.length);
                    addDataFrame(j, data);
                }
            }
        }
    }

    private int crc8(String str) {
        return crc8(str.getBytes());
    }

    /**
     * Bitwise CRC-8 that takes each byte least significant bit first and starts from zero. The
     * byte casts keep every intermediate value in 8 bits, and the result is returned as 0..255.
     */
    private int crc8(byte[] data) {
        int crc = 0;

        for (int j = 0; j < data.length; j++) {
            byte extract = data[j];

            for (byte bitsLeft = 8; bitsLeft != 0; extract = (byte) ((extract & 0xFF) >>> 1)) {
                byte sum = (byte) ((crc & 0xFF) ^ (extract & 0xFF));

                sum = (byte) ((sum & 0xFF) & 0x01);

                crc = (byte) ((crc & 0xFF) >>> 1);

                if (sum != 0) {
                    crc = (byte) ((crc & 0xFF) ^ 0x8C);
                }

                bitsLeft--;
            }

        }
        return crc & 0xff;
    }

    private void addCode(int code) {
        codes[count++] = code;
    }

    private void addDataFrame(int index, byte[] data) {
        byte[] temp = new byte[data.length + 1];
        temp[0] = (byte) (index & 0xFF);
        System.arraycopy(data, 0, temp, 1, data.length);
        // The checksum covers the index byte followed by the data bytes.
        int crc8 = crc8(temp);

        addCode(0x80 | crc8);// crc
        // The OR keeps the index intact only while it stays below 128.
        addCode(0x80 | index);// index

        for (byte b : data) {
            addCode(0x100 | (b & 0xFF));
        }
    }

    private void addHeader(String ssid, String password) {
        // len counts the SSID bytes, the password bytes and one key byte. For len 13 the codes are
        // 0x008 (the zero high nibble is replaced), 0x01D, then the SSID checksum nibbles tagged
        // with 0x020 and 0x030.
        int len = ssid.getBytes().length + password.getBytes().length + 1;
        int[] headers = new int[4];
        headers[0] = (((len >>> 4) & 0xF) | 0x000);
        // Keeps the first header code from being zero, which would become an empty datagram.
        if (headers[0] == 0) {
            headers[0] = 0x008;
        }
        headers[1] = ((len & 0xF) | 0x010);
        int crc8 = crc8(ssid);
        headers[2] = ((crc8 >>> 4) & 0xF) | 0x020;
        headers[3] = (crc8 & 0xF) | 0x030;

        for (int k = 0; k < 20; k++)
            for (int l = 0; l < 4; l++)
                addCode(headers[l]);
    }

    private void addKeyHeader(String password) {
        int len = password.getBytes().length;
        int[] keyHeaders = new int[4];
        keyHeaders[0] = (((len >>> 4) & 0xF) | 0x040);
        keyHeaders[1] = ((len & 0xF) | 0x050);
        // The checksum covers the single length byte, not the password text.
        int crc8 = crc8(new byte[]{(byte) len});
        keyHeaders[2] = ((crc8 >>> 4) & 0xF) | 0x060;
        keyHeaders[3] = (crc8 & 0xF) | 0x070;

        for (int i = 0; i < 4; i++) {
            addCode(keyHeaders[i]);
        }
    }

    private void addPreamble() {
        for (int i = 0; i < 50; i++)
            for (int j = 1; j <= 4; j++) {
                addCode(j);
            }
    }

    public int[] getCodes() {
        return Arrays.copyOf(codes, count);
    }

    public char getKey() {
        return key;
    }
}
