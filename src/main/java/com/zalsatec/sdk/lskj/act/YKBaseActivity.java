/*
 * Base activity that sets up a shared loading dialog and provides helpers for toasts and for
 * opening the control screen that matches a saved remote. startControlActivity picks a start
 * helper from the remote's type and, when the type is not special, from its remote's tid. Each
 * helper builds an intent carrying the device and the remote's database id under the same two
 * keys. onCreate must run before progressDialog is used, since the dialog is created there.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mnclighting.smart.R;

import cn.calvito.tools.StatusBarUtils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.utils.ProgressDialogUtils;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.lang.reflect.Field;

public class YKBaseActivity extends Activity {

    /**
     * Created in onCreate. Subclasses send 1 to it when loading starts and 0 when loading ends.
     */
    protected ProgressDialogUtils progressDialog;

    /**
     * Here "GizWifiDevice" carries the MAC string and "MyRemoteControlEntry" carries the remote's
     * id.
     */
    protected void startAirActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKControlAirActivity.class);
        it.putExtra("GizWifiDevice", device.getMacAddress());
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    protected void startAirerActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKControlAirerActivity.class);
        it.putExtra("GizWifiDevice", device.getMacAddress());
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    /**
     * For callbacks that may run off the main thread; the toast is posted to the UI thread.
     */
    protected void showToastOnUiThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    protected void startControlActivity(GizWifiDevice device, MyRemoteControlEntry remoteControlEntry) {
        // Checked in order: the study type (or none), then curtain (18), then airer (19). Only then is the
        // remote's tid used to pick a screen.
        if (remoteControlEntry.getType() == null || remoteControlEntry.getType() == RemoteHelper.defaultType) {
            startStudyActivity(device, remoteControlEntry);
        } else if (remoteControlEntry.getType() == 18) {
            startCurtainActivity(device, remoteControlEntry);
        } else if (remoteControlEntry.getType() == 19) {
            startAirerActivity(device, remoteControlEntry);
        } else {
            // Worked case: a remote whose type is neither null, nor the default, nor 18, nor 19 is
            // resolved through RemoteHelper. Tid 5 opens the TV screen, tid 6 the fan screen, and
            // any unlisted tid the wifi device screen.
            switch (RemoteHelper.getRemoteControl(remoteControlEntry).gettId()) {
                case 7:
                    startAirActivity(device, remoteControlEntry);
                    break;
                case 1:
                case 2:
                case 10:
                case 5:
                case 3:
                    startTvActivity(device, remoteControlEntry);
                    break;
                case 6:
                    startFanActivity(device, remoteControlEntry);
                    break;
                default:
                    startWifiDeviceActivity(device, remoteControlEntry);
                    break;
            }
        }

    }

    protected void startCurtainActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKControlCurtainActivity.class);
        it.putExtra("GizWifiDevice", device.getMacAddress());
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    protected void startFanActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKControlFanActivity.class);
        // The fan, TV and wifi-device starters put the GizWifiDevice object itself under
        // "GizWifiDevice", while the other starters put its MAC string. The receiving screen must
        // read the form its starter writes.
        it.putExtra("GizWifiDevice", device);
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    protected void startStudyActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        // A rid of "315" selects the 433/315 study screen. Any other rid, null included since
        // equals is called on the literal, selects the normal study screen.
        if ("315".equals(remoteControl.getRid())) {
            it.setClass(this, YKControlStudyBy433or315Activity.class);
        } else {
            it.setClass(this, YKControlStudyActivity.class);
        }
        it.putExtra("GizWifiDevice", device.getMacAddress());
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    protected void startTvActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKControlTvActivity.class);
        it.putExtra("GizWifiDevice", device);
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    protected void startWifiDeviceActivity(GizWifiDevice device, MyRemoteControlEntry remoteControl) {
        Intent it = new Intent();
        it.setClass(this, YKWifiDeviceControlActivity.class);
        it.putExtra("GizWifiDevice", device);
        it.putExtra("MyRemoteControlEntry", remoteControl.getId());
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        progressDialog = new ProgressDialogUtils(this);
        //替换内部对话框，点击外部不取消
        try {
            // Reflection replaces the helper's private "dialog" field with a ProgressDialog that
            // ignores outside taps and shows the loading text. If the field is missing or
            // inaccessible, the exception is printed and the helper keeps its own dialog.
            Field field = progressDialog.getClass().getDeclaredField("dialog");
            field.setAccessible(true);
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.yk_loading_data));
            field.set(progressDialog, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
