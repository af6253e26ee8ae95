/*
 * Ties dp id "147" to the notify action ELECTRIC_LOW_POWER_TIP and passes the DeviceBean unchanged
 * to BaseDpOperator; no sub action is overridden, so the inherited one applies.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpWirelessLowpower extends BaseDpOperator {

    public static final String ID = "147";

    public DpWirelessLowpower(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP;
    }
}
