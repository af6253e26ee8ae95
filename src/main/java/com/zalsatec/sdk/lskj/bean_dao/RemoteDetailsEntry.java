package com.zalsatec.sdk.lskj.bean_dao;

/**
 * greenDAO entity for the downloaded details (key codes) of one catalogue remote, keyed by rid.
 */
public class RemoteDetailsEntry {
    private String rid;
    private String json;

    public RemoteDetailsEntry(String rid, String json) {
        this.rid = rid;
        this.json = json;
    }

    public String getRid() {
        return rid;
    }

    public String getJson() {
        return json;
    }

    public String getDetailsJson() {
        return json;
    }
}
