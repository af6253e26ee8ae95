/*
 * Shows a three-item list titled with the device's display name and maps the tapped index to an
 * action: 0 opens a rename dialog, 1 deletes the device through the LAN command sender, and any
 * other index shows the device details. The built dialog goes into the inherited dialog field
 * before it is shown.
 */
package cn.calvito.lskj.activity.dialog.wait;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.adddevice.dialog.BaseDialog;
import cn.calvito.lskj.activity.dialog.RenameDialog;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.DeviceUtils;

import com.mnclighting.smart.R;

/**
 * Long-press menu of one device: rename, delete, or show its details.
 */
public class DeviceMenuDialog extends BaseDialog {
    private final DeviceInfo device;

    public DeviceMenuDialog(Activity context, DeviceInfo device) {
        super(context);
        this.device = device;
    }

    @Override
    public void show() {
        // Item order fixes the indexes that onClick tests, so reordering this array needs the
        // branches below changed to match.
        String[] items = {context.getString(R.string.rename_txt), context.getString(R.string.menu_delete_txt), context.getString(R.string.device_info_txt)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(DeviceUtils.getDeviceDisplayName(context, device));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    new RenameDialog(context, LanCommandSender.getInstance(), device).show();
                } else if (which == 1) {
                    // Deletes at once; this menu asks for no confirmation.
                    LanCommandSender.getInstance().deleteDevice(device);
                } else {
                    DeviceLongClickListener.showDeviceInfo(context, device);
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
