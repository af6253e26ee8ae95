/*
 * Ties dp id "150" to the notify action SDCARD_RECORD_SWITCH by overriding the id and action hooks
 * of BaseDpOperator, and passes the DeviceBean unchanged to the base constructor.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDRecordSwitch extends BaseDpOperator {

    public static final String ID = "150";
    public DpSDRecordSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.SDCARD_RECORD_SWITCH;
    }
}
