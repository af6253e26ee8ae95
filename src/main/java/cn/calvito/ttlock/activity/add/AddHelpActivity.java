package cn.calvito.ttlock.activity.add;

import android.webkit.WebView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.activity.BaseActivity;

/**
 * Help for adding a lock: how to wake the lock into setting mode.
 */
public class AddHelpActivity extends BaseActivity {
    protected int getLayoutResId() {
        return LayoutIds.tt_activity_help;
    }

    protected void initView() {
        setToolbarTitle(getString(StringResources.tt_add_hlep));
        WebView webView = findView(ViewIds.tt_help_web);
        webView.loadData(getString(StringResources.tt_lock_add_hint), "text/plain; charset=utf-8", "UTF-8");
    }
}
