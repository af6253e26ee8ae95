/*
 * Performs the network steps behind the web page: it turns a fetched token into request headers,
 * and it caches the domain whitelist in SharedPreferences. Results travel back only as messages on
 * the SafeHandler given to BaseModel, using the WHAT_MSG codes below, which
 * MainPresenter.handleMessage reads.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.jsbridge.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends BaseModel {
    /**
     * These codes are matched in MainPresenter.handleMessage.
     */
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS = 0x1;
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_FIALED = 0x2;
    public static final int WHAT_MSG_GET_TOKEN_SUCCESS = 0x3;
    public static final int WHAT_MSG_GET_TOKEN_FIALED = 0x4;

    private BrowserBusiness browserBusiness = new BrowserBusiness();


    public MainModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 请求整个token
     * */
    public void requestToken() {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiVersion) {
                // The error appears as a toast. MainPresenter.handleMessage has no case for the
                // failure code, so the toast is the only visible effect.
                ToastUtil.shortToast(mContext, businessResponse.getErrorMsg());
                resultError(WHAT_MSG_GET_TOKEN_FIALED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiVersion) {
                // A null body returns without sending any message, so the presenter does not go on
                // to load the page for this attempt.
                if (jsonObject == null) {
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                String token = jsonObject.getString("token");
                // The region and phone code come from the current user, so this path needs a
                // logged-in user that has a domain.
                String areaCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
                String countryCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // The language is sent under two header names. The map becomes the obj of the
                // success message, and MainPresenter keeps it for later loads.
                headers.put("Accept-Language", TyCommonUtil.getLang(mContext));
                headers.put("tuya-area-code", areaCode);
                headers.put("tuya-country-code", countryCode);
                headers.put("tuya-lang", TyCommonUtil.getLang(mContext));
                headers.put("tuya-token", token);
                resultSuccess(WHAT_MSG_GET_TOKEN_SUCCESS, headers);

            }
        });
    }

    public void requestWhiteList(final boolean isLoad) {
        browserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiVersion) {
                resultError(WHAT_MSG_TO_LOAD_WHITELIST_FIALED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiVersion) {

                // Without the whitelist key no message is sent at all, so a caller waiting with
                // isLoad true gets no page load.
                if (jsonObject != null && jsonObject.containsKey(MainPresenter.DOMAIN_WHITE_LIST)) {
                    String whiteList = jsonObject.getString(MainPresenter.DOMAIN_WHITE_LIST);
                    if (!TextUtils.isEmpty(whiteList)) {
                        SharedPreferencesUtil spUtil = new SharedPreferencesUtil(mContext, MainPresenter.SHARE_PREFRENCE_WHITE_LIST);
                        String cachedWhiteList = spUtil.getStringValue(MainPresenter.DOMAIN_WHITE_LIST, "");

                        //存下来
                        if (cachedWhiteList.isEmpty() || !cachedWhiteList.equals(whiteList)) {
                            spUtil.putStringValue(MainPresenter.DOMAIN_WHITE_LIST, whiteList);
                        }
                        updateWhiteList();

                    }
                    // This is sent even when the list string is empty. It carries isLoad so the
                    // presenter knows whether this response should trigger the page load.
                    resultSuccess(WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS, isLoad);
                }

            }
        });
    }


    /**
     * MainPresenter treats the returned value as whether a cached whitelist exists.
     */
    public boolean updateWhiteList() {
        return Constants.updateWhiteList(mContext, MainPresenter.SHARE_PREFRENCE_WHITE_LIST, MainPresenter.DOMAIN_WHITE_LIST);
    }
}
