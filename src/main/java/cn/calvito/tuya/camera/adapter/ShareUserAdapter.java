/*
 * Lists the users a device is shared with, showing each user's remark name and mobile number from
 * SharedUserInfoBean. setUsers swaps in a new list and refreshes the list, and getView binds each
 * position through a holder cached in the row's tag.
 */
package cn.calvito.tuya.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

public class ShareUserAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SharedUserInfoBean> users;

    public ShareUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.users = new ArrayList<>();
    }


    public void setUsers(List<SharedUserInfoBean> users) {
        // Keeps the caller's list, not a copy, so edits to it show after the next refresh; a null
        // list shows as empty through getCount.
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public SharedUserInfoBean getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareUserViewHolder holder;
        if (view == null) {
            holder = new ShareUserViewHolder();
            // Inflated once per new row; recycled rows reuse the holder found through getTag.
            view = inflater.inflate(TuyaResIds.item_share_user, null);
            holder.icon = (ImageView)view.findViewById(ViewIds.img);
            holder.name = (TextView) view.findViewById(ViewIds.name);
            holder.phone = (TextView) view.findViewById(ViewIds.phone);
            view.setTag(holder);
        } else {
            holder = (ShareUserViewHolder) view.getTag();
        }

        SharedUserInfoBean info = users.get(i);
        // The remark name goes in the name field and the mobile number in the phone field.
        holder.name.setText(info.getRemarkName());
        holder.phone.setText(info.getMobile());
        return view;
    }

    private class ShareUserViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView phone;
    }
}
