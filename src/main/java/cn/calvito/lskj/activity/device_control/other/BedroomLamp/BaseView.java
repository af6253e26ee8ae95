/*
 * Base for view delegates. createView inflates the layout from getLayoutId into rootView, and id
 * lookups go through a per-instance SparseArray cache, so createView must run before findView,
 * setClickListeners or initHeader. attachContext stores the context that initHeader later casts to
 * Activity.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mnclighting.smart.R;

public abstract class BaseView implements LifecycleView {
    protected View rootView;
    protected Context context;
    protected final SparseArray<View> viewCache = new SparseArray<>();

    public abstract int getLayoutId();

    @Override
    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findCachedView(int viewId) {
        View cachedView = viewCache.get(viewId);
        // A null lookup result is stored too, but it reads back as null, so an id missing from the
        // layout is searched again on each call. The cast to T is unchecked, so a wrong type fails
        // at the caller.
        if (cachedView == null) {
            cachedView = rootView.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return (T) cachedView;
    }

    public <T extends View> T findView(int viewId) {
        return findCachedView(viewId);
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
    }

    public void setClickListeners(View.OnClickListener listener, int... ids) {
        if (ids == null) return;
        // Null varargs are ignored. An id absent from the layout makes findView return null, and
        // this line throws.
        for (int id : ids) findView(id).setOnClickListener(listener);
    }

    public void initHeader(String title) {
        findCachedView(R.id.back_img);
        ((TextView) findCachedView(R.id.header_title_txt)).setText(title);
        // Tapping the back image finishes the screen, so context must be an Activity or the cast
        // throws.
        findView(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }
}
