/*
 * Mutable carrier that sendControl fills from a ControlCommand and the ControlDispatcher handlers
 * read; a null controlType makes dispatchControl return 1.
 */
package cn.calvito.le_android_sdk.old;

public class ControlRequest {
    private String sn;//设备编号
    private LE_Control_Type controlType;//控制类型
    private LE_Status status;
    /**
     * Defaults to 0, which the brightness step handlers treat as a step of 200.
     */
    private int value=0;

    public String getSn() {
        return sn;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setControlType(LE_Control_Type controlType) {
        this.controlType = controlType;
    }

    public void setStatus(LE_Status status) {
        this.status = status;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public LE_Status getStatus() {
        return status;
    }

    public LE_Control_Type getControlType() {
        return controlType;
    }

    public int getValue() {
        return value;
    }
}
