package deng.bean;

/**
 * Reply of the SMS service: code 0 is success, message says why not.
 */
public class DwResponBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
