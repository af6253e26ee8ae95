/*
 * Base delegate that inflates the layout named by getLayoutId into a root view. It looks up child
 * views by id and caches each result in a SparseArray keyed by the id. attachContext only stores
 * the context, and inflation does not use it.
 */
package cn.calvito.lskj.presenter.base;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewDelegate implements ViewDelegate {

    protected final SparseArray<View> viewCache = new SparseArray<>();
    protected View rootView;
    protected Context context;

    public abstract int getLayoutId();

    @Override
    public View getRootView() {
        return rootView;
    }

    public <T extends View> T requireView(int resId) {
        return findViewById(resId);
    }

    /**
     * Requires createView2 to have run, because rootView is dereferenced on a cache miss. A
     * missing id caches null, so the next call searches the tree again. The cast is unchecked, so
     * a wrong target type fails where the caller assigns the result.
     */
    public <T extends View> T findViewById(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = rootView.findViewById(resId);
            viewCache.put(resId, view);
        }
        return (T) view;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void createView2(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // attachToRoot is false, so the inflated view is left unattached. The hosts add it
        // themselves through setContentView or by returning it from onCreateView.
        rootView = inflater.inflate(layoutId, parent, false);
    }


    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        if (ids == null) {
            return;
        }
        // Each id is resolved through the cache. An id that is absent from the layout yields null,
        // and setOnClickListener then throws NullPointerException.
        for (int id : ids) {
            requireView(id).setOnClickListener(listener);
        }
    }
}
