/*
 * Merges several BaseSelectAdapter sections into one list, drawing each as a header row followed
 * by that section's devices. The constructor records where each header sits and concatenates each
 * section's sorted devices. It also gives section i the view type 2i for its header and 2i+1 for
 * its devices. Rows are then routed back to the owning section, which builds the actual view.
 * updateDevices pushes fresh device data to every section and to the merged list.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;

import com.calvito.lskj_base.helper.DeviceSorter;

import java.util.ArrayList;
import java.util.List;

public class GroupedDeviceAdapter extends BaseAdapter {
    private List<DeviceInfo> devices;
    /**
     * Position of each section's header row, in ascending order.
     */
    private int[] groupStarts;
    private List<BaseSelectAdapter> groups;
    /**
     * Total device rows, summed from the sections' list sizes.
     */
    private int deviceCount = 0;

    public GroupedDeviceAdapter(Context context, List<BaseSelectAdapter> list) {
        groups = list;
        devices = new ArrayList<>();
        groupStarts = new int[list.size()];
        int offset = 0;
        for (int i = 0; i < list.size(); i++) {
            groupStarts[i] = offset;
            BaseSelectAdapter adapter = list.get(i);
            // Even types leave room for the device type at type + 1, matching getViewTypeCount.
            adapter.setType(i * 2);
            devices.addAll(DeviceSorter.sortDevices(adapter.getDeviceList()));
            deviceCount += adapter.getDeviceList().size();
            // The next header sits after this header and its devices; with sections of 2 and 3
            // devices, the starts become {0, 3}.
            offset += (1 + adapter.getDeviceList().size());
        }
    }

    /**
     * Returns the last section whose start is at or below pos; position 4 with starts {0, 3} gives
     * 1.
     */
    private int findGroupIndex(int pos) {
        int grpId = 0;
        for (int i = 0; i < groupStarts.length; i++) {
            if (pos >= groupStarts[i]) {
                grpId = i;
            } else {
                break;
            }
        }
        return grpId;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void updateDevices(ArrayList<DeviceInfo> deviceList) {
        for (BaseSelectAdapter adapter : groups) {
            adapter.refreshDevices(deviceList);
        }

        // Entries are matched by equals through indexOf and replaced in place, so order is kept
        // and devices absent from deviceList stay as they were.
        for (int i = 0; i < devices.size(); i++) {
            int j = deviceList.indexOf(devices.get(i));
            if (j != -1) {
                devices.set(i, deviceList.get(j));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceCount + groups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int grpId = findGroupIndex(position);
        int viewType;
        // A section's header row gets its base type, and every other row in the section gets the
        // base type plus one.
        if (position == groupStarts[grpId]) {
            viewType = groups.get(grpId).getType();
        } else {
            viewType = groups.get(grpId).getType() + 1;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        // 如果是组标题
        int grpId = findGroupIndex(position);
        int grpType = groups.get(grpId).getType();
        if (getItemViewType(position) == grpType) {
            contentView = groups.get(grpId).getAllItemView(convertView, position);
        } else {
            // One header per earlier section is skipped; with starts {0, 3}, position 4 maps to
            // device 2.
            DeviceInfo item = devices.get(position - grpId - 1);
            boolean isLastInGrp;
            // A row is last in its section when the next row begins the following section, or, in
            // the final section, when it is the final row.
            if (grpId < groupStarts.length - 1) {
                isLastInGrp = (position + 1 == groupStarts[grpId + 1]);
            } else {
                isLastInGrp = (position == getCount() - 1);
            }

            contentView = groups.get(grpId).getDeviceItemView(convertView, item, isLastInGrp);
        }

        return contentView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types per section, covering types 0 to 2n−1.
        return groups.size() * 2;
    }

}
