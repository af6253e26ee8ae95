/*
 * Fills each lock-key row with the alias, battery level, admin status and validity period of a
 * Key.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.model.Key;

import java.util.List;

public class KeyAdapter extends BaseListAdapter<Key> {

    public KeyAdapter(Context context, List<Key> items) {
        super(context, items, LayoutIds.item_lock);
    }

    @Override
    public void convert(ViewHolder holder, Key item) {
        holder.getTextView(ViewIds.tv_lock_name).setText(item.getLockAlias());
        // A battery of 80 shows as 80%.
        holder.getTextView(ViewIds.tv_lock_battery).setText(item.getBattery() + "%");
        TextView tvAdmin = holder.getTextView(ViewIds.tv_lock_admin);
        tvAdmin.setText(item.isAdmin() ? context.getString(StringResources.admin_txt) : context.getString(StringResources.not_admin_txt));
        // Start and end both 0 mean no time limit, so the forever string resource is shown.
        // Otherwise the two raw numbers are joined by a dash, so 100 and 200 give 100-200.
        if (item.getStartDate() == 0 && item.getEndDate() == 0) {
            holder.getTextView(ViewIds.tv_lock_time).setText(StringResources.forever_txt);
        } else {
            holder.getTextView(ViewIds.tv_lock_time).setText(item.getStartDate() + "-" + item.getEndDate());
        }
    }
}
