/*
 * Ties dp id "110" to the notify action SDCARD with the sub action SDCARD_STATUS, and passes the
 * DeviceBean unchanged to BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDStatus extends BaseDpOperator {

    public static final String ID = "110";
    public DpSDStatus(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.SDCARD;
    }

    /**
     * The sub action SDCARD_STATUS sets this operator apart from the other SDCARD operators, for
     * ids 109, 111 and 117.
     */
    @Override
    protected DpNotifyModel.SUB_ACTION getNotifySubAction() {
        return DpNotifyModel.SUB_ACTION.SDCARD_STATUS;
    }
}
