package cn.calvito.lskj.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog whose clear() closes it if it is showing.
 */
public class MyBaseDialog extends Dialog {

    public MyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void clear() {
        if (isShowing()) {
            dismiss();
        }
    }
}
