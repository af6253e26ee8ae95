// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private final String macAdress;

    public SearchDeviceBean(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getMacAdress() {
        return macAdress;
    }
}
