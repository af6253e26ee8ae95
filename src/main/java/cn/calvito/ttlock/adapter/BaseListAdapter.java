/*
 * Generic list adapter base that keeps a list of items and a row layout id, and leaves row filling
 * to subclasses. getView gets a recycled or new ViewHolder for the layout, passes it with the item
 * to convert, and returns the holder's row view.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * Replaces the list reference and redraws the list. Callers must not pass null, since getCount
     * calls size on it.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }
}
