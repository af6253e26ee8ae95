/*
 * Delegate view for the shared-user screen: once the content is inflated, it exposes the
 * expandable list that PreManageActivity fills.
 */
package cn.calvito.lskj.activity.detils.premanage;

import android.view.View;
import android.widget.ExpandableListView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class PreManageView extends BaseDetailActivity {

    public ExpandableListView expandableListView;

    @Override
    protected void onContentInflated(View viewContainer) {
        expandableListView = (ExpandableListView) viewContainer.findViewById(R.id.pre_manage_exlv);
    }


}
