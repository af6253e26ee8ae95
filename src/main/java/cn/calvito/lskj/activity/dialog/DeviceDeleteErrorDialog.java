/*
 * Non-cancelable notice shown when deletion fails. Both buttons close it, and exit also finishes
 * the owning activity.
 */
package cn.calvito.lskj.activity.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mnclighting.smart.R;

public class DeviceDeleteErrorDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;

    public DeviceDeleteErrorDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.btn_yes)
                .setOnClickListener(this);
        view.findViewById(R.id.btn_exit)
                .setOnClickListener(this);
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deveice_delete_error,
                null);
        builder.setView(view);
        bindButtons(view);
        this.dialog = builder.create();
        // Blocks back and outside taps, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:
                dismiss();
                break;
            case R.id.btn_exit:
                dismiss();
                activity.finish();
                break;
        }
    }
}
