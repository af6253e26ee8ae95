// Stand-in for the Yaokan IR SDK init listener (vendor SDK, not served by any registry).
package com.yaokan.sdk.ir;

public interface InitYkanListener {
    void onInitStart();

    void onInitFinish(int code, String msg);
}
