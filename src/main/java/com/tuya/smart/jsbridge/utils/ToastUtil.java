/*
 * Shows a short toast message; call it from the main thread.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
