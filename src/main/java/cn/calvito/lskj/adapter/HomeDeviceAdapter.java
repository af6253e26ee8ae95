/*
 * Builds the device-category grid on the home screen from a fixed, ordered set of category items.
 * Some are added only when the matching SDK or module flag in MyApplication is set. Each item
 * renders its own row, and the rows shown are the subset that reports isShowInDevicePage.
 * refreshItems, run on every notifyDataSetChanged, inserts newly shown items in their original
 * order and drops items that ask to be removed. A layout-id-to-index map keeps ListView view types
 * stable across those changes.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.device.Logger2;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.item.ApplianceItem;
import cn.calvito.lskj.activity.home.item.BleMeshItem;
import cn.calvito.lskj.activity.home.item.BluetoothItem;
import cn.calvito.lskj.activity.home.item.CurtainItem;
import cn.calvito.lskj.activity.home.item.InfraredItem;
import cn.calvito.lskj.activity.home.item.IntelligentSwitchItem;
import cn.calvito.lskj.activity.home.item.LightItem;
import cn.calvito.lskj.activity.home.item.MusicLightItem;
import cn.calvito.lskj.activity.home.item.NoPowerSwitchItem;
import cn.calvito.lskj.activity.home.item.SafeItem;
import cn.calvito.lskj.activity.home.item.SensorItem;
import cn.calvito.lskj.activity.home.item.SimBleItem;
import cn.calvito.lskj.activity.home.item.TtLockItem;
import cn.calvito.lskj.activity.home.item.TuyaSosItem;
import cn.calvito.lskj.activity.home.item.ObroRioItem;
import cn.calvito.lskj.base.adapter.BaseDeviceTypeItem;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDeviceAdapter extends BaseAdapter {

    private Context context;

    /**
     * Every category in display order. Positions in visibleItems are derived from the order of
     * this list.
     */
    private List<BaseDeviceTypeItem> allItems;

    private List<BaseDeviceTypeItem> visibleItems;
    private BleMeshItem bleMeshItem;
    private MusicLightItem musicLightItem;
    private final InfraredItem manageItem;
    private TtLockItem lockItem;
    private SafeItem securityItem;
    private final SensorItem sensorItem;
    private final BluetoothItem bluetoothItem;
    private NoPowerSwitchItem noPowerSwitchItem;
    private IntelligentSwitchItem intelligentSwitchItem;
    private CurtainItem curtainItem;
    private final ApplianceItem applianceItem;
    private final SimBleItem simpleBleItem;
    private final TuyaSosItem sosItem;
    private final ObroRioItem obroRioItem;
    // layout id -> view type index
    private SparseArray<Integer> viewTypeIds = new SparseArray<>();
    /**
     * Holds the names of the items currently in visibleItems. refreshItems uses it to tell newly
     * shown items from ones already present, so two items with the same name count as one.
     */
    private HashMap<String, Boolean> visibleNames = new HashMap<>();

    public HomeDeviceAdapter(Context context) {
        this.context = context;
        visibleItems = new ArrayList<>();
        allItems = new ArrayList<>();


        musicLightItem = new MusicLightItem(context, context.getString(R.string.music_light_txt));
        bleMeshItem = null;
        if (MyApplication.hasBleMeshSdk) {
            bleMeshItem = new BleMeshItem(context, context.getString(R.string.ble_mesh_light));
        }
        manageItem = new InfraredItem(context, this.context.getString(R.string.activity_setting_yk_manage));
        lockItem = new TtLockItem(context, context.getString(R.string.lock_title));
        securityItem = new SafeItem(context, context.getString(R.string.security_title));
        sensorItem = new SensorItem(context, context.getString(R.string.sensor_txt));
        noPowerSwitchItem = new NoPowerSwitchItem(context, context.getString(R.string.no_power_switch_txt));
        intelligentSwitchItem = new IntelligentSwitchItem(context, context.getString(R.string.intelligent_switch_title));
        curtainItem = new CurtainItem(context, context.getString(R.string.curtain_txt));
        applianceItem = new ApplianceItem(context, context.getString(R.string.appliance_txt));
        simpleBleItem = new SimBleItem(context, "SimpleBle");
        sosItem = new TuyaSosItem(context, context.getString(R.string.sos_tuya_title));
        obroRioItem = new ObroRioItem(context, this.context.getString(R.string.water_purifier));
        bluetoothItem = new BluetoothItem(context);
        bluetoothItem.setIconIds(new int[]{R.drawable.btn_bluetooth_a,R.drawable.btn_bluetooth_b});
        allItems.add(new LightItem(context, context.getString(R.string.light_txt)));
        allItems.add(obroRioItem);
        allItems.add(bluetoothItem);
        allItems.add(intelligentSwitchItem);

        if (MyApplication.hasBleMeshSdk && musicLightItem != null)
            allItems.add(bleMeshItem);
        allItems.add(musicLightItem);
        if (MyApplication.hasBleShareModule)
            allItems.add(simpleBleItem);
        if (MyApplication.hasAliPush)//涂鸦功能添加入口
            allItems.add(sosItem);

        allItems.add(manageItem);
        allItems.add(lockItem);
        allItems.add(securityItem);
        allItems.add(sensorItem);
        allItems.add(curtainItem);
        allItems.add(noPowerSwitchItem);
        allItems.add(applianceItem);

        // The initial visible list keeps the order of allItems.
        for (BaseDeviceTypeItem item : allItems) {
            if (item.isShowInDevicePage()) {
                visibleItems.add(item);
            }
        }

        for (BaseDeviceTypeItem item : visibleItems) {
            visibleNames.put(item.getItemName(), true);
        }
        // Each distinct layout id gets the next index in order of first appearance. Layouts X, Y,
        // X give X→0, Y→1 and a count of 2.
        for (BaseDeviceTypeItem item : allItems) {
            if (viewTypeIds.get(item.getViewLayoutId()) == null) {
                viewTypeIds.put(item.getViewLayoutId(), viewTypeIds.size());
            }
        }


    }

    // Inserts newly shown items at their original position and drops items marked for removal
    public synchronized void refreshItems() {
        Logger2.logDebug("adapter：刷新界面:" + allItems.size());
        // An item missing from visibleNames is added if it now wants to be shown. An item already
        // present is removed only if it reports that it should be, so a present item that merely
        // stops wanting to be shown stays.
        for (BaseDeviceTypeItem item : allItems) {
            if (!visibleNames.containsKey(item.getItemName())) {
                if (item.isShowInDevicePage()) {
                    // The insert position in visibleItems is the number of visible items that
                    // come before this item in allItems. Past the end, the item is appended.
                    int pos = allItems.indexOf(item);
                    // Example: with allItems A, B, C, D, only A and D visible, and B now shown,
                    // pos is 1. A (at 0) moves index to 1, D (at 3) stops the loop, and B is
                    // inserted at 1, giving A, B, D.
                    int index = 0;
                    while (index < visibleItems.size()
                            && allItems.indexOf(visibleItems.get(index)) < pos) {
                        index++;
                    }
                    if (index < visibleItems.size()) {
                        visibleItems.add(index, item);
                    } else {
                        visibleItems.add(item);
                    }
                }
            } else {
                if (item.isShouldRemoveFromPage()) {
                    visibleItems.remove(item);
                }
            }
        }
        // visibleNames is rebuilt from the new visible list. viewTypeIds is rebuilt from allItems,
        // so view type indexes and their count stay the same after items come or go.
        visibleNames.clear();
        viewTypeIds.clear();
        for (BaseDeviceTypeItem item : allItems) {
            if (viewTypeIds.get(item.getViewLayoutId()) == null) {
                viewTypeIds.put(item.getViewLayoutId(), viewTypeIds.size());
            }
        }

        // Each remaining visible item refreshes its own data before the list redraws.
        for (BaseDeviceTypeItem item : visibleItems) {
            item.notifyDataChange();
            visibleNames.put(item.getItemName(), true);
        }
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public BaseDeviceTypeItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Always mapped, since viewTypeIds is built from every item in allItems.
        return viewTypeIds.get(visibleItems.get(position).getViewLayoutId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each category item inflates or recycles its own row view.
        return visibleItems.get(position).getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // ListView reads this count when the adapter is set. Counting the distinct layouts across
        // all items, not just the visible ones, keeps the count fixed.
        return viewTypeIds.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Each notification first brings visibleItems in line with the items' current show and
        // remove flags.
        refreshItems();
        super.notifyDataSetChanged();
    }
}
