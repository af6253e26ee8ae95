/*
 * Backs a list of channel names, showing each channel's name in a row and hiding its tip icon. At
 * first it holds the app's channelInfoList object itself, so changes other screens make to that
 * list appear after notifyDataSetChanged. setData swaps in another list and refreshes at once.
 */
package com.lorreno.demo.old;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.business.entity.ChannelInfo;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same object as LCmediaPlayApp.channelInfoList until setData replaces it; getCount treats
     * null as empty.
     */
    List<ChannelInfo> list;
    public DeviceListAdapter(Context context){
        this.context=context;
        list = LCmediaPlayApp.channelInfoList;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }
    public List<ChannelInfo> getData(){
        return list;
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items above it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the
        // ViewHolder stored in their tag.
        if(convertView == null){
            view = View.inflate(context, LayoutIds.item_device_list_lc, null);
            holder = new ViewHolder();
            holder.img_device = (ImageView) view.findViewById(ViewIds.iv_device_img);
            holder.img_device_tip=(ImageView)view.findViewById(ViewIds.iv_device_tip);
            holder.tv_deviceName = (TextView) view.findViewById(ViewIds.tv_device_name);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled row never carries a visible tip icon over.
        holder.img_device_tip.setVisibility(View.GONE);
        ChannelInfo channelInfo=list.get(position);
        holder.tv_deviceName.setText(channelInfo.getName());
        return view;
    }
    public void setData(List<ChannelInfo> list){
        this.list = list;
        this.notifyDataSetChanged();
    }


    private static class ViewHolder{
        ImageView img_device;
        ImageView img_device_tip;
        TextView tv_deviceName;

    }
}
