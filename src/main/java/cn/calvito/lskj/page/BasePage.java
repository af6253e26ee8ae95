/*
 * Base for pages: the constructor keeps the activity, builds mRootView through the subclass's
 * initView, then runs initData.
 */
package cn.calvito.lskj.page;

import android.app.Activity;
import android.view.View;

public abstract class BasePage {

    public Activity mActivity;
    /**
     * 视图
     */
    public View mRootView;

    public String type;
    public String title;


    public BasePage(Activity context) {
        mActivity = context;
        // Both hooks run before any subclass constructor body.
        mRootView = initView();

        initData();
    }

    public void initData() {

    }

    /**
     * 视图初始化
     */
    public abstract View initView();
}
