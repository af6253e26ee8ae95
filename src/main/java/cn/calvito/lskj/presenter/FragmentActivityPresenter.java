/*
 * FragmentActivity version of the delegate host. Unlike the other activity presenters, onCreate
 * calls the abstract initBeforeView before the delegate inflates anything. It then inflates, sets
 * the content view, and only afterwards attaches the activity as context. initViews and initData
 * follow.
 */
package cn.calvito.lskj.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.calvito.lskj.presenter.base.ViewDelegate;

public abstract class FragmentActivityPresenter<T extends ViewDelegate> extends FragmentActivity {

    protected T delegate;

    /**
     * delegateClass is called before subclass fields are initialised, so it must not depend on
     * them. Reflection failures become RuntimeException.
     */
    public FragmentActivityPresenter() {
        try {
            delegate = delegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No delegate view exists yet at this point, so this hook cannot look up views through the
        // delegate.
        initBeforeView();

        delegate.createView2(getLayoutInflater(),null,savedInstanceState);
        setContentView(delegate.getRootView());
        // Context is attached after setContentView, so code that runs during setContentView sees
        // no delegate context yet.
        delegate.attachContext(this);
        initViews();
        initData();

    }
    public abstract void initBeforeView();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the delegate only if onDestroy cleared it. The new instance has not inflated a
        // view.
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

    protected void initViews() {}

    protected void initData() {}

    protected abstract Class<T> delegateClass();
}
