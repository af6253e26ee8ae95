/*
 * Ties dp id "152" to the notify action PIR, and passes the DeviceBean unchanged to
 * BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpPIRSwitch extends BaseDpOperator {

    public static final String ID = "152";
    public DpPIRSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Made public although the base hook is protected.
     */
    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.PIR;
    }
}
