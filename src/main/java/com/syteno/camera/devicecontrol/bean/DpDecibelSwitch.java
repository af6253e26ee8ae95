/*
 * Ties dp id "139" to the notify action SOUND_SENSITIVITY, and passes the DeviceBean unchanged to
 * BaseDpOperator.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpDecibelSwitch extends BaseDpOperator{

    public static final String ID = "139";
    public DpDecibelSwitch(DeviceBean deviceBean) {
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
        return DpNotifyModel.ACTION.SOUND_SENSITIVITY;
    }
}
