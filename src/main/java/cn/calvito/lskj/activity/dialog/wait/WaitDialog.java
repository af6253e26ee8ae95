/*
 * Shows a modal wait dialog from the switch-waiting layout. Each show call inflates the layout
 * again, stores the new dialog in the inherited dialog field and makes it non-cancelable, so the
 * back key does not close it.
 */
package cn.calvito.lskj.activity.dialog.wait;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.calvito.lskj.activity.adddevice.dialog.BaseDialog;

import com.mnclighting.smart.R;

public class WaitDialog extends BaseDialog {
    public WaitDialog(Activity context) {
        super(context);
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_switch_waitting,null);
        builder.setView(v);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
