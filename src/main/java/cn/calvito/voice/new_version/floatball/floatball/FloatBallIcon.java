package cn.calvito.voice.new_version.floatball.floatball;

import android.graphics.drawable.Drawable;

/**
 * The ball: its size in pixels and its picture.
 */
public class FloatBallIcon {
    public int size;
    public Drawable icon;

    public FloatBallIcon(int size, Drawable icon) {
        this.size = size;
        this.icon = icon;
    }
}
