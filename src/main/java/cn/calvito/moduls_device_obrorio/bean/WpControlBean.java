package cn.calvito.moduls_device_obrorio.bean;

/**
 * Reply to a power or wash switch: code 1 is success.
 */
public class WpControlBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
