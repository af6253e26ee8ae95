/*
 * Holds the parsed property of an enum point: its type and the allowed values, kept as strings in
 * list order.
 */
package com.syteno.camera.devicecontrol.bean;

import java.util.List;

/**
 * 枚举型DP点的属性，由SchemaBean.getProperty()的JSON解析而来，如{"type":"enum","range":["0","1","2"]}。
 */
public class EnumSchemaExBean {
    private String type;
    private List<String> range;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
