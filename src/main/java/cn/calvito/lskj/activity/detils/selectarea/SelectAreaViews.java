/*
 * Holds the area screen's views, looked up from the inflated content in onContentInflated. The
 * activity reads these public fields after inflateContent has run.
 */
package cn.calvito.lskj.activity.detils.selectarea;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class SelectAreaViews extends BaseDetailActivity {
    public ListView areaListView;
    public TextView selectAreaText;
    public ImageView includeAllSelectIcon;
    public FrameLayout includeAllAreaLayout;

    @Override
    protected void onContentInflated(View view) {
        includeAllAreaLayout = ((FrameLayout) view.findViewById(R.id.include_all_area_flayout));
        // The generic findViewById takes its type from the field, so a widget of another type
        // under this id throws ClassCastException here.
        includeAllSelectIcon = (view.findViewById(R.id.include_all_select_iv));
        areaListView = (view.findViewById(R.id.select_area_listView));
        selectAreaText = (view.findViewById(R.id.select_area_txt));
    }
}
