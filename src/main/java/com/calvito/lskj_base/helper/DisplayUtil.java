/*
 * Converts between dp and px using the current display density, and reads the default display's
 * size in pixels, or in dp for width.
 */
package com.calvito.lskj_base.helper;

import android.content.Context;
import android.view.WindowManager;

public class DisplayUtil {
    public static float getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static float getScreenWidthDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return pxToDp(context, wm.getDefaultDisplay().getWidth());
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * density + 0.5F);
    }

    public static float pxToDp(Context context, int px) {
        // Float division with no rounding, so 5 px at density 1.5 gives about 3.33 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
