/*
 * Binds each key of a lock to a list row: its user name, a status label looked up from the key's
 * status code, and either a permanent label or its start and end times. The constructor fills the
 * code-to-string map once, and convert reads it for each row.
 */
package cn.calvito.ttlock.activity.keymange;

import android.content.Context;
import android.view.View;

import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import cn.calvito.ttlock.ViewIds;
import cn.calvito.ttlock.adapter.BaseListAdapter;
import cn.calvito.ttlock.adapter.ViewHolder;
import cn.calvito.ttlock.model.KeyAllBean;
import cn.calvito.ttlock.time.TimeFormatter;

import java.util.HashMap;
import java.util.List;

public class KeyListAdapter extends BaseListAdapter<KeyAllBean.ListBean> {
    /**
     * Maps server status code strings to string resource ids. Codes not in the map fall back to a
     * fixed English text.
     */
    private HashMap<String, Integer> statusTextMap = new HashMap<>();

    public KeyListAdapter(Context context, List<KeyAllBean.ListBean> mData) {
        super(context, mData, LayoutIds.item_key);
        statusTextMap.put("110401", StringResources.key_available);
        statusTextMap.put("110402", StringResources.key_receive);
        statusTextMap.put("110405", StringResources.key_frozen);
        statusTextMap.put("110408", StringResources.key_deleted);
        statusTextMap.put("110410", StringResources.key_reset);
        statusTextMap.put("110411", StringResources.key_modifying);
    }


    @Override
    public void convert(ViewHolder holder, KeyAllBean.ListBean data) {
        // replace removes every occurrence of this text in the name, not only a leading one.
        String username = data.getUsername().replace("leshi_", "");
        holder.getTextView(ViewIds.tv_key_user_name).setText(username);
        // Integer rather than int, so a code missing from the map gives null instead of an
        // unboxing failure.
        Integer stringResId = statusTextMap.get(data.getKeyStatus());
        if (stringResId != null) {
            holder.getTextView(ViewIds.tv_key_type).setText(stringResId);
        } else {
            holder.getTextView(ViewIds.tv_key_type).setText("UnKnown Status");
        }
        // Both dates 0 is the permanent case, matching EditKeyDateDialog. The other branch sets
        // the end label visible again, so it is restored whenever a timed key is bound.
        if (data.getStartDate() == 0 && data.getEndDate() == 0) {
            holder.getTextView(ViewIds.tv_key_start_time).setText(StringResources.tt_permanent);
            holder.getTextView(ViewIds.tv_key_end_time).setVisibility(View.GONE);
        } else {
            holder.getTextView(ViewIds.tv_key_end_time).setVisibility(View.VISIBLE);
            holder.getTextView(ViewIds.tv_key_start_time).setText(context.getString(StringResources.tt_take_effect) + TimeFormatter.formatDateTimeShort(data.getStartDate()));
            holder.getTextView(ViewIds.tv_key_end_time).setText(context.getString(StringResources.tt_end) + TimeFormatter.formatDateTimeShort(data.getEndDate()));
        }
    }
}
