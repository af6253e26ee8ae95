// Stand-in for the Yaokan IR SDK remote details (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;

public class RemoteControl extends RcDevice implements Parcelable {
    public int bid;
    private int version = 1;

    public RemoteControl(String rid, int tid, int bid, String name, String rmodel, HashMap<String, KeyCode> rcCommand) {
        super(rid, tid, name, rmodel, rcCommand);
        this.bid = bid;
    }

    /** Protocol version of an AC remote's codes. */
    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteControl> CREATOR = new Creator<RemoteControl>() {
        @Override
        public RemoteControl createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RemoteControl.class);
        }

        @Override
        public RemoteControl[] newArray(int size) {
            return new RemoteControl[size];
        }
    };
}
