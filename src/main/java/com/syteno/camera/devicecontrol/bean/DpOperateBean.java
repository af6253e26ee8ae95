/*
 * Holds the data for one dp of one device: its ids, its schema type and its current value. How a
 * dps JSON string is built, from a given value or from the current one, is left to the subclasses.
 * The fields are package-private, so the Enum, String and Value subclasses in this package read
 * dpId and curDpValue directly. Fields not set by a constructor or setter keep their Java
 * defaults, except groupId, which starts at -1.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * DP点操作的数据类。该类仅做一个实体类作用，提供相应的getter和setter方法。
 * <p/>
 */
public abstract class DpOperateBean {

    /**
     * dps点集合的一个点名称
     */
    String dpId;
    /**
     * 设备Id
     */
    String devId;
    /**
     * 设备属性类型
     */
    String type;
    /**
     * 设备属性状态
     */
    String status;
    /**
     * DP点展示类型
     */
    String showType;
    /**
     * DP点当前值
     */
    Object curDpValue;
    /**
     * 分组ID
     */
    long groupId = -1;
    /**
     * 属性名称
     */
    String name;
    /**
     * 最大值
     */
    int max;
    /**
     * 最小值
     */
    int min;

    /**
     * Leaves every field at its default, so groupId is still -1 from its initializer.
     */
    public DpOperateBean() {
    }

    /**
     * schemaBean must be non-null, because its schema type is read at once; devId, dpId and
     * curDpValue are stored exactly as given.
     */
    public DpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        this.devId = devId;
        this.type = schemaBean.getSchemaType();
        this.dpId = dpId;
        this.curDpValue = curDpValue;
    }

    /**
     * 以给定的值生成dps格式的字符串
     * @return dps格式的值,如{"dp_id":"value"}
     */
    public abstract String getDps(Object value);

    /**
     * 根据当前值生成需要操作的值，如EnumDpOperateBean，则切换到下一个值，ValueDpOperateBean，则根据设定好的动作，
     * 增大或减小该点的值。
     * @return 新的dps格式的值,如{"dp_id":"value"}
     */
    public abstract String getDps();

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ValueDpOperateBean overrides this method and getMin with its own fields parsed from the
     * schema; this class declares no setter for max or min.
     */
    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
