package com.ttlock.bl.sdk.entity;

// Stand-in for the lock vendor's BLE SDK device-information record (only named in a callback).
public class DeviceInfo {
    public String modelNum;
    public String firmwareRevision;
}
