/*
 * Home-list row for security devices. It combines sensorDevices and remoteDevices into one private
 * list, whose size and online count feed listBean. The constructor copies both lists whole, while
 * notifyDataChange rebuilds the list without sensors whose status is "03". isShowInDevicePage
 * applies a separate filter on sensor type and control string. The icon shows whether any listed
 * device has status "02", and the online count is hidden in this row.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.tools.PrefsHelper;
import app.device.DeviceUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SafeItem extends HomeListItem {

    /**
     * getView reads this list for the icon, so the icon only reflects the contents from the last
     * construction or notifyDataChange.
     */
    private List<DeviceInfo> devices;

    public SafeItem(Context context) {
        super(context);
        listBean = new HomeListBean();
        devices = new ArrayList<>();
        // Sensors come first, then remotes, with no filtering at construction.
        devices.addAll(SdkApplication.instance.sensorDevices);
        devices.addAll(SdkApplication.instance.remoteDevices);
        listBean.setDevicesAllNum(devices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline(devices));

        listBean.setTitle(getString(R.string.safe_txt));
        setIconIds(new int[]{
                R.drawable.btn_safe_a, R.drawable.btn_safe_b
        });
    }

    public SafeItem(Context context, String name) {
        this(context);
        setItemName(name);
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        setListBean(listBean);
        viewHolder.icon.setOnClickListener(null);
        viewHolder.icon.setImageResource(hasOnStatus(devices) ? iconIds[0] : iconIds[1]);
        // Hidden after setListBean, which had just made it visible.
        viewHolder.onlineCountText.setVisibility(View.GONE);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !(isShowInDevicePage());
    }

    @Override
    public boolean isShowInDevicePage() {
        boolean userEnabled = PrefsHelper.getInstance().getBoolean("device_safe");
        //判断遥控器和遥控器是否有数据
        //正常的警报器不计入首页显示
        int countedSensors = 0;
        // Counts every sensor except those of type "C0" whose control string starts with "03". For
        // example, C0 with "03…", C0 with "01…" and one sensor of another type give a count of 2.
        // A control string shorter than two characters makes substring throw.
        for (int i = 0; i < SdkApplication.instance.sensorDevices.size(); i++) {
            DeviceValueInfo childInfo = SdkApplication.instance.sensorDevices.get(i);
            if (!childInfo.getType().equals("C0") || !childInfo.getControlStr32().substring(0, 2).equals("03")) {
                countedSensors++;
            }
        }
        // When the flag is set, remote devices alone are enough to show the row.
        return (MyApplication.hasSafe && (userEnabled || SdkApplication.instance.remoteDevices.size() > 0 || countedSensors > 0));
    }


    @Override
    public void notifyDataChange() {
        // The same list object is reused, and a new one is created only if it is null.
        if (devices != null) {
            devices.clear();
        } else {
            devices = new ArrayList<>();
        }
        //移除正常的报警器
         for (int i = 0; i < SdkApplication.instance.sensorDevices.size(); i++) {
             DeviceInfo deviceInfo = SdkApplication.instance.sensorDevices.get(i);
             // The comparison is written as "03".equals(status), so a sensor with a null status is
             // kept rather than throwing.
             if (!"03".equals(deviceInfo.getStatus())){
                 devices.add(SdkApplication.instance.sensorDevices.get(i));
             }
        }
        devices.addAll(SdkApplication.instance.remoteDevices);
        listBean.setDevicesAllNum(devices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline(devices));
    }

    @Override
    public void onItemClick(int position) {
        // With no gateway only a toast is shown.
        if (SdkApplication.instance.currentGateway != null) {
            FlowerCollector.onEvent(mContext, PageKeys.securityEnt);
            Intent intent = new Intent().setClassName(mContext, "cn.calvito.lskj.activity.security.SecurityListActivity");
            mContext.startActivity(intent);
        } else ToastUtils.showToastRes(R.string.hint_no_connect_waygate);
    }

}
