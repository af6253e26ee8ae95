/*
 * Holds one arm/disarm schedule: a power flag, arm and disarm times kept as strings that start at
 * "00:00", and a list of integers.
 */
package cn.calvito.tuya.camera.alarm.bean;

import java.util.ArrayList;
import java.util.List;

public class SosArmTime {
    private boolean power;
    private String armTime = "00:00";
    private String disarmTime = "00:00";
    private List<Integer> weekList = new ArrayList<>();

    /**
     * Seeds weekList with seven zeros so a new schedule always has seven entries; setWeekList
     * swaps in the caller's list as is, with no length check.
     */
    public SosArmTime() {
        for (int i = 0; i < 7; i++) {
            weekList.add(0);
        }
    }

    public String getArmTime() {
        return armTime;
    }

    public String getDisarmTime() {
        return disarmTime;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    public boolean isPower() {
        return power;
    }

    public void setArmTime(String armTime) {
        this.armTime = armTime;
    }

    public void setDisarmTime(String disarmTime) {
        this.disarmTime = disarmTime;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
    }
}
