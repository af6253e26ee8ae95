/*
 * Reads the current screen width from the system window service.
 */
package cn.calvito.ttlock.time;

import android.content.Context;
import android.view.WindowManager;

public class DisplayUtils {
    public static float getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth returns pixels as an int, which is widened here to float.
        return windowManager.getDefaultDisplay().getWidth();
    }
}
