/*
 * Holds one inflated row view and caches its child views by id, so repeated binds skip
 * findViewById. get either inflates a new row, which tags itself with its holder, or reads the
 * holder back from a recycled row's tag.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private View itemView;
    private SparseArray<View> views;
    private int position;

    public ViewHolder(Context context, ViewGroup
            parentView, int layoutId, int position) {
        this.views = new SparseArray<>();
        // Inflated against the parent for layout params but not attached, because the list
        // attaches the returned row itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parentView, false);
        itemView.setTag(this);
    }


    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int
            position) {
        if (convertView == null)
            return new ViewHolder(context, parent, layoutId, position);
        // Every recycled row must have been created here; a tag of another type would fail this
        // cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    public TextView getTextView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (TextView) view;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only where the caller uses
     * the result.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }
}
