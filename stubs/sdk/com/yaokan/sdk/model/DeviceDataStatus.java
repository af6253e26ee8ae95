// Stand-in for the Yaokan IR SDK blaster reply kinds (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public enum DeviceDataStatus {
    DATA_SEND_OK, DATA_LEARNING_SUCCESS, DATA_LEARNING_FAILED, DATA_SAVE_SUCCESS, DATA_LEARNING_SUCCESS_315, DATA_LEARNING_SUCCESS_433
}
