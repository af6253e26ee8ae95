/*
 * Handles each gateway-status reply during unbind polling. It finishes the unbind once the gateway
 * reports false, or the error code PERMISSION_DENIED, while polling is still running. It reaches
 * the gateway, context and handler through its thread's UnbindCallback and stops the loop through
 * GatewayBindUtils.pollCount.
 */
package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;

import app.device.Logger2;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;

class StatusCallback extends StringCallback {
     final StatusPollThread pollThread;

    StatusCallback(StatusPollThread pollThread) {
        this.pollThread = pollThread;

    }

    @Override
    public void onSuccess(String response) {
        Logger2.logDebug("网关状态：" + response);
        ResponseMessage messege = new Gson().fromJson(response, ResponseMessage.class);
        if (messege.isSuccess()) {
            Boolean result = (Boolean) messege.getResult();
            // A true result keeps the poll going; a false one while pollCount is still above 0
            // falls through to finish the unbind.
            if (result || GatewayBindUtils.pollCount <= 0) {
                return;//返回true或轮询已结束时不处理
            }
        } else {
            //PERMISSION_DENIED
            if (!messege.getErrorCode().equals("PERMISSION_DENIED") || GatewayBindUtils.pollCount <= 0) {
                return;//不是这种错误就继续轮询
            }
        }
        //轮询成功，停止轮询
        GatewayBindUtils.pollCount = -99;
        GatewayBindUtils.unBindLocally(pollThread.unbindCallback.info, pollThread.unbindCallback.context, pollThread.unbindCallback.handler);
    }

    /**
     * Failed status queries are ignored, and polling continues until its rounds run out.
     */
    @Override
    public void onError(AppException e) {

    }
}
