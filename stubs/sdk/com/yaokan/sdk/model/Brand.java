// Stand-in for the Yaokan IR SDK brand (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public class Brand {
    private int bid;
    public int tid;
    private String name;

    public Brand(int bid, int tid, String name) {
        this.bid = bid;
        this.tid = tid;
        this.name = name;
    }

    public int getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }
}
