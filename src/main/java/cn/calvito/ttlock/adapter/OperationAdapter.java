/*
 * Lists OperationType entries as rows of an icon and a name, both taken from the entry itself,
 * through the shared ViewHolder binding of BaseListAdapter.
 */
package cn.calvito.ttlock.adapter;

import android.content.Context;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.enumtype.OperationType;

import java.util.List;

public class OperationAdapter extends BaseListAdapter<OperationType> {

    public OperationAdapter(Context context, List<OperationType> items) {
        super(context, items, LayoutIds.item_operation);
    }

    @Override
    public void convert(ViewHolder holder, OperationType item) {
        holder.getImageView(ViewIds.iv_operation_icon).setImageResource(item.getIconResId());
        holder.getTextView(ViewIds.tv_operation_name).setText(item.getName());

    }
}
