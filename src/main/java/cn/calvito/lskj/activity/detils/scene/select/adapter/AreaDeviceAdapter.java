/*
 * Shows a flat list where each area appears as a header row followed by its devices, and lets the
 * user tick whole areas or single devices. Header positions come from the inherited groupStart
 * array. Rows at those positions render as areas, and all others render as devices indexed past
 * the headers. Area clicks toggle selectedAreas by scene number, then call selectArea and
 * refreshSelectAllState before redrawing. Device rows hand their clicks to AreaItemClickListener.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.detils.scene.select.bean.AreaBean;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.mnclighting.smart.R;

import java.util.List;

public class AreaDeviceAdapter extends SceneSelectAdapter {

    /**
     * The area list is stored before rebuildDevices runs, so that call works from the new areas.
     */
    public AreaDeviceAdapter(Context context, List<AreaBean> areaList) {
        super(context);
        this.areas = areaList;
        rebuildDevices();
    }

    /**
     * Cached child views for an area header row, kept as the row's tag so recycled rows skip
     * findViewById.
     */
    static class AreaHolder {
        LinearLayout container;
        ImageView icon;
        TextView titleText;
    }

    /**
     * Cached child views for a device row, stored as the tag the same way.
     */
    static class DeviceHolder {
        RelativeLayout container;
        ImageView icon;
        TextView titleText;
        TextView brightnessText;
        ImageView checkIcon;
    }

    private View createAreaView(int position, View convertView) {
        AreaHolder holder;
        if (convertView == null) {
            holder = new AreaHolder();
            convertView = View.inflate(context, R.layout.item_area, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.select_item_ll);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_area);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (AreaHolder) convertView.getTag();
        }
        // Picks the last group whose start is at or below position, which relies on groupStart
        // being ascending; with groupStart {0, 3}, position 3 gives group 1 and position 2 gives
        // group 0.
        int grpId = 0;
        for (int i = 0; i < groupStart.length; i++) {
            if (position >= groupStart[i]) {
                grpId = i;
            } else {
                break;
            }
        }
        final AreaBean area = areas.get(grpId);
        // An area counts as selected only while its scene number is a key in selectedAreas; the
        // mapped value is never read here.
        if (selectedAreas.containsKey(area.getSceneInfo().getNum())) {
            holder.icon.setImageResource(R.drawable.base_ic_device_select);
        } else {
            holder.icon.setImageResource(R.drawable.base_ic_device_dis_select);
        }
        holder.titleText.setText(area.getName());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by removing or inserting the key, so a second tap undoes the first.
                boolean isSelected;
                if (selectedAreas.containsKey(area.getSceneInfo().getNum())) {
                    selectedAreas.remove(area.getSceneInfo().getNum());
                    isSelected = false;
                } else {
                    selectedAreas.put(area.getSceneInfo().getNum(), true);
                    isSelected = true;
                }
                // The new state is passed on, the select-all state is recomputed, and only then is
                // the list redrawn, so both the area icon and the select-all state reflect the
                // change.
                selectArea(area, isSelected);
                refreshSelectAllState();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private View createDeviceView(int position, View convertView) {
        DeviceHolder holder;
        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = View.inflate(context, R.layout.item_device, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.select_item_ll);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_list_area_icon_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.brightnessText = (TextView) convertView.findViewById(R.id.tv_device_brightness);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_dialog_area_check_cb);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        // Same group lookup as in createAreaView.
        int grpId = 0;
        for (int i = 0; i < groupStart.length; i++) {
            if (position >= groupStart[i]) {
                grpId = i;
            } else {
                break;
            }
        }
        // A group index past the end of the areas list leaves area null and resets grpId to -1, so
        // the device index becomes position itself.
        AreaBean area = null;
        if (grpId < areas.size()) {
            area = areas.get(grpId);
        } else {
            grpId = -1;
        }
        // Each earlier group adds one header row, so subtracting grpId + 1 maps the row to its
        // device; with groupStart {0, 3}, position 4 maps to device 2.
        final DeviceInfo device = devices.get(position - grpId - 1);
        holder.icon.setImageResource(IconUtils.getDeviceIcon(device));
        holder.icon.setOnClickListener(new DeviceClickListener(device));
        holder.titleText.setText(DeviceUtils.getDeviceDisplayName(context, device));
        // Online devices (value 1) use the normal text color, and any other value uses the dimmer
        // description color.
        if (device.getOnLine() == 1) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
        }
        int brightness = device.getBrightness();
        // Brightness is shown in tenths with integer division, so 255 reads 25%, while any value
        // of 5 or less reads 0.5%.
        holder.brightnessText.setText(context.getString(R.string.brightness_txt) + (brightness <= 5 ? "0.5%" : (brightness / 10) + "%"));
        if (selectedSns.containsKey(device.getSn())) {
            holder.checkIcon.setImageResource(R.drawable.base_ic_device_select);
        } else {
            holder.checkIcon.setImageResource(R.drawable.base_ic_device_dis_select);
        }
        // The listener receives both the area, which may be null, and the device, so the device's
        // selection is handled outside this method.
        holder.container.setOnClickListener(new AreaItemClickListener(area, device));
        return convertView;
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        // Type 0 rows are headers and type 1 rows are devices; any other value returns convertView
        // unchanged.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                convertView = createAreaView(position, convertView);
                break;
            case 1:
                convertView = createDeviceView(position, convertView);
                break;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One row per device plus one header per area.
        return devices.size() + areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object, so callers must work from the row position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position equal to a group start is a header; the scan is linear in the number of
        // groups.
        for (int i = 0; i < groupStart.length; i++) {
            if (position == groupStart[i]) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
