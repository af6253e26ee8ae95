/*
 * Shows each curtain device from the supplied list as a reused list row, with alternating
 * background colours, an open or closed icon, online text and a state line. The list is kept by
 * reference, so toggles made here change the same DeviceInfo objects the caller holds. Tapping a
 * row's icon area flips the device's status between "02" and "01" in place and sets brightness to
 * 1000. It then sends the device through LanCommandSender and calls notifyDataSetChanged so the
 * rows are drawn again from the changed objects.
 */
package cn.calvito.lskj.activity.device_control.curtain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.BaseApplication;
import com.mnclighting.smart.R;

import java.util.List;

public class CurtainAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceInfo> devices;

    /**
     * Both row colours are read once in the constructor. Even positions (0, 2, 4…) get colorEven
     * and odd ones get colorOdd, so neighbouring rows alternate.
     */
    private final int colorEven;
    private final int colorOdd;

    public CurtainAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        colorEven = context.getResources().getColor(R.color.theme_device_item_1_bg);
        colorOdd = context.getResources().getColor(R.color.theme_device_item_2_bg);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        // No bounds check, so callers must pass 0 ≤ position < getCount().
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated, and its child views are cached in a ViewHolder tag, only when there
        // is no view to reuse. A reused row still shows the previous device's values, so every
        // field below must be set on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_intelligent_switch, null);
            holder = new ViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_to_control_list);
            holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.itme_devcies_icon_llayout);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.item_devcies_icon_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_devcies_name_txt);
            holder.statusText = (TextView) convertView.findViewById(R.id.item_devcies_status);
            holder.onlineText = (TextView) convertView.findViewById(R.id.item_devcies_online_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo info = getItem(position);
        if (position % 2 == 0) {
            holder.rootLayout.setBackgroundColor(colorEven);
        } else {
            holder.rootLayout.setBackgroundColor(colorOdd);
        }
        //01关,02开
        if (info.getStatus().equals("02")) {
            holder.iconImage.setImageResource(R.drawable.ic_curtain_a);
        } else {
            holder.iconImage.setImageResource(R.drawable.ic_curtain_b);
        }

        // A new listener is attached on each bind, holding the current position. A reused row's
        // icon then acts on the device it now shows, not the one it showed before.
        holder.iconLayout.setOnClickListener(new CurtainToggleListener(position));
        holder.nameText.setText(DeviceUtils.getDeviceDisplayName(context, info));
        // Only onLine == 1 shows the online text; any other value shows offline.
        holder.statusText.setText(info.getOnLine() == 1 ? context.getText(R.string.online_txt3) : context.getText(R.string.offline_txt3));

        if (info.getStatus().equals("02")) {
            // Brightness is divided by 10 with integer division: 1000 gives "100%" and 455 gives
            // "45%".
            holder.onlineText.setText(context.getString(R.string.state_txt) + ":" + context.getString(R.string.open_txt) + " (" + info.getBrightness() / 10 + "%)");
        } else {
            holder.onlineText.setText(context.getString(R.string.state_txt) + ":" + context.getString(R.string.cloes_txt));
        }
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;
        LinearLayout iconLayout;
        ImageView iconImage;
        TextView nameText;
        TextView statusText;
        TextView onlineText;
    }

    class CurtainToggleListener implements View.OnClickListener {
        private int position;

        public CurtainToggleListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            //刷新
            BaseApplication.soundPlayer.playPressSound();
            if (devices.get(position).getStatus().equals("02")) {
                //关闭
                devices.get(position).setStatus("01");
            } else {
                //开
                devices.get(position).setStatus("02");
            }
            // Both opening and closing reset brightness to 1000, which shows as 100%, before the
            // device is sent.
            devices.get(position).setBrightness(1000);
            LanCommandSender.getInstance().sendDate(devices.get(position));
            // The rows are redrawn from the status changed locally, without waiting for any reply
            // from the device.
            CurtainAdapter.this.notifyDataSetChanged();
        }
    }
}
