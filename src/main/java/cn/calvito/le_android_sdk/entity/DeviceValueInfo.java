/*
 * Mutable, serializable record of one device's reported state that DeviceInfo inherits: plain
 * protected fields filled through setters, with isOpen as the one derived answer, read from the
 * status code. String fields start as empty strings, so a fresh object reads as blank rather than
 * null until a setter stores null. Subclasses and same-package code can also reach the fields
 * directly, bypassing the accessors.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;

/**
 * 设备状态值：DeviceInfo 的父类，字段由设备记录 sn-mac-type-online-ctrl32-timeON-timeOFF-name 填充
 */
public class DeviceValueInfo extends LeBaseInfo implements Serializable {
    /**
     * Kept fixed so Java serialization still accepts earlier streams; fields added since then load
     * with their default values.
     */
    private static final long serialVersionUID = 1L;
    protected String sn = "";
    protected String mac = "";
    protected String type = "";
    protected int onLine;
    protected String status = "";
    protected int brightness;
    protected int CCT;
    protected String sub = "";
    protected String RGB = "";
    /**
     * Written only through its setter, and no getter is declared, so reading it back needs
     * subclass or same-package access.
     */
    protected int RGB_Value;
    protected String mode = "";
    protected String getUpMusic = "";
    protected String sleepUpMusic = "";
    protected String timeON = "";
    protected String timeOFF = "";
    protected String controlStr32 = "";
    /**
     * Untyped attachment: callers must know what they stored to cast it back, and a value that is
     * not serializable makes serializing this object fail.
     */
    protected Object object;

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOnLine() {
        return this.onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getCCT() {
        return this.CCT;
    }

    public void setCCT(int CCT) {
        this.CCT = CCT;
    }

    public String getSub() {
        return this.sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getRGB() {
        return this.RGB;
    }

    public void setRGB(String RGB) {
        this.RGB = RGB;
    }

    public void setRGB_Value(int RGB_Value) {
        this.RGB_Value = RGB_Value;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getGetUpMusic() {
        return this.getUpMusic;
    }

    public void setGetUpMusic(String getUpMusic) {
        this.getUpMusic = getUpMusic;
    }

    public String getSleepUpMusic() {
        return this.sleepUpMusic;
    }

    public void setSleepUpMusic(String sleepUpMusic) {
        this.sleepUpMusic = sleepUpMusic;
    }

    public String getTimeON() {
        return this.timeON;
    }

    public void setTimeON(String timeON) {
        this.timeON = timeON;
    }

    public String getTimeOFF() {
        return this.timeOFF;
    }

    public void setTimeOFF(String timeOFF) {
        this.timeOFF = timeOFF;
    }

    public String getControlStr32() {
        return this.controlStr32;
    }

    public void setControlStr32(String controlStr32) {
        this.controlStr32 = controlStr32;
    }

    public Object getObject() {
        return this.object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * 状态 "02" 为开，"01" 为关
     */
    public boolean isOpen() {
        // The literal is the receiver, so this is null-safe: "01", an empty or null status and any
        // unknown code all give false.
        return "02".equals(this.status);
    }
}
