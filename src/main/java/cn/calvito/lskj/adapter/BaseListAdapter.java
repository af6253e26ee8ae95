/*
 * Generic list adapter: a subclass supplies a row layout id and implements bindView. getView gets
 * a new or recycled ViewHolder for that layout and hands it to bindView together with the item at
 * that position.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected int layoutResId;

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        // The list is stored by reference, so changes made through the caller's list show up after
        // notifyDataSetChanged.
        this.items = items;
        this.layoutResId = layoutResId;
        LayoutInflater.from(context);
    }

    public abstract void bindView(ViewHolder viewHolder, T t);

    public void setItems(List<T> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Positions at or past the end return null instead of throwing, so bindView implementations
     * must handle a null item.
     */
    @Override
    public T getItem(int i) {
        if (this.items.size() > i) {
            return this.items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = ViewHolder.get(this.context, view, viewGroup, this.layoutResId, i);
        bindView(viewHolder, getItem(i));
        return viewHolder.getRootView();
    }
}
