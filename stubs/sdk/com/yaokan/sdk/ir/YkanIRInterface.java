// Stand-in for the Yaokan IR SDK catalogue interface (vendor SDK, not served by any registry).
package com.yaokan.sdk.ir;

public interface YkanIRInterface {
    void getDeviceType(String mac, YKanHttpListener listener);

    void getBrandsByType(String mac, int tid, YKanHttpListener listener);

    void getRemoteMatched(String mac, int bid, int tid, YKanHttpListener listener);

    void getRemoteDetails(String mac, String rid, YKanHttpListener listener);
}
