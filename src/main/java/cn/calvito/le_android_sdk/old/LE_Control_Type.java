/*
 * Five control targets; reordering them changes each constant's ordinal value.
 */
package cn.calvito.le_android_sdk.old;

/**
 * 控制对象的种类
 */
public enum LE_Control_Type {
    scene, area, lamp, switch_box, curtain
}
