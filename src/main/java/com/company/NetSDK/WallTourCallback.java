package com.company.NetSDK;

/**
 * 电视墙轮巡状态变化通知回调接口
 */

public interface WallTourCallback {
	 
}
