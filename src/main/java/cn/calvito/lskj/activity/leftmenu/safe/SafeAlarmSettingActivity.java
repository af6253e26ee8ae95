/*
 * Lists five sensor alarm conditions, each stored as a boolean preference under its own key, and
 * lets the user switch each one on or off. Each SettingItem reads its saved state when it is
 * built, and the adapter shows that state with the matching hint text. A checkbox change writes
 * the new value to PrefsHelper and redraws the list.
 */
package cn.calvito.lskj.activity.leftmenu.safe;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SafeAlarmSettingActivity extends BaseAppCompatActivity {
    List<SettingItem> items;
    private ListView listView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_safe_setting;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.warning_condition));
        // Rows appear in this order. Every row uses already_closed as its off text, and the last
        // argument is the preference key that stores that row's state.
        items = new ArrayList<>();
        items.add(new SettingItem(R.string.door_magnetic_sensor, R.string.door_onhint, R.string.already_closed, "switch_door"));
        items.add(new SettingItem(R.string.infrared_sensor, R.string.infrared_onhint, R.string.already_closed, "switch_infrared"));
        items.add(new SettingItem(R.string.water_immersion_sensor, R.string.water_onhint, R.string.already_closed, "switch_water"));
        items.add(new SettingItem(R.string.smoke_sensor, R.string.smoke_onhint, R.string.already_closed, "switch_smoke"));
        items.add(new SettingItem(R.string.gas_sensor, R.string.gas_onhint, R.string.already_closed, "switch_gas"));
        listView = (ListView) mRootView.findViewById(R.id.lv_safe_security_setting);
        listView.setAdapter(new SettingAdapter(this, items));
    }

    class SettingAdapter extends BaseListAdapter<SettingItem> {

        public SettingAdapter(Context context, List<SettingItem> list) {
            super(context, list, R.layout.item_security_setting);
        }

        @Override
        public void bindView(ViewHolder helper, final SettingItem item) {
            TextView titleTv = helper.getTextView(R.id.tv_item_title);
            titleTv.setText(item.title);
            CheckBox checkBox = helper.getCheckBox(R.id.cb_item_status);
            // The listener is cleared before setChecked because rows are recycled. Otherwise the
            // listener left by the row's previous item would fire and save this state under that
            // item's key.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.checked);
            helper.getTextView(R.id.tv_item_content).setText(item.checked ? item.onText : item.offText);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //保存选中状态
                    PrefsHelper.getInstance().put(item.key, isChecked);
                    // Keeps the in-memory item in step with the saved value. notifyDataSetChanged
                    // then rebinds the row, so the content text switches between the on hint and
                    // the off text.
                    item.checked = isChecked;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Inner (non-static) class so it can resolve string resources through the activity's
     * getString. The checked state comes from PrefsHelper only at construction and is not read
     * again later.
     */
    class SettingItem {
        String title;
        String onText;
        String offText;
        boolean checked;
        String key;

        public SettingItem(int title, int onText, int offText, String key) {
            this.title = getString(title);
            this.onText = getString(onText);
            this.offText = getString(offText);
            this.key = key;
            this.checked = PrefsHelper.getInstance().getBoolean(this.key);
        }
    }
}
