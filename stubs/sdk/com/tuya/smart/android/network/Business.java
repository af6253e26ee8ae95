// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.UUID;

public class Business {
    /** The vendor cloud's client configuration (what "tuya.m.client.conf.get" answers). */
    public static final JSONObject clientConf = new JSONObject();

    public interface ResultListener<T> {
        void onFailure(BusinessResponse businessResponse, T t, String apiName);

        void onSuccess(BusinessResponse businessResponse, T t, String apiName);
    }

    public void asyncRequest(ApiParams apiParams, ResultListener<JSONObject> listener) {
        asyncRequest(apiParams, JSONObject.class, null, listener);
    }

    public <T> void asyncRequest(final ApiParams apiParams, final Class<T> clz, Object extra, final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String api = apiParams.getApiName();
                boolean needUser = apiParams.isSessionRequire() || "tuya.m.token.get".equals(api);
                JSONObject data = null;
                if (needUser && !TuyaHomeSdk.getUserInstance().isLogin()) {
                    listener.onFailure(new BusinessResponse("USER_SESSION_INVALID", "session invalid"), null, api);
                    return;
                }
                if ("tuya.m.token.get".equals(api)) {
                    data = new JSONObject();
                    data.put("token", UUID.randomUUID().toString());
                } else if ("tuya.m.client.conf.get".equals(api)) {
                    data = clientConf.clone();
                }
                if (data == null) {
                    listener.onFailure(new BusinessResponse("API_NOT_FOUND", "api not found"), null, api);
                } else {
                    listener.onSuccess(new BusinessResponse(null, null), data.toJavaObject(clz), api);
                }
            }
        });
    }
}
