/*
 * Home-list row for the devices in curtainDevices, shown under the no-power switch title. It keeps
 * total and online counts in listBean and refreshes them only in notifyDataChange. It uses
 * iconIds[0] while the list is non-empty and iconIds[1] when it is empty, and the icon does
 * nothing when tapped. A row click opens the switch list screen, but only when a gateway is
 * connected.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.tools.PrefsHelper;
import app.device.DeviceUtils;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.List;

public class NoPowerSwitchItem extends HomeListItem {

    public NoPowerSwitchItem(Context context) {
        super(context);
        listBean = new HomeListBean();
        // Counts taken at construction and changed only when notifyDataChange runs.
        listBean.setDevicesAllNum(SdkApplication.instance.curtainDevices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline((List) SdkApplication.instance.curtainDevices));
        listBean.setTitle(getString(R.string.no_power_switch_txt));
        setIconIds(new int[]{
                R.drawable.btn_passive_a, R.drawable.btn_passive_b
        });
    }

    public NoPowerSwitchItem(Context context, String name) {
        this(context);
        setItemName(name);
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        setListBean(listBean);
        // Clears any icon listener left on the shared row views, so tapping the icon does nothing
        // in this row.
        viewHolder.icon.setOnClickListener(null);
        // Picks the icon from the live list size, not from the cached count.
        if (SdkApplication.instance.curtainDevices.size() > 0) {
            viewHolder.icon.setImageResource(iconIds[0]);
        } else {
            viewHolder.icon.setImageResource(iconIds[1]);
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !(isShowInDevicePage());
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only if the build flag is set and either the user preference is true or at least
        // one device is listed.
        return MyApplication.hasNoPowerSwitch && ((Boolean) PrefsHelper.getInstance().get("device_no_power_switch", "Boolean") || SdkApplication.instance.curtainDevices.size() > 0);
    }


    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.curtainDevices.size());
        listBean.setDevicesOnlineNum(DeviceUtils.countOnline((List) SdkApplication.instance.curtainDevices));
    }

    @Override
    public void onItemClick(int position) {
        // With no gateway only a toast is shown, and no event is logged.
        if (SdkApplication.instance.currentGateway == null) {
            ToastUtils.showToastRes(R.string.hint_no_connect_waygate);
            return;
        }
        FlowerCollector.onEvent(mContext, PageKeys.passiveSwitchEnt);
        Intent intent = new Intent().setClassName(mContext, "cn.calvito.lskj.activity.add.switch_on.ui.nopower.SwitchListActivity");
        mContext.startActivity(intent);
    }
}
