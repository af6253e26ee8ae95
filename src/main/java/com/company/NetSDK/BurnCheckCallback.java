package com.company.NetSDK;

/**
 * 刻录校验回调接口
 */

public interface BurnCheckCallback {
	 
}
