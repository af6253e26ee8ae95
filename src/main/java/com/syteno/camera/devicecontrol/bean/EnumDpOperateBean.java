/*
 * Handles an enum-type dp whose allowed values come from the schema's property JSON; getDps()
 * builds the command for the value after the current one, wrapping back to the first.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;

public class EnumDpOperateBean extends DpOperateBean {
    /**
     * Stays null after the no-argument constructor, so setRangList must run before getDps().
     */
    ArrayList<Object> rangList;
    ArrayList<String> displayNameList;

    public EnumDpOperateBean() {
    }

    public EnumDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        // The range is copied into a new list, so later changes to rangList do not touch the
        // parsed schema object.
        EnumSchemaExBean schemaBeanEx = JSON.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        rangList.addAll(schemaBeanEx.getRange());
    }


    public ArrayList<Object> getRangList() {
        return rangList;
    }


    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }


    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, value);
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // indexOf uses equals, so the value's type must match the range. With range ["a","b","c"]
        // and current value "c", the index becomes 3 and wraps to 0, giving "a". A value not in
        // the range gives -1+1 = 0, which is also the first item. An empty range throws.
        // curDpValue is not updated here.
        int index = rangList.indexOf(curDpValue);
        int toIndex = ++index;
        if (index >= rangList.size()) {
            toIndex = 0;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, rangList.get(toIndex));
        return jsonObject.toString();
    }
}
