package cn.calvito.tuya.camera.bean;

/**
 * One entry of the JSON error list a failed camera pairing reports.
 */
public class ErrorInfo {
    private String id;
    private String name;
    private String errorMsg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
