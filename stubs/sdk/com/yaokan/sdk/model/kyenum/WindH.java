// Stand-in for the Yaokan IR SDK AC WindH values (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum WindH {
    OFF, ON;

    public int getIndex() {
        return ordinal();
    }
}
