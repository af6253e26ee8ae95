/*
 * Holds the light-selection screen's views. requireView fetches the list, the "all lights" layout
 * and its two icons, and casts each to its widget type. The activity reads these public fields
 * once inflateContent has run.
 */
package cn.calvito.lskj.activity.detils.selectlight;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class SelectLightsViews extends BaseDetailActivity {
    public ListView lightListView;
    public FrameLayout includeAllLightLayout;
    public ImageView includeAllLightIcon;
    public ImageView includeAllSelectIcon;

    @Override
    protected void onContentInflated(View view) {
        findViewById(R.id.select_lights_btn);
        findViewById(R.id.select_lights_lv);
        // Each cast assumes the layout's widget type under this id; a different type throws
        // ClassCastException.
        lightListView = (ListView) requireView(R.id.select_lights_lv);
        findViewById(R.id.include_all_light_flayout);
        findViewById(R.id.include_all_light_iv);
        findViewById(R.id.include_all_select_iv);

        includeAllLightLayout = (FrameLayout) requireView(R.id.include_all_light_flayout);
        includeAllLightIcon = (ImageView) requireView(R.id.include_all_light_iv);
        includeAllSelectIcon = (ImageView) requireView(R.id.include_all_select_iv);
    }
}
