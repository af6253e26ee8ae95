/*
 * Abstract base for scene device-selection list adapters: it keeps which device sns and which
 * areas are selected, and tells listeners the selected count and whether everything is selected.
 * Selection arrives as a string of two-character sns through setSelectedSn, is parsed by
 * restoreSelection, and leaves as the same kind of string through getSelectedSnString. When areas
 * are used, refreshAreas moves each area's selected devices to the front, and rebuildDevices
 * flattens the areas into devices and records where each area's header row starts. Subclasses only
 * supply createView.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.detils.scene.select.bean.AreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SceneSelectAdapter extends BaseAdapter {
    protected List<AreaBean> areas;
    protected List<DeviceInfo> devices;

    /**
     * True when the number of selected sns equals the number of devices; selectAll sets it
     * directly.
     */
    protected boolean allSelected;

    /**
     * For each area, the list position of its header row; each area takes one header position plus
     * one per device.
     */
    protected int[] groupStart;

    protected Context context;

    // 选择的区域
    protected HashMap<String, Boolean> selectedAreas;

    // 选择的设备
    protected HashMap<String, Boolean> selectedSns;
    protected OnSelectAllListener selectAllListener;

    private OnCountChangedListener countListener;

    /**
     * The last non-empty concatenated sn string given to setSelectedSn; restoreSelection parses
     * it.
     */
    protected String selectedSn = "";

    public SceneSelectAdapter(Context context) {
        this.context = context;
        selectedAreas = new HashMap<>();
        selectedSns = new HashMap<>();
        areas = new ArrayList<>();
        devices = new ArrayList<>();
    }



    protected abstract View createView(int position, View convertView, ViewGroup parent);

    /**
     * Compares counts only, then notifies the select-all listener when one is set, whether or not
     * the state changed.
     */
    protected void refreshSelectAllState() {
        if (selectedSns.size() == devices.size()) {
            allSelected = true;
            if (selectAllListener == null) return;
        } else {
            allSelected = false;
            if (selectAllListener == null) return;
        }
        selectAllListener.onAllCheckedChanged(allSelected);
    }

    public void setSelectAllListener(OnSelectAllListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    public void setCountListener(OnCountChangedListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Adds or removes every sn of the area and reports the new count, but leaves selectedAreas and
     * the redraw to the caller.
     */
    protected void selectArea(AreaBean area, Boolean isSelect) {
        for (String sn : area.getLightIdList()) {
            if (isSelect) {
                selectedSns.put(sn, true);
            } else {
                if (selectedSns.containsKey(sn)) {
                    selectedSns.remove(sn);
                }
            }
        }
        if (countListener != null) {
            countListener.onCountChanged(selectedSns.size());
        }
    }

    /**
     * Selecting all marks every area and device; deselecting clears both maps, then the count is
     * reported and the list redrawn.
     */
    public void selectAll(Boolean isSelected) {
        allSelected = isSelected;
        if (allSelected) {
            for (AreaBean area : areas) {
                selectedAreas.put(area.getSceneInfo().getNum(), true);
            }
            for (DeviceInfo d : devices) {
                selectedSns.put(d.getSn(), true);
            }
        } else {
            selectedAreas.clear();
            selectedSns.clear();
        }
        if (countListener != null)
            countListener.onCountChanged(selectedSns.size());
        notifyDataSetChanged();
    }

    public void selectSn(String sn) {
        selectedSns.put(sn, true);
        if (countListener != null)
            countListener.onCountChanged(selectedSns.size());
        // Order matters: the select-all state and the area order are updated before the list is
        // redrawn.
        refreshSelectAllState();
        refreshAreas();
        notifyDataSetChanged();
    }

    /**
     * Each current device is swapped for the equal instance in deviceInfos, keeping the current
     * order; devices missing from deviceInfos stay, and extra devices in deviceInfos are not
     * added.
     */
    public void refreshDevices(List<DeviceInfo> deviceInfos) {
        for (int i = 0; i < devices.size(); i++) {
            int newIndex = deviceInfos.indexOf(devices.get(i));
            if (newIndex != -1) {
                devices.set(i, deviceInfos.get(newIndex));
            }
        }
        notifyDataSetChanged();
    }

    protected boolean isAreaSelected(AreaBean area) {
        for (String sn : area.getLightIdList()) {
            if (selectedSns.containsKey(sn)) {
                return true;
            }
        }
        return false;
    }


    public List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (DeviceInfo d : devices) {
            if (selectedSns.containsKey(d.getSn())) {
                names.add(d.getName());
            }
        }
        return names;
    }

    public void setSelectedSn(String sns) {
        // A null or empty string is ignored and keeps the previous selection.
        if (sns != null && sns.length() > 0) {
            this.selectedSn = sns;
        } else {
            return;
        }
        restoreSelection();
    }


    /**
     * The sns of the selected devices, concatenated in list order with no separator; for example,
     * selected "01" and "05" give "0105".
     */
    public String getSelectedSnString() {
        StringBuffer result = new StringBuffer();
        for (DeviceInfo d : devices) {
            if (selectedSns.containsKey(d.getSn())) {
                result.append(d.getSn());
            }
        }
        return result.toString();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change what the adapter shows.
     */
    public List<DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * Does nothing when there are no areas, leaving devices as set. For example, two areas with 2
     * and 3 devices give groupStart [0, 3] and five devices.
     */
    protected void rebuildDevices() {
        if (areas.size() > 0) {
            devices.clear();
            groupStart = new int[areas.size()];
            int index = 0;
            for (int i = 0; i < areas.size(); i++) {
                groupStart[i] = index;
                index++;
                AreaBean area = areas.get(i);
                for (int j = 0; j < area.getLightDeviceList().size(); j++) {
                    devices.add(area.getLightDeviceList().get(j));
                    index++;
                }
            }
        }
    }


    protected void restoreSelection() {
        if (selectedSns != null) {
            // Reads the string as two-character sns; "0105" selects 01 and 05, but only those that
            // match a non-null device in the list, and an odd trailing character is ignored.
            int count = selectedSn.length() / 2;
            selectedSns.clear();
            for (int i = 0; i < count; i++) {
                String sn = selectedSn.substring(i * 2, i * 2 + 2);
                for (DeviceInfo device : devices) {
                    if (device == null) {
                        continue;
                    }
                    if (device.getSn().equals(sn)) {
                        selectedSns.put(device.getSn(), true);
                    }
                }
            }
            if (countListener != null)
                countListener.onCountChanged(selectedSns.size());
            if (selectedAreas != null) {
                selectedAreas.clear();
                for (AreaBean area : areas) {
                    // An area counts as selected when any one of its devices is selected.
                    if (isAreaSelected(area)) {
                        selectedAreas.put(area.getSceneInfo().getNum(), true);
                    }
                }
            }
            refreshSelectAllState();
            refreshAreas();
            notifyDataSetChanged();
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Reorders each area's devices so the selected ones come first, both groups keeping their
     * previous relative order, then rebuilds the flat list to match.
     */
    protected void refreshAreas() {
        for (AreaBean area : areas) {
            List<DeviceInfo> selected = new ArrayList<>();
            List<DeviceInfo> preDevices = area.getLightDeviceList();
            List<DeviceInfo> notSelected = new ArrayList<>();
            // 获取该分类下选择的设备
            for (DeviceInfo d : preDevices) {
                if (selectedSns.containsKey(d.getSn())) {
                    selected.add(d);
                } else {
                    notSelected.add(d);
                }
            }
            selected.addAll(notSelected);
            area.setLightDeviceList(selected);
        }
        rebuildDevices();
    }


    /**
     * Toggles one device's sn, then keeps its area marked as selected for as long as any of the
     * area's devices remain selected. Unlike selectSn, it does not reorder the areas.
     */
    protected class AreaItemClickListener implements View.OnClickListener {
        private AreaBean area;
        private DeviceInfo device;

        public AreaItemClickListener(AreaBean area, DeviceInfo device) {
            this.area = area;
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            if (selectedSns.containsKey(device.getSn())) {
                selectedSns.remove(device.getSn());
            } else {
                selectedSns.put(device.getSn(), true);
            }
            if (countListener != null) {
                countListener.onCountChanged(selectedSns.size());
            }
            if (area != null) {
                // 设备属于某个区域时
                if (isAreaSelected(area)) {
                    if (!selectedAreas.containsKey(area.getSceneInfo().getNum())) {
                        selectedAreas.put(area.getSceneInfo().getNum(), true);
                    }
                } else {
                    if (selectedAreas.containsKey(area.getSceneInfo().getNum())) {
                        selectedAreas.remove(area.getSceneInfo().getNum());
                    }
                }
            }
            refreshSelectAllState();
            notifyDataSetChanged();
        }
    }

    public interface OnSelectAllListener {
        void onAllCheckedChanged(Boolean isAllChecked);
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

}
