/*
 * Looks a drawable up by name in the app's own package; an unknown name gives id 0, and
 * getDrawable then throws Resources.NotFoundException.
 */
package cn.calvito.voice.floatwindow.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Menu icons by drawable name.
 */
public class IconUtils {

    public static Drawable getIcon(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }
}
