/*
 * Ties dp id "145" to the notify action ELECTRIC and passes the DeviceBean unchanged to
 * BaseDpOperator; no sub action is overridden, so the inherited one applies.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpWirelessElectricity extends BaseDpOperator {


    public static final String ID = "145";

    public DpWirelessElectricity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.ELECTRIC;
    }
}
