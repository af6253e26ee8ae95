// Stand-in for the Yaokan IR SDK device type (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceType implements Parcelable {
    private int tid;
    private String name;

    public DeviceType() {
    }

    public DeviceType(int tid, String name) {
        this.tid = tid;
        this.name = name;
    }

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel in) {
            return new DeviceType(in.readInt(), in.readString());
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
}
