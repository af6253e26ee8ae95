/*
 * Serializable base holding only a protected name, empty by default, which subclasses read and
 * write directly.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.Serializable;

/**
 * 设备与场景的公共基类：名称
 */
public class LeBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name = "";

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
