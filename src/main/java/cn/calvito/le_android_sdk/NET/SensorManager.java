/*
 * Requests every sensor of a gateway with a GET on /sensors/list_all, using the current key from
 * SdkApplication. The JsonCallback turns the response into a list of DeviceInfo.
 */
package cn.calvito.le_android_sdk.NET;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.List;

public class SensorManager {
    private static void sendRequest(String url, HttpCallback<?> callback) {
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }
    /**
     * If the key is null or empty the method returns without calling the callback. Otherwise the
     * RequestQueue starts the request at once.
     */
    public static void getSensorList(String gw_id, final JsonCallback<List<DeviceInfo>> callback) {
        String current_key = SdkApplication.instance.getCurrentKey();
        if (current_key == null || current_key.length() == 0) {
            return;
        }
        String url = ServerConfig.serverUrl + "/sensors/list_all?token=" + current_key + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gw_id;
        sendRequest(url, callback);
    }
}
