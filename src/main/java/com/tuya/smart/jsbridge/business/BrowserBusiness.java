/*
 * Packs four server API names into ApiParams at version 1.0 and sends them asynchronously via the
 * Business base class. Each caller's listener receives the JSON result. Only the host whitelist
 * request sets a session requirement, and only the service queue request adds post data.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class BrowserBusiness extends Business {
    /**
     * 获取电信相关服务排版数据
     */
    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";
    /**
     * 获取电信相关服务剩余次数
     */
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    /**
     * 获取域名白名单
     */
    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";
    /**
     * 获取token
     */
    private static final String API_TOKEN_GET = "tuya.m.token.get";

    /**
     * Delegates to the base class's four-argument asyncRequest with null as the third argument.
     * The getters below call a two-argument form instead, so they do not pass through here.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> clz, Business.ResultListener<T> listener) {
        asyncRequest(apiParams, clz, null, listener);
    }

    /**
     * 获取token
     */
    public void getToken(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取域名白名单
     */
    public void getConfigHost(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取电信相关服务剩余次数
     */
    public void getTelServiceCount(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    public void getBuyTelServiceQueue(Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // The domain query is narrowed to the mobile_alarm business code.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, resultListener);
    }

}
