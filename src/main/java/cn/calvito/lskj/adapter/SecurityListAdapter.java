/*
 * Lists security sensors and remote devices from the shared application device lists, with one row
 * layout for sensors and another for other devices. updateData rebuilds the backing list from
 * those sources and sorts it. It must be called before notifyDataSetChanged for changes in the
 * source lists to show, because getView reads only the cached list. Row type is chosen by device
 * type code. Sensor rows decode link targets from fixed offsets of the 32-character control
 * string, and device rows show online status, brightness and, for type "0C", a mode derived from
 * that string. The first row drawn also triggers a one-time guide overlay.
 */
package cn.calvito.lskj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;

import com.app.hubert.library.HighLight;
import com.app.hubert.library.Builder;
import com.app.hubert.library.NewbieGuide;
import com.calvito.lskj_base.helper.DeviceIcons;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityListAdapter extends BaseAdapter {
    private static final int TYPE_SENSOR = 0;
    private static final int TYPE_DEVICE = 1;
    private final int[] magneticIcons = {R.drawable.btn_magnetic_b, R.drawable.btn_magnetic_a};
    private final int[] infraredIcons = {R.drawable.ic_infrared_on, R.drawable.ic_infrared_off};
    private Context mContext;
    private List<DeviceInfo> deveList;
    /**
     * Set on the first getView, so the guide shows at most once per adapter instance.
     */
    private boolean mIsGuideSHow;

    public SecurityListAdapter(Context context) {
        mContext = context;
        updateData();
    }

    /**
     * mContext must be an Activity for the cast to succeed. The first view passed in, normally the
     * first row drawn, is the one highlighted.
     */
    private void showGuide(View view) {
        if (!mIsGuideSHow) {
            mIsGuideSHow = true;
            Builder builder = NewbieGuide.with((Activity) mContext);
            builder.setLabel("SecurityListAdapter");
            builder.addHighLight(view, HighLight.Type.RECTANGLE);
            builder.setLayoutRes(R.layout.view_guide_rename_hint, new int[0]);
            builder.build().show();
        }
    }

    /**
     * Keeps the same list instance and refills it, so the adapter never holds a stale reference.
     * The constructor calls this once, and later refreshes must call it again.
     */
    public void updateData() {
        if (deveList == null) {
            Logger2.logDebug("updateData:1");
            deveList = new ArrayList<>();
        } else {
            Logger2.logDebug("updateData:2");
            deveList.clear();
        }
        for (int i = 0; i < SdkApplication.instance.sensorDevices.size(); i++) {
            // Sensors with status "03" are left out. The constant goes first in equals, so a null
            // status is included rather than throwing.
            if (!"03".equals(SdkApplication.instance.sensorDevices.get(i).getStatus())) {
                deveList.add(SdkApplication.instance.sensorDevices.get(i));
            }
        }

        deveList.addAll(SdkApplication.instance.remoteDevices);
        // Sensors and remote devices are mixed, then ordered together by DeviceSorter, so sensor
        // and device rows can interleave.
        DeviceSorter.sortDevices(deveList);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return deveList.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return deveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Types "C0" and "B9" use the sensor layout, and every other type, a null-free type code
        // assumed, uses the device layout.
        if (deveList.get(position).getType().equals("C0") || deveList.get(position).getType().equals("B9")) {
            return TYPE_SENSOR;
        } else {
            return TYPE_DEVICE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceInfo deviceInfo = getItem(position);
        SensorViewHolder sensor_holder = null;
        DeviceViewHolder device_holder = null;
        int ItemType = getItemViewType(position);
        if (convertView == null) {
            // Both holders are created, but only the one matching ItemType is filled and stored as
            // the tag.
            sensor_holder = new SensorViewHolder();
            device_holder = new DeviceViewHolder();
            switch (ItemType) {
                case TYPE_SENSOR:
                    // 传感器
                    convertView = View.inflate(mContext, R.layout.item_security_listview, null);
                    sensor_holder.tv_name = convertView.findViewById(R.id.item_devcies_name_txt);
                    sensor_holder.tv_status = convertView.findViewById(R.id.item_devcies_status_txt);
                    sensor_holder.tv_a = convertView.findViewById(R.id.item_door_contact_a_txt);
                    sensor_holder.tv_b = convertView.findViewById(R.id.item_door_contact_b_txt);
                    sensor_holder.img_icon = convertView.findViewById(R.id.item_devcies_icon_img);
                    break;
                case TYPE_DEVICE:
                    // 设备
                    convertView = View.inflate(mContext, R.layout.item_device_security_list, null);
                    device_holder.llayout_iconbg = convertView.findViewById(R.id.itme_devcies_icon_llayout);
                    device_holder.img_icon = convertView.findViewById(R.id.item_devcies_icon_img);
                    device_holder.tv_devices_name = convertView.findViewById(R.id.tv_item_deveice_list_deveice_name);
                    device_holder.tv_devices_status = convertView.findViewById(R.id.tv_item_deveice_list_deveice_status);
                    device_holder.tv_devices_brightness = convertView.findViewById(R.id.tv_item_deveice_list_deveice_brightness);
                    device_holder.tv_devices_mode = convertView.findViewById(R.id.tv_item_deveice_list_deveice_mode);
                    break;
            }
            convertView.setTag(ItemType == TYPE_SENSOR ? sensor_holder : device_holder);
        } else {
            switch (ItemType) {
                case TYPE_SENSOR:
                    sensor_holder = (SensorViewHolder) convertView.getTag();
                    break;
                case TYPE_DEVICE:
                    device_holder = (DeviceViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (ItemType) {
            case TYPE_SENSOR:
                //传感器
                String controlStr = deviceInfo.getControlStr32();
                sensor_holder.tv_name.setText(DeviceUtils.getDeviceDisplayName(mContext, deviceInfo));
                //在线状态
                if (deviceInfo.getOnLine() == 1) {
                    sensor_holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.theme_pager_item_text));
                    sensor_holder.tv_status.setText(" - [" + mContext.getText(R.string.online_txt3) + "]");
                } else {
                    sensor_holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.theme_pager_item_desc_text));
                    sensor_holder.tv_status.setText(" - [" + mContext.getText(R.string.offline_txt3) + "]");
                }
                // Every non-"B9" sensor, which means type "C0" here, picks its icon and link lines
                // from its status code. "B9" shows a fixed label instead.
                if (!deviceInfo.getType().equals("B9")) {
                    String status = deviceInfo.getStatus();
                    sensor_holder.tv_status.setVisibility(View.VISIBLE);
                    // tv_b must be made visible again because a recycled view may come from a "B9"
                    // row, which hid it.
                    sensor_holder.tv_b.setVisibility(View.VISIBLE);
                    if (status.equals("04")) {
                        //水感
                        sensor_holder.img_icon.setImageResource(R.drawable.ic_water_alarm_on);
                        sensor_holder.tv_a.setText(mContext.getString(R.string.water_bind_txt) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(2, 6), mContext.getString(R.string.hint_reset_target)));
                        sensor_holder.tv_b.setText(mContext.getString(R.string.app_water_bind) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(20, 24), mContext.getString(R.string.hint_reset_target)));
                    } else if (status.equals("05")) {
                        //烟感
                        sensor_holder.img_icon.setImageResource(R.drawable.ic_gas_warn_a);
                        sensor_holder.tv_a.setText(mContext.getString(R.string.app_somke_alarm) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(2, 6), mContext.getString(R.string.hint_reset_target)));
                        sensor_holder.tv_b.setText("");
                    } else if (status.equals("06")) {
                        //燃气
                        sensor_holder.img_icon.setImageResource(R.drawable.ic_security_gas_on);
                        sensor_holder.tv_a.setText(mContext.getString(R.string.app_gas_alarm) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(2, 6), mContext.getString(R.string.hint_reset_target)));
                        sensor_holder.tv_b.setText("");
                    } else if (status.equals("02")) {
                        sensor_holder.img_icon.setImageResource(infraredIcons[0]);
                        sensor_holder.tv_b.setVisibility(View.VISIBLE);
                        sensor_holder.tv_a.setText(mContext.getString(R.string.app_infraed_in_alarm) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(2, 6), mContext.getString(R.string.hint_reset_target)));
                        sensor_holder.tv_b.setText(mContext.getString(R.string.app_infraed_out_alarm) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(20, 24), mContext.getString(R.string.hint_reset_target)));
                    } else {
                        //磁感
                        sensor_holder.img_icon.setImageResource(magneticIcons[0]);
                        sensor_holder.tv_a.setText(mContext.getString(R.string.A_bind_txt) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(2, 6), mContext.getString(R.string.hint_reset_target)));
                        sensor_holder.tv_b.setText(mContext.getString(R.string.app_btn_alarm) + DeviceUtils.getLinkTargetName(mContext, controlStr.substring(6, 10), mContext.getString(R.string.hint_reset_target)));
                    }
                    // For these sensors the online text set above is hidden, and the name colour
                    // is forced to the online colour whatever the device's state.
                    sensor_holder.tv_status.setVisibility(View.GONE);
                    sensor_holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.theme_pager_item_text));
                } else {
                    // tv_status is shown again because a recycled view may come from a non-"B9"
                    // sensor row that hid it.
                    sensor_holder.tv_status.setVisibility(View.VISIBLE);
                    sensor_holder.img_icon.setImageResource(R.drawable.ic_switch_256px);
                    sensor_holder.tv_a.setText(R.string.app_blank_infrare_txt);
                    sensor_holder.tv_b.setVisibility(View.GONE);
                }
                break;
            case TYPE_DEVICE:
                // 灯具管理
                device_holder.llayout_iconbg.setOnClickListener(new DeviceClickListener(deviceInfo));
                //设置图标
                device_holder.img_icon.setImageResource(DeviceIcons.getDeviceIcon(deviceInfo));
                //设置设备名称
                device_holder.tv_devices_name.setText(DeviceUtils.getDeviceDisplayName(mContext, deviceInfo));
                //设置在线状态
                if (deviceInfo.getOnLine() == 1) {
                    device_holder.tv_devices_name.setTextColor(mContext.getResources().getColor(R.color.theme_pager_item_text));
                    device_holder.tv_devices_status.setText(" - [" + mContext.getText(R.string.online_txt3) + "]");
                } else {
                    device_holder.tv_devices_name.setTextColor(mContext.getResources().getColor(R.color.theme_pager_item_desc_text));
                    device_holder.tv_devices_status.setText(" - [" + mContext.getText(R.string.offline_txt3) + "]");
                }
                //亮度等级
                if (deviceInfo.getType().equals("B3")) {
                    device_holder.tv_devices_brightness.setVisibility(View.GONE);
                    device_holder.tv_devices_mode.setVisibility(View.GONE);
                } else {
                    device_holder.tv_devices_brightness.setVisibility(View.VISIBLE);
                    device_holder.tv_devices_mode.setVisibility(View.VISIBLE);
                    // The stored brightness is divided by 10 before the percent sign is added.
                    device_holder.tv_devices_brightness.setText(mContext.getString(R.string.brightness_txt) + deviceInfo.getBrightness() / 10 + "%");
                }
                //模式
                device_holder.tv_devices_mode.setText("");
                if (deviceInfo.getType().equals("0C")) {
                    // Reads characters 20 and 21 as one hex byte, and any "X" counts as 0. The top
                    // three bits give the mode 0–7. For example "A3" is 0xA3; masked with 0xe0 it
                    // is 0xA0, and shifted right by 5 it is 5, which is induction mode. Modes 4, 6
                    // and 7 leave the mode text empty.
                    String mode = deviceInfo.getControlStr32().substring(20, 22);
                    if (mode.contains("X")) {
                        mode = "0";
                    }
                    // The shifted value is at most 7, so the byte cast keeps it intact.
                    byte modeInt = (byte) ((Integer.valueOf(mode, 16).intValue() & 0xe0) >> 5);
                    switch (modeInt) {
                        case (byte) 0x00:
                            device_holder.tv_devices_mode.setText(mContext.getString(R.string.light_mode));
                            break;
                        case (byte) 0x01:
                            device_holder.tv_devices_mode.setText(mContext.getString(R.string.induction_mode));
                            break;
                        case (byte) 0x02:
                            device_holder.tv_devices_mode.setText(mContext.getString(R.string.alarm_mode));
                            break;
                        case (byte) 0x05:
                            device_holder.tv_devices_mode.setText(mContext.getString(R.string.induction_mode));
                            break;
                        case (byte) 0x03:
                            device_holder.tv_devices_mode.setText(mContext.getString(R.string.alarm_mode));
                            break;
                    }
                } else if (deviceInfo.getType().equals("B3")) {
                    device_holder.tv_devices_mode.setVisibility(View.GONE);
                }
                break;

        }
        // Called for every row, but only the first call does anything.
        showGuide(convertView);
        return convertView;
    }

    /**
     * Holds the sensor row's views, and is stored as the tag of views inflated from the sensor
     * layout.
     */
    class SensorViewHolder {
        ImageView img_icon;
        TextView tv_name;
        TextView tv_status;
        TextView tv_a;
        TextView tv_b;
    }

    /**
     * Holds the device row's views. The icon background is stored so its click listener can be
     * rebound on reuse.
     */
    class DeviceViewHolder {
        LinearLayout llayout_iconbg;
        ImageView img_icon;
        TextView tv_devices_name;
        TextView tv_devices_status;
        TextView tv_devices_brightness;
        TextView tv_devices_mode;
    }
}
