/*
 * Seven control actions; reordering them changes each constant's ordinal value.
 */
package cn.calvito.le_android_sdk.old;

/**
 * 控制动作
 */
public enum LE_Status {
    ON, OFF, BRIGHTNESS, BRIGHTNESS_ADD, BRIGHTNESS_REDUCE, CCT, RGB
}
