/*
 * Holds the target sn, control type and payload that ControlDispatcher.sendControl turns into a
 * ControlRequest; sendControl copies only sn and controlType, so payload plays no part in
 * dispatch.
 */
package cn.calvito.le_android_sdk.old;

public class ControlCommand {
    protected String sn;
    protected String payload;
    protected LE_Control_Type controlType;

    public ControlCommand() {
    }

    public ControlCommand(String sn, String payload, LE_Control_Type controlType) {
        this.sn = sn;
        this.payload = payload;
        this.controlType = controlType;
    }

    public LE_Control_Type getControlType() {
        return controlType;
    }

    public void setControlType(LE_Control_Type controlType) {
        this.controlType = controlType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
