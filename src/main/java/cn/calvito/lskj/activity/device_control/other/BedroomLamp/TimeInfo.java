package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

/**
 * The lamp's alarm time as the screen hands it back: hour, minute, "00" seconds and the week code,
 * e.g. "0730" + "00" + "FF".
 */
public class TimeInfo {
    private String hour;
    private String minute;
    private String week;

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    @Override
    public String toString() {
        return hour + minute + "00" + week;
    }
}
