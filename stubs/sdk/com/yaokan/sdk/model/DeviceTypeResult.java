// Stand-in for the Yaokan IR SDK list result (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.List;

public class DeviceTypeResult extends BaseResult {
    private List<DeviceType> rs;

    public DeviceTypeResult(List<DeviceType> rs) {
        this.rs = rs;
    }

    public List<DeviceType> getRs() {
        return rs;
    }
}
