/*
 * Ties dp id "134" to the notify action MOTION_MONITOR with the sub action SWITCH, and passes the
 * DeviceBean unchanged to BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpMotionSwitch extends BaseDpOperator {
    public static final String ID = "134";
    public DpMotionSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Made public although the base hook is protected, so code outside the class hierarchy can
     * read the id.
     */
    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected DpNotifyModel.SUB_ACTION getNotifySubAction() {
        return DpNotifyModel.SUB_ACTION.SWITCH;
    }
}
