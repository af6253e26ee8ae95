/*
 * Builds the operating bean for one data point of a device. The constructor asks the subclass for
 * the point id, finds its schema and wraps the point's current dps value in an enum, value or
 * string bean chosen by the schema type. Subclasses also name the notification action, and may
 * name a sub-action.
 */
package com.syteno.camera.devicecontrol;

import com.syteno.camera.devicecontrol.bean.DpOperateBean;
import com.syteno.camera.devicecontrol.bean.EnumDpOperateBean;
import com.syteno.camera.devicecontrol.bean.StringDpOperateBean;
import com.syteno.camera.devicecontrol.bean.ValueDpOperateBean;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 一个DP点的操作者：按设备的schema和dps建好DpOperateBean，子类给出DP点id和通知的功能类型。
 */
public abstract class BaseDpOperator {

    protected DeviceBean deviceBean;
    protected DpOperateBean dpOperateBean;

    public BaseDpOperator(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        // Called from the base constructor before subclass fields are set, so getDpId must not
        // rely on them.
        String dpId = getDpId();
        SchemaBean schemaBean = deviceBean.getSchemaMap().get(dpId);
        // With no schema for the point, dpOperateBean stays null.
        if (schemaBean == null) {
            return;
        }
        Object value = deviceBean.getDps().get(dpId);
        String type = schemaBean.getSchemaType();
        if ("enum".equals(type)) {
            dpOperateBean = new EnumDpOperateBean(deviceBean.getDevId(), dpId, value, schemaBean);
        } else if ("value".equals(type)) {
            dpOperateBean = new ValueDpOperateBean(deviceBean.getDevId(), dpId, value, schemaBean);
        } else {
            // Any other schema type, including a null one, gets the string bean.
            dpOperateBean = new StringDpOperateBean(deviceBean.getDevId(), dpId, value, schemaBean);
        }
    }

    protected abstract String getDpId();

    protected abstract DpNotifyModel.ACTION getNotifyAction();

    protected DpNotifyModel.SUB_ACTION getNotifySubAction() {
        return null;
    }

    /**
     * 设备当前dps里该点的值。
     */
    public Object getCurValue() {
        // Reads the live dps on each call, so it can differ from the value the bean captured at
        // construction.
        return deviceBean.getDps().get(getDpId());
    }
}
