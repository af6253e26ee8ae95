/*
 * A list adapter showing a flat, sorted list of devices, each row with a name, icon,
 * online-dependent text colour and a check mark taken from the inherited selectedSns map. Tapping
 * a row toggles that device through the base class's AreaItemClickListener with no area, and
 * tapping the icon hands the device to DeviceClickListener. Type B5 devices in state "02" are
 * titled from a scene name looked up by a MAC string taken from their control string.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.helper.DeviceIcons;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import java.util.List;

public class DeviceSelectAdapter extends SceneSelectAdapter {

    public DeviceSelectAdapter(Context context, List<DeviceInfo> devices) {
        super(context);
        // The list is sorted once here, and positions used by getItem and createView refer to this
        // sorted order.
        this.devices = DeviceSorter.sortDevices(devices);
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    protected View createView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        final DeviceInfo device;
        // Rows are reused: a new view is inflated only when there is no convertView, and its child
        // views are cached in a ViewHolder tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_intelligent_selcet_switch, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.select_item_ll);
            holder.icon = (ImageView) view.findViewById(R.id.item_list_area_icon_img);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.checkView = (ImageView) view.findViewById(R.id.item_dialog_area_check_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        device = devices.get(position);

        if (device.getType().toUpperCase().equals("B5")) {//特殊设备
            // Characters 2 to 3 of the control string hold the state compared with "02" below.
            String status = device.getControlStr32().substring(2, 4);
            String name = device.getName();
            // Only in state "02", and when the name does not start with '0', is the row titled
            // from the scene name instead of the device display name.
            if (status.equals("02") && name.charAt(0) != '0') {
                String mac = null;
                if (device.getObject() != null) {
                    mac = (String) device.getObject();
                } else {
                    // Characters 12 to 23 of the control string hold the MAC; it is cached on the
                    // device only when it has no "xxxxxx" placeholder, so a placeholder is parsed
                    // again on every bind.
                    String parsedMac = device.getControlStr32().substring(12, 24);
                    mac = parsedMac;
                    if (!parsedMac.toLowerCase().contains("xxxxxx")) { //不含占位字符时缓存
                        device.setObject(mac);
                    }
                }
                String displayName = YkSceneUtil.getSceneName(mac);
                holder.titleView.setText(displayName);
            } else {
                holder.titleView.setText(DeviceUtils.getDeviceDisplayName(context, device));
            }
        } else {
            holder.titleView.setText(DeviceUtils.getDeviceDisplayName(context, device));
        }
        holder.titleView.setTextColor(device.getOnLine() == 1 ?
                context.getResources().getColor(R.color.theme_pager_item_text) :
                context.getResources().getColor(R.color.theme_pager_item_desc_text));
        holder.icon.setImageResource(DeviceIcons.getDeviceIcon(device));
        holder.checkView.setImageResource(
                selectedSns.containsKey(device.getSn()) ?
                        R.drawable.base_ic_device_select :
                        R.drawable.base_ic_device_dis_select);
        holder.icon.setOnClickListener(new DeviceClickListener(device));
        // A null area means the click only toggles this device and refreshes the select-all state;
        // no area bookkeeping happens.
        holder.layout.setOnClickListener(new AreaItemClickListener(null, device));
        return view;
    }

    static class ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView titleView;
        ImageView checkView;
    }
}
