/*
 * Plain mutable holder whose setters store values unchecked. Nothing here computes an end time
 * from effectiveTime and availableTimeMin, or checks that the token belongs to the gateway.
 */
package cn.calvito.lskj.base;

/**
 * What a mini-program share code grants: gateway, token, start time, minutes, and the device,
 * area and scene numbers it covers.
 */
public class WxAppletCodeBean {
    private String gatewayId;
    private String token;
    /**
     * Kept as text; this class does not parse its format.
     */
    private String effectiveTime;
    /**
     * Primitive int, so a duration that was never set reads as 0 minutes.
     */
    private int availableTimeMin;
    /**
     * The device, area and scene numbers are each kept as one string; any list inside it is not
     * split here.
     */
    private String availableDeviceSn;
    private String availableAreaSn;
    private String availableSceneSn;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getAvailableTimeMin() {
        return availableTimeMin;
    }

    public void setAvailableTimeMin(int availableTimeMin) {
        this.availableTimeMin = availableTimeMin;
    }

    public String getAvailableDeviceSn() {
        return availableDeviceSn;
    }

    public void setAvailableDeviceSn(String availableDeviceSn) {
        this.availableDeviceSn = availableDeviceSn;
    }

    public String getAvailableAreaSn() {
        return availableAreaSn;
    }

    public void setAvailableAreaSn(String availableAreaSn) {
        this.availableAreaSn = availableAreaSn;
    }

    public String getAvailableSceneSn() {
        return availableSceneSn;
    }

    public void setAvailableSceneSn(String availableSceneSn) {
        this.availableSceneSn = availableSceneSn;
    }
}
