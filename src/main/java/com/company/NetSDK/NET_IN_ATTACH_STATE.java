/*
 * Input holding a device name, a burn session value and the callback notified when the burn
 * device's state changes.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * DVR返回刻录设备接口输入参数
 */
public class NET_IN_ATTACH_STATE implements Serializable {
	private static final long serialVersionUID = 1L;

	public String  szDeviceName;
	public long    lBurnSession;
	public AttachStateCallback  cbAttachState;// 状态变化的通知
}
