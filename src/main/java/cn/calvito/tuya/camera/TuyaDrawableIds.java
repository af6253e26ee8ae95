/*
 * Holds a drawable resource id, assigned in a static initializer.
 */
package cn.calvito.tuya.camera;

public final class TuyaDrawableIds {
    public static final int ic_launcher;

    static {
        ic_launcher = 2131558400;
    }
}
