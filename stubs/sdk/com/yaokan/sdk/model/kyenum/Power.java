// Stand-in for the Yaokan IR SDK AC Power values (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum Power {
    OFF, ON;

    public int getIndex() {
        return ordinal();
    }
}
