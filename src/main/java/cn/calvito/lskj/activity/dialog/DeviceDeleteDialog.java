/*
 * Confirmation dialog for deleting the device with the given sn. Cancel only closes it. OK sends a
 * delete through LanCommandSender for a DeviceInfo that carries only that sn and type "FF", then
 * closes the dialog and finishes the owning activity.
 */
package cn.calvito.lskj.activity.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.mnclighting.smart.R;

public class DeviceDeleteDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private String sn;

    public DeviceDeleteDialog(Activity activity, String sn) {
        super(activity);
        this.activity = activity;
        this.sn = sn;
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.btn_cancel)
                .setOnClickListener(this);
        view.findViewById(R.id.btn_ok)
                .setOnClickListener(this);
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deveice_delete,
                null);
        builder.setView(view);
        bindButtons(view);
        this.dialog = builder.create();
        // Not cancelable, so only the two buttons can close it.
        dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // A fresh DeviceInfo holds only the fields set here, not any other device state.
                DeviceInfo info = new DeviceInfo();
                info.setSn(sn);
                info.setType("FF");
                LanCommandSender.getInstance().deleteDevice(info);
                dismiss();
                activity.finish();
                break;
        }
    }
}
