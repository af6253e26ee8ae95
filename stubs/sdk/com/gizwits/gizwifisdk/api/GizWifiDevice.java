// Stand-in for the Gizwits Wi-Fi SDK device (vendor SDK, not served by any registry): one simulated IR blaster.
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Besides the SDK calls, the public fields let a caller script the simulated blaster's state, and
 * the listener callbacks run synchronously inside the calling method.
 */
public class GizWifiDevice implements Parcelable {
    private String alias = "";
    private String mac = "";
    private String did = "";
    private String productName = "";
    private boolean subscribed;
    public boolean bound = true;
    /** Blaster generation (YkanSDKManager.getLittleAppleVersion). */
    public int version = 1;
    public GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOnline;
    /** Codes the blaster was asked to send, in order. */
    public final List<String> received = new ArrayList<>();
    /** Scenes stored in the blaster: room -> codes by step position. */
    public final java.util.Map<Integer, java.util.TreeMap<Integer, String>> scenes = new java.util.HashMap<>();
    /** Code the blaster learns on the next learn request; null fails the learning. */
    public String learnCode;
    private transient GizWifiDeviceListener listener;

    public GizWifiDevice() {
    }

    public GizWifiDevice(String mac, String did, String productName) {
        this.mac = mac;
        this.did = did;
        this.productName = productName;
    }

    public String getAlias() {
        return alias;
    }

    public String getMacAddress() {
        return mac;
    }

    public String getDid() {
        return did;
    }

    public String getProductName() {
        return productName;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public boolean isBind() {
        return bound;
    }

    /**
     * Always true here, while the SDK reports whether the device is reached over the local
     * network.
     */
    public boolean isLAN() {
        return true;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called at once with success, whereas the SDK answers later, once the request
     * completes.
     */
    public void setSubscribe(boolean subscribe) {
        subscribed = subscribe;
        if (listener != null) {
            listener.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribe);
        }
    }

    public void setCustomInfo(String remark, String alias) {
        this.alias = alias;
        if (listener != null) {
            listener.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this);
        }
    }

    public void getHardwareInfo() {
        if (listener != null) {
            ConcurrentHashMap<String, String> info = new ConcurrentHashMap<>();
            info.put("productName", productName);
            listener.didGetHardwareInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, info);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GizWifiDevice && mac.equals(((GizWifiDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }

    /** A parcelled device comes back as the SDK's own instance of that MAC when there is one. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(did);
        dest.writeString(productName);
        dest.writeString(alias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            GizWifiDevice device = new GizWifiDevice(in.readString(), in.readString(), in.readString());
            device.alias = in.readString();
            int index = GizWifiSDK.sharedInstance().getDeviceList().indexOf(device);
            return index >= 0 ? GizWifiSDK.sharedInstance().getDeviceList().get(index) : device;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
