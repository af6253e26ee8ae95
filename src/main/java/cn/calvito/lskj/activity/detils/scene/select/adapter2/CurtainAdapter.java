/*
 * Binds curtain rows in the scene-selection list: a header whose icon reflects and toggles all
 * curtains at once, and per-device rows that open the curtain screen. anyOn is recomputed from
 * deviceList each time the header is built, and the header's click handler reads that value to
 * choose what to send.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.activity.device_control.curtain.CurtainActivity;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

public class CurtainAdapter extends BaseSelectAdapter {
    /**
     * True when any device in deviceList has status '02'; set by updateAllLightInfo and read by
     * the header icon and its click handler.
     */
    private boolean anyOn;
    public CurtainAdapter(Context context) {
        super(context);
    }

    //检查是否有窗帘处于打开状态
    private void updateAllLightInfo() {
        // Reset first so an empty list, or one with no '02' device, leaves it false; the loop
        // stops at the first match.
        anyOn = false;
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.getStatus().equals("02")) {
                anyOn = true;
                break;
            }
        }
    }


    @Override
    public View getAllItemView(View convertView, int position) {
        View view = View.inflate(context, getLayoutResId(), null);
        // Recomputed before the icon is chosen, so each header build reflects current statuses.
        updateAllLightInfo();
        ImageView icon = (ImageView) view.findViewById(R.id.item_list_area_icon_img);
        icon.setImageResource(anyOn ? R.drawable.ic_curtain_a : R.drawable.ic_curtain_b);
        TextView name = (TextView) view.findViewById(R.id.item_devices_name_txt);
        name.setText(R.string.curtain_txt);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A clone of the first device is sent so the list entry itself is not changed.
                    // The clone carries the short sn list of all curtains, the flipped status
                    // ('01' when any device is '02', otherwise '02') and brightness 1000.
                    DeviceInfo newDeviceInfo = (DeviceInfo) deviceList.get(0).clone();
                    newDeviceInfo.setSn(DeviceUtils.getShortSnList(deviceList));
                    newDeviceInfo.setSn(DeviceUtils.getShortSnList(deviceList));
                    newDeviceInfo.setStatus(anyOn ? "01" : "02");
                    newDeviceInfo.setBrightness(1000);
                    LanCommandSender.getInstance().sendDate(newDeviceInfo);
                    // The press sound plays only after the send call returns; a clone failure
                    // skips both.
                    BaseApplication.soundPlayer.playPressSound();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public View getDeviceItemView(View convertView, final DeviceInfo deviceInfo, boolean lastRow) {
        CurtainHolder holder;
        View view;
        // On first use the child layout is inflated and its views are cached in a holder stored as
        // the tag; later calls reuse them.
        if (convertView == null) {
            holder = new CurtainHolder();
            view = View.inflate(context, getItemCount(), null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_to_control_list);
            holder.lineImage = (ImageView) view.findViewById(R.id.item_switch_line_img);
            holder.nameText = (TextView) view.findViewById(R.id.item_devcies_name_txt);
            holder.onlineText = (TextView) view.findViewById(R.id.item_devcies_online_txt);
            holder.iconImage = (ImageView) view.findViewById(R.id.item_list_area_icon_img);
            view.setTag(holder);
        } else {
            holder = (CurtainHolder) convertView.getTag();
            view = convertView;
        }
        // Icon, listeners and colour are set on every bind because rows are recycled.
        holder.iconImage.setImageResource(IconUtils.getDeviceIcon(deviceInfo));
        holder.iconImage.setOnClickListener(new DeviceClickListener(deviceInfo));
        holder.nameText.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CurtainActivity.class);
                intent.putExtra("CurtainInfo", deviceInfo);
                context.startActivity(intent);
            }
        });
        // Online devices (getOnLine() of 1) use the item text colour; all others use the
        // description colour.
        holder.nameText.setTextColor(deviceInfo.getOnLine() == 1 ?
                context.getResources().getColor(R.color.theme_pager_item_text) :
                context.getResources().getColor(R.color.theme_pager_item_desc_text));
        // INVISIBLE rather than GONE keeps the online label's space in the row.
        holder.onlineText.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) holder.lineImage.getLayoutParams();
        // The last row's divider gets a 20 dp bottom margin; other rows reset it to zero for
        // recycled views.
        if (lastRow) {
            lineParams.setMargins(0, 0, 0,  DisplayUtil.dpToPx(context, 20.0F));
        } else {
            lineParams.setMargins(0, 0, 0, 0);
        }
        holder.lineImage.setLayoutParams(lineParams);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_intelligent_switch_parent;
    }

    @Override
    public int getItemCount() {
        return R.layout.item_intelligent_switch_children;
    }

    static class CurtainHolder {
        TextView nameText;
        TextView onlineText;
        ImageView iconImage;
        ImageView lineImage;
    }
}
