// Stand-in for the Yaokan IR SDK remote with its key codes (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.HashMap;

public class RcDevice extends BaseResult {
    private String rid;
    private int tid;
    private String name;
    private String rmodel;
    private HashMap<String, KeyCode> rcCommand;

    public RcDevice(String rid, int tid, String name, String rmodel, HashMap<String, KeyCode> rcCommand) {
        this.rid = rid;
        this.tid = tid;
        this.name = name;
        this.rmodel = rmodel;
        this.rcCommand = rcCommand;
    }

    public String getRid() {
        return rid;
    }

    public int gettId() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getRmodel() {
        return rmodel;
    }

    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }
}
