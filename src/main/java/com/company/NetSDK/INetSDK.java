package com.company.NetSDK;

/**
 * Static native bindings. Login and search handles returned as long are 0 on failure; GetLastError
 * then gives the error code.
 */
public class INetSDK {
	
	/**
	* 登录设备
	* @param sDevIP 设备IP
	* @param nDevPort 设备端口
	* @param sUserName 用户名
	* @param sPassword 密码
	* @param nSpecCap 登录模式
	* @param pCapParam CLIENT_LoginEx接口第4个参数给的是NULL, 此接口也给NULL就行
	* @param lpDeviceInfo 返回设备信息
	* @param error 错误码
	* @return 登录句柄lLogin:不等于0--成功, 等于0--失败
	*/
	public static native long LoginEx2(String sDevIP,
			int nDevPort,
			String sUserName,
			String sPassword,
			int nSpecCap,
			Object pCapParam,
			NET_DEVICEINFO_Ex lpDeviceInfo,
			Integer error);

	/**
	* 搜索设备开始, 返回值为搜索操作句柄
	* @param cbSearchDevices 设备搜索回调函数
	* @return 搜索操作句柄lSearchHandle: 不等于0--成功, 等于0--失败
	*/
	public static native long StartSearchDevices(DeviceSearchCallback cbSearchDevices);

	/**
	* 停止搜索设备, 输入参数为搜索句柄, 返回值为是否成功
	* @param lSearchHandle 搜索操作句柄
	* @return 是否成功
	*/
	public static native boolean StopSearchDevices(long lSearchHandle);

	public static native boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT initAccounts
			,NET_OUT_INIT_DEVICE_ACCOUNT initOutAccounts
			,int netWorkTimeout
			,String szlocalIP);

	public static native boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT netIn, NET_OUT_INIT_DEVICE_ACCOUNT netOut, int timeout, String dev_ip, String password);
	
	/**
	* 获取最后一条错误代码
	* @return 错误码
	*/
	public static native int GetLastError();
	

	
	public static native boolean OperateUserInfoNew(long lLoginID, int nOperateType, Object pInParam, Object pOutParam, int nWaitTime);
   /**
	* 录像文件查询, 输入参数为登录句柄, 返回值为是否成功
	* @param lLoginID: 登录句柄
	* @param nChannelId: 通道号，-1表示所有通道
	* @param nRecordFileType: 录像文件的类别
	* @param tmStart: 开始时间
	* @param tmEnd: 结束时间
	* @param pchCardid: 卡号，智能卡查询需要， 普通录像查询忽略此参数
	* @param pRecordFileInfo: 录像段的信息
	* @param nrecordcount: 此次查询实际返回的录像段的信息数量
	* @param nMaxlen: 最大录像段信息长度
	* @param bTime: 为True表示按时间查询录像文件信息，false表示按文件查询
	* @return 是否成功
	*/
	public static native boolean QueryRecordFile(long lLoginID, int nChannelId,
			int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd, String pchCardid,
			NET_RECORDFILE_INFO[] pRecordFileInfo, Integer nrecordcount, int nMaxlen ,boolean bTime);
    
	 /**
	  * PTZ控制, 输入参数为登录句柄, 返回值为是否成功
	  * 	@param  lLoginID: 设备登录句柄
	  *   @param  nChannelID: 通道号
	  *   @param  nPtzCommand: 控制命令
	  *   @param  param1... :控制参数
	  *   @param  dwStop: 是否停止
	  * 	@return 是否成功 
	  */
	 public static native boolean SDKPTZControl(long lLoginID, int nChannelID, int nPtzCommand, byte param1, byte Param2, byte param3,boolean dwStop);
	
	/**
	* 设置订阅, 输入参数为登录句柄, 返回值为是否成功
	* @param lLoginID : 设备登录句柄
	* @param pMobilePush:报警主动上传相关参数
	* @param nSubscribeID: 返回订阅成功的订阅ID，用于取消订阅
	* @param nWaitTime: 等待超时时间
	* @return 是否成功
	*/
	public static native boolean  SetMobileSubscribe(long lLoginID, NET_MOBILE_PUSH_NOTIFY pMobilePush,Integer nSubscribeID,Integer pOutPushCnt, int nWaitTime);
	
	
	/**
	* 取消订阅, 输入参数为登录句柄, 返回值为是否成功
	* @param LoginHandle : 设备登录句柄
	* @param pDelParam:   删除配置信息
	* @param pOutParam: 取消订阅输出信息
	* @param nWaitTime: 等待超时时间
	* @return 是否成功
	*/
	public static native  boolean DelMobileSubscribe(long LoginHandle, NET_MOBILE_PUSH_NOTIFY_DEL pDelParam, NET_OUT_DELETECFG pOutParam, int nWaitTime);

	
	/**
	 * Runs once, when the class is first used, so the first call to any native method here loads
	 * the libraries beforehand.
	 */
	static
	{
		loadLibraries();
	}

	/**加载库**/
	public static void loadLibraries()
	{
		// Repeat loadLibrary calls with an already loaded name are ignored, so calling this again
		// after the static block does no harm.
		try{
			// os.name reads like "Windows 10", so the substring "Window" selects every Windows
			// JVM.
			if (System.getProperty("os.name").contains("Window")){
				System.loadLibrary("dhconfigsdk");
				System.loadLibrary("dhnetsdk");
			}
			else{
				   // JVMs whose spec vendor names Android load the shorter names; other
				   // non-Windows JVMs load the same names as Windows.
				   if(System.getProperty("java.vm.specification.vendor").contains("Android")){
				       System.loadLibrary("netsdk");
				       System.loadLibrary("configsdk");
			        }	
				  else{
			            System.loadLibrary("dhconfigsdk");
		                System.loadLibrary("dhnetsdk");
			         }
			}
			// loadLibrary maps a name to a platform file, e.g. "jninetsdk" to libjninetsdk.so on
			// Linux and Android, or jninetsdk.dll on Windows.
			System.loadLibrary("jninetsdk");
		}
		
		catch(UnsatisfiedLinkError e){
			// A missing library is only printed: the class still loads, and each native call then
			// throws UnsatisfiedLinkError.
			e.printStackTrace();
		}
	}
}
