/*
 * Shows the device list as one row per DeviceBean, reusing the share-user row layout: an icon
 * picked by product id, the name with a suffix for shared devices, and an online or offline label
 * in the phone text view. setDevices copies the given list and refreshes, and getView binds each
 * position through a cached view holder.
 */
package cn.calvito.tuya.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

public class DeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DeviceBean> devices;
    private int layoutId;

    public DeviceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.devices = new ArrayList<>();
        layoutId = TuyaResIds.item_share_user;
    }


    public void setDevices(List<DeviceBean> devices) {
        // Because of the copy, later edits to the caller's list stay unseen until setDevices runs
        // again; a null argument throws from the ArrayList constructor.
        this.devices = new ArrayList<DeviceBean>(devices);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceBean getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeviceViewHolder holder;
        if (view == null) {
            holder = new DeviceViewHolder();
            view = inflater.inflate(layoutId, null);
            holder.icon = (ImageView) view.findViewById(ViewIds.img);
            holder.name = (TextView) view.findViewById(ViewIds.name);
            holder.phone = (TextView) view.findViewById(ViewIds.phone);

            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        final DeviceBean bean = devices.get(i);
        // One product id gets its own icon; every other device gets the camera icon.
        if("9banba9gl2bm0u52".equals(bean.productId)){
            holder.icon.setImageResource(DrawableRes.sos_tuya_item);
        }else
        holder.icon.setImageResource(DrawableRes.tuya_camera_icon);
        // Shared devices get "-分享" (share) appended, so "Door" becomes "Door-分享".
        holder.name.setText(bean.name + (bean.isShare ? "-分享" : ""));
        // The phone field shows "在线" (online) or "离线" (offline) from the device's online flag.
        holder.phone.setText(bean.getIsOnline() ? "在线" : "离线");
        return view;
    }

    private class DeviceViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView phone;
    }
}
