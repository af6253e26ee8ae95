package com.calvito.lskj_base.base;

/**
 * Share QR of the cloud: the share reply (result = share code) with the gateway id added.
 */
public class NewQRcode {
    private String gwId;
    private String result;

    public String getGwId() {
        return gwId;
    }

    public String getResult() {
        return result;
    }
}
