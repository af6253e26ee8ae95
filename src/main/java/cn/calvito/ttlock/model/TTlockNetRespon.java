package cn.calvito.ttlock.model;

/**
 * An error reply of the lock cloud: errcode and description.
 */
public class TTlockNetRespon {
    private int errcode;
    private String description;

    public int getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }
}
