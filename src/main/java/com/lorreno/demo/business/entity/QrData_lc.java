package com.lorreno.demo.business.entity;

/**
 * Camera QR code content, read with Gson: serial number, registration code, device type.
 */
public class QrData_lc {
    private String SN;
    private String RC;
    private String DT;

    public String getSN() {
        return SN;
    }

    public String getRC() {
        return RC;
    }

    public String getDT() {
        return DT;
    }
}
