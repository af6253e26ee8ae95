/*
 * Holds one inflated row view and caches its child views by id. obtain either inflates a new row
 * or recovers the holder stored in a recycled row's tag, so each child is looked up once per row.
 */
package com.calvito.lskj_base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View rootView;
    private int position;

    public ViewHolder(Context context, ViewGroup parent,
                      int layoutRes, int position) {
        // Inflated against the parent for layout params but not attached, because the ListView
        // adds the row itself.
        rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // The tag is how obtain finds this holder again when the row comes back as convertView.
        rootView.setTag(this);
    }

    /**
     * A non-null convertView must have been made by this class, since its tag is cast to
     * ViewHolder.
     */
    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutRes, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutRes, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The first call for an id searches the tree and stores the result; later calls read it from
     * the SparseArray. An id that is not found stores null, so it is searched again on every call.
     */
    public ImageView getImageView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (ImageView) view;
    }

    public TextView getTextView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (TextView) view;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is used.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
