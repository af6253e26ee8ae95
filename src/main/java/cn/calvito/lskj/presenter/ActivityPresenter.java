/*
 * Hosts a ViewDelegate inside a plain Activity. The subclass names the delegate type, and the
 * constructor creates it by reflection. In onCreate the delegate inflates its layout and gets this
 * activity as context, and only then does initBeforeView run. After that the root view becomes the
 * content view and initViews and initData run. Because of this order, initBeforeView and the later
 * hooks can already find views through the delegate.
 */
package cn.calvito.lskj.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.calvito.lskj.presenter.base.ViewDelegate;

/**
 * 封装一层presenter 核心是View层，基于代理模式。
 */

public abstract class ActivityPresenter<T extends ViewDelegate> extends Activity {

    protected T delegate;

    /**
     * Runs before onCreate and before any subclass field is set, so delegateClass must return a
     * class with an accessible no-arg constructor without relying on subclass state. A reflection
     * failure aborts construction with a RuntimeException.
     */
    public ActivityPresenter() {
        Class<T> delegateClass = delegateClass();
        try {
            delegate = delegateClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }
    }

    public abstract void initBeforeView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.createView2(getLayoutInflater(),null,savedInstanceState);
        delegate.attachContext(this);
        initBeforeView();
        setContentView(delegate.getRootView());
        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate = null;
    }

    protected abstract Class<T> delegateClass();

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The delegate is cleared only in onDestroy, so this creates a fresh instance if none
        // exists. createView2 is not called here, so the new delegate has no inflated view.
        if (delegate == null) {
            Class<T> delegateClass = delegateClass();
            try {
                delegate = delegateClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("create IDelegate error");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initViews() {

    }

    protected void initData() {

    }

}
