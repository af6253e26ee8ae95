// Stand-in for the Yaokan IR SDK AC Speed values (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum Speed {
    S0, S1, S2, S3;

    public int getIndex() {
        return ordinal();
    }
}
