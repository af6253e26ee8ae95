/*
 * Feeds a ListView one row per key string, showing the 1-based row number and the key's text.
 * setKeys swaps in the list that DeviceNameLookup.resolveNames returns and then notifies the view.
 * getView recycles rows by keeping their TextViews in a ViewHolder stored as the view's tag.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.key_86;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calvito.lskj.activity.name.lookup.DeviceNameLookup;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class KeyListAdapter extends BaseAdapter {
    private List<String> keys;
    private Context context;
    public KeyListAdapter(Context context) {
        keys = new ArrayList<>();
        this.context = context;
    }
    public void setKeys(List<String> keys) {
        // The adapter shows whatever list resolveNames returns, so callers that edit their list
        // pass it again through setKeys, which also triggers the refresh.
        this.keys = DeviceNameLookup.resolveNames(keys);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry that moves after a setKeys call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Views are looked up once for each newly inflated row; recycled rows read them back
            // from the tag.
            view = View.inflate(context, R.layout.item_switch_key, null);
            viewHolder.snText = (TextView) view.findViewById(R.id.tv_key_sn);
            viewHolder.bindText = (TextView) view.findViewById(R.id.tv_bind);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.snText.setText(String.valueOf(position + 1));
        // A null or empty entry clears bindText, so a recycled row does not keep the text
        // it last showed.
        if (getItem(position) != null && getItem(position).length() > 0){
            viewHolder.bindText.setText(getItem(position));
        } else {
            viewHolder.bindText.setText("");
        };
        return view;
    }

    class ViewHolder {
        TextView snText;
        TextView bindText;
    }
}
