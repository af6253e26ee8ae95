/*
 * Base Activity for the MVP screens: onCreate colours the status bar, inflates the layout from
 * getLayoutId, creates the presenter through createPresenter and attaches the activity as its
 * view, and onDestroy detaches it. Subclasses supply the layout and presenter and must implement V
 * themselves, because the cast to V is unchecked and does not fail at attach time.
 */
package com.calvito.lskj_base.mvp;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.mvp.view.BaseView;
import com.calvito.lskj_base.mvp.presenter.BasePresenter2;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter2<V>> extends AppCompatActivity {
    public T presenter;
    private View contentView;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract T createPresenter();

    /**
     * Runs before the content view is set; override it to use another colour.
     */
    public void setStatusBarColor() {
        StatusBarUtils.setColor(this, ColorRes2.colorPrimaryDark);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);

        // The presenter is created after setContentView, so views from the layout already exist
        // when attachView receives the activity.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
