package com.company.NetSDK;

import java.io.Serializable;

/**
 * 电视墙轮巡请求输入结构体
 * 该结构体用来描述电视墙轮巡请求相关参数。
 * 成员:
 * 	nMonitorWallID	：			电视墙号
 *  cbStatus		：			轮巡状态变化时回调的函数，参见NetSDK.WallTourCallback声明
 * 
 */

public class NET_IN_WM_ATTACH_TOUR implements Serializable{
	private static final long serialVersionUID = 1L;	
	
	public int nMonitorWallID; // 电视墙号
	/**
	 * Serializing this object needs the callback instance to be Serializable, or null.
	 */
	public WallTourCallback cbStatus;// 状态变化的通知 轮巡状态变化时回调的函数
	
}
