package com.company.NetSDK;

/**
 * 刻录设备状态变化通知回调接口
 */

public interface AttachStateCallback {
	 
}
