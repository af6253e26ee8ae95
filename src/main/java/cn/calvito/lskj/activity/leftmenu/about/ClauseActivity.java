/*
 * Shows the policy screen by inflating activity_clause into a ClauseView delegate and titling it
 * with the policy string; it handles no interaction.
 */
package cn.calvito.lskj.activity.leftmenu.about;

import cn.calvito.lskj.presenter.AppCompatActivityPresenter;

import com.mnclighting.smart.R;

public class ClauseActivity extends AppCompatActivityPresenter<ClauseView> {

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_clause);

        delegate.setTitle(getString(R.string.policy_title));
    }

    @Override
    protected Class<ClauseView> delegateClass() {
        return ClauseView.class;
    }
}
