// Stand-in for the Yaokan IR SDK AC state being set up (vendor SDK, not served by any registry): indexes into the kyenum values.
package com.yaokan.sdk.model;

import android.content.Context;

public class Air {
    int airSwitch;
    int mode;
    int temp = 10;
    int speed;
    int windu;
    int windl;

    public Air(Context context, RemoteControl remoteControl) {
    }

    public void setAirSwitch(int airSwitch) {
        this.airSwitch = airSwitch;
    }

    public void setCurrMode(int mode) {
        this.mode = mode;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setWindu(int windu) {
        this.windu = windu;
    }

    public void setWindl(int windl) {
        this.windl = windl;
    }
}
