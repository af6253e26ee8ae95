/*
 * Shows a device-list screen whose live-video button starts playback of the first known channel.
 * The layout is inflated in onCreateView, and onActivityCreated then binds its views before asking
 * the app to load its channel list. A click reads the app-wide channel list at that moment. If the
 * list has entries, a "play" message carrying the first channel's uuid goes to the shared
 * observable; otherwise a toast is shown.
 */
package com.lorreno.demo.listview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.DrawableResources;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.old.LCnotifyMessage;
import com.lorreno.demo.old.LCobservable;

import java.util.ArrayList;

public class LCdevicelistFragment extends Fragment {
	RelativeLayout backgroundLayout;
	ImageView liveVideoButton;

	/**
	 * Depends on getView(), so it must run only after onCreateView has returned the inflated
	 * layout.
	 */
	private void initViews()
	{
		backgroundLayout = (RelativeLayout)getView().findViewById(ViewIds.list_bg_device);
		backgroundLayout.setBackgroundResource(DrawableResources.list_bg_device);
		liveVideoButton = (ImageView) getView().findViewById(ViewIds.list_device_livevideo);
		liveVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Play the first channel if any channels are loaded
				ArrayList<ChannelInfo> channelList = LCmediaPlayApp.channelInfoList;
				// A null or empty list, for example before any channels are available, leads to
				// the toast instead of a message.
				if (channelList != null && channelList.size() > 0) {
					LCnotifyMessage stMessage = new LCnotifyMessage("play",
							LCmediaPlayApp.channelInfoList.get(0).getUuid());
					LCobservable.getInstance().postStatus(stMessage);
				} else {
					Toast.makeText(LCdevicelistFragment.this.getContext(), StringRes2.lc_toast_no_device,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before loading channels, so the button listener exists however the load
		// completes.
		initViews();
		LCmediaPlayApp.loadChannelList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container to the fragment manager.
		return inflater.inflate(LayoutIds.fragment_device_play_lc, container, false);
	}
}
