package cn.calvito.lskj.base;

/**
 * Share QR of the legacy server: the gateway id and its share code.
 */
public class QRcode {
    private String device_id;
    private String sharecode;

    public String getDevice_id() {
        return device_id;
    }

    public String getSharecode() {
        return sharecode;
    }
}
