/*
 * Plain cache record that mirrors GatewayInfo's descriptive fields and adds the Wi-Fi it was
 * recorded under. It has no key or IV fields and is not marked Serializable, and its fields are
 * only set and read through accessors. Identity is the id alone: two entries for the same gateway
 * recorded under different Wi-Fi names are equal and hash alike, so list lookups such as contains
 * or remove cannot tell them apart.
 */
package cn.calvito.le_android_sdk.entity;

/**
 * 按 Wi-Fi 缓存的网关（GatewayInfo 去掉密钥，另记所属 Wi-Fi updWifiSsdi），按 id 比较
 */
public class GatewayInfoCacheBean {
    /**
     * Empty until set; it takes no part in equals or hashCode.
     */
    private String updWifiSsdi = "";
    private String id = "";
    private String ip = "";
    private String mac = "";
    private String title = "";
    private String ver = "";
    private String status = "";
    private int mode;
    /**
     * Starts as "-1", and the cloud state below starts at -1, the same initial values GatewayInfo
     * uses.
     */
    private String right_flag = "-1";
    private boolean hasPower;
    private int currenCloudState = -1;
    private long refreshTime;

    public String getUpdWifiSsdi() {
        return this.updWifiSsdi;
    }

    public void setUpdWifiSsdi(String updWifiSsdi) {
        this.updWifiSsdi = updWifiSsdi;
    }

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

    public boolean isHasPower() {
        return this.hasPower;
    }

    public void setHasPower(boolean hasPower) {
        this.hasPower = hasPower;
    }

    public int getCurrenCloudState() {
        return this.currenCloudState;
    }

    public void setCurrenCloudState(int currenCloudState) {
        this.currenCloudState = currenCloudState;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GatewayInfoCacheBean)) return false;
        String other = ((GatewayInfoCacheBean) obj).id;
        // Null-aware id comparison; every other field, the Wi-Fi name included, is ignored.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, with 0 for null, to stay consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
