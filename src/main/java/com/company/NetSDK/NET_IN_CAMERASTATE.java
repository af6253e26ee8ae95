/*
 * Input listing the channels to watch, plus the callback for their camera state.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_IN_CAMERASTATE implements Serializable {
	private static final long serialVersionUID = 1L;	
	
	public int nChannels; // 通道数目
	public int[] pChannels; // 通道号
	public CameraStateCallback cbCamera;// 回调函数
	
	/**
	 * pChannels gets nChannels slots, all zero; a negative count throws
	 * NegativeArraySizeException.
	 */
	public NET_IN_CAMERASTATE(int nChannels){
		this.nChannels = nChannels;
		pChannels = new int[nChannels];
	}
}
