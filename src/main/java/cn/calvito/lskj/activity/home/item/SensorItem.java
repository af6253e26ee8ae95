/*
 * Home-list row for the devices in sceneDevices, shown under the sensor title. The total comes
 * from the list size and the online count from getOnlineCount, both refreshed in notifyDataChange.
 * The icon uses iconIds[0] when the cached total is non-zero and iconIds[1] otherwise. A row click
 * opens the sensor list screen with a custom transition and, unlike the other rows, does not check
 * the gateway first.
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
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.mnclighting.smart.R;

public class SensorItem extends HomeListItem {

    private HomeActivity activity;

    public SensorItem(Context context) {
        super(context);
        // Throws ClassCastException unless the item is built with a HomeActivity.
        activity = (HomeActivity) mContext;
        PrefsHelper.getInstance();
        listBean = new HomeListBean();
        listBean.setTitle(getString(R.string.sensor_txt));
        listBean.setDevicesAllNum(SdkApplication.instance.sceneDevices.size());
        listBean.setDevicesOnlineNum(getOnlineCount());
        setIconIds(new int[]{
                R.drawable.ic_temp_humsd, R.drawable.ic_temp_humsd_b
        });
    }

    public SensorItem(Context context, String name) {
        this(context);
        setItemName(name);
    }


    /**
     * Counts devices whose getOnLine() is 1, so online values 1, 0, 1 give 2. The loop bound comes
     * from SdkApplication.instance.sceneDevices but items are read from
     * BaseApplication.getInstance().sceneDevices, so both lists must have the same length.
     */
    public int getOnlineCount() {
        int onlineCount = 0;
        for (int i = 0; i < SdkApplication.instance.sceneDevices.size(); i++) {
            if (BaseApplication.getInstance().sceneDevices.get(i).getOnLine() == 1) {
                onlineCount++;
            }
        }
        return onlineCount;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        setListBean(listBean);

        hasOnlineDevice();
        viewHolder.icon.setOnClickListener(null);
        // Based on the cached total, not on whether any device is online.
        viewHolder.icon.setImageResource(listBean.getDevicesAllNum() != 0 ? iconIds[0] : iconIds[1]);

        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !(isShowInDevicePage());
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only when the build flag is set and either the user preference is true or at least
        // one device exists.
        return MyApplication.hasSensor && ((Boolean) PrefsHelper.getInstance().get("device_sensor", "Boolean") || SdkApplication.instance.sceneDevices.size() > 0);
    }

    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.sceneDevices.size());
        listBean.setDevicesOnlineNum(getOnlineCount());
    }

    @Override
    public void onItemClick(int position) {
        activity.startActivity(new Intent().setClassName(activity, "cn.calvito.lskj.activity.sensor.SensorListActivity"));
        // Must come right after startActivity so the transition applies to that launch.
        activity.overridePendingTransition(R.anim.activity_out, R.anim.activity_in);
    }

}
