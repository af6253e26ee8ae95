/*
 * Input for a callback-driven record file query: channel, file type, time range, card number,
 * timeout, query mode, callback, user data and stream type, all set directly on public fields.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * 开始录像文件查询请求 输入参数
 */
public class NET_IN_START_QUERY_RECORDFILE implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int        nChannelId;      // 通道号，-1表示所有通道
	public int			nRecordFileType; // 录像文件的类别,要枚举类型
	public NET_TIME    stStartTime;     // 开始时间
	public NET_TIME    stEndTime;       // 结束时间
	public String	  pchCardid;       // 卡号，智能卡查询需要， 普通录像查询忽略此参数
	public int        nWaitTime;       // 等待超时时间，单位是毫秒，一般可设置1000
	public boolean     bByTime; 		// 为True表示按时间查询录像文件信息
	public RecordFileCallback cbFunc; // 回调函数
	public long         dwUser; 	    // 用户数据
	/**
	 * Left at 0 unless the caller sets it.
	 */
	public int			nStreamType;
}
