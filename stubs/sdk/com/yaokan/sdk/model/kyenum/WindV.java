// Stand-in for the Yaokan IR SDK AC WindV values (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum WindV {
    OFF, ON;

    public int getIndex() {
        return ordinal();
    }
}
