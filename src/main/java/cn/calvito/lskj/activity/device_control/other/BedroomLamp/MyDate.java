package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

/**
 * One weekday row of the repeat list: its name and whether it is checked.
 */
public class MyDate {
    private String name;
    private boolean check;

    public MyDate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
