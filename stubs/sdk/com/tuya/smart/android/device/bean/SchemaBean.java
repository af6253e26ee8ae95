// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.device.bean;

/** One data point's schema: its type ("bool", "value", "enum", "string"...) and its property JSON. */
public class SchemaBean {
    public String id;
    public String schemaType;
    public String property;

    public SchemaBean() {
    }

    public SchemaBean(String id, String schemaType, String property) {
        this.id = id;
        this.schemaType = schemaType;
        this.property = property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getProperty() {
        return property;
    }
}
