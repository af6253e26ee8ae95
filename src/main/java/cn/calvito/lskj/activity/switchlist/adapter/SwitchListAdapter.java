/*
 * A ListView adapter over a private copy of a device list. Each row shows an icon chosen from the
 * switch number, the display name and a binding text. For light-control switches the binding text
 * lists channel names from DeviceNameLookup. For other switches it comes from getBindInfo, run
 * against the global scene, timer, lamp, panel and group lists in SdkApplication.
 */
package cn.calvito.lskj.activity.switchlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.activity.name.lookup.DeviceNameLookup;
import cn.calvito.lskj.utils.DeviceUtils;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchListAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list. setDevices copies into it, so changes to the caller's list do
     * not reach the rows until setDevices is called again.
     */
    private List<DeviceInfo> devices;

    public SwitchListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        devices = new ArrayList<>();
    }

    public void setDevices(List<DeviceInfo> devices) {
        // A null argument empties the list. In both cases the view is refreshed.
        if (devices != null) {
            this.devices.clear();
            this.devices.addAll(devices);
        } else {
            this.devices.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = convertView;
        // A new row is inflated only when there is no recycled view; otherwise the cached
        // ViewHolder is taken from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root layout params in the layout are not
            // applied.
            itemView = inflater.inflate(R.layout.item_switch_list, null);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_item_switch_list_name);
            viewHolder.typeIcon = (ImageView) itemView.findViewById(R.id.img_item_switch_list_type);
            viewHolder.bindView = (TextView) itemView.findViewById(R.id.tv_item_switch_list_bind_txt);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        DeviceInfo deviceInfo = devices.get(position);

        int lightControlBits = 0X00;

        // The switch number is compared as text. Codes 02, 82, 03 and 01 pick fixed icons, and any
        // other code is parsed as hexadecimal.
        if (devices.get(position).getSwitchDeviceInfo().getSwitchNum().equals("02")) {
            viewHolder.typeIcon.setImageResource(R.drawable.switch_double_b);
        } else if (devices.get(position).getSwitchDeviceInfo().getSwitchNum().equals("82")) {
            viewHolder.typeIcon.setImageResource(R.drawable.switch_three_b);
        } else if (devices.get(position).getSwitchDeviceInfo().getSwitchNum().equals("03")) {
            viewHolder.typeIcon.setImageResource(R.drawable.switch_double_ac_b);
        } else if (devices.get(position).getSwitchDeviceInfo().getSwitchNum().equals("01")) {
            viewHolder.typeIcon.setImageResource(R.drawable.switch_one_b);
        } else {
            // bits 0x70 of the switch number mark a light-control switch
            int lightBits = Integer.valueOf(devices.get(position).getSwitchDeviceInfo().getSwitchNum(), 16) & 0X70;
            if (lightBits != 0X00) {
                lightControlBits = lightBits;
                viewHolder.typeIcon.setImageResource(R.drawable.ic_tough_switch_icon_on);
            }
        }
        viewHolder.nameView.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));

        // The target lists are rebuilt from SdkApplication for every row, so they always reflect
        // its current contents.
        ArrayList<SceneInfo> allsceneList = new ArrayList<>();
        allsceneList.addAll(SdkApplication.instance.sceneList);
        allsceneList.addAll(SdkApplication.instance.timerScenes);
        ArrayList<DeviceInfo> targetDevices = new ArrayList<>();
        targetDevices.addAll(SdkApplication.instance.lampDevices);
        targetDevices.addAll(SdkApplication.instance.panelDevices);
        targetDevices.addAll(SdkApplication.instance.groupDevices);
        //取情景信息
        String bindMsg = deviceInfo.getSwitchDeviceInfo().getBindInfo(targetDevices, allsceneList);
        if (lightControlBits != 0x00) {
            //取灯控信息
            List<String> noPowerBindMsgList = DeviceNameLookup.resolveNames(DeviceNameLookup.getControlStrings(deviceInfo, Integer.valueOf(this.devices.get(position).getSwitchDeviceInfo().getSwitchNum(), 16) & 0X0F));
            // Spaces and commas are stripped so that a list of only empty names also counts as no
            // binding. For example, ["", ""] prints as "[, ]", which becomes "[]".
            if (!"[]".equals(noPowerBindMsgList.toString().replaceAll(" ", "").replaceAll(",", ""))) {
                StringBuffer buffer = new StringBuffer();
                // Entries are numbered from 1 and joined with a semicolon plus two spaces, and an
                // empty name is replaced by "No linkage".
                for (int i = 0; i < noPowerBindMsgList.size(); i++) {
                    buffer.append(i + 1);
                    buffer.append(":");
                    String s = noPowerBindMsgList.get(i);
                    if (s.length() == 0) {
                        s = "No linkage";
                    }
                    buffer.append(s);
                    buffer.append(";" + "  ");
                }

                // Cutting the last three characters removes the trailing separator. For names A
                // and B, "1:A;  2:B;  " becomes "1:A;  2:B".
                viewHolder.bindView.setText((buffer.toString().substring(0, buffer.length() - 3)));
            } else {
                viewHolder.bindView.setText(itemView.getContext().getString(R.string.hint_no_power_no_bind));
            }
        } else if (bindMsg.trim().length() != 0) {
            viewHolder.bindView.setText(itemView.getContext().getString(R.string.bind_txt) + bindMsg);
        } else {
            viewHolder.bindView.setText(itemView.getContext().getString(R.string.hint_no_power_no_bind));
        }
        return itemView;
    }


    /**
     * Caches the three row subviews so that recycled rows skip findViewById.
     */
    private final static class ViewHolder {
        TextView nameView;
        TextView bindView;
        ImageView typeIcon;
    }
}
