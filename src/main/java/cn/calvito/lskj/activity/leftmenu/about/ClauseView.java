/*
 * Serves as the delegate for the policy screen; no views need binding, so onContentInflated is
 * empty.
 */
package cn.calvito.lskj.activity.leftmenu.about;

import android.view.View;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

public class ClauseView extends BaseDetailActivity {

    @Override
    protected void onContentInflated(View view) {
    }
}
