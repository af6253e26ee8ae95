package cn.calvito.voice.new_version.floatball.menu;

import android.graphics.drawable.Drawable;

/**
 * One icon of the menu bar; a new icon shows after FloatBallView.rebuild.
 */
public abstract class FloatBallMenuItem {
    public Drawable icon;

    public FloatBallMenuItem(Drawable icon) {
        this.icon = icon;
    }

    public abstract void onClick();
}
