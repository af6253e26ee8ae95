/*
 * Serializable record of one gateway: network identity, title, firmware string, connection flags
 * and two key/IV pairs, all plain fields behind accessors. Two pieces of logic sit on top.
 * isMqttVersion reads a firmware date out of ver. equals and hashCode make the id the sole
 * identity, so list lookups match gateways by id whatever their other fields hold.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;

/**
 * 网关对象：id 为 16 位十六进制（包头第 8–15 字节），mode 1 局域网、2 云端、3 两者
 */
public class GatewayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 包头版本：2 为 V2 网关（0002 包头） */
    public int VER_HEAD = 1;
    public boolean isBind = false;
    private String id = "";
    private String ip = "";
    private String mac = "";
    private String title = "";
    private String ver = "";
    private String status = "";
    private int mode;
    private String right_flag = "-1";
    private boolean hasPower;
    private boolean cache;
    private boolean TCP;
    private int currenCloudState = -1;
    private int lampNum;
    private long refreshTime;
    /**
     * The key and IV arrays are stored and returned by reference, with no copy, so a caller that
     * changes a returned array changes this gateway's key as well.
     */
    private byte[] newKey;
    private byte[] newIv;
    private byte[] oldKey;
    private byte[] oldIv;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVer() {
        return this.ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getRight_flag() {
        return this.right_flag;
    }

    public void setRight_flag(String right_flag) {
        this.right_flag = right_flag;
    }

    public boolean isBind() {
        return this.isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isHasPower() {
        return this.hasPower;
    }

    public void setHasPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    public boolean isCache() {
        return this.cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isTCP() {
        return this.TCP;
    }

    public void setTCP(boolean TCP) {
        this.TCP = TCP;
    }

    public int getCurrenCloudState() {
        return this.currenCloudState;
    }

    public void setCurrenCloudState(int currenCloudState) {
        this.currenCloudState = currenCloudState;
    }

    public int getLampNum() {
        return this.lampNum;
    }

    public void setLampNum(int lampNum) {
        this.lampNum = lampNum;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public byte[] getNewKey() {
        return this.newKey;
    }

    public void setNewKey(byte[] newKey) {
        this.newKey = newKey;
    }

    public byte[] getNewIv() {
        return this.newIv;
    }

    public void setNewIv(byte[] newIv) {
        this.newIv = newIv;
    }

    public byte[] getOldKey() {
        return this.oldKey;
    }

    public void setOldKey(byte[] oldKey) {
        this.oldKey = oldKey;
    }

    public byte[] getOldIv() {
        return this.oldIv;
    }

    public void setOldIv(byte[] oldIv) {
        this.oldIv = oldIv;
    }

    /**
     * V2 网关（包头以 0002 开头）
     */
    public void setV2Key() {
        // Only the header version changes, to 2, and nothing here sets it back; the key and IV
        // fields are left as they are.
        this.VER_HEAD = 2;
    }

    /**
     * 固件日期（ver 第 6–12 位 yymmdd）不早于 180626 的网关上报云连接状态，云端经 MQTT 收发
     */
    public static boolean isMqttVersion(GatewayInfo info) {
        // substring(6, 12) needs at least twelve characters; a null object, a null ver or a
        // shorter ver returns false instead of throwing.
        if (info == null || info.ver == null || info.ver.length() < 12) {
            return false;
        }
        try {
            // Prefixing "20" turns the six characters into an eight-digit yyyymmdd number compared
            // as an integer: "180701" becomes 20180701 and passes, while "180625" becomes 20180625
            // and fails.
            return Integer.parseInt("20" + info.ver.substring(6, 12)) >= 20180626;
        } catch (NumberFormatException e) {
            // Non-digit characters in the date slice make parsing fail, and the gateway is then
            // reported as not matching.
            return false;
        }
    }

    /**
     * 按 id 比较，列表的 indexOf/contains/remove 据此查找
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GatewayInfo)) return false;
        String other = ((GatewayInfo) obj).id;
        // Two null ids count as equal, and a null id never equals a set one.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, with 0 for null, so gateways that equals matches always share a
        // hash.
        return id == null ? 0 : id.hashCode();
    }
}
