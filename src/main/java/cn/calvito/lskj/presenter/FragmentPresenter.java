/*
 * Fragment version of the delegate host. The delegate is created in onCreate rather than in the
 * constructor. onCreateView inflates its layout only the first time and reuses the cached root
 * view on later calls. Because of that reuse, initViews and initData run only when the view is
 * first built. The root is detached from any previous parent before it is returned.
 */
package cn.calvito.lskj.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.lskj.presenter.base.ViewDelegate;

public abstract class FragmentPresenter<T extends ViewDelegate> extends Fragment {

    public T delegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the delegate here rather than in a constructor means delegateClass runs on a
        // fully constructed fragment.
        try {
            delegate = delegateClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("creat IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("creat IDelegate error");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null root means this fragment instance has already built its view. Inflation and
        // the init hooks are skipped so listeners and data are not set up twice.
        if (delegate.getRootView() == null) {
            delegate.createView2(inflater, container, savedInstanceState);
            // The host activity, not the fragment, becomes the delegate's context. getActivity()
            // can be null if the fragment is not attached.
            delegate.attachContext(getActivity());
            initViews();
            initData();
        }
        // detach the cached root view from its previous parent before reuse
        final ViewGroup parent = (ViewGroup) delegate.getRootView().getParent();
        // Returning a view that still has a parent makes the container's addView throw
        // IllegalStateException, so the cached root is removed from its old parent first.
        if (parent != null) {
            parent.removeView(delegate.getRootView());
        }
        return delegate.getRootView();
    }

    protected void initViews(){}

    protected void initData(){}

    protected  abstract Class<T> delegateClass();

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate = null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Recreates the delegate only when onDestroy has cleared it. Here reflection failures are
        // printed instead of thrown, so delegate stays null in that case.
        if (delegate == null) {
            try {
                delegate = delegateClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
