/*
 * Lazily created singleton that keeps at most one toast on screen. Each showToast cancels the
 * previous Toast, then makes and shows a new long one from the given context.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * toast单例
 */
public class SingleToast {
    private static SingleToast instance;
    private Toast toast;

    private SingleToast() {
    }

    public static SingleToast getInstance() {
        if (instance == null) {
            instance = new SingleToast();
        }
        return instance;

    }

    public void showToast(Context context,@StringRes int resId) {
        if (toast != null) {
            // Cancelling first makes quick successive calls replace the shown toast instead of
            // queuing behind it.
            toast.cancel();
        }
        toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG);
        toast.show();
    }

    public void showToast(Context context, String content) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        toast.show();
    }


}
