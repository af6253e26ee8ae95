package com.company.NetSDK;

/**
 * 录像查询回调接口
 */

public interface RecordFileCallback {
}
