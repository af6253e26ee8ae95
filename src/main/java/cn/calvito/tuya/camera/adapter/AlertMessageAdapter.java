/*
 * Backs a list of alert messages, each row showing an icon, an attached picture loaded through
 * Universal Image Loader, the message text and the time, plus a checkbox for select mode.
 * Selection lives in checkedMap, keyed by message id, rather than on the views, so rows recycled
 * by the list still show the right state. getView reads the map when it binds a row and the
 * checkbox listener writes back to it, while selectAll and setSelectMode replace its contents
 * wholesale.
 */
package cn.calvito.tuya.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

public class AlertMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageBean> messages;
    private int layoutId;
    private boolean selectMode;
    /**
     * Holds only true entries, because checking puts the id and unchecking removes it, so its keys
     * are exactly the selected message ids. Messages that share an id also share one entry.
     */
    public Map<String, Boolean> checkedMap = new HashMap<>();

    public AlertMessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.messages = new ArrayList<>();
        layoutId = TuyaResIds.item_alert;
    }


    /**
     * Stores the caller's list itself, not a copy; a null list shows as empty through getCount.
     */
    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * Either marks every loaded message or empties the map, then refreshes the rows so the
     * checkboxes follow.
     */
    public void selectAll(boolean isSelect){
        if (isSelect) {
            for(MessageBean bean: messages) {
                checkedMap.put(bean.getId(), true);
            }
        } else {
            checkedMap.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Starting or leaving select mode drops any earlier selection. Nothing is refreshed here, so
     * checkbox visibility changes only at the next getView.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        checkedMap.clear();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageBean getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlertMessageViewHolder holder;
        // A newly inflated view caches its child lookups in a holder stored as its tag, so
        // recycled views skip findViewById.
        if (view == null) {
            holder = new AlertMessageViewHolder();
            view = inflater.inflate(layoutId, null);
            holder.icon = (ImageView)view.findViewById(ViewIds.icon);
            holder.urlImage = (ImageView)view.findViewById(ViewIds.url_img);
            holder.message = (TextView) view.findViewById(ViewIds.message);
            holder.time = (TextView) view.findViewById(ViewIds.time);
            holder.selectBox = (CheckBox) view.findViewById(ViewIds.cb_select);
            view.setTag(holder);
        } else {
            holder = (AlertMessageViewHolder) view.getTag();
        }

        final MessageBean bean = messages.get(i);
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon);
        ImageLoader.getInstance().displayImage(bean.getAttachPics(), holder.urlImage);
        holder.message.setText(bean.getMsgContent());
        holder.time.setText(bean.getDateTime());

        if (selectMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same in both modes.
            holder.selectBox.setVisibility(View.INVISIBLE);
        }

        // A recycled checkbox may still carry a listener bound to an earlier row's message.
        // Detaching it first stops setChecked below from writing that other id into checkedMap.
        holder.selectBox.setOnCheckedChangeListener(null);
        // Ids absent from the map count as unchecked.
        boolean isChecked = checkedMap.get(bean.getId()) != null ? checkedMap.get(bean.getId()) : false;
        holder.selectBox.setChecked(isChecked);
        holder.selectBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checkedMap.put(bean.getId(), isChecked);
                } else {
                    checkedMap.remove(bean.getId());
                }
            }
        });

        return view;
    }

    private class AlertMessageViewHolder {
        private ImageView icon;
        private ImageView urlImage;
        private TextView message;
        private TextView time;
        private CheckBox selectBox;
    }
}
