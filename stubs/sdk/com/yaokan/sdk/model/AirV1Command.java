// Stand-in for the Yaokan IR SDK AC codes of protocol v1 (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.HashMap;

public class AirV1Command extends AirEvent {
    public AirV1Command(HashMap<String, KeyCode> keyCodes) {
        super(keyCodes);
    }

    @Override
    protected boolean hasWind() {
        return false;
    }
}
