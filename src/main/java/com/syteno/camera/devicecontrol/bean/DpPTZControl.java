/*
 * Ties dp id "119" to the notify action PTZ, and exposes the current value of the inherited
 * dpOperateBean through getCurValue.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpPTZControl extends BaseDpOperator {

    public static final String ID = "119";

    public DpPTZControl(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public Object getCurValue() {
        return dpOperateBean.getCurDpValue();
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.PTZ;
    }
}
