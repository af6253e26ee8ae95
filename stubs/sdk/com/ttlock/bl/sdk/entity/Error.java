package com.ttlock.bl.sdk.entity;

// Stand-in for the lock vendor's BLE SDK result codes.
public enum Error {
    SUCCESS("success"),
    LOCK_NOT_CONNECTED("lock not connected"),
    LOCK_IS_IN_NO_SETTING_MODE("lock is not in setting mode"),
    LOCK_ADMIN_CHECK_ERROR("admin check failed"),
    LOCK_USER_TIME_EXPIRED("key is outside its valid time"),
    LOCK_NO_PERMISSION("no permission"),
    LOCK_PASSWORD_NOT_EXIST("passcode does not exist"),
    LOCK_FINGERPRINT_NOT_EXIST("fingerprint does not exist"),
    LOCK_IC_CARD_NOT_EXIST("card does not exist");

    private final String errorMsg;

    Error(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
