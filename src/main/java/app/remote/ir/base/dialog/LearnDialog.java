package app.remote.ir.base.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shown while the blaster learns a key; state 1 (learned) closes it.
 */
public class LearnDialog extends ProgressDialog {

    public LearnDialog(Context context) {
        super(context);
    }

    public void setState(int state) {
        if (state == 1 && isShowing()) {
            dismiss();
        }
    }
}
