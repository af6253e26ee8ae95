/*
 * Backs a device list in edit mode, where each row shows a device's icon, display name and online
 * state and can be ticked for a bulk action. setDevices copies and orders the list and derives
 * allItem, a synthetic entry built from the first device. Selection lives in selectedMap, keyed by
 * serial number. Every change goes through the overridden notifyDataSetChanged, which recounts
 * selections before redrawing and tells the selection listener whether all rows are ticked.
 * Tapping a name opens a rename dialog, and tapping the row toggles its tick.
 */
package cn.calvito.lskj.activity.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.lskj.activity.dialog.RenameDialog;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.IconUtils;

import app.device.DeviceUtils;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceEditAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by refreshSelectionState when at least one device counts as active; it is returned to
     * the caller, not used in drawing.
     */
    private boolean hasSelectable;
    /**
     * Maps serial number to tick state. Entries persist across setDevices calls, so a device that
     * reappears in a new list keeps its tick.
     */
    public HashMap<String, Boolean> selectedMap;
    private List<DeviceInfo> devices;
    /**
     * Synthetic entry rebuilt by each non-null setDevices call; it is not one of the rows.
     */
    public DeviceInfo allItem;
    private Resources resources;
    /**
     * Row backgrounds alternate between these two colors by position parity.
     */
    private int evenColor;
    private int oddColor;

    public DeviceEditAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        devices = new ArrayList<DeviceInfo>();

        selectedMap = new HashMap<String, Boolean>();

        resources = context.getResources();
        evenColor = resources.getColor(R.color.theme_device_item_1_bg);
        oddColor = resources.getColor(R.color.theme_device_item_2_bg);
    }

    private ToggleListener selectionListener;

    public void setSelectionListener(ToggleListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * A null list clears the rows. Otherwise sortType 1 orders by getSortByName with a
     * Chinese-locale Collator, 2 orders by getSortByType natural order, and any other value keeps
     * the given order. A comparator exception is printed, and the list is still passed on to
     * DeviceSorter.
     */
    public void setDevices(List<DeviceInfo> deviceList, int sortType) {
        if (deviceList != null) {
            devices.clear();
            devices.addAll(deviceList);
            try {
                switch (sortType) {
                    case 1:
                        Collections.sort(devices, new Comparator<DeviceInfo>() {
                            Collator collator = Collator.getInstance(Locale.CHINA);

                            @Override
                            public int compare(DeviceInfo d1, DeviceInfo d2) {
                                return collator.compare(d1.getSortByName(),
                                        d2.getSortByName());
                            }

                        });
                        break;
                    case 2:
                        Collections.sort(devices, new Comparator<DeviceInfo>() {
                            @Override
                            public int compare(DeviceInfo d1, DeviceInfo d2) {
                                return d1.getSortByType().compareTo(
                                        d2.getSortByType());
                            }
                        });
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            devices = DeviceSorter.sortDevices(devices);
            // With an empty list, or if cloning fails, allItem stays a blank DeviceInfo. Otherwise
            // it is a clone of the first sorted device with type and serial FF, the
            // adatper_all_light string as its name, and its types string formatted from
            // SdkApplication's lampDevices.
            allItem = new DeviceInfo();
            if (devices.size() > 0) {
                try {
                    allItem = (DeviceInfo) devices.get(0).clone();
                    allItem.setType("FF");
                    allItem.setSn("FF");
                    allItem.setName(context.getString(R.string.adatper_all_light));
                    allItem.setTypesStr(DeviceUtils.formatListString(SdkApplication.instance.lampDevices));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

            }
        } else {
            devices.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the same state for every serial. The count set here is recomputed from the map by the
     * notifyDataSetChanged call below.
     */
    public void selectAll(boolean selected) {

        for (DeviceValueInfo model : devices) {
            selectedMap.put(model.getSn(), selected);
        }
        if (selected) {
            selectedCount = devices.size();
        } else {
            selectedCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Number of rows whose serial is ticked, kept current by refreshSelectionState.
     */
    public int selectedCount = 0;

    public boolean refreshSelectionState() {
        hasSelectable = false;
        selectedCount = 0;
        for (int i = 0; i < devices.size(); i++) {

            if (AppHelper.isDeviceActive(devices.get(i)) && !hasSelectable) {
                hasSelectable = true;
            }
            // containsKey is checked first, so a serial with no entry is never unboxed from null.
            if (selectedMap.containsKey(devices.get(i).getSn())
                    && selectedMap.get(devices.get(i).getSn())) {
                selectedCount++;
            }
        }
        return hasSelectable;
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
        // Row ids are positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh row is inflated and its child views are cached in a
        // ViewHolder tag, and a reused row reads them back. Every state below must therefore be
        // set on both branches of each condition.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_device_edit_list, null);

            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.llayout_itme_devices_edit_list);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_deveice_icon);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llayout_item_deveice_list);
            holder.lineUpView = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_line_up);
            holder.lineDownView = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_line_down);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_item_deveice_list_deveice_name);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_item_deveice_list_deveice_status);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_item_deveice_edit_list_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceInfo device = devices.get(position);

        holder.nameText.setBackgroundResource(R.drawable.device_name_bg);

        // Online state 1 uses the normal text color. Any other value uses the muted description
        // color and, further down, the offline label.
        if (device.getOnLine() == 1) {
            holder.nameText.setTextColor(context.getResources().getColor(
                    R.color.theme_pager_item_text));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(
                    R.color.theme_pager_item_desc_text));
        }

        // Connector lines join neighbouring rows: the first row hides its upper line, the last
        // hides its lower line, and a single row hides both. With three rows, position 0 shows
        // only the lower line, 1 shows both, and 2 shows only the upper.
        if (position == 0) {
            holder.lineUpView.setVisibility(View.GONE);
            if (getCount() != 1) {
                holder.lineDownView.setVisibility(View.VISIBLE);
            } else {
                holder.lineUpView.setVisibility(View.GONE);
                holder.lineDownView.setVisibility(View.GONE);
            }
        } else if (position != getCount() - 1) {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.VISIBLE);
        } else {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.GONE);
        }

        // Positions 0, 2, 4 take evenColor, and odd positions take oddColor.
        if (position % 2 == 0) {// 偶数
            holder.editLayout.setBackgroundColor(evenColor);
        } else {
            holder.editLayout.setBackgroundColor(oddColor);
        }

        holder.iconView.setImageResource(IconUtils.getDeviceIcon(devices
                .get(position)));
        holder.iconView.setOnClickListener(new DeviceClickListener(devices
                .get(position)));

        holder.nameText.setText(cn.calvito.lskj.utils.DeviceUtils.getDeviceDisplayName(context, device));

        holder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The name is disabled for 1000 ms after a tap, so a quick second tap cannot open
                // another rename dialog.
                v.setEnabled(false);
                new RenameDialog(context, LanCommandSender.getInstance(), getItem(position)).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
            }
        });

        if (device.getOnLine() == 1) {
            holder.statusText.setText("");
        } else {
            holder.statusText.setText(context.getString(R.string.offline_txt2));
        }
        // The box is checked only when the serial maps to true; a missing entry shows unticked.
        if (selectedMap.get(devices.get(position).getSn()) != null
                && selectedMap.get(devices.get(position).getSn())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A missing entry counts as unticked, so the first tap ticks the row.
                // notifyDataSetChanged then redraws the checkbox and updates the listener.
                boolean isChecked = selectedMap.get(devices.get(position).getSn()) == null ? false
                        : selectedMap.get(devices.get(position).getSn());
                selectedMap.put(devices.get(position).getSn(), !isChecked);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recounting before the listener call keeps selectedCount in step with the map. An empty
        // list reports all selected, since 0 equals 0.
        refreshSelectionState();
        if (selectionListener != null) {
            selectionListener.onToggle(selectedCount == devices.size());
        }

        super.notifyDataSetChanged();
    }

    private static final class ViewHolder {
        LinearLayout editLayout;
        ImageView iconView;
        LinearLayout itemLayout;
        TextView nameText;
        TextView statusText;
        ImageView lineUpView;
        ImageView lineDownView;
        CheckBox checkBox;
    }
}
