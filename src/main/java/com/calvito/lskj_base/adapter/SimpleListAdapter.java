/*
 * Base ListView adapter over a list of items and a single row layout. getView gets a recycled or
 * new ViewHolder for the row, then hands it to the subclass's convert and to the optional
 * convertWithPosition hook to fill it.
 */
package com.calvito.lskj_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单配置的listview--adapter
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mItems;
    protected int mLayoutRes;

    public SimpleListAdapter(Context context, List<T> items, int layoutRes) {
        this.mContext = context;
        this.mItems = items;
        this.mLayoutRes = layoutRes;
        LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * Called for every row before convertWithPosition; item is null when the position is at or
     * past the end of the list.
     */
    public abstract void convert(ViewHolder helper, T item);

    /**
     * Optional hook that also receives the row index; it does nothing unless overridden.
     */
    public void convertWithPosition(ViewHolder viewHolder, T mItem, int position) {

    }

    public void setItems(List<T> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or beyond the size yield null instead of throwing.
        if (position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.obtain(mContext, convertView, parent, mLayoutRes, position);
        convert(viewHolder, getItem(position));
        convertWithPosition(viewHolder, getItem(position), position);
        return viewHolder.getRootView();
    }

}
