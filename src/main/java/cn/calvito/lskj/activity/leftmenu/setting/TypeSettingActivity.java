/*
 * Lists device types the user can show or hide, with one row for each module flag set in
 * MyApplication, in the order of the checks in initViews. Each row carries a preference key, and
 * its starting selection is read from PrefsHelper under that key. On every tap, DeviceTypeAdapter
 * writes the flipped value back under the same key and redraws the list. The activity and the
 * adapter share one list of DeviceTypeItem objects, so a tap changes the item in place.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class TypeSettingActivity extends AppCompatActivityPresenter<TypeListFragment> {

    /**
     * Filled once in initViews and handed to the adapter, which reads and changes the same
     * instances.
     */
    private List<DeviceTypeItem> deviceItems;
    /**
     * The PrefsHelper instance used both to read each row's starting state and, from the adapter,
     * to store toggles.
     */
    private PrefsHelper settingStore;
    private DeviceTypeAdapter deviceAdapter;

    /**
     * Every block follows the same pattern: icon, name, key, stored selection, then add. A row
     * exists only when its flag is set, so with no flags set the list is empty.
     */
    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_type_setting);
        delegate.setTitle(getString(R.string.setting_type_visiable));
        settingStore = PrefsHelper.getInstance();
        deviceItems = new ArrayList<>();
        if (MyApplication.hasJbSmartProModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_music);
            deviceTypeItem.setNameRes(R.string.music_light_txt);
            deviceTypeItem.setKey("device_music");
            // The stored value is cast to boolean, which unboxes it. get must return a Boolean for
            // the key, because a null or a value of another type would throw at this line.
            boolean isChecked = (boolean) settingStore.get("device_music", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasBleSmartModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_music);
            deviceTypeItem.setNameRes(R.string.ble_gw_txt);
            deviceTypeItem.setKey("device_ble_gw");
            boolean isChecked = (boolean) settingStore.get("device_ble_gw", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        // Shown when either MyApplication.hasYkanModule or MyApplication.hasInfraredModule is set. One shared key covers
        // both.
        if (MyApplication.hasYkanModule || MyApplication.hasInfraredModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.ic_item_yk_icon);
            deviceTypeItem.setNameRes(R.string.activity_setting_yk_manage);// 遥控管理
            deviceTypeItem.setKey("device_yk");
            boolean isChecked = (boolean) settingStore.get("device_yk", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasTtLockModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.ic_tt_lock_128px);
            deviceTypeItem.setNameRes(R.string.tt_lock_txt);// 门锁
            deviceTypeItem.setKey("device_lock");
            boolean isChecked = (boolean) settingStore.get("device_lock", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasSafe) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_safe_a);
            deviceTypeItem.setNameRes(R.string.safe_txt);
            deviceTypeItem.setKey("device_safe");
            boolean isChecked = (boolean) settingStore.get("device_safe", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasNoPowerSwitch) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_passive_a);
            deviceTypeItem.setNameRes(R.string.no_power_switch_txt);
            deviceTypeItem.setKey("device_no_power_switch");
            boolean isChecked = (boolean) settingStore.get("device_no_power_switch", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasIntelligentSwitch) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_switch_a);
            deviceTypeItem.setNameRes(R.string.intelligent_switch_title);// 智能开关
            deviceTypeItem.setKey("device_intelligent_switch");
            boolean isChecked = (boolean) settingStore.get("device_intelligent_switch", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasCurtainModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.ic_curtain_a);
            deviceTypeItem.setNameRes(R.string.curtain_txt);// 窗帘
            deviceTypeItem.setKey("device_curtain");
            boolean isChecked = (boolean) settingStore.get("device_curtain", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasSensor) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.ic_temp_humsd);
            deviceTypeItem.setNameRes(R.string.sensor_txt);// 传感器
            deviceTypeItem.setKey("device_sensor");
            boolean isChecked = (boolean) settingStore.get("device_sensor", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasApplianceModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.ic_appliance_a);
            deviceTypeItem.setNameRes(R.string.appliance_txt);// 电器
            // The row reads and writes exactly this key string, so changing it here makes the row
            // follow a different stored preference.
            deviceTypeItem.setKey("device_applicance");
            boolean isChecked = (boolean) settingStore.get("device_applicance", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        // Added only when hasCitiluxPlugin is set and isCitiluxApp is not.
        if (MyApplication.hasCitiluxPlugin && !MyApplication.isCitiluxApp) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_bluetooth_a);
            deviceTypeItem.setNameRes(R.string.plugin_citiluxs_name);
            deviceTypeItem.setKey("plugin_citiluxs");
            boolean isChecked = (boolean) settingStore.get("plugin_citiluxs", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasBleShareModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.btn_sim_ble);
            deviceTypeItem.setNameRes(R.string.sim_ble_title);// 模拟蓝牙
            deviceTypeItem.setKey("device_sim_ble");
            boolean isChecked = (boolean) settingStore.get("device_sim_ble", "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasObroRioModule) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.water_purifier_128px);
            deviceTypeItem.setNameRes(R.string.water_purifier);
            deviceTypeItem.setKey("device_water_purifier");
            boolean isChecked = (boolean) settingStore.get("device_water_purifier"
                    , "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        if (MyApplication.hasTuyaSos) {
            DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
            deviceTypeItem.setIconRes(R.drawable.tuya_sos);
            deviceTypeItem.setNameRes(R.string.sos_tuya_title);
            deviceTypeItem.setKey("device_sos_tuya");
            boolean isChecked = (boolean) settingStore.get("device_sos_tuya"
                    , "Boolean");
            deviceTypeItem.setSelected(isChecked);
            deviceItems.add(deviceTypeItem);
        }
        //适配器
        deviceAdapter = new DeviceTypeAdapter(this, deviceItems, R.layout.item_list_type_setting);
        delegate.listView.setAdapter(deviceAdapter);
    }

    @Override
    protected Class<TypeListFragment> delegateClass() {
        return TypeListFragment.class;
    }

    /**
     * 设备实体类
     */
    class DeviceTypeItem {

        private int iconRes;
        /**
         * Read directly by the adapter as item.nameRes, since there is no getter.
         */
        private int nameRes;// 名称
        /**
         * Starts false and is overwritten in initViews from preferences; the adapter flips it on
         * each tap.
         */
        private boolean selected = false;// 多选状态
        /**
         * Used as the PrefsHelper key. Every row built in initViews replaces the empty default.
         */
        private String key = "";// 唯一KEY值

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setNameRes(int nameRes) {
            this.nameRes = nameRes;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * 设备数据适配器
     */
    class DeviceTypeAdapter extends BaseListAdapter<DeviceTypeItem> {

        /**
         * Kept to resolve the string resource of each row's name in bindView.
         */
        private Context context;

        public DeviceTypeAdapter(Context context, List<DeviceTypeItem> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
            this.context = context;
        }

        /**
         * Called for each row as it is drawn. It sets the icon as the background, then the name, a
         * new click handler bound to this row's item, and the checkbox image. Because the handler
         * is set again on each bind, the row view always acts on the item last bound to it.
         */
        @Override
        public void bindView(ViewHolder holder, final DeviceTypeItem item) {
            ImageView iconImage = (ImageView) holder.getViewById(R.id.item_type_icon);
            iconImage.setBackgroundResource(item.getIconRes());
            TextView itemName = (TextView) holder.getViewById(R.id.item_type_name);
            itemName.setText(context.getString(item.nameRes));
            holder.getViewById(R.id.item_type_llayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the opposite of the current selection before the item itself flips,
                    // so the preference and the item agree. For example, a selected row stores
                    // false, becomes unselected, and notifyDataSetChanged redraws it with the
                    // unselected icon.
                    if (item.isSelected()) {
                        settingStore.put(item.getKey(), false);
                    } else {
                        settingStore.put(item.getKey(), true);
                    }
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                }
            });
            boolean isChecked = item.isSelected();
            ImageView checkBox = (ImageView) holder.getViewById(R.id.item_type_cb);
            // base_ic_device_select marks a selected row and base_ic_device_dis_select an
            // unselected one, matching the value just stored in preferences.
            checkBox.setImageResource(isChecked ? R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
        }
    }
}
