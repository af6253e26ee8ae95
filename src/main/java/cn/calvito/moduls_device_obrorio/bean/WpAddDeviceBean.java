package cn.calvito.moduls_device_obrorio.bean;

/**
 * Reply to adding a scanned device; data holds what the cloud keeps of it.
 */
public class WpAddDeviceBean {

    private int code;
    private String msg;
    private WpAddBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public WpAddBean getData() {
        return data;
    }
}
