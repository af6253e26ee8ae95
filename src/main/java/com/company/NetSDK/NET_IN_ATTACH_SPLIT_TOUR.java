/*
 * Input for attaching to split tour status: a composite ID, a channel count and the callback that
 * is notified.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_IN_ATTACH_SPLIT_TOUR implements Serializable {
	private static final long serialVersionUID = 1L;	
	
	public String pszCompositeID; // 合成器号
	public int nChannel; // 分割数
	public SplitTourCallback cbStatus;// 状态变化的通知
}
