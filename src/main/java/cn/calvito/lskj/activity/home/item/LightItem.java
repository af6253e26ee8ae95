/*
 * Home-list entry for lamps. The constructor and notifyDataChange take the total from lampDevices
 * and the online count from MyApplication after asking it to recount. getView turns the icon and
 * its layout into an all-lamps on/off switch. onItemClick opens the device list, or offers to add
 * a light when there are none. The add-light dialog is built once per item and reused.
 */
package cn.calvito.lskj.activity.home.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

public class LightItem extends HomeListItem {

    private HomeActivity homeActivity;

    public LightItem(Context context) {
        super(context);
        homeActivity = (HomeActivity) mContext;
        PrefsHelper.getInstance();
        listBean = new HomeListBean();
        listBean.setTitle(getString(R.string.light_txt));
        listBean.setDevicesAllNum(SdkApplication.instance.lampDevices.size());
        // countOnlineDevices must run before onlineDeviceCount is read, or the figure from an
        // earlier count would be shown.
        MyApplication.countOnlineDevices();
        listBean.setDevicesOnlineNum(MyApplication.onlineDeviceCount);

        addLightDialog = DialogFactory.createTwoButtonDialog(homeActivity,
                homeActivity.getString(R.string.dialog_add_light_title),
                homeActivity.getString(R.string.dialog_add_light_content),
                homeActivity.getString(R.string.dialog_canlce_txt),
                homeActivity.getString(R.string.dialog_ok)
        );

        // Confirming opens the add-device screen and then dismisses the dialog.
        addLightDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.startActivity(new Intent().setClassName(homeActivity, "cn.calvito.lskj.activity.add.device.AddDeviceActivity"));
                addLightDialog.dismiss();
            }
        });
    }

    public LightItem(Context context, String tag) {
        this(context);
        setItemName(tag);
    }

    /**
     * Assigned once in the constructor, so every click reuses the same dialog.
     */
    private final Dialog addLightDialog;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        setListBean(listBean);
        // The on/off state is fixed when the view is bound: a tap turns everything off if
        // hasOnlineDevice was true then, and on otherwise.
        final boolean isLightOpen = hasOnlineDevice();
        viewHolder.icon.setOnClickListener(null);
        viewHolder.icon.setImageResource(isLightOpen ? iconIds[0] : iconIds[1]);
        final View.OnClickListener lightButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing without a gateway. With one, the press sound plays before the
                // device check, so a tap with no lamps and no remotes still makes a sound but
                // sends nothing.
                if (SdkApplication.instance.currentGateway != null) {
                    BaseApplication.soundPlayer.playPressSound();
                    if (SdkApplication.instance.lampDevices.size() == 0 && SdkApplication.instance.remoteDevices.size() == 0) {
                        return;
                    }
                    // "FF" addresses every device
                    DeviceInfo allDevices = new DeviceInfo();
                    allDevices.setSn("FF");
                    allDevices.setType("FF");
                    if (isLightOpen) {
                        LanCommandSender.getInstance().turnOff(allDevices);
                    } else {
                        LanCommandSender.getInstance().turnOn(allDevices);
                    }

                }
            }
        };
        viewHolder.icon.setOnClickListener(lightButtonListener);
        // The icon and its surrounding layout share one listener, so tapping either area toggles
        // the lamps.
        viewHolder.iconLayout.setOnClickListener(lightButtonListener);
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(int position) {
        FlowerCollector.onEvent(homeActivity, PageKeys.ledEnt);
        SdkApplication application = SdkApplication.instance;
        // Checks run in order: no gateway shows a hint, a gateway with zero lamps shows the
        // add-light dialog, and the device list opens only when lamps exist.
        if (application.currentGateway == null) {
            ToastUtils.showToast(getString(R.string.hint_no_connect_waygate));
        } else if (application.lampDevices.size() == 0) {
            addLightDialog.show();
        } else {
            Intent intent = new Intent().setClassName(homeActivity, "cn.calvito.lskj.activity.device_control.ui.DeviceListActivity");
            homeActivity.startActivity(intent);
            homeActivity.overridePendingTransition(R.anim.activity_out, R.anim.activity_in);
        }
    }

    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.lampDevices.size());
        MyApplication.countOnlineDevices();
        listBean.setDevicesOnlineNum(MyApplication.onlineDeviceCount);
    }
}
