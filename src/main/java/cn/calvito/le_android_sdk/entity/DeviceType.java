/*
 * Three security kinds that all share type code C0 and differ only in sub-type; SECURITY's
 * sub-type is the empty string.
 */
package cn.calvito.le_android_sdk.entity;

/**
 * 安防设备类型：C0 传感器，子类型为其状态码（05 烟雾、06 燃气）
 */
public enum DeviceType {
    SECURITY("C0", ""),
    SOMKE("C0", "05"),
    GAS("C0", "06");

    private final String type;
    private final String subType;

    DeviceType(String type, String subType) {
        this.type = type;
        this.subType = subType;
    }

    public String getType() {
        return this.type;
    }

    public String getSubType() {
        return this.subType;
    }
}
