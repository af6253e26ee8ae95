// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private final String category;

    public ProductBean(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
