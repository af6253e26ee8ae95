package com.ttlock.bl.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the lock vendor's BLE SDK lock data, produced when a lock is initialised.
public class LockData {
    public String lockName;
    public String lockMac;
    public String lockVersion;
    public String adminPwd;
    public String lockKey;
    public int lockFlagPos;
    public String aesKeyStr;
    public long timezoneRawOffset;
    public String noKeyPwd;

    public String getLockName() {
        return lockName;
    }

    public String toJson() {
        try {
            return new JSONObject().put("lockName", lockName).put("lockMac", lockMac).put("lockVersion", lockVersion)
                    .put("adminPwd", adminPwd).put("lockKey", lockKey).put("lockFlagPos", lockFlagPos).put("aesKeyStr", aesKeyStr)
                    .put("timezoneRawOffset", timezoneRawOffset).put("noKeyPwd", noKeyPwd).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
