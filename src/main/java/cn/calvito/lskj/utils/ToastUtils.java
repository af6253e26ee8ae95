/*
 * Shows short toasts through one static Toast. It is created on first use with the application
 * instance, and later calls reuse it by setting new text and duration, so a new message replaces
 * the one shown.
 */
package cn.calvito.lskj.utils;

import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.instance, resId, Toast.LENGTH_SHORT);
        } else {
            // setDuration is reapplied on every reuse, so the duration stays short.
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.instance, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
