/*
 * Plain holder for a gateway status reply. Both strings have no default and stay null until set,
 * and toString prints each one, writing a null field as the text "null".
 */
package cn.calvito.le_android_sdk.entity;

/**
 * /devices/status 的返回：出错时带 errorCode（"20000" 为已无权限），否则带 timestamp
 */
public class GatewayStatusInfo {
    private String errorCode;
    private String timestamp;

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "GatewayStatusInfo{errorCode=" + this.errorCode + ", timestamp=" + this.timestamp + "}";
    }
}
