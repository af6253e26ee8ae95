package com.company.NetSDK;

/**
 * 设备搜索回调接口
 */

public interface DeviceSearchCallback {
}
