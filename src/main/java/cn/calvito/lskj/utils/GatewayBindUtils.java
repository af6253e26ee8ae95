/*
 * Binds and unbinds a gateway for the current account and reports each outcome to the caller's
 * Handler as numeric message codes. When SdkApplication.logEnabled is set, binding sends a command
 * through DeviceController2 and then polls discovery. In the same case, unbinding calls
 * CloudClient.releaseGateway, whose UnbindCallback starts StatusPollThread, whose StatusCallback
 * ends in unBindLocally. Otherwise each operation runs one HTTP request on a new thread. Results
 * change shared app state: the LAN and cloud gateway lists, currentGateway, the saved gateway and
 * its key, and a per-gateway timestamp in preferences.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKeyStore;
import cn.calvito.sdk.MyAES.HttpClient;
import cn.calvito.tools.PrefsHelper;
import app.device.Logger2;
import app.gateway.discovery.GatewayApi;
import cloud.sdk.core.client.CloudClient;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.ResponseMessage;

public class GatewayBindUtils {
    /**
     * Reset to false when the HTTP bind finishes, successfully or not, and when pollBindResult
     * either sees the gateway in mode 3 or times out with a handler.
     */
    public static boolean isBinding = false;
    /**
     * Reset to false on every completion path of the unbind flows, including handleUnbindError and
     * unBindLocally.
     */
    public static boolean isUnbinding = false;
    /**
     * Loop counter shared with StatusPollThread and StatusCallback: pollBindResult sets it to 6,
     * StatusPollThread sets it to 8, and StatusCallback sets it to -99 to stop the unbind poll, so
     * the starting 60 is replaced before any loop runs.
     */
    static int pollCount=60;

    //执行添加设备请求；局域网模式下轮询网关结果
    public static void bindGateWay(final Context context, final GatewayInfo info, final Handler handler) {

        // With the flag set, no server request is made here and the result comes only from
        // pollBindResult's polling.
        if (SdkApplication.logEnabled) {
            pollBindResult(info, handler,"BindUtils.bindGateWay");
            return;
        }
        new Thread() {
            public void run() {
                String result;
                String key = SdkApplication.instance.getCurrentKey();
                // The query carries the current key as token, the current time in ms and the
                // gateway id.
                String url = ServerUrls.baseUrl + "IOTServer/devices/add?token=" + key + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + info.getId();
                try {
                    result = HttpClient.get(url);
                    Error error = ErrorCodes.parseError(result);
                    //添加设备返回码是成功的
                    if (error.isOk()) {
                        // The passed object is marked as mode 3 with right_flag "0" before the key
                        // fetch, so the saved copy shows the binding even when no AES info comes
                        // back.
                        info.setMode(3);
                        info.isBind = true;//绑定成功
                        info.setRight_flag("0");
                        //绑定成功后，获取网关中的ivkey等
                        SystemClock.sleep(800);
                        AESInfo aesInfo = GatewayAesHelper.fetchAesCodeForGateway(SdkApplication.instance, info, key);
                        if (null != aesInfo) {
                            // currentGateway may be a separate instance that is equal to info, so
                            // it gets its own flags and keys.
                            if (SdkApplication.instance.currentGateway != null && SdkApplication.instance.currentGateway.equals(info)) {
                                SdkApplication.instance.currentGateway.isBind = true;
                                SdkApplication.instance.currentGateway.setRight_flag("0");
                                SdkApplication.instance.currentGateway.setNewIv(aesInfo.getNewIv());
                                SdkApplication.instance.currentGateway.setNewKey(aesInfo.getNewKey());
                            }
                            info.setNewIv(aesInfo.getNewIv());
                            info.setNewKey(aesInfo.getNewKey());
                        }
                        FlowerCollector.onEvent(context, PageKeys.bindingUnbinding);
                        isBinding = false;

                        //设置沉睡时间，表示刚绑定结束
                        PrefsHelper.getInstance().put("BindUnbind:" + info.getId(), System.currentTimeMillis());
                        // After the finish time in ms is stored under BindUnbind:<id>, the gateway
                        // is saved and dropped from the cloud-only list; that remove relies on
                        // GatewayInfo.equals.
                        SdkApplication.instance.saveGateway(info);
                        SdkApplication.instance.getCloudGateways().remove(info);
                        // 103 means the current gateway was bound, and 100 means another gateway
                        // was bound.
                        if (SdkApplication.instance.currentGateway != null && SdkApplication.instance.currentGateway.equals(info)) {
                            handler.sendEmptyMessage(103);
                        } else {
                            handler.sendEmptyMessage(100);
                        }
                    } else {
                        // When the server refuses, message 101 carries the server's error code as
                        // errorStr.
                        isBinding = false;
                        // 请求出错，返回101
                        Message msg = Message.obtain();
                        msg.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("errorStr",
                                error.getErrorCode()
                        );
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An exception from the request, the parsing or the key fetch also ends in
                    // 101, with Throwable.getMessage (which may be null) as errorStr.
                    e.printStackTrace();
                    isBinding = false;
                    // 请求或异常出错，返回101
                    Message msg = Message.obtain();
                    msg.what = 101;
                    Bundle bundle = new Bundle();
                    bundle.putString("errorStr", e.getMessage());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Sends the bind command with the session token and caller tag, then polls on a new thread for
     * up to 6 rounds, each a discovery start followed by a 2.5 s sleep, about 15 s in all. A round
     * succeeds when the LAN list holds an entry equal to info whose mode is 3. That list entry,
     * not info, gets right_flag "0", and the handler gets 103 or 100. Setting pollCount to 0
     * before the decrement leaves it at -1, which ends the loop.
     */
    public static void pollBindResult(final GatewayInfo info, final Handler handler,final String caller){
        DeviceController2.getInstance().bindGateway(info, SdkApplication.getInstance().sessionToken,caller);

        //网关结果轮询 6次，每次间隔2.5s
        new Thread() {
            public void run() {
                try {
                    boolean gotNew = false;
                    pollCount = 6;
                    while (pollCount > 0) {
                        GatewayApi.getInstance().startDiscovery();
                        Thread.sleep(2500);
                        if (SdkApplication.getInstance().getLanGateways().contains(info)) {
                            int index = SdkApplication.getInstance().getLanGateways().indexOf(info);
                            if (index != -1) {
                                if (SdkApplication.getInstance().getLanGateways().get(index).getMode() == 3) {
                                    SdkApplication.getInstance().getLanGateways().get(index).setRight_flag("0");
                                    if (handler != null) {
                                        if (SdkApplication.instance.currentGateway != null && SdkApplication.instance.currentGateway.equals(info)) {
                                            handler.sendEmptyMessage(103);
                                        } else {
                                            handler.sendEmptyMessage(100);
                                        }
                                    }
                                    pollCount = 0;
                                    isBinding = false;
                                    gotNew = true;
                                }
                                // Any round that finds the gateway listed refreshes the BindUnbind
                                // timestamp, even when its mode is not yet 3.
                                PrefsHelper.getInstance().put("BindUnbind:" + info.getId(), System.currentTimeMillis());
                            }
                        }
                        pollCount--;
                    }
                    // If no round saw mode 3 and a handler was given, it gets 101 with a fixed
                    // try-later text as errorStr.
                    if (!gotNew && handler != null) {
                        pollCount = 0;
                        isBinding = false;
                        // 轮询结束仍未绑定，返回101
                        Message msg = Message.obtain();
                        msg.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("errorStr", "请稍后再试");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //区分接口和局域网，执行解绑
    public static void unBindGateWay(final Context context, final GatewayInfo info,
                                     final Handler handler) {
        // With the flag set, unbinding goes through requestUnbind's release-then-poll flow instead
        // of the del request below.
        if (SdkApplication.logEnabled) {
            requestUnbind(context, info, handler);
            return;
        }
        new Thread() {
            public void run() {
                try {
                    String result;
                    String key = SdkApplication.instance.getCurrentKey();
                    String url = ServerUrls.baseUrl + "IOTServer/devices/del?" +
                            "token=" + key + "&format=json&timestamp=" + System.currentTimeMillis() +
                            "&device_id=" + info.getId();
                    result = HttpClient.get(url);
                    Error error = ErrorCodes.parseError(result);

                    //网关释放绑定成功
                    if (error.isOk()) {
                        /**
                         * 解绑成功，清空列表显示
                         */
                        if (info.getMode() == 2) {
                            //1解绑的是局域网设备，直接清空列表
                            SdkApplication.instance.getLanGateways().remove(info);
                        } else {
                            //原来是接口，并且绑定中：从局域网网关列表删除
                            if (!info.getRight_flag().equals("0")) {
                                // Only a non-mode-2 gateway whose right_flag is not "0" moves from
                                // the LAN list to the cloud list; one with "0" stays in the LAN
                                // list and is replaced with the updated object further down.
                                SdkApplication.instance.getLanGateways().remove(info);
                                //并添加到云网关列表
                                SdkApplication.instance.setCloudGateway(info);
                            }
                            //将设备模式设为仅接口
                            info.setMode(1);
                        }
                        //最后，无论是绑定了局域网还是接口，权限设为未绑定
                        info.setRight_flag("-1");
                        // Both fields are reset whatever the mode, so every handler message below
                        // sees an unbound gateway.
                        info.isBind = false;
                        //从本地数据库移除密钥信息
                        if (GatewayKeyStore.getInstance(SdkApplication.instance).deleteKey(info.getId()) != 1000) {
                            // The event and the 4 or 5 message are sent only when deleteKey
                            // returns something other than 1000; otherwise only message 0 follows.
                            FlowerCollector.onEvent(context, PageKeys.bindingUnbinding);
                            // 4 is sent when the unbound gateway equals currentGateway, whose
                            // possibly separate instance is reset as well, and 5 is sent
                            // otherwise.
                            if (SdkApplication.instance.currentGateway != null && info.equals(SdkApplication.instance.currentGateway)) {
                                SdkApplication.instance.currentGateway.setRight_flag("-1");
                                SdkApplication.instance.currentGateway.isBind = false;
                                //刷新主界面，回到设备列表页面
                                handler.sendEmptyMessage(4);
                            } else {
                                //刷新网关设置列表
                                handler.sendEmptyMessage(5);
                            }
                        }
                        //设置沉睡时间，表示刚绑定结束
                        PrefsHelper.getInstance().put("BindUnbind:" + info.getId(), System.currentTimeMillis());
                        // Cleared here, in the failure branch, after both branches and in the
                        // catch, so every path of this thread leaves it false.
                        isUnbinding = false;

                        // Replaces the list element that equals info with info itself, so the LAN
                        // list holds the updated object rather than an older equal copy.
                        int index = SdkApplication.instance.getLanGateways().indexOf(info);
                        if (index != -1) {
                            SdkApplication.instance.getLanGateways().set(index, info);
                        }
                        //刷新设备列表
                        handler.sendEmptyMessage(0);

                    } else {
                        // When the server refuses the delete, message 6 carries the server's error
                        // code.
                        isUnbinding = false;
                        /**
                         * 解绑请求失败
                         */
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("errorStr", error.getErrorCode());
                        msg.setData(bundle);
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                    isUnbinding = false;

                } catch (Exception e) {
                    e.printStackTrace();
                    isUnbinding = false;
                    // 请求或异常出错，返回6
                    Message msg = Message.obtain();
                    msg.what = 6;
                    Bundle bundle = new Bundle();
                    bundle.putString("errorStr", e.getMessage());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * 解绑异常的处理
     */
    static void handleUnbindError(AppException e, Handler handler) {
        // Shared failure path for the cloud callbacks and the poll timeout: it clears isUnbinding
        // and sends 6 with the exception message as errorStr.
        isUnbinding = false;
        // 请求或异常出错，返回6
        Message msg = Message.obtain();
        msg.what = 6;
        Bundle bundle = new Bundle();
        bundle.putString("errorStr", e.getMessage());
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * 从界面上移除网关,如果是解绑云端绑定的，重新放入接口列表
     */
    static void unBindLocally(final GatewayInfo info, final Context context, final Handler handler) {
        //设置沉睡时间，表示刚绑定结束
        PrefsHelper.getInstance().put("BindUnbind:" + info.getId(), System.currentTimeMillis());
        /**
         * 解绑成功，清空列表显示
         */
        if (info.getMode() == 2) {
            //1解绑的是局域网设备，直接清空列表（云设备列表不用清空）
            SdkApplication.instance.getLanGateways().remove(info);
        } else {
            //原来是接口，并且绑定中：从局域网网关列表删除
            if (!info.getRight_flag().equals("0")) {
                // The list handling matches unBindGateWay. The differences are how
                // currentGateway's connection is handled and that every handler message below is
                // delayed by 1000 ms.
                SdkApplication.instance.getLanGateways().remove(info);
                //并添加到云网关列表
                SdkApplication.instance.setCloudGateway(info);
            }
            //将设备模式设为仅接口
            info.setMode(1);
        }
        //权限设为未绑定
        info.setRight_flag("-1");
        info.isBind = false;
        //从本地数据库移除密钥信息
        if (GatewayKeyStore.getInstance(SdkApplication.instance).deleteKey(info.getId()) != 1000) {
            // Unlike the del path, the 4 or 5 message is sent whatever deleteKey returns; only the
            // event depends on the 1000 check.
            FlowerCollector.onEvent(context, PageKeys.bindingUnbinding);
        }
        // If info is the same object as currentGateway, its mode was already set to 1 above unless
        // it was 2. In that case the mode-3 branch below only acts on a separate instance that is
        // equal to info.
        if (SdkApplication.instance.currentGateway != null && info.equals(SdkApplication.instance.currentGateway)) {
            /**
             * 如果是当前绑定的网关
             */
            SdkApplication.instance.currentGateway.setRight_flag("-1");
            SdkApplication.instance.currentGateway.isBind = false;
            /**
             * 当前网关模式为2时，直接断开
             */
            if (SdkApplication.instance.currentGateway.getMode() == 2) {
                Logger2.logDebug("解绑的是：如果还是非局域网的网关，直接断开");
                // For a mode-2 current gateway, isConnected is set to true and ServiceStarter
                // sends its no-command message.
                SdkApplication.getInstance().isConnected = true;
                ServiceStarter.getInstance(context).sendNoCommand();
            } else {
                /**
                 * 将设备模式设为仅接口
                 */
                if (SdkApplication.instance.currentGateway.getMode() == 3) {
                    SdkApplication.instance.currentGateway.setMode(1);
                }
            }
            //刷新主界面，回到设备列表页面
            handler.sendEmptyMessageDelayed(4, 1000);
        } else {
            //刷新网关设置列表
            handler.sendEmptyMessageDelayed(5, 1000);
        }

        isUnbinding = false;

        int index = SdkApplication.instance.getLanGateways().indexOf(info);
        if (index != -1) {
            SdkApplication.instance.getLanGateways().set(index, info);
        }
        //刷新设备列表
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    //请求接口解绑，成功后从界面上移除网关
    public static void unBindGateWayChecked(final Context context, final GatewayInfo info,
                                            final Handler handler) {
        // When the flag is off, nothing is done. When it is on, a successful ResponseMessage leads
        // straight to unBindLocally without status polling, and a failed one sends 6 with its
        // error code.
        if (SdkApplication.logEnabled) {
            CloudClient.unbindGateway(info.getId(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    ResponseMessage responseMessage= new Gson().fromJson(response, ResponseMessage.class);
                    if (responseMessage.isSuccess()){
                        unBindLocally(info, context, handler);
                    }else{
                        isUnbinding = false;
                        /**
                         * 解绑请求失败
                         */
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("errorStr", responseMessage.getErrorCode());
                        msg.setData(bundle);
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(AppException e) {
                    // Transport or server errors take the shared failure path and send message 6.
                    handleUnbindError(e,handler);
                }
            });
        }
    }

    //请求接口释放绑定，再轮询网关状态
    public static void requestUnbind(final Context context, final GatewayInfo info, final Handler handler) {
        // Only releases the binding on the server; the local unbind waits for UnbindCallback and
        // the status polling it starts.
        CloudClient.releaseGateway(info.getId(), SdkApplication.getInstance().getCurrentKey(), new UnbindCallback(info,context,handler));
    }
}
