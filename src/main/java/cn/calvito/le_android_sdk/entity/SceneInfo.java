/*
 * Serializable record for a scene, area or timer together with its lamp list: accessors only, plus
 * identity by num. Because equals and hashCode compare num alone, two objects with the same number
 * are equal whatever their names, times or lamps, and list lookups find the first one with that
 * number.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 场景/区域/定时对象，记录 num-lampNumS-open4-close4[-name[-week]]；num 为十六进制编号
 */
public class SceneInfo extends LeBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String num = "";
    private String lampNumS = "";
    private String openTime = "";
    private String closeTime = "";
    // 前两位开启、后两位关闭的重复周期
    private String weekFlag = "FFFF";
    /**
     * A non-transient field, so serializing a scene also writes its lamp list. The getter returns
     * this live list rather than a copy, so changes made by callers show up here.
     */
    private ArrayList<DeviceInfo> lampList = new ArrayList<>();
    // -1 为尚未统计
    private int sumDevices = -1;

    public String getNum() {
        return this.num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLampNumS() {
        return this.lampNumS;
    }

    public void setLampNumS(String lampNumS) {
        this.lampNumS = lampNumS;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return this.closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getWeekFlag() {
        return this.weekFlag;
    }

    public void setWeekFlag(String weekFlag) {
        this.weekFlag = weekFlag;
    }

    public ArrayList<DeviceInfo> getLampList() {
        return this.lampList;
    }

    public void setLampList(ArrayList<DeviceInfo> lampList) {
        this.lampList = lampList;
    }

    public int getSumDevices() {
        return this.sumDevices;
    }

    public void setSumDevices(int sumDevices) {
        this.sumDevices = sumDevices;
    }

    /**
     * 按编号比较，列表的 indexOf/contains/remove 据此查找
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SceneInfo)) return false;
        String other = ((SceneInfo) obj).num;
        // Null-aware: two null numbers are equal; names, times and lamps are ignored.
        return num == null ? other == null : num.equals(other);
    }

    @Override
    public int hashCode() {
        return num == null ? 0 : num.hashCode();
    }
}
