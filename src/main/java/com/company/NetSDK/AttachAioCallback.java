package com.company.NetSDK;

/**
 * AIO状态变化通知回调接口
 */
public interface AttachAioCallback  {
	
}
