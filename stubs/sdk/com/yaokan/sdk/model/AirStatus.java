// Stand-in for the Yaokan IR SDK AC state (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import com.yaokan.sdk.model.kyenum.Mode;
import com.yaokan.sdk.model.kyenum.Power;
import com.yaokan.sdk.model.kyenum.Speed;
import com.yaokan.sdk.model.kyenum.Temp;
import com.yaokan.sdk.model.kyenum.WindH;
import com.yaokan.sdk.model.kyenum.WindV;

public class AirStatus {
    Power power = Power.OFF;
    Mode mode = Mode.COOL;
    Temp temp = Temp.T26;
    Speed speed = Speed.S0;
    WindV windUp = WindV.OFF;
    WindH windLeft = WindH.OFF;

    public Power getPower() {
        return power;
    }

    public Mode getMode() {
        return mode;
    }

    public Temp getTemp() {
        return temp;
    }

    public Speed getSpeed() {
        return speed;
    }

    public WindV getWindUp() {
        return windUp;
    }

    public WindH getWindLeft() {
        return windLeft;
    }
}
