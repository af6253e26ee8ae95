// Stand-in for the Yaokan IR SDK list result (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.List;

public class MatchRemoteControlResult extends BaseResult {
    private List<MatchRemoteControl> rs;

    public MatchRemoteControlResult(List<MatchRemoteControl> rs) {
        this.rs = rs;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }
}
