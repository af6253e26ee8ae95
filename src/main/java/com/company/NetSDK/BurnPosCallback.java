package com.company.NetSDK;

/**
 * 刻录进度回调接口
 */
public interface BurnPosCallback {
}
