/*
 * Home-list row for the panel devices: it shows their total and online counts and picks the icon
 * by whether any of them has status "02". A row click opens a separate switch screen, and only
 * when a gateway is connected. Tapping the icon merges the panel devices into one device per type
 * and picks a single on or off action for all of them. It then shows a confirmation dialog that
 * the constructor builds once. The dialog's OK button runs DeviceToggleListener, which sends one
 * LAN command per merged device with short pauses between them. The constructor casts the context
 * to HomeActivity, so it must be built with one.
 */
package cn.calvito.lskj.activity.home.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;
import app.device.DeviceUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.List;

public class IntelligentSwitchItem extends HomeListItem {
    /**
     * Built once and reused. Each showToggleDialog call replaces its OK listener, so a click uses
     * the devices merged on the latest tap.
     */
    private final Dialog dialog;
    private HomeActivity activity;

    public IntelligentSwitchItem(Context context) {
        super(context);
        // Throws ClassCastException unless the item is built with a HomeActivity.
        activity = (HomeActivity) mContext;

        listBean = new HomeListBean();

        // Counts are taken here and changed only by notifyDataChange. getView reuses them without
        // recounting.
        listBean.setDevicesAllNum(SdkApplication.instance.panelDevices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline((List) SdkApplication.instance.panelDevices));
        listBean.setTitle(activity.getString(R.string.intelligent_switch_title));
        setIconIds(new int[]{
                R.drawable.btn_switch_a, R.drawable.btn_switch_b
        });
        // The content text is replaced on each tap to match the action chosen.
        dialog = DialogFactory.createTwoButtonDialogByResIds(context, R.string.hint_title,
                R.string.hint_on_off, R.string.dialog_canlce_txt, R.string.dialog_ok);
    }

    public IntelligentSwitchItem(Context context, String name) {
        this(context);
        setItemName(name);
    }

