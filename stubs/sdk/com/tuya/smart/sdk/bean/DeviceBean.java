// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    public Map<String, Object> dps = new HashMap<>();
    public Map<String, SchemaBean> schemaMap = new HashMap<>();
    public boolean isShare;
    public String localKey;
    public String category;
    public long homeId;
    public String ownerPhone;
    private Boolean isOnline = true;
    private final Map<String, Object> skills = new HashMap<>();

    public DeviceBean() {
        // Fixed p2pType 2 for every device; the SDK fills skills from the cloud record.
        skills.put("p2pType", 2);
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean online) {
        isOnline = online;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getTimezoneId() {
        // Phone's zone here, not the device's own.
        return java.util.TimeZone.getDefault().getID();
    }

    public ProductBean getProductBean() {
        return new ProductBean(category);
    }
}
