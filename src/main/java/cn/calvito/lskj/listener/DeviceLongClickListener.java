/*
 * A long-click handler that shows a light-themed dialog listing a device's id, type, MAC, on and
 * off times, week flag and the current gateway's id, titled with the device's display name. The
 * static showDeviceInfo opens the same dialog without a view. For a null device it shows nothing
 * and returns false; otherwise it returns true.
 */
package cn.calvito.lskj.listener;

import android.content.Context;
import android.view.View;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.utils.DeviceUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DeviceLongClickListener implements View.OnLongClickListener {
    private DeviceInfo deviceInfo;
    private Context context;

    public DeviceLongClickListener(Context context, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    public DeviceLongClickListener(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private static boolean showDeviceInfoDialog(Context context, View view, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        // Without a stored context the view's context is used. showDeviceInfo passes a null view,
        // so it needs a non-null context.
        if(context == null){
            context = view.getContext();
        }
        String msg = "Id:" + deviceInfo.getSn() +
                "\nType : " + deviceInfo.getType() +
                "\nMac  : " + deviceInfo.getMac() +
                "\nTOn  : " + deviceInfo.getTimeON() +
                "\nTOff : " + deviceInfo.getTimeOFF() +
                "\nWFlag: " + deviceInfo.getWeekFlag() +
                "\nGwId : "+(SdkApplication.getInstance().currentGateway!=null?SdkApplication
                .getInstance().currentGateway.getId():"NULL");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.title(DeviceUtils.getDeviceDisplayName(context,deviceInfo));
        builder.content(msg);
        builder.show();
        return true;
    }

    public static boolean showDeviceInfo(Context context,DeviceInfo deviceInfo){
        return showDeviceInfoDialog(context, null, deviceInfo);
    }

    @Override
    public boolean onLongClick(View v) {
        return showDeviceInfoDialog(context,v,deviceInfo);
    }
}
