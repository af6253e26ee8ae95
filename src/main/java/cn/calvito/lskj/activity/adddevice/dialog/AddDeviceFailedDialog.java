/*
 * Shows a non-cancelable add-device-failure dialog over a host activity, with retry, help and
 * cancel actions. A finishOnDismiss flag, which defaults to true, decides whether the dismiss
 * listener finishes the host. Retry clears the flag and finishes the host itself after starting
 * AddDeviceActivity. Help opens HelpActivity and leaves the dialog showing. Cancel sets the flag
 * and dismisses.
 */
package cn.calvito.lskj.activity.adddevice.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.activity.add.device.AddDeviceActivity;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;

import com.mnclighting.smart.R;

public class AddDeviceFailedDialog extends BaseDialog implements View.OnClickListener {

    private boolean finishOnDismiss;
    private Activity activity;
    private SceneInfo sceneInfo;

    public AddDeviceFailedDialog(Activity activity) {
        super(activity);
        // By default any dismissal finishes the host, so a button must clear this flag before
        // dismissing if the host should stay open.
        finishOnDismiss = true;
        this.activity = activity;
    }

    @Override
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_device_failed, null);
        builder.setView(view);
        bindButtons(view);
        dialog = builder.create();
        // Not cancelable, so back presses and taps outside the dialog do not close it; only the
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // The listener is attached after show(), but dismissal only follows a button click, which
        // comes later, so it is in place in time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (finishOnDismiss) {
                    activity.finish();
                }
            }
        });
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device_faild_need_help).setOnClickListener(this);
        view.findViewById(R.id.tv_add_device_faild_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The flag is cleared before dismiss so the listener does not finish the host. The
                // host is then finished explicitly after AddDeviceActivity starts.
                finishOnDismiss = false;
                dismiss();
                Intent intent = new Intent(activity, AddDeviceActivity.class);
                if (sceneInfo != null) intent.putExtra("SceneInfo", sceneInfo);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.tv_add_device_faild_need_help:
                // Help leaves the dialog open and the flag false, so a later dismissal would not
                // finish the host unless Cancel sets the flag back.
                finishOnDismiss = false;
                Intent helpIntent = new Intent(context, HelpActivity.class);
                helpIntent.putExtra("URL", "");
                context.startActivity(helpIntent);
                break;
            case R.id.tv_add_device_faild_cancle:
                // Sets the flag again in case Help cleared it, so Cancel always ends the host.
                finishOnDismiss = true;
                dismiss();
                break;
        }
    }
}
