package com.zalsatec.sdk.lskj.bean_dao;

/**
 * greenDAO entity caching one catalogue device type as JSON, keyed by tid.
 */
public class DeviceTypeEntry {
    private String tid;
    private String json;

    public DeviceTypeEntry(String tid, String json) {
        this.tid = tid;
        this.json = json;
    }

    public String getTid() {
        return tid;
    }

    public String getJson() {
        return json;
    }
}
