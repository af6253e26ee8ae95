package com.company.NetSDK;

/**
 * 分割器轮巡状态变化通知回调接口
 */

public interface SplitTourCallback {
	 
}