    /**
     * 按类型合并智能开关，并弹出全开/全关的确认框
     */
    private void showToggleDialog() {
        DeviceInfo deviceB1 = null;
        DeviceInfo device0F = null;
        DeviceInfo deviceB2 = null;
        DeviceInfo deviceB4 = null;
        // The first device of each type among B1, 0F, B2 and B4 is cloned and becomes the carrier.
        // Later devices of the same type only append their sn, comma-separated, so three B1 panels
        // with sn a, b and c end up as one B1 device with sn "a,b,c". Devices of any other type
        // are ignored.
        for (DeviceInfo panelDevice : BaseApplication.getInstance().panelDevices) {
            // A failing clone or getter is printed, that device is skipped, and the loop goes on.
            try {
                if ("B1".equals(panelDevice.getType())) {
                    if (deviceB1 == null) {
                        deviceB1 = (DeviceInfo) panelDevice.clone();
                        // Clones start at "01", which makes the listener send turnOn unless the
                        // block below changes them to "02".
                        deviceB1.setStatus("01");
                    } else {
                        deviceB1.setSn(deviceB1.getSn() + "," + panelDevice.getSn());
                    }
                } else if ("0F".equals(panelDevice.getType())) {
                    if (device0F == null) {
                        device0F = (DeviceInfo) panelDevice.clone();
                        device0F.setStatus("01");
                    } else {
                        device0F.setSn(device0F.getSn() + "," + panelDevice.getSn());
                    }
                } else if ("B2".equals(panelDevice.getType())) {
                    if (deviceB2 == null) {
                        deviceB2 = (DeviceInfo) panelDevice.clone();
                        deviceB2.setStatus("01");
                    } else {
                        deviceB2.setSn(deviceB2.getSn() + "," + panelDevice.getSn());
                    }
                } else if ("B4".equals(panelDevice.getType())) {
                    if (deviceB4 == null) {
                        deviceB4 = (DeviceInfo) panelDevice.clone();
                        deviceB4.setStatus("01");
                    } else {
                        deviceB4.setSn(deviceB4.getSn() + "," + panelDevice.getSn());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If any panel device has status "02", every merged device is set to "02" so OK turns all
        // of them off. Otherwise they stay at "01" and all are turned on. The dialog text is
        // swapped to match.
        if (hasOnStatus(SdkApplication.instance.panelDevices)) {
            if (deviceB1 != null)
                deviceB1.setStatus("02");
            if (device0F != null)
                device0F.setStatus("02");
            if (deviceB2 != null)
                deviceB2.setStatus("02");
            if (deviceB4 != null)
                deviceB4.setStatus("02");
            ((TextView) dialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_txt_sure_to_cloes_switch);
        } else {
            ((TextView) dialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_txt_sure_to_open_switch);
        }
        // Avoids calling show again on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The argument order is 0F, B1, B2, B4, so commands go out in that order. A type with no
        // devices arrives as null and is skipped.
        dialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new DeviceToggleListener(device0F, deviceB1, deviceB2, deviceB4));
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Rebinds the title and counts from the cached listBean and makes the count views visible
        // again.
        setListBean(listBean);

        // Index 0 if any panel device has status "02", otherwise index 1.
        if (hasOnStatus(SdkApplication.instance.panelDevices)) {
            viewHolder.icon.setImageResource(iconIds[0]);
        } else {
            viewHolder.icon.setImageResource(iconIds[1]);
        }
        // A new listener is attached on each getView. It returns early while the panel list is
        // empty, so a tap never opens the dialog with nothing to toggle.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().panelDevices.size() == 0) {
                    return;
                }
                showToggleDialog();
            }
        });
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        // Removal is the exact inverse of visibility.
        return !(isShowInDevicePage());
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only when the build flag is set and either the user preference is true or at least
        // one panel device exists.
        return MyApplication.hasIntelligentSwitch && ((Boolean) PrefsHelper.getInstance().get("device_intelligent_switch", "Boolean") || SdkApplication.instance.panelDevices.size() > 0);
    }

    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.panelDevices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline((List) SdkApplication.instance.panelDevices));
    }

    @Override
    public void onItemClick(int position) {
        // With no gateway only a toast is shown, and no event is logged and no screen is opened.
        if (SdkApplication.instance.currentGateway == null) {
            ToastUtils.showToastRes(R.string.hint_no_connect_waygate);
            return;
        }
        FlowerCollector.onEvent(activity, PageKeys.passiveSwitchEnt);
        // The target screen is addressed by its class-name string.
        Intent intent = new Intent().setClassName(activity, "cn.calvito.lskj.activity.intelligentswitch.IntelligentSwitch");
        activity.startActivity(intent);
    }

    /**
     * Applies the status already decided for each merged device: "02" sends turnOff and any other
     * status sends turnOn.
     */
    class DeviceToggleListener implements View.OnClickListener {
        /**
         * True means an earlier slot sent a command, so the next non-null slot waits 200 ms first.
         * It starts true and is cleared only when the first slot is null.
         */
        private boolean commandSent = true;
        private DeviceInfo firstDevice;
        private DeviceInfo secondDevice;
        private DeviceInfo thirdDevice;
        private DeviceInfo fourthDevice;

        /**
         * 构造函数
         *
         * @param first    第一个设备
         * @param second   第二个设备
         * @param third    第三个设备
         * @param fourth   第四个设备
         */
        public DeviceToggleListener(DeviceInfo first, DeviceInfo second, DeviceInfo third, DeviceInfo fourth) {
            firstDevice = first;
            secondDevice = second;
            thirdDevice = third;
            fourthDevice = fourth;
        }

        @Override
        public void onClick(View v) {
            if (firstDevice != null) {
                if (firstDevice.getStatus().equals("02")) {
                    LanCommandSender.getInstance().turnOff(firstDevice);
                } else {
                    LanCommandSender.getInstance().turnOn(firstDevice);
                }
            } else {
                // With no first device the second command goes out without a wait. For example,
                // with only B1 and B2 present, B1 is sent at once, then there is a 200 ms pause,
                // then B2.
                commandSent = false;
            }
            if (secondDevice != null) {
                if (commandSent) {
                    // Blocks the thread handling the click for 200 ms.
                    SystemClock.sleep(200);
                }
                if (secondDevice.getStatus().equals("02")) {
                    LanCommandSender.getInstance().turnOff(secondDevice);
                } else {
                    LanCommandSender.getInstance().turnOn(secondDevice);
                }
                commandSent = true;
            }
            if (thirdDevice != null) {
                if (commandSent) {
                    SystemClock.sleep(200);
                }
                if (thirdDevice.getStatus().equals("02")) {
                    LanCommandSender.getInstance().turnOff(thirdDevice);
                } else {
                    LanCommandSender.getInstance().turnOn(thirdDevice);
                }
                commandSent = true;
            }
            if (fourthDevice != null) {
                if (commandSent) {
                    SystemClock.sleep(200);
                }
                if (fourthDevice.getStatus().equals("02")) {
                    LanCommandSender.getInstance().turnOff(fourthDevice);
                } else {
                    LanCommandSender.getInstance().turnOn(fourthDevice);
                }
            }
            // The dialog is closed after the commands, and the press sound plays even when every
            // slot was null.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            BaseApplication.soundPlayer.playPressSound();
        }
    }
}
