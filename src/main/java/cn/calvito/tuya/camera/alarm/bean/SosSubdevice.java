/*
 * Describes one sub-device and encodes its name as a fixed 20-byte field returned as a hex string.
 */
package cn.calvito.tuya.camera.alarm.bean;

import com.tuya.smart.android.common.utils.HexUtil;

import java.nio.ByteBuffer;

public class SosSubdevice {
    private int index = -1;
    private int linkType;
    private String name;
    private String otherStr;
    private int type;

    public int getIndex() {
        return index;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getName() {
        return name;
    }

    /**
     * Starts from 20 bytes of 0xFF and overwrites them from index 0 with the name in UTF-16. Java
     * writes that big-endian after a two-byte byte-order mark, so "ab" gives FE FF 00 61 00 62
     * followed by fourteen FF bytes.
     */
    public String getNameSendData() {
        byte[] filler = new byte[20];
        for (int i = 0; i < 20; i++) {
            filler[i] = (byte) 0xFF;
        }
        //先预设20 utf-16编码
        ByteBuffer buffer = ByteBuffer.allocate(20);
        buffer.put(filler);
        // flip moves the position back to 0 with the limit at 20; without it no bytes would remain
        // and every name put would fail.
        buffer.flip();
        try {
            byte[] nameBytes = name.getBytes("utf-16");
            // A name that needs more than 20 bytes makes put throw before it writes anything, for
            // example ten plain characters (2 + 20 bytes). In that case the all-0xFF filler is
            // returned. A null name also ends in the catch.
            buffer.put(nameBytes, 0, nameBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HexUtil.bytesToHexString(buffer.array());
    }

    public String getOtherStr() {
        return otherStr;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherStr(String otherStr) {
        this.otherStr = otherStr;
    }

    public void setType(int type) {
        this.type = type;
    }
}
