/*
 * Wraps user and device-sharing calls to the IOT server as GET URLs that carry a token, a json
 * format flag and a timestamp. getSharedDevices, getUserInfoJson and changeUserBaseInfo take
 * HttpClient.get's returned string and parse or test it. fetchUserInfo enqueues an OkHttp call and
 * posts the result to a Handler. The remaining calls go through sendRequest into the SDK
 * RequestQueue with a callback. logTelephone and registerDevUser send a phone number to devLogHost
 * and discard the reply.
 */
package cn.calvito.lskj.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.utils.api.BeanParser;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.sdk.MyAES.HttpClient;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
    /**
     * Host of the developer log pages that logTelephone and registerDevUser call.
     */
    public static String devLogHost = "app.devlog.example";

    public static JSONArray getSharedDevices(String deviceId) throws JSONException {
        String url = ServerUrls.baseUrl + "IOTServer/devices/shared?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=12345&device_id=" + deviceId;
        String json = HttpClient.get(url);
        // A body that is not a JSON array throws JSONException to the caller.
        return new JSONArray(json);
    }


    public static void fetchUserInfo(final Handler handler) {
        final OkHttpClient client = new OkHttpClient();
        BeanParser<UserInfoBase> userInfoParser = new BeanParser<>(UserInfoBase.class);
        String url = ServerUrls.baseUrl + "IOTServer/user/info?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=" + System.currentTimeMillis();
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new ParsedCallback<UserInfoBase>(userInfoParser) {
            @Override
            public void onSuccess(UserInfoBase userInfoBase) {
                Message msg = Message.obtain();
                // Success posts what=-1 with the bean in obj; an error posts 0 with the exception
                // message, which may be null.
                msg.what = -1;
                msg.obj = userInfoBase;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(IOException e) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = e.getMessage();
                handler.sendMessage(msg);
            }
        });
    }

    public static void authorize(String token, int type, StringCallback stringCallback) {

        // type 1 selects the QQ open id; any other value is sent as a WeChat open id.
        String authParams = type == 1 ? "qq_openid" : "wechat_openid";
        String url = ServerUrls.baseUrl + "IOTServer/user/authorize?client_id=100000&response_type=token&redirect_uri=/IOTServer/AppTest/test1.jsp&" + authParams + "=" + token + "&usertype=19";
        sendRequest(url, stringCallback);
    }

    private static void sendRequest(String url, HttpCallback<?> stringCallback) {
        // Fully qualified because okhttp3.Request is imported; every request built here is a GET.
        cn.calvito.le_android_sdk.NET.http.entity.Request request = new cn.calvito.le_android_sdk.NET.http.entity.Request(url, cn.calvito.le_android_sdk.NET.http.entity.Request.RequestMethod.GET);
        request.setCallback(stringCallback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * Public passthrough for callers that already have a complete URL.
     */
    public static void request(String url, StringCallback stringCallback) {
        sendRequest(url, stringCallback);
    }


    public static void deleteDeviceUser(String deviceId, String userId, StringCallback stringCallback) {
        String url = ServerUrls.baseUrl + "IOTServer/devices/del_user?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + deviceId + "&del_userid=" + userId;
        sendRequest(url, stringCallback);
    }


    /**
     * Takes the token as an argument instead of reading the current key, so any given token can be
     * queried.
     */
    public static JSONObject getUserInfoJson(String token) throws JSONException {
        String url = ServerUrls.baseUrl + "IOTServer/user/info?token=" + token + "&format=json&timestamp=" + System.currentTimeMillis();
        String result = HttpClient.get(url);
        return new JSONObject(result);

    }

    public static void logTelephone(String telephone) {
        String url = "http://" + devLogHost + "/native/dev/tel_log.php?userUid=1372623&phone=" + telephone;

        // Both callbacks are empty, so the result and any error are dropped.
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(String result) {
            }
        };
        sendRequest(url, stringCallback);

    }

    public static void registerDevUser(String telephone) {
        String url = "http://" + devLogHost + "/native/dev/dev_user.php?userUid=1372623&phone=" + telephone + "&type=1";
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(String result) {

            }
        };
        sendRequest(url, stringCallback);
    }

    public static boolean changeUserBaseInfo(String setParmas) {
        String url = ServerUrls.baseUrl + "IOTServer/user/changebaseinfo?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=" + System.currentTimeMillis() + setParmas;
        String jsonResult = HttpClient.get(url);
        // Any response containing "true" counts as success. setParmas is appended directly, so
        // each extra parameter needs its own leading "&".
        return jsonResult.contains("true");
    }

}
