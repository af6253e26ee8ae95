/*
 * Pairs any object with a selected flag for checkable lists. info is typed Object, so readers must
 * cast it, and select starts false.
 */
package cn.calvito.lskj.base;

/**
 * 可勾选的列表项：info 为区域(SceneInfo)或设备(DeviceInfo)
 */
public class SelectItem {
    private Object info;
    private boolean select;

    public SelectItem() {
    }

    public SelectItem(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
