/*
 * Supplies a shared detail screen layout: a toolbar whose navigation button finishes the hosting
 * Activity, a title text, and a vertical container into which a subclass inflates its own layout.
 * attachContext must run first, since it resolves the three views that setTitle and inflateContent
 * use. inflateContent then hands the new view to onContentInflated so the subclass can bind it.
 */
package cn.calvito.lskj.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;

import com.mnclighting.smart.R;

public abstract class BaseDetailActivity extends BaseViewDelegate {
    public LinearLayout contentLayout;
    public Toolbar toolbar;
    public TextView titleText;
    private View inflatedView;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.base_toolbar);
        findViewById(R.id.base_toolbar_title_txt);
        findViewById(R.id.base_detail_main_llayout);

        contentLayout = (LinearLayout) requireView(R.id.base_detail_main_llayout);
        toolbar = (Toolbar) requireView(R.id.base_toolbar);
        titleText = (TextView) requireView(R.id.base_toolbar_title_txt);

        // The cast requires the delegate's context to be an Activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) BaseDetailActivity.this.context).finish();
            }
        });

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_detail;
    }


    public void inflateContent(int layoutID) {
        // Until attachContext has run there is no container, so the call is dropped and
        // onContentInflated never fires.
        if (contentLayout == null) {
            return;
        }
        // The layout is inflated with a null parent, so match-parent params are set explicitly
        // before it is appended to the container.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        inflatedView = View.inflate(context,layoutID,null);
        inflatedView.setLayoutParams(params);
        contentLayout.addView(inflatedView);
        onContentInflated(inflatedView);
    }
    protected abstract void onContentInflated(View view);
}
