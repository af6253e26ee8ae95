package cn.calvito.moduls_device_obrorio.bean;

/**
 * Plain reply of the purifier cloud: code 1 is success, msg is shown to the user. data is kept as
 * parsed, so a caller can hand the whole reply through Gson to a typed bean (login, home, filter).
 */
public class WpResponBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WpResponBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
