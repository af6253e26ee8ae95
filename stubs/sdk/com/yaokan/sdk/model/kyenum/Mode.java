// Stand-in for the Yaokan IR SDK AC Mode values (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum Mode {
    COOL, HOT, AUTO, DEHUMIDIFIER, WIND;

    public int getIndex() {
        return ordinal();
    }
}
