/*
 * Holds the context and the AlertDialog that a subclass's show() builds. dismiss closes that
 * dialog and does nothing before show has run.
 */
package cn.calvito.lskj.activity.adddevice.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public abstract class BaseDialog {
    protected AlertDialog dialog;
    protected Context context;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public abstract void show();
}
