/*
 * Base activity that wraps each subclass layout in a shared frame. onCreate sets the status bar
 * colour and the theme, inflates the base layout, and adds the view from getLayoutResId into the
 * base layout's content LinearLayout. It then builds a spinner dialog and calls initView last.
 * Subclasses call initByBaseToolbar or initToolbar to install a toolbar whose up arrow finishes
 * the activity, and every finish dismisses the loading dialog.
 */
package com.calvito.lskj_base.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.tools.StatusBarUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.StyleRes2;
import com.calvito.lskj_base.ViewIds;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private Toolbar toolbar;
    public TextView toolbar_title;
    protected View mRootView;
    protected Dialog loadingDialog;
    private LinearLayout llayout_base_appcompat_content;

    /*******
     * 请求布局文件
     *******/
    protected abstract int getLayoutResId();

    /**
     * Called at the end of onCreate, after mRootView and loadingDialog exist, so subclasses can
     * use both here.
     */
    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        // The theme is set before setContentView so the base layout is inflated with it.
        setTheme(StyleRes2.BaseAppTheme_NoActionBar);
        setContentView(LayoutIds.base_appcompat_activity);
        llayout_base_appcompat_content = findViewById(ViewIds.llayout_base_appcompat_content);
        // Inflated with a null parent, so the layout root's own width and height params are
        // dropped and replaced by the MATCH_PARENT params set next.
        mRootView = View.inflate(this, getLayoutResId(), null);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llayout_base_appcompat_content.addView(mRootView);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Passing true makes the progress an indeterminate spinner, shown above the refreshing
        // text.
        builder.progress(true, 0);
        builder.content(StringRes2.base_refershing);
        loadingDialog = builder.build();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow that the toolbar setup methods enable; it closes this
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so a loading dialog left showing is closed together with the
        // activity.
        dismissDialog();
    }

    protected void dismissDialog() {
        // loadingDialog is null until onCreate builds it, and dismiss is skipped when the dialog
        // is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    public Toolbar initByBaseToolbar(String title) {
        // Needs views with the ids toolbar and toolbar_title in the inflated layouts. The built-in
        // title is hidden so that only the TextView shows the text.
        toolbar = findViewById(ViewIds.toolbar);
        toolbar_title = findViewById(ViewIds.toolbar_title);
        toolbar_title.setText(title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        return toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * This overload takes a String, so a String argument picks it over Activity's CharSequence
     * version. It looks up toolbar_title itself when no toolbar setup method has stored it.
     */
    public void setTitle(String title) {
        if (toolbar_title == null) {
            toolbar_title = findViewById(ViewIds.toolbar_title);
        }
        toolbar_title.setText(title);
    }

    /**
     * Same steps as initByBaseToolbar, with ids given by the caller and a string resource as the
     * title. The title view is not kept in toolbar_title, so a later setTitle writes to the view
     * with id toolbar_title instead.
     */
    public Toolbar initToolbar(int toolbarId, int titleViewId, int titleResId) {
        toolbar = (Toolbar) findViewById(toolbarId);
        TextView title = (TextView) findViewById(titleViewId);
        title.setText(titleResId);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        return toolbar;
    }

}
