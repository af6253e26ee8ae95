package com.company.NetSDK;

/**
 * 摄像头状态回调接口
 */
public interface CameraStateCallback{

}
