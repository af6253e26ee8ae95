/*
 * Backs a list of devices picked by a string of two-character SN codes, and lets the user tick
 * rows while it tracks how many are ticked. The constructor resolves and sorts the devices into
 * SelectItem rows. It also builds allDevicesInfo, a clone of the first device that stands for the
 * whole group. Each notifyDataSetChanged first re-binds every row to the matching live object in
 * SdkApplication.instance.lampDevices, then the list redraws. Row clicks, selectBySnList and
 * setAllSelected share selectedCount and allSelected, the ToggleListener hears when the
 * all-selected state changes, and getSelectedSns and getSelectedNames read the ticks back out in
 * sorted order.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.base.SelectItem;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

import java.util.ArrayList;

public class DeviceListAdapter2 extends BaseAdapter {
    private ArrayList<SelectItem> items;
    private Context context;
    /**
     * Number of codes in snList, set by loadDevices; each code is two characters.
     */
    private int totalCount;
    // 全选状态变化的监听
    private ToggleListener selectListener;
    private String snList;
    /**
     * Count of rows whose SelectItem is ticked. Every method that changes a tick updates it by
     * hand, and it is compared with getCount() to decide allSelected.
     */
    private int selectedCount = 0;
    public boolean allSelected = false;
    // 代表全部设备的对象
    public DeviceInfo allDevicesInfo;
    /**
     * The three divider layouts are built once in the constructor and shared by every row. Each is
     * 1dp wide, full height and centred, and they differ only in their margin: 34dp at the bottom
     * for the last row, 34dp at the top for the first row, and none for middle rows.
     */
    private final FrameLayout.LayoutParams lastDividerParams;
    private final FrameLayout.LayoutParams firstDividerParams;

    public DeviceListAdapter2(Context context, String snList) {
        this.context = context;
        this.snList = snList;
        // loadDevices reads both context and snList, so they must be assigned before this call.
        loadDevices();
        lastDividerParams =
                new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 1.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        lastDividerParams.gravity = Gravity.CENTER;
        lastDividerParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, 34.0F));
        firstDividerParams =
                new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 1.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        firstDividerParams.gravity = Gravity.CENTER;
        firstDividerParams.setMargins(0, DisplayUtil.dpToPx(context, 34.0F), 0, 0);
        middleDividerParams =
                new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 1.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        middleDividerParams.gravity = Gravity.CENTER;
        middleDividerParams.setMargins(0, 0, 0, 0);
    }

    private final FrameLayout.LayoutParams middleDividerParams;

    /**
     * Rebuilds items from snList. The count comes from the string length whether or not every code
     * resolves to a device, e.g. "0A0B0C" gives totalCount 3.
     */
    private void loadDevices() {
        items = new ArrayList<SelectItem>();
        // 获取选中的设备对象
        ArrayList<DeviceInfo> deviceList = DeviceUtils.getDevicesFromSnCodes(snList);
        // 总个数
        totalCount = snList.length() / 2;
        // 排序
        for (DeviceInfo value : DeviceSorter.sortDevices(deviceList)) {
            SelectItem selectItem = new SelectItem(value);
            items.add(selectItem);
        }
        // If the codes resolve to no devices, items.get(0) throws and the exception is printed.
        // allDevicesInfo then stays as the blank DeviceInfo made on the next line rather than
        // null.
        try {
            allDevicesInfo = new DeviceInfo();
            allDevicesInfo = (DeviceInfo) ((DeviceInfo) items.get(0).getInfo()).clone();
            // The group object carries every code of snList as one comma-separated SN, with type
            // "FF" and the localized all-lights name.
            allDevicesInfo.setSn(DeviceUtils.toCommaSeparatedSns(snList));
            allDevicesInfo.setType("FF");
            allDevicesInfo.setName(context.getString(R.string.adatper_all_light));
            allDevicesInfo.setTypesStr(app.device.DeviceUtils.formatListString(items));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //同步数据
    private void syncAllInfo() {
        // Each row's DeviceInfo is swapped for the equal object held in lampDevices, found with
        // indexOf and so with equals(), so rows show current state. Rows with a null SN or no
        // match keep their old object. The group object then copies the status of the first row.
        for (SelectItem selectItem : items) {
            int realIndex = -1;
            if (((DeviceInfo) selectItem.getInfo()).getSn() != null) {
                realIndex = SdkApplication.instance.lampDevices.indexOf(selectItem.getInfo());
                if (realIndex != -1) {
                    selectItem.setInfo(SdkApplication.instance.lampDevices.get(realIndex));
                }
            }
            if (allDevicesInfo != null) {
                allDevicesInfo.setStatus(((DeviceInfo) items.get(0).getInfo()).getStatus());
            }
        }
    }

    public void setSelectListener(ToggleListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Ticks every row whose SN appears in areaSn, read as back-to-back two-character codes: "0A1F"
     * becomes ["0A","1F"], and integer division drops a trailing odd character. Rows already
     * ticked are skipped so selectedCount is not counted twice. The listener is told only when
     * this makes every row ticked, and an empty areaSn returns before any redraw.
     */
    public void selectBySnList(String areaSn) {
        // 拆分出的sn列表
        ArrayList<String> list = new ArrayList<String>();
        if (areaSn.length() <= 0) {
            return;
        }
        int listLength = areaSn.length() / 2;
        for (int i = 0; i < listLength; i++) {
            // 对他进行拆分
            list.add(areaSn.substring(i * 2, i * 2 + 2));
        }
        for (int i = 0; i < items.size(); i++) {
            if (list.contains(((DeviceInfo) items.get(i).getInfo()).getSn()) && !items.get(i).isSelect()) {
                items.get(i).setSelect(true);
                ++selectedCount;
            }
        }
        // 判断是是否全选
        if (selectedCount == getCount()) {
            allSelected = true;
            if (selectListener != null) {
                selectListener.onToggle(true);
            }
        }
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置全选/全不选
     */
    public void setAllSelected(boolean allSelected) {
        // Every row is forced to the same tick, and selectedCount is set outright to items.size()
        // or 0 rather than counted. The ToggleListener is not called here.
        this.allSelected = allSelected;
        if (allSelected) {
            for (SelectItem selectItem : items) {
                selectItem.setSelect(true);
                // The count is set to the number of rows.
                selectedCount = items.size();
            }
        } else {
            for (SelectItem selectItem : items) {
                selectItem.setSelect(false);
                selectedCount = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 是否含有可控的设备
     */
    public boolean hasControllableDevice() {
        // Returns true as soon as one row passes AppHelper.isDeviceActive, and false for an empty
        // list.
        for (int i = 0; i < items.size(); i++) {
            if (AppHelper.isDeviceActive((DeviceInfo) items.get(i).getInfo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the SNs of ticked rows with no separator, in sorted row order. Ticked rows 0A and 1F
     * give "0A1F", the same format selectBySnList reads; the result is empty when nothing is
     * ticked.
     */
    public String getSelectedSns() {
        String result = "";
        for (int i = 0; i < items.size(); i++) {
            //跳过未选中的设备
            if (!items.get(i).isSelect()) {
                continue;
            }
            result += ((DeviceInfo) items.get(i).getInfo()).getSn();
        }
        return result;
    }

    /**
     * Comma-joins the names of ticked rows. A name of "?" becomes the unknown-name label followed
     * by the raw SN, and other names pass through DeviceUtils.stripLeadingDigit. The first name
     * gets no leading comma because result is still empty at that point.
     */
    public String getSelectedNames() {
        String result = "";
        for (int i = 0; i < items.size(); i++) {
            //跳过未选中的设备
            if (!items.get(i).isSelect()) {
                continue;
            }
            DeviceInfo deviceInfo = (DeviceInfo) items.get(i).getInfo();
            String name = deviceInfo.getName();
            if (name.equals("?")) {
                name = context.getString(R.string.unkownname) + deviceInfo.getSn();
            } else {
                name = DeviceUtils.stripLeadingDigit(name);
            }

            if (result.equals("")) {
                result = name;
            } else {
                result += "," + name;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectItem selectItem = getItem(position);

        ItemHolder holder = null;
        // Rows are recycled. A new view is inflated and its child views are looked up once into an
        // ItemHolder stored as the tag; a recycled view just reads that holder back.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(context, R.layout.item_elist_area_child, null);
            holder.offlineText = (TextView) convertView.findViewById(R.id.item_devices_child_offline_txt);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_elist_area_llayout);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.item_devices_child_icon_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_devices_child_name_txt);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.lamp_select_ck);
            holder.dividerImage = (ImageView) convertView.findViewById(R.id.item_devices_child_icon_line);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        //设置背景
        if (position % 2 == 1) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.device_bg));
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        final DeviceInfo deviceInfo = (DeviceInfo) selectItem.getInfo();

        // Visibility and layout params are set on every bind because a recycled view may carry the
        // settings of another position. A lone row hides its divider. Otherwise the first row's
        // line starts 34dp down, the last row's stops 34dp up, and middle rows run the full
        // height.
        holder.dividerImage.setVisibility(View.VISIBLE);
        if (position == 0) {
            if (getCount() == 1) {
                holder.dividerImage.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerImage.setLayoutParams(firstDividerParams);
            }
        } else {
            if (position == items.size() - 1) {
                holder.dividerImage.setLayoutParams(lastDividerParams);
            } else {
                holder.dividerImage.setLayoutParams(middleDividerParams);
            }
        }


        holder.iconImage.setImageResource(IconUtils.getDeviceIcon(deviceInfo));
        // Tapping the icon goes to a DeviceClickListener for this device, separately from the row
        // click below that toggles selection.
        holder.iconImage.setOnClickListener(new DeviceClickListener(deviceInfo));
        // Only getOnLine() == 1 counts as online; other rows show the offline label and the txt999
        // text colour.
        if (deviceInfo.getOnLine() == 1) {
            holder.offlineText.setVisibility(View.GONE);
        } else {
            holder.offlineText.setVisibility(View.VISIBLE);
        }

        String deviceName = DeviceUtils.stripLeadingDigit(deviceInfo.getName());
        if (deviceName.equals("?")) {
            // For unnamed devices the SN is parsed as hexadecimal, so "1F" shows as the label
            // followed by 31; a non-hex SN throws NumberFormatException.
            deviceName = context.getString(R.string.unkownname) + Integer.parseInt(deviceInfo.getSn(), 16);
        }
        holder.nameText.setText(deviceName);
        // 设置显示状态
        if (deviceInfo.getOnLine() == 1) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.txt333));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.txt999));
        }
        if (selectItem.isSelect()) {
            holder.selectImage.setImageResource(R.drawable.base_ic_device_select);
        } else {
            holder.selectImage.setImageResource(R.drawable.base_ic_device_dis_select);
        }
        // 点击监听
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectItem.isSelect()) {
                    selectItem.setSelect(false);
                    --selectedCount;
                } else {
                    selectItem.setSelect(true);
                    ++selectedCount;
                }
                // 判断是是否全选
                if (selectedCount == getCount()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                // 通知监听者
                if (selectListener != null) {
                    selectListener.onToggle(allSelected);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, cached so recycled rows skip findViewById.
     */
    static class ItemHolder {
        TextView offlineText;
        TextView nameText;
        RelativeLayout itemLayout;
        ImageView iconImage;
        ImageView selectImage;
        ImageView dividerImage;
    }

    @Override
    public void notifyDataSetChanged() {
        // Syncing runs before the base call so the redraw already uses the refreshed device
        // objects.
        syncAllInfo();
        super.notifyDataSetChanged();
    }


}
