// Stand-in for the Yaokan IR SDK learning listener (vendor SDK, not served by any registry).
package com.yaokan.sdk.wifi.listener;

import com.yaokan.sdk.model.DeviceDataStatus;

public interface LearnCodeListener {
    void didReceiveData(DeviceDataStatus status, String data);
}
