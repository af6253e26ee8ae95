// Stand-in for the Yaokan IR SDK AC codes of protocol v3 (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import java.util.HashMap;

public class AirV3Command extends AirEvent {
    public AirV3Command(HashMap<String, KeyCode> keyCodes) {
        super(keyCodes);
    }

    @Override
    protected boolean hasWind() {
        return true;
    }
}
