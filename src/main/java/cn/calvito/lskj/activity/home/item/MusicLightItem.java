/*
 * Home-list entry that hands the app over to a separate music-light module. Both counts come from
 * MyApplication.maxConnections. A tap starts the module's main activity, then drops the gateway,
 * clears the device cache, stops the main service and closes the home screen.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.tools.PrefsHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.mnclighting.smart.R;

public class MusicLightItem extends HomeListItem {
    private String musicActivityName = "com.btw.jbsmartpro.MainActivity";
    private final HomeActivity homeActivity;

    public MusicLightItem(Context context) {
        super(context);
        HomeListBean bean = new HomeListBean();
        bean.setTitle(getString(R.string.music_light_txt));//音乐灯
        int maxDevices = MyApplication.maxConnections;
        // Total and online are the same number, so 3 connections shows as 3 of 3.
        bean.setDevicesAllNum(maxDevices);
        bean.setDevicesOnlineNum(maxDevices);
        listBean = bean;
        setIconIds(new int[]{R.drawable.btn_music, R.drawable.btn_music_b});
        homeActivity = (HomeActivity) mContext;
    }

    public MusicLightItem(Context context, String tag) {
        this(context);
        setItemName(tag);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        viewHolder.icon.setOnClickListener(null);
        // Zero connections selects the second icon; any other value selects the first.
        viewHolder.icon.setImageResource(MyApplication.maxConnections == 0 ? iconIds[1] : iconIds[0]);
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The class is resolved first, so when the module is missing the exception skips every
            // step below and the home screen and gateway state stay untouched.
            Class<?> mainClass = Class.forName(musicActivityName);
            FlowerCollector.onEvent(mContext, PageKeys.bluetoothEnt);
            MyApplication.musicModeStarted = true;
            Intent intent = new Intent(homeActivity, mainClass);
            // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition into the music module.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            homeActivity.startActivity(intent);
            // leave gateway mode before handing over to the music app
            SdkApplication.instance.currentGateway = null;
            MyApplication.clearDeviceCache();
            homeActivity.stopMainService();
            homeActivity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyDataChange() {
        int maxDevices = MyApplication.maxConnections;
        listBean.setDevicesAllNum(maxDevices);
        listBean.setDevicesOnlineNum(maxDevices);
    }

    @Override
    public boolean isShowInDevicePage() {
        // Visible only with the module built in and either the "device_music" preference set or at
        // least one connection counted.
        return MyApplication.hasJbSmartProModule && ((boolean) PrefsHelper.getInstance().get("device_music", Boolean.class.getSimpleName()) || MyApplication.maxConnections > 0);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }
}
