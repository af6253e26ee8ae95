/*
 * Receives the cloud's reply to the gateway release request and holds the gateway, context and
 * handler that the later polling and local unbind need. An empty body or a successful
 * ResponseMessage starts a StatusPollThread. A failed ResponseMessage ends the unbind with message
 * 6 carrying its error code, and a transport error goes to GatewayBindUtils.handleUnbindError.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

import app.device.Logger2;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;

final class UnbindCallback extends StringCallback {
    /**
     * Read by StatusPollThread and StatusCallback through this callback to finish or fail the
     * unbind.
     */
    final GatewayInfo info;
    final Context context;
    final Handler handler;

    UnbindCallback(GatewayInfo info, Context context, Handler handler) {
        this.info = info;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onError(AppException e) {
        Logger2.logDebug("unBindGateWay 2：" + e.getMessage());
        GatewayBindUtils.handleUnbindError(e,handler);
    }

    @Override
    public void onSuccess(String response) {
        Logger2.logDebug("unBindGateWay 1：" + response);

        ResponseMessage responseMessage = null;

        //请求成功，轮询网关状态
        if (response.equals("") || (responseMessage = new Gson().fromJson(response, ResponseMessage.class)).isSuccess()) {
            new StatusPollThread(this).start();
        } else {
            GatewayBindUtils.isUnbinding = false;
            /**
             * 解绑请求失败
             */
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("errorStr", responseMessage!=null?responseMessage.getErrorCode():"unkown error");
            msg.setData(bundle);
            msg.what = 6;
            handler.sendMessage(msg);
        }
    }
}
