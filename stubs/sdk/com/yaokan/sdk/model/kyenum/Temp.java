// Stand-in for the Yaokan IR SDK AC temperatures 16..30 degrees (vendor SDK, not served by any registry).
package com.yaokan.sdk.model.kyenum;

public enum Temp {
    T16, T17, T18, T19, T20, T21, T22, T23, T24, T25, T26, T27, T28, T29, T30;

    public int getIndex() {
        return ordinal();
    }

    public String getKey() {
        return String.valueOf(16 + ordinal());
    }

    public String getName() {
        return getKey() + "℃";
    }
}
