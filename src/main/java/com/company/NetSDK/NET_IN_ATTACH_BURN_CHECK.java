/*
 * A serializable holder whose single public field is the callback for burn data check results.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 新增DVR刻录数据校验线程请求输入结构体
 * 该结构体用来描述刻录数据校验请求相关参数和回调。
 */
public class NET_IN_ATTACH_BURN_CHECK implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public BurnCheckCallback  cbBurnCheck;// 刻录校验回调函数
	
}
