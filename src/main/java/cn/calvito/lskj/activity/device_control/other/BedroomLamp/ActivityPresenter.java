/*
 * Base activity that builds its screen from a separate delegate object of type T, created by
 * reflection from the class the subclass returns. onCreate fixes the setup order: delegate view,
 * context, status bar, content view, then the initData and bindEvents hooks.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Activity;
import android.os.Bundle;

public abstract  class ActivityPresenter<T extends LifecycleView> extends Activity {
    protected T delegate;

    public ActivityPresenter() {
        try {
            // newInstance needs an accessible no-argument constructor on the delegate class;
            // either reflective failure is rethrown unchecked, so the activity cannot be built
            // without a delegate.
            delegate = getDelegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate's view must exist before getRootView goes to setContentView, and the hooks
        // run last so subclasses can already use the delegate's views.
        delegate.createView(getLayoutInflater(), null, savedInstanceState);
        delegate.attachContext(this);
        initStatusBar();
        setContentView(delegate.getRootView());
        initData();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released on destroy; onRestoreInstanceState creates a fresh delegate if this one is
        // gone.
        delegate = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegate == null) {
            try {
                delegate = getDelegateClass().newInstance();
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

    protected void initData() {

    }

    protected void bindEvents() {

    }

    protected abstract Class<T> getDelegateClass();

    public abstract void  initStatusBar();

}
