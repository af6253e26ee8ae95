// Stand-in for the Gizwits Wi-Fi SDK device timer (vendor SDK, not served by any registry).
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only an ID and a time string, parcelled in that order.
 */
public class GizDeviceScheduler implements Parcelable {
    private String schedulerID;
    private String time;

    public GizDeviceScheduler(String schedulerID, String time) {
        this.schedulerID = schedulerID;
        this.time = time;
    }

    public String getSchedulerID() {
        return schedulerID;
    }

    public String getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schedulerID);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GizDeviceScheduler> CREATOR = new Creator<GizDeviceScheduler>() {
        @Override
        public GizDeviceScheduler createFromParcel(Parcel in) {
            return new GizDeviceScheduler(in.readString(), in.readString());
        }

        @Override
        public GizDeviceScheduler[] newArray(int size) {
            return new GizDeviceScheduler[size];
        }
    };
}
