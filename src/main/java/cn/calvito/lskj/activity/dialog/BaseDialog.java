/*
 * Common base for the app's dialogs. It holds the context, target device, built AlertDialog and
 * LAN sender for subclasses, which must implement show. setDevice stores the device and then calls
 * the onDeviceSet hook, which does nothing here.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

public abstract class BaseDialog {
    protected Context context;
    protected DeviceInfo device;
    protected AlertDialog dialog;
    protected LanCommandSender lanClient;
    public boolean showing = false;

    protected BaseDialog() {
    }

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Does nothing until a subclass has built dialog, and it does not reset showing.
     */
    public void dismiss() {
        if (this.dialog != null)
            this.dialog.dismiss();
    }


    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
        onDeviceSet();
    }

    public abstract void show();

    protected void onDeviceSet() {

    }
}
