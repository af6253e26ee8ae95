/*
 * Lists the selectable scene categories, highlighting the one at selectedIndex and showing for
 * each a selected count out of its device total. The adapter registers itself as the listener on
 * every item, so the whole list redraws when any item reports a selection change. setSelectedIndex
 * also triggers a redraw. Titles are dimmed for categories whose source has no devices.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.activity.detils.scene.select.bean.SelectableItem;

import com.mnclighting.smart.R;

import java.util.List;

public class SceneCategoryAdapter extends BaseAdapter implements SelectableItem.SelectionListener {
    private Context context;
    private List<SelectableItem> categories;
    /**
     * Starts at 0, so the first category is highlighted until setSelectedIndex is called; no range
     * check is made.
     */
    private int selectedIndex = 0;

    public SceneCategoryAdapter(Context context, List<SelectableItem> categories) {
        this.categories = categories;
        this.context = context;
        for (SelectableItem item : categories) {
            item.setListener(this);
        }
    }

    @Override
    public void onSelectionChanged() {
        this.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public SelectableItem getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row child views kept as the tag to skip lookups when rows are recycled.
     */
    static class TypeHolder {
        ImageView icon;
        TextView titleText;
        TextView countText;
        LinearLayout container;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        if (convertView == null) {
            holder = new TypeHolder();
            convertView = View.inflate(context, R.layout.item_type, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_type);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_num);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llayout_item_type_bg);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }
        holder.titleText.setText(categories.get(position).getName());

        // An empty source only dims the title; the row is still shown.
        if (getItem(position).getSource().getDevices().size() == 0) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));

        }

        if (selectedIndex == position) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.theme_foot_bg));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.theme_pager_bg));
        }
        // getIndex is used directly as a drawable resource id.
        holder.icon.setImageResource(getItem(position).getIndex());
        // Shows the state over the device count, so a state of 2 with 5 devices reads (2/5).
        holder.countText.setText("(" + getItem(position).getState() + "/" + getItem(position).getSource().getDevices().size() + ")");
        return convertView;
    }
}
