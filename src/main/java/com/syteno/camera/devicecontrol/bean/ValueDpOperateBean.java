/*
 * Handles a numeric dp: max, min and step are read from the schema's property JSON, and getDps()
 * builds a command that moves the current value one step up or down, kept within that range. The
 * direction is a stored flag that starts true (up) and stays as set until setReduce or setAddFlag
 * changes it, so it carries across calls.
 */
package com.syteno.camera.devicecontrol.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

public class ValueDpOperateBean extends DpOperateBean {

    /**
     * These hide the base class's max and min; the getMax and getMin overrides below return these
     * values instead.
     */
    private int max;
    private int min;
    private int step;
    /**
     * setReduce only sets this to false; only setAddFlag(true) turns it back to up.
     */
    private boolean isAddFlag = true;

    private ValueDpOperateBean() {
    }

    public ValueDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        ValueSchemaBean schemaBeanEx = JSON.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        max = schemaBeanEx.getMax();
        min = schemaBeanEx.getMin();
        step = schemaBeanEx.getStep();
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        // Only an Integer is accepted; a Long, a String or null gives null instead of a JSON
        // string.
        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            jsonObject.put(dpId, intValue);
            return jsonObject.toString();
        }
        return null;
    }

    @Override
    public String getDps() {
        // curDpValue must be a non-null Integer or the cast throws. Moves by step, e.g. 5
        // becomes 6 or 4 with step 1, and the result is kept within min and max.
        int newValue = (int) curDpValue;
        if (isAddFlag) {
            newValue += step;
        } else {
            newValue -= step;
        }
        // With min 0, max 10 and step 3, a current value of 9 going up gives 12, which is clamped
        // to 10. The result is not stored back into curDpValue.
        newValue = Math.max(min, Math.min(max, newValue));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(dpId, newValue);
        return jsonObject.toString();
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public int getMin() {
        return min;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    public void setReduce() {
        isAddFlag = false;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    /**
     * Shows only the range, the step and the direction; dpId and the current value are not
     * included.
     */
    @Override
    public String toString() {
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}
