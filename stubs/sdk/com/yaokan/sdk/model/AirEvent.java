// Stand-in for the Yaokan IR SDK AC code builder (vendor SDK, not served by any registry): an AC code carries the whole state.
package com.yaokan.sdk.model;

import com.yaokan.sdk.model.kyenum.Mode;
import com.yaokan.sdk.model.kyenum.Power;
import com.yaokan.sdk.model.kyenum.Speed;
import com.yaokan.sdk.model.kyenum.Temp;
import com.yaokan.sdk.model.kyenum.WindH;
import com.yaokan.sdk.model.kyenum.WindV;

import java.util.HashMap;

public abstract class AirEvent {
    private final HashMap<String, KeyCode> keyCodes;
    private Air air = new Air(null, null);

    protected AirEvent(HashMap<String, KeyCode> keyCodes) {
        this.keyCodes = keyCodes;
    }

    /** Whether swing and speed are part of this protocol's codes. */
    protected abstract boolean hasWind();

    private static <E extends Enum<E>> E at(E[] values, int index) {
        return values[((index % values.length) + values.length) % values.length];
    }

    public AirStatus getCurrStatus() {
        AirStatus status = new AirStatus();
        status.power = at(Power.values(), air.airSwitch);
        status.mode = at(Mode.values(), air.mode);
        status.temp = at(Temp.values(), air.temp);
        status.speed = at(Speed.values(), air.speed);
        status.windUp = at(WindV.values(), air.windu);
        status.windLeft = at(WindH.values(), air.windl);
        return status;
    }

    public void setCurrStatus(Air air) {
        this.air = air;
    }

    public boolean modeHasTemp() {
        return getCurrStatus().getMode() != Mode.WIND;
    }

    public boolean isOff() {
        return getCurrStatus().getPower() == Power.OFF;
    }

    /** Moves the given setting one step on (wrapping) and returns the code of the whole new state. */
    public KeyCode getNextValueByCatogery(AirConCatogery catogery) {
        return step(catogery, 1);
    }

    public KeyCode getForwardValueByCatogery(AirConCatogery catogery) {
        return step(catogery, -1);
    }

    private KeyCode step(AirConCatogery catogery, int by) {
        switch (catogery) {
            case Power:
                air.airSwitch = at(Power.values(), air.airSwitch + by).ordinal();
                break;
            case Mode:
                air.mode = at(Mode.values(), air.mode + by).ordinal();
                break;
            case Temp:
                air.temp = Math.max(0, Math.min(Temp.values().length - 1, air.temp + by));
                break;
            case Speed:
                air.speed = at(Speed.values(), air.speed + by).ordinal();
                break;
            case WindUp:
                air.windu = at(WindV.values(), air.windu + by).ordinal();
                break;
            default:
                air.windl = at(WindH.values(), air.windl + by).ordinal();
                break;
        }
        return code(getCurrStatus());
    }

    public KeyCode getAirPower(Power power) {
        AirStatus status = getCurrStatus();
        status.power = power;
        return code(status);
    }

    public KeyCode getAirCode(Mode mode, Speed speed, WindV windUp, WindH windLeft, Temp temp) {
        AirStatus status = new AirStatus();
        status.power = Power.ON;
        status.mode = mode;
        status.speed = speed;
        status.windUp = windUp;
        status.windLeft = windLeft;
        status.temp = temp;
        return code(status);
    }

    /** The remote's "off" code, or its "on" code followed by the state; null when the remote lacks the key. */
    private KeyCode code(AirStatus status) {
        if (status.power == Power.OFF) {
            return keyCodes.get("off");
        }
        KeyCode on = keyCodes.get("on");
        if (on == null) {
            return null;
        }
        String state = status.mode + "_" + status.temp.getKey()
                + (hasWind() ? "_" + status.speed + "_" + status.windUp + "_" + status.windLeft : "");
        return new KeyCode(on.getKn(), on.getSrcCode() + ":" + state);
    }
}
