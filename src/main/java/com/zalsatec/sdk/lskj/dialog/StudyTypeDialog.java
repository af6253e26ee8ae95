/*
 * Offers two study modes in a list dialog: the first item opens the infrared study screen and the
 * second opens the RF one. Either screen starts in study mode with the device mac and a default
 * name. The name is the custom-remote label followed by RemoteHelper.currentTimeTag().
 */
package com.zalsatec.sdk.lskj.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.act.YKControlStudyActivity;
import com.zalsatec.sdk.lskj.act.YKControlStudyBy433or315Activity;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

/**
 * Custom remote on the newer blaster: learn infrared keys or RF (433/315) keys.
 */
public class StudyTypeDialog {
    private Context context;
    private String mac;

    public StudyTypeDialog(Context context, String mac) {
        this.context = context;
        this.mac = mac;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.yk_study_type)
                .setItems(new String[]{context.getString(R.string.yk_study_ir), context.getString(R.string.yk_study_rf)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0 only for the first item; any other index opens the RF
                                // screen.
                                Intent intent = new Intent(context, which == 0 ? YKControlStudyActivity.class
                                        : YKControlStudyBy433or315Activity.class);
                                // The mac string travels under the "GizWifiDevice" extra, and
                                // "add" carries the suggested name.
                                intent.putExtra("GizWifiDevice", mac);
                                intent.putExtra("study", true);
                                intent.putExtra("add", context.getString(R.string.yk_custom) + RemoteHelper.currentTimeTag());
                                context.startActivity(intent);
                            }
                        })
                .show();
    }
}
