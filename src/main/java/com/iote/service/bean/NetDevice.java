package com.iote.service.bean;

/**
 * One device of a gateway as the cloud lists it; the fields are the parts of a device record.
 */
public class NetDevice {
    private String no;
    private String mac;
    private String type;
    private String isOnline;
    private String data;
    // timeON, timeOFF and week flag, 4 characters each
    private String timer;
    private String name;

    public String getNo() {
        return no;
    }

    public String getMac() {
        return mac;
    }

    public String getType() {
        return type;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getData() {
        return data;
    }

    public String getTimer() {
        return timer;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "NetDevice{no=" + no + ", mac=" + mac + ", type=" + type + ", isOnline=" + isOnline + ", data=" + data + ", timer=" + timer + ", name=" + name + "}";
    }
}
