/*
 * Fetches a server token for the page and always answers with a serialized Response. The bridge
 * call returns at once. Later, one of the BrowserBusiness listener callbacks either puts the token
 * under data.token and sets success, or sets an error code and message, and then completes the
 * handler.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.business.bean.Response;

import wendu.dsbridge.CompletionHandler;

public class TokenApi extends BaseApi {
    private static final String TAG = "TokenApi";

    /**
     * One request helper is created per TokenApi instance, and all getToken calls on that instance
     * share it.
     */
    BrowserBusiness browserBusiness = new BrowserBusiness();

    public TokenApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void getToken(Object object, final CompletionHandler<String> handler) {

        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject apiResult, String apiVersion) {
                L.d(TAG, "token 获取失败");
                Response response = new Response();
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                response.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSON.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject apiResult, String apiVersion) {
                Response response = new Response();
                // A successful call with no body is still reported to the page as a no-data error,
                // carrying the response's own message.
                if (apiResult == null) {
                    response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    response.setErrorMsg(bizResponse.getErrorMsg());
                } else {
                    String token = apiResult.getString("token");
                    if (token != null) {
                        response.setSuccess(true);
                        JSONObject data = new JSONObject();
                        data.put("token", token);
                        response.setData(data);
                    } else {
                        response.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        response.setErrorMsg("");
                    }
                }
                handler.complete(JSON.toJSONString(response));
            }
        });
    }
}
