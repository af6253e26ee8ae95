/*
 * Input for starting a file burn: drive name, relative file name, burn source and the progress
 * callback, all left null until set.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_IN_FILEBURNED_START implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public  String	   szDeviceName;      //盘符
	public  String	   szFilename;        //刻录文件名相对路径
	public  String	   szMode;            //刻录源
	public  BurnPosCallback	cbBurnPos;    //刻录进度回调函数
}
