/*
 * Shows the area settings screen with one checkbox, whose state is read from and written to
 * PrefsHelper under the key "are_setting_icon".
 */
package cn.calvito.lskj.activity.detils.area;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.mnclighting.smart.R;

public class AreaSettingActivity extends BaseAppCompatActivity {
    private CheckBox iconSwitch;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_area_setting;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.area_setting));

        iconSwitch=mRootView.findViewById(R.id.cb_area_icon_switch);
        // The stored value is applied before the listener is attached, so restoring it does not
        // write the preference back.
        iconSwitch.setChecked(PrefsHelper.getInstance().getBoolean("are_setting_icon"));
        iconSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is stored at once; there is no separate save step.
                PrefsHelper.getInstance().put("are_setting_icon", isChecked);
            }
        });
    }

}
