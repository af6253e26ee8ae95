package cn.calvito.le_android_sdk.common;

/**
 * 列表更新事件码：4001 灯、4002 区域、4003 场景、4004 开关、4006 窗帘、4007 浴霸
 */
public class DataTypes {
    public static final int[] allTypes = {4001, 4002, 4003, 4004, 4006, 4007};
    // 浴霸没有语音名称规则
    public static final int[] VOICE_RULE_TYPES = {4001, 4002, 4003, 4004, 4006};
}
