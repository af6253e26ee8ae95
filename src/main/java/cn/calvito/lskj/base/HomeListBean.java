/*
 * Plain holder for one category row; the setters store values as given, so nothing keeps
 * devicesOnlineNum at or below devicesAllNum, or either count at or above zero.
 */
package cn.calvito.lskj.base;

/**
 * 首页设备类别行的数据：标题、设备总数、在线数
 */
public class HomeListBean {
    private String title;
    private int devicesAllNum;
    private int devicesOnlineNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDevicesAllNum() {
        return devicesAllNum;
    }

    public void setDevicesAllNum(int devicesAllNum) {
        this.devicesAllNum = devicesAllNum;
    }

    public int getDevicesOnlineNum() {
        return devicesOnlineNum;
    }

    public void setDevicesOnlineNum(int devicesOnlineNum) {
        this.devicesOnlineNum = devicesOnlineNum;
    }
}
