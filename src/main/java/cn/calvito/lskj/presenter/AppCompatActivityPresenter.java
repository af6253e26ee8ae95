/*
 * AppCompatActivity version of the delegate-hosting presenter. The constructor creates the
 * delegate by reflection from delegateClass. onCreate inflates the delegate's layout, tints the
 * status bar, attaches this activity as context, installs the root view as content, then calls
 * initViews and initData. It also offers toast helpers that pass plain text or a string resource
 * on to ToastUtils.
 */
package cn.calvito.lskj.presenter;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import cn.calvito.lskj.presenter.base.ViewDelegate;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

/**
 * 封装一层presenter 核心是View层，基于代理模式。
 * AppCompatActivity 版本
 */

public abstract class AppCompatActivityPresenter<T extends ViewDelegate> extends AppCompatActivity {

    protected T delegate;

    /**
     * Called during construction, before subclass fields exist, so delegateClass should return a
     * class literal whose no-arg constructor is accessible. Instantiation and access failures are
     * rethrown as RuntimeException.
     */
    public AppCompatActivityPresenter() {
        try {
            delegate = delegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }

    }

    public void showToast(CharSequence msg) {
        // toString is called on msg, so a null message throws here before ToastUtils is reached.
        ToastUtils.showToast(msg.toString());
    }

    /**
     * getString resolves through this activity, so the call needs an activity that has been
     * created, not one still inside its constructor.
     */
    public void showToastRes(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.createView2(getLayoutInflater(),null,savedInstanceState);
        // The tint is applied after inflation but before setContentView, within the same onCreate
        // pass.
        setStatusBarColor();
        delegate.attachContext(this);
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
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Public and non-final, so a subclass can override it to use another color or skip tinting. It
     * is invoked once from onCreate.
     */
    public void setStatusBarColor() {
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
    }

}
