/*
 * Ties dp id "111" to the notify action SDCARD with the sub action FORMAT; the operators for ids
 * 109, 110 and 117 also report SDCARD, each with its own sub action.
 */
package com.syteno.camera.devicecontrol.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.BaseDpOperator;
import com.syteno.camera.devicecontrol.model.DpNotifyModel;

public class DpSDFormat extends BaseDpOperator {


    public static final String ID = "111";
    public DpSDFormat(DeviceBean deviceBean) {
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
        return DpNotifyModel.ACTION.SDCARD;
    }

    @Override
    protected DpNotifyModel.SUB_ACTION getNotifySubAction() {
        return DpNotifyModel.SUB_ACTION.FORMAT;
    }
}
