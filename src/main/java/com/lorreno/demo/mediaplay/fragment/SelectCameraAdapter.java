/*
 * Feeds a list widget with channels taken first from the static LCmediaPlayApp channel list. Each
 * row shows the channel name with an online or offline suffix and a marker image for the selected
 * position. Rows are recycled through a holder stored in the view's tag. setData and setSelectPos
 * replace state and redraw the list.
 */
package com.lorreno.demo.mediaplay.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.DrawableResources;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;

import java.util.List;

public class SelectCameraAdapter extends BaseAdapter {
	private Context context;
	List<ChannelInfo> list;
	/**
	 * -1 matches no row, so no row gets the selected marker until a valid index is set.
	 */
	private int selectPosition = -1;
	public List<ChannelInfo> getData() { return list; }
	public SelectCameraAdapter(Context context, int selectPosition) {
		this.context = context;
		this.list = LCmediaPlayApp.channelInfoList;
		this.selectPosition = selectPosition;
	}
	public int getCount() {
		// A null list counts as zero rows, so a missing channel list shows an empty list rather
		// than failing.
		return list == null ? 0 : list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	private static class ViewHolder {
		ImageView img_device;		// device list
		TextView tv_deviceName;		// device list
		ImageView iv_is_select;		// device list
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new view is inflated and searched for its child views; a recycled view reuses the
		// holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, LayoutIds.item_select_list_lc, null);
			holder.img_device = (ImageView) convertView.findViewById(ViewIds.iv_device_img);
			holder.tv_deviceName = (TextView) convertView.findViewById(ViewIds.tv_device_name);
			holder.iv_is_select = (ImageView) convertView.findViewById(ViewIds.iv_is_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChannelInfo channelInfo = list.get(position);
		if(channelInfo.getState() == ChannelInfo.ChannelState.Online){
			holder.tv_deviceName.setText(channelInfo.getName() + context.getString(StringRes2.lc_online));
		}else{
			holder.tv_deviceName.setText(channelInfo.getName() + context.getString(StringRes2.lc_offline));
		}
		// Both branches set a background, so a recycled row never keeps an old marker; with
		// selectPosition 2, row 2 gets step_default_a and every other row gets step_default_b.
		if (position == selectPosition){
			holder.iv_is_select.setBackgroundResource(DrawableResources.step_default_a);
		}else {
			holder.iv_is_select.setBackgroundResource(DrawableResources.step_default_b);
		}
		return convertView;
	}
	public void setData(List<ChannelInfo> data) {
		list = data;
		// Makes the list call getCount and getView again with the new data.
		notifyDataSetChanged();
	}
	
	public void setSelectPos(int selectPos){
		this.selectPosition = selectPos;
		notifyDataSetChanged();
	}
}
