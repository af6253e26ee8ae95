// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.device.bean;

/** Property of a "value" data point, read from SchemaBean.getProperty() JSON. */
public class ValueSchemaBean {
    public int max;
    public int min;
    public int step;

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }
}
