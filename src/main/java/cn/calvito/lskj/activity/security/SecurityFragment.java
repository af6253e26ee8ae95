/*
 * Looks up the security screen's views in onContentInflated from the inflated content view and
 * keeps them in public fields. Other code can then fill the list, the phone-warning controls and
 * the refresh layout. Each field is null until onContentInflated has run.
 */
package cn.calvito.lskj.activity.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SecurityFragment extends BaseDetailActivity {
    public TextView addTxt;
    public PtrClassicFrameLayout refreshLayout;
    public SwipeMenuListView securityList;
    public TextView phoneListTxt;
    public CheckBox phoneWarnCheck;
    public LinearLayout phoneWarnLayout;


    /**
     * Called with the inflated content view, so lookups go through that view.
     */
    @Override
    protected void onContentInflated(View view) {
        addTxt = (TextView) view.findViewById(R.id.activity_security_add_txt);
        securityList = (SwipeMenuListView) view.findViewById(R.id.activity_security_lv);
        phoneListTxt = (TextView) view.findViewById(R.id.tv_security_phone_list);
        phoneWarnCheck = (CheckBox) view.findViewById(R.id.cb_change_phone_warn);
        phoneWarnLayout = (LinearLayout) view.findViewById(R.id.llayout_phone_warn);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_app_security);
        ImageView addDirImage = (ImageView) view.findViewById(R.id.activity_security_add_dir);
    }
}
