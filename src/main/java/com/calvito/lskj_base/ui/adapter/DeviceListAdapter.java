/*
 * Feeds a list view of devices in which the user picks one row. setDevices copies the caller's
 * list, may pre-sort it by name or type, passes it through DeviceSorter and refreshes the view.
 * getView then binds each row through a reused holder. It sets the divider lines from the row's
 * position, the icon from DeviceIcons, and the name colour and status text from the device's
 * online flag. The public selectedDevices map, keyed by serial number, holds the selection: the
 * row click handler rewrites it and every bind reads it to set the checkbox.
 */
package com.calvito.lskj_base.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.DrawableIds;
import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.ViewIds;
import com.calvito.lskj_base.helper.DeviceIcons;
import com.calvito.lskj_base.helper.DeviceSorter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @说明:适配器
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * Maps serial number to device name for the current selection. A row click leaves exactly one
     * entry, but callers may also read or change it directly, after which notifyDataSetChanged is
     * needed for the checkboxes to follow.
     */
    public HashMap<String, String> selectedDevices;
    private LayoutInflater inflater;
    /**
     * Backs getCount and getItem; setDevices refills it and then replaces it with the list
     * returned by DeviceSorter.
     */
    private List<DeviceInfo> devices;
    /**
     * Kept for looking up strings and colours while binding rows.
     */
    private Context context;

    public DeviceListAdapter(Activity context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        devices = new ArrayList<DeviceInfo>();
        selectedDevices = new HashMap<>();
    }

    /**
     * Null input empties the list. type 1 sorts by getSortByName, type 2 by getSortByType, and any
     * other value keeps the caller's order. An exception while sorting is printed and the list is
     * still passed on.
     */
    public void setDevices(List<DeviceInfo> devices, int type) {
        if (devices != null) {
            // Copying the entries means later changes to the caller's list do not reach the
            // adapter.
            this.devices.clear();
            this.devices.addAll(devices);
            try {
                switch (type) {
                    case 1:
                        /**sort by name**/
                        Collections.sort(this.devices, new Comparator<DeviceInfo>() {
                            // A Locale.CHINA collator orders names by that locale's collation
                            // rules rather than by raw char values.
                            Collator collator = Collator.getInstance(Locale.CHINA);

                            @Override
                            public int compare(DeviceInfo o1, DeviceInfo o2) {
                                String name1 = o1.getSortByName();
                                String name2 = o2.getSortByName();
                                return collator.compare(name1, name2);
                            }
                        });
                        break;
                    case 2:
                        /**sort by type**/
                        Collections.sort(this.devices, new Comparator<DeviceInfo>() {


                            @Override
                            public int compare(DeviceInfo o1, DeviceInfo o2) {
                                // Null entries sort before non-null ones, and two nulls compare
                                // equal.
                                if (o1 == null && o2 == null)
                                    return 0;
                                else if (o1 == null)
                                    return -1;
                                else if (o2 == null)
                                    return 1;
                                else
                                    return o1.getSortByType().compareTo(o2.getSortByType());
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.devices.clear();
        }
        // This runs after either branch, including the null case, so the displayed order is
        // whatever DeviceSorter returns.
        this.devices = DeviceSorter.sortDevices(this.devices);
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
        // Ids are list positions, so the same device gets a different id after re-sorting.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        View retView;
        // A reused view already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            retView = inflater.inflate(LayoutIds.base_item_device_on_switch_list, null);
            holder.listLayout = (LinearLayout) retView.findViewById(ViewIds.llayout_deveice_list);
            holder.iconView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_deveice_icon);
            holder.lineUpView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_line_up);
            holder.lineDownView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_line_down);
            holder.nameView = (TextView) retView.findViewById(ViewIds.tv_item_deveice_list_deveice_name);
            holder.statusView = (TextView) retView.findViewById(ViewIds.tv_item_deveice_list_deveice_status);
            holder.checkBox = (CheckBox) retView.findViewById(ViewIds.cb_item_deveice_edit_list_select);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (DeviceViewHolder) retView.getTag();
        }

        final DeviceInfo device = devices.get(position);
        // Every branch sets both lines because the view may be recycled from another position.
        // With three rows, row 0 shows only the lower line, row 2 only the upper line, and row 1
        // both. A single row shows neither.
        if (position == 0) {
            holder.lineUpView.setVisibility(View.GONE);
            if (devices.size() != 1) {
                holder.lineDownView.setVisibility(View.VISIBLE);
            } else {
                holder.lineDownView.setVisibility(View.GONE);
            }
        } else if (position == getCount() - 1) {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.GONE);
        } else {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.VISIBLE);
        }

        // Status "01", and otherwise the listed type codes, choose among three drawables, but the
        // icon is set again from DeviceIcons a few lines below.
        if (device.getStatus().equals("01")) {
            holder.iconView.setImageResource(DrawableIds.btn_lightrgb_a);
        } else {
            switch (device.getType()) {
                case "04":
                case "07":
                case "08":
                case "09":
                case "0A":
                    holder.iconView.setImageResource(DrawableIds.btn_lightrgb_b);
                    break;
                default:
                    holder.iconView.setImageResource(DrawableIds.btn_light);
            }
        }
        // A throwaway copy with status fixed at "02" lets DeviceIcons choose from control string,
        // type and name, independent of the real device's status.
        DeviceInfo iconDevice = new DeviceInfo();
        iconDevice.setStatus("02");
        iconDevice.setControlStr32(device.getControlStr32());
        iconDevice.setType(device.getType());
        iconDevice.setName(device.getName());
        holder.iconView.setImageResource(DeviceIcons.getDeviceIcon(iconDevice));
        String displayName = DeviceUtils.getDisplayName(device);
        // When DeviceUtils returns "?", the fallback reads the serial as hex: sn "1A" shows as the
        // unknown-name text followed by 26. A serial that is not valid hex throws
        // NumberFormatException here.
        if (displayName.equals("?")) {
            displayName = context.getString(StringRes2.base_unkownname) + " " + Integer.parseInt(device.getSn(), 16);
        }
        holder.nameView.setText(displayName);
        // Online value 1 gets the normal text colour and an empty status. Any other value gets the
        // description colour and the offline label.
        if (device.getOnLine() == 1) {
            holder.nameView.setTextColor(context.getResources().getColor(ColorRes2.theme_pager_item_text));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(ColorRes2.theme_pager_item_desc_text));
        }
        if (device.getOnLine() != 1) {
            holder.statusView.setText(context.getString(StringRes2.base_offline));
        } else {
            holder.statusView.setText("");
        }
        final DeviceViewHolder finalHolder = holder;
        // The checkbox is re-derived from the map on each bind, since a recycled view may last
        // have shown another device.
        if (selectedDevices.get(device.getSn()) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is attached on each bind so that it captures this row's device rather
        // than the one the recycled view showed before.
        holder.listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an unselected row makes it the only selection and redraws every row, so
                // the previous row unchecks. Tapping the selected row sets its checkbox back to
                // checked, so it stays selected.
                boolean contained = selectedDevices.get(device.getSn()) == null ? false : true;
                if (!contained) {
                    selectedDevices.clear();
                    selectedDevices.put(device.getSn(), device.getName());
                    notifyDataSetChanged();
                } else {
                    finalHolder.checkBox.setChecked(true);
                }
            }
        });


        return retView;
    }

    /**
     * Caches the row's child views so that a recycled row needs no further lookups.
     */
    private static final class DeviceViewHolder {
        LinearLayout listLayout;
        ImageView iconView;
        ImageView lineUpView;
        ImageView lineDownView;
        TextView nameView;
        TextView statusView;
        CheckBox checkBox;
    }
}
