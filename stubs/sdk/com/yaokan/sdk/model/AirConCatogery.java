// Stand-in for the Yaokan IR SDK AC setting kinds (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public enum AirConCatogery {
    Power, Mode, Temp, Speed, WindUp, WindLeft
}
