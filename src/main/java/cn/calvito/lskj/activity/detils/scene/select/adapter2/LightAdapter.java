/*
 * Binds light rows in the scene-selection list: a header that stands for all lights through the
 * inherited allLightInfo, and per-device rows showing name, brightness and colour temperature. A
 * tap on the header or a row opens a dialog from DialogFactory, kept in the inherited
 * selectionListener, while icon taps go to DeviceClickListener. The header icon and allLightInfo's
 * status follow hasLightDevice() each time the header is bound.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.DialogFactory;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

public class LightAdapter extends BaseSelectAdapter {

    public LightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getAllItemView(View convertView, int position) {
        LightParentHolder holder;
        View view;
        // On first use the header layout is inflated and its views are cached in a holder stored
        // as the tag.
        if (convertView == null) {
            holder = new LightParentHolder();
            view = View.inflate(context, getLayoutResId(), null);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_light_parent_bg_llayout);
            holder.icon = (ImageView) view.findViewById(R.id.item_light_parent_icon);
            view.setTag(holder);
        } else {
            holder = (LightParentHolder) convertView.getTag();
            view = convertView;
        }
        // selectAll follows hasLightDevice() on each bind. allLightInfo's status becomes '02' when
        // it is true and '01' when false, before the icon listener and the dialog are given that
        // object.
        selectAll = hasLightDevice();
        if (selectAll) {
            holder.icon.setImageResource(R.drawable.btn_light);
            if (allLightInfo != null) {
                allLightInfo.setStatus("02");
            }
        } else {
            if (allLightInfo != null) {
                allLightInfo.setStatus("01");
            }
            holder.icon.setImageResource(R.drawable.btn_lightrgb_a);
        }
        if (allLightInfo != null) {
            holder.icon.setOnClickListener(new DeviceClickListener(allLightInfo));
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With allLightInfo null, a header tap does nothing.
                if (allLightInfo != null) {
                    // The header dialog is built for a plain context, while child rows use the
                    // Activity variant.
                    selectionListener = DialogFactory.createForContext(context, LanCommandSender.getInstance(), allLightInfo);
                    if (null != selectionListener) selectionListener.show();
                }
            }
        });
        return view;
    }

    @Override
    public View getDeviceItemView(View convertView, final DeviceInfo deviceInfo, boolean lastRow) {

        LightChildHolder holder;
        View view;
        if (convertView == null) {
            holder = new LightChildHolder();
            view = View.inflate(context, getItemCount(), null);
            holder.bgLayout = (LinearLayout) view.findViewById(R.id.item_light_bg_llayout);
            holder.lineImage = (ImageView) view.findViewById(R.id.iv_item_line);
            holder.nameText = (TextView) view.findViewById(R.id.item_devices_name_txt);
            holder.brightnessText = (TextView) view.findViewById(R.id.item_list_area_bright_txt);
            holder.iconImage = (ImageView) view.findViewById(R.id.item_list_area_icon_img);
            holder.colorImage = (ImageView) view.findViewById(R.id.item_light_color_img);
            holder.statusText = (TextView) view.findViewById(R.id.tv_on_off_line);

            view.setTag(holder);
        } else {
            holder = (LightChildHolder) convertView.getTag();
            view = convertView;
        }

        // Icon, name, colour and listeners are set on every bind because rows are recycled.
        holder.iconImage.setOnClickListener(new DeviceClickListener(deviceInfo));
        holder.nameText.setText(DeviceUtils.getDeviceDisplayName(context, deviceInfo));
        holder.nameText.setTextColor(deviceInfo.getOnLine() == 1 ?
                context.getResources().getColor(R.color.theme_pager_item_text) :
                context.getResources().getColor(R.color.theme_pager_item_desc_text));
        int brightness = deviceInfo.getBrightness();
        String brightnessLabel = context.getString(R.string.brightness_txt);

        // Brightness is shown in tenths. Values up to 5 show '0.5%'; larger values are divided by
        // 10 with integer division, so 735 shows '73%'.
        holder.brightnessText.setText(brightness <= 5 ? brightnessLabel + "0.5%" : brightnessLabel + brightness / 10 + "%");
        holder.iconImage.setImageResource(IconUtils.getDeviceIcon(deviceInfo));
        // A getOnLine() value of 0 hides the colour icon and shows the status text; any other
        // value does the reverse.
        if (deviceInfo.getOnLine() == 0) {
            holder.colorImage.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.colorImage.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            // A colour temperature of 4700 or more shows the snow icon and anything below shows
            // the sun icon, so 4700 is snow and 4699 is sun.
            if (deviceInfo.getCCT() >= 4700) {
                holder.colorImage.setImageResource(R.drawable.icon_snow);
            } else {
                holder.colorImage.setImageResource(R.drawable.icon_sunny);
            }
        }
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) holder.lineImage.getLayoutParams();
        // The last row's divider gets a 20 dp bottom margin; other rows reset it to zero for
        // recycled views.
        if (lastRow) {
            lineParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, 20.0F));
        } else {
            lineParams.setMargins(0, 0, 0, 0);
        }
        holder.lineImage.setLayoutParams(lineParams);
        holder.bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity here, or the cast throws when the row is tapped.
                selectionListener = DialogFactory.createForActivity((Activity) context, LanCommandSender.getInstance(), deviceInfo);
                if (null != selectionListener) selectionListener.show();
            }
        });
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_light_parent;
    }

    @Override
    public int getItemCount() {
        return R.layout.item_list_area_detils_child;
    }

    /**
     * Views of one child row, cached as the row's tag so recycled rows skip findViewById.
     */
    static class LightChildHolder {
        LinearLayout bgLayout;
        TextView nameText;
        TextView brightnessText;
        ImageView iconImage;
        ImageView colorImage;
        ImageView lineImage;
        TextView statusText;
    }

    static class LightParentHolder {
        LinearLayout layout;
        ImageView icon;
    }
}
