package cn.calvito.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts over the context given to init. Like lskj_base's ToastUtils, one Toast is reused,
 * so a new message replaces the shown text instead of queueing another toast.
 */
public class ToastUtil2 {
    private static Context context;
    private static Toast toast;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void show(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }
}
