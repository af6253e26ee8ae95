/*
 * Holds two drawable resource ids as plain ints; an id that was never set stays 0, which Android
 * never uses as a valid resource id.
 */
package cn.calvito.lskj.base;

/**
 * 区域、场景图标：normol 为开的图标，press 为关的图标
 */
public class IconBase {
    private int resId_normol;
    private int resId_press;

    public int getResId_normol() {
        return resId_normol;
    }

    public void setResId_normol(int resId_normol) {
        this.resId_normol = resId_normol;
    }

    public int getResId_press() {
        return resId_press;
    }

    public void setResId_press(int resId_press) {
        this.resId_press = resId_press;
    }
}
