package com.calvito.lskj_base.base;

import android.app.Activity;
import android.view.View;

/**
 * One page of a ViewPager screen. The root view is built once, in the constructor, by initView;
 * reFreshUI redraws the page from current data.
 */
public abstract class ContentBasePager {
    public Activity mActivity;
    public View mRootView;

    public ContentBasePager(Activity activity) {
        mActivity = activity;
        mRootView = initView();
    }

    public abstract View initView();

    public void reFreshUI() {
    }
}
