/*
 * Ties dp id "153" to the notify action ELECTRIC_LOCK and passes the DeviceBean unchanged to
 * BaseDpOperator; no sub action is overridden, so the inherited one applies.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpWirelessBatterylock extends BaseDpOperator{

    public static final String ID = "153";

    public DpWirelessBatterylock(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.ELECTRIC_LOCK;
    }
}
