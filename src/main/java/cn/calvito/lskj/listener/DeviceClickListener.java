/*
 * A click handler that toggles one device on or off through the LAN command sender and then plays
 * a press sound. It does nothing without a device or a current gateway, and it ignores types "B5"
 * and "B6". For type "FF" it also posts a call that flushes pending commands, which runs 220 ms
 * later on the app's handler. setDeviceInfo lets one listener be reused for another device.
 */
package cn.calvito.lskj.listener;

import android.view.View;

import app.device.RepeatSendGuard;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.utils.AppHelper;

import com.calvito.lskj_base.BaseApplication;

public class DeviceClickListener implements View.OnClickListener {
	private DeviceInfo deviceInfo;

	public DeviceClickListener(DeviceInfo info){
		deviceInfo = info;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void onClick(View v) {
		if (deviceInfo != null && SdkApplication.instance.currentGateway != null) {
			if (deviceInfo.getType().equals("B5")) {
				return;
			} else if (deviceInfo.getType().equals("B6")) {
				return;
			}
			if(deviceInfo.getType().equals("FF")){
				MyApplication.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						RepeatSendGuard.flushPendingCommand();
					}
				},220);
			}
			if (AppHelper.isDeviceActive(deviceInfo)) {
				LanCommandSender.getInstance().turnOff(deviceInfo);
			} else {
				LanCommandSender.getInstance().turnOn(deviceInfo);
			}
			BaseApplication.soundPlayer.playPressSound();
		}
	}

}
