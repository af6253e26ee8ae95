/*
 * Picks the UI for a device from its two-character type code. It either starts an Activity with
 * the device as an extra or returns a dialog for the caller to show. Both public entry points
 * apply their own checks first and then hand most devices to the private type switch. A null
 * result means an Activity was started or the switch had no dialog to give.
 */
package cn.calvito.lskj.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.dialog.ControlDialog;
import cn.calvito.lskj.utils.DeviceUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Factory for device dialogs, chosen by device type.
 */
public class DialogFactory {

    /**
     * Open a dedicated Activity for certain device types (e.g., music lamp, fan).
     * Returns null when an Activity was started; caller should no-op.
     */
    public static BaseDialog createForActivity(Activity activity, LanCommandSender lanClient, DeviceInfo device) {
        // These checks run before the airkiss flag is read, so these types open their Activity
        // whether the flag is on or off. Both launches use request code 5400, so their results
        // come back under that same code.
        if (device.getType().equals("0E")) {
            Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.device_control.other.BedroomLamp.MusicLampActivity");
            intent.putExtra("current_lamp", device);
            activity.startActivityForResult(intent, 5400);
            return null;
        }
        if (device.getType().equals("12") || device.getType().equals("14")) {
            Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.device_control.ui.FanActivity");
            intent.putExtra("current", device);
            activity.startActivityForResult(intent, 5400);
            return null;
        }
        // Types 0C and 11 get their dedicated dialogs even with the flag on, and with the flag off
        // every type is dispatched by its own code. Types 12 and 14 never reach this line because
        // they were handled above.
        if (device.getType().equals("0C") || device.getType().equals("11") || !MyApplication.airkissEnabled) {
            return createByType(activity, lanClient, device, null, device.getType());
        }
        return new ControlDialog(activity, device);
    }

    /**
     * Non-activity entry. When {@link MyApplication#airkissEnabled} is on, use ControlDialog;
     * otherwise fall back to the type-keyed dispatcher if all sub types are the same.
     */
    public static BaseDialog createForContext(Context context, LanCommandSender lanClient, DeviceInfo device) {
        // With the flag on, the type code is ignored and the dialog is built for a device list
        // resolved from the serial string.
        if (MyApplication.airkissEnabled) {
            if (device.getSn().equals("FF")) {
                return new ControlDialog(context, SdkApplication.getInstance().lampDevices);
            }
            return new ControlDialog(context, DeviceUtils.getDevicesFromSnCodes(device.getSn().replaceAll(",", "")));
        }
        // A device may list several comma-separated sub types, and the set drops duplicates. For
        // example, "05,05" collapses to {05} and dispatches as 05, while "05,0A" falls to the
        // generic dialog. An empty string splits to one empty element, which reaches the default
        // case.
        String[] parts = device.getTypesStr().split(",");
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(parts));
        if (set.size() == 1) {
            return createByType(context, lanClient, device, null, parts[0]);
        }
        return new SingleSubDialog(context, lanClient, device);
    }

    /**
     * The boolean arguments in each case only choose a constructor variant of the target dialog
     * class. The fallback argument is used only by case 12.
     */
    private static BaseDialog createByType(Context context, LanCommandSender lanClient, DeviceInfo device,
                                           BaseDialog fallback, String type) {
        switch (type) {
            case "03":
            case "04":
                return new RgbHoppingSubDialog(context, lanClient, device);
            case "05":
                return new SingleSubDialog(context, lanClient, device, false, false);
            case "06":
                return new SingleSubDialog(context, lanClient, device, true, true);
            case "07":
                return new RgbHoppingSubDialog(context, lanClient, device, false, true);
            case "08":
                return new RgbHoppingSubDialog(context, lanClient, device, false, false, true);
            case "09":
                return new RgbHoppingSubDialog(context, lanClient, device, true, true);
            case "0A":
                return new RgbSubDialog(context, lanClient, device, false, true, false);
            case "0B":
                return new SingleSubDialog(context, lanClient, device, true, false);
            case "0C":
                return new SecurityLightDialog(context, lanClient, device);
            case "11":
                return new InfraredSubDialog(context, lanClient, device);
            case "12":
                // The Activity starts only when the device's own type is also 12, which matters
                // when the code came from the sub type list. Otherwise the fallback, null from
                // both callers, is returned. This launch uses startActivity, so no result comes
                // back.
                if (device.getType().equals("12")) {
                    Intent intent = new Intent().setClassName(context, "cn.calvito.lskj.activity.device_control.ui.FanActivity");
                    intent.putExtra("current", device);
                    context.startActivity(intent);
                    return null;
                }
                return fallback;
            // Unknown codes, including an empty one, get the plain single dialog.
            default:
                return new SingleSubDialog(context, lanClient, device);
        }
    }
}
