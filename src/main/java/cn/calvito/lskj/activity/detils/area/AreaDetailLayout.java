/*
 * Looks up the area detail screen's tab bar, device list, edit and confirm texts and
 * pull-to-refresh container from the inflated content and exposes them as public fields for the
 * screen that owns this layout.
 */
package cn.calvito.lskj.activity.detils.area;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AreaDetailLayout extends BaseDetailActivity {

    // 声明组件对象
    public ListView detailList;
    public TextView editTxt, okBtn;
    /**
     * Pull-to-refresh container from the in.srain.cube ptr library; no refresh handler is attached
     * in this class, so whoever uses the field must set one.
     */
    public PtrClassicFrameLayout refreshLayout;
    public TabLayout tabLayout;

    @Override
    protected void onContentInflated(View contentView) {
        // 获取组件对象
        tabLayout = contentView.findViewById(R.id.tab_area);
        detailList = contentView.findViewById(R.id.area_detils_lv);
        okBtn = contentView.findViewById(R.id.area_detils_ok_btn);
        editTxt = contentView.findViewById(R.id.area_detils_edit_txt);
        FrameLayout allLightLayout = contentView.findViewById(R.id.include_all_light_flayout);
        ImageView allLightIcon = contentView.findViewById(R.id.include_all_light_iv);
        refreshLayout = contentView.findViewById(R.id.ptr_app_area_detils);
        contentView.findViewById(R.id.area_detils_edit_dir);
    }
}
