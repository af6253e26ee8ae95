/*
 * Detail screen holding one list: onContentInflated binds its ListView to a public field, so other
 * code can supply the adapter and click handling.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.view.View;
import android.widget.ListView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class TypeListFragment extends BaseDetailActivity {
    public ListView listView;

    @Override
    protected void onContentInflated(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.type_lv);
    }

}
