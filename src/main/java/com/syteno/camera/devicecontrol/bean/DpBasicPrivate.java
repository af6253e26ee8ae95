/*
 * Ties dp id "105" to the notify action BASIC_PRIVATE by overriding the id and action hooks of
 * BaseDpOperator, and passes the DeviceBean unchanged to the base constructor.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpBasicPrivate extends BaseDpOperator {
    public static final String ID = "105";
    public DpBasicPrivate(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected DpNotifyModel.ACTION getNotifyAction() {
        return DpNotifyModel.ACTION.BASIC_PRIVATE;
    }
}
