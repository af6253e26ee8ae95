/*
 * Input parameters whose one field is the callback notified of AIO state changes.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_IN_ATTACH_AIO implements Serializable {
	private static final long serialVersionUID = 1L;	
	public AttachAioCallback cbNotify;  // 状态变化的通知
}
