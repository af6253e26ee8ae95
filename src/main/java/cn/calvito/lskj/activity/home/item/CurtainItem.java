/*
 * Home-list entry for curtains, built over the SDK's groupDevices list. The constructor and
 * notifyDataChange set the total and online counts. getView draws an icon showing whether any
 * curtain is on and makes that icon a one-tap control for all curtains, and onItemClick opens the
 * curtain list when a gateway is connected.
 */
package cn.calvito.lskj.activity.home.item;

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
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.List;

public class CurtainItem extends HomeListItem {


    private HomeActivity homeActivity;

    public CurtainItem(Context context) {
        super(context);
        homeActivity = (HomeActivity) mContext;
        listBean = new HomeListBean();
        listBean.setDevicesAllNum(SdkApplication.instance.groupDevices.size());
        listBean.setDevicesOnlineNum(app.device.DeviceUtils.countOnline((List) SdkApplication.instance.groupDevices));
        listBean.setTitle(homeActivity.getString(R.string.curtain_txt));
        setIconIds(new int[]{R.drawable.ic_curtain_a, R.drawable.ic_curtain_b});
    }

    public CurtainItem(Context context, String tag) {
        this(context);
        setItemName(tag);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setListBean(listBean);

        // Captured once per bind, so a tap sends the command opposite to the state shown when the
        // view was built: if any curtain reported on, the tap turns all of them off, otherwise on.
        final boolean anyOpen = hasOnStatus(SdkApplication.instance.groupDevices);
        viewHolder.icon.setImageResource(anyOpen ? R.drawable.ic_curtain_a : R.drawable.ic_curtain_b);

        viewHolder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // This empty check must come first because the combined command is cloned from
                    // element 0.
                    if (BaseApplication.getInstance().groupDevices.size() == 0) {
                        return;
                    }
                    BaseApplication.soundPlayer.playPressSound();
                    // one command for all curtains, built from a copy of the first one
                    final DeviceInfo deviceInfo = (DeviceInfo) BaseApplication.getInstance().groupDevices.get(0).clone();
                    deviceInfo.setSn(DeviceUtils.getShortSnList(BaseApplication.getInstance().groupDevices));
                    deviceInfo.setType(AppHelper.getCommonType(SdkApplication.instance.groupDevices));
                    deviceInfo.setName(mContext.getString(R.string.adatper_all_light));
                    deviceInfo.setTypesStr(app.device.DeviceUtils.formatListString(BaseApplication.getInstance().groupDevices));
                    if(anyOpen){
                        LanCommandSender.getInstance().turnOff(deviceInfo);
                    }else{
                        LanCommandSender.getInstance().turnOn(deviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(int position) {
        // Without a current gateway, the user is told no gateway is connected and the list does
        // not open.
        if (SdkApplication.instance.currentGateway == null) {
            ToastUtils.showToastRes(R.string.hint_no_connect_waygate);
        } else {
            Intent intent = new Intent().setClassName(homeActivity, "cn.calvito.lskj.activity.device_control.curtain.CurtainListActivity");
            homeActivity.startActivity(intent);
        }
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }

    @Override
    public boolean isShowInDevicePage() {
        // Visible only with the curtain module built in and either the "device_curtain" preference
        // set or at least one curtain known; isShouldRemoveFromPage is its negation.
        return MyApplication.hasCurtainModule && ((boolean) PrefsHelper.getInstance().get("device_curtain", Boolean.class.getSimpleName()) || SdkApplication.instance.groupDevices.size() > 0);
    }

    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.groupDevices.size());
        listBean.setDevicesOnlineNum(app.device.DeviceUtils.countOnline((List) SdkApplication.instance.groupDevices));
    }
}
