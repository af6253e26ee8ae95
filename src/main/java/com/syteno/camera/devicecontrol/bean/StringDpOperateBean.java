/*
 * Handles a string-type dp: both getDps variants wrap a value as {dpId: value}, and getDps()
 * resends the current value unchanged.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

public class StringDpOperateBean extends DpOperateBean {


    /**
     * Private, so instances come only from the four-argument constructor.
     */
    private StringDpOperateBean() {
    }

    public StringDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, value);
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, curDpValue);
        return jsonObject.toString();
    }
}
