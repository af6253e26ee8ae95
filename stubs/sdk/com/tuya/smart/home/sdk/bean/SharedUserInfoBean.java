// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private final long memeberId;
    private final String mobile;
    private final String remarkName;

    public SharedUserInfoBean(long memeberId, String mobile, String remarkName) {
        this.memeberId = memeberId;
        this.mobile = mobile;
        this.remarkName = remarkName;
    }

    public long getMemeberId() {
        return memeberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
