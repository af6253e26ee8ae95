/*
 * Ties dp id "106" to the notify action MOTION_MONITOR with the sub action SENSITIVITY, and passes
 * the DeviceBean unchanged to BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpMotionSensitivity extends BaseDpOperator {

    public static final String ID = "106";
    public DpMotionSensitivity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * The id-134 operator also reports MOTION_MONITOR, and only the sub action differs:
     * SENSITIVITY here, SWITCH there.
     */
    @Override
    protected DpNotifyModel.SUB_ACTION getNotifySubAction() {
        return DpNotifyModel.SUB_ACTION.SENSITIVITY;
    }
}
