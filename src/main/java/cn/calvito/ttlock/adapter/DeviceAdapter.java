/*
 * Shows scanned Bluetooth lock devices, one row each with name, address and an add marker, and
 * merges new scan results into the shown list without duplicating devices.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;
import android.view.View;

import cn.calvito.ttlock.DrawableResources;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.ViewIds;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.List;

public class DeviceAdapter extends BaseListAdapter<ExtendedBluetoothDevice> {

    public DeviceAdapter(Context context, List<ExtendedBluetoothDevice> items) {
        super(context, items, LayoutIds.tt_item_device);
    }

    @Override
    public void convert(ViewHolder holder, ExtendedBluetoothDevice item) {
        // Devices in setting mode show the add marker with the blue icon; others hide it and
        // switch to the grey icon.
        if (item.isSettingMode()) {
            holder.getTextView(ViewIds.device_add_able).setVisibility(View.VISIBLE);
            holder.findView(ViewIds.device_add_able).setBackgroundResource(DrawableResources.ic_add_blue_48dp);
        } else {
            holder.getTextView(ViewIds.device_add_able).setVisibility(View.GONE);
            holder.findView(ViewIds.device_add_able).setBackgroundResource(DrawableResources.ic_add_grey_48dp);
        }
        holder.getTextView(ViewIds.device_name).setText(item.getName());
        holder.getTextView(ViewIds.device_address).setText(item.getAddress());
    }

    /**
     * Compares the device by equals against every listed device and copies a changed setting-mode
     * flag onto the stored entry. A device with no match is appended, so the list passed in must
     * be mutable. Only a copied flag or an append redraws, so a known device rescanned with the
     * same flag causes no redraw.
     */
    public void addOrUpdateDevice(ExtendedBluetoothDevice item) {
        boolean isNeedUpdate = false;
        boolean isExist = false;
        for (ExtendedBluetoothDevice existDevice : items) {
            if (existDevice.equals(item)) {
                if (existDevice.isSettingMode() != item.isSettingMode()) {
                    existDevice.setSettingMode(item.isSettingMode());
                    isNeedUpdate = true;
                }
                isExist = true;
            }
        }
        if (!isExist) {
            items.add(item);
            isNeedUpdate = true;
        }
        if (isNeedUpdate) {
            notifyDataSetChanged();
        }
    }
}
