// Stand-in for the camera SDK's LAN search result.
package com.lorreno.opensdk.media;

public class DeviceInitInfo {
    public String mMac;
    public String mIp;
    /** 0 no password needed, 1 password must be set, 2 password already set */
    public int mStatus;
}
