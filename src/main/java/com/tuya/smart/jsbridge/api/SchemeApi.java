/*
 * Answers page queries about the app and device through the JavaScript bridge. handleOpen and
 * handleRedirect only log their arguments. appScheme replies through the callback with a
 * serialized Scheme holding a fixed scheme string. getAppInfo is synchronous: its return value
 * goes straight back to the page as a JSON string built from SDK state, build info and system
 * services.
 */
package com.tuya.smart.jsbridge.api;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi extends BaseApi {
    private static final String TAG = "SchemeApi";
    /**
     * May be null; getAppInfo then leaves out the battery and country fields instead of failing.
     */
    private Context mContext;

    public SchemeApi(Context context, SafeHandler safeHandler) {
        super(safeHandler);
        mContext = context;
    }

    @JavascriptInterface
    public void handleOpen(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + args);
    }

    @JavascriptInterface
    public void handleRedirect(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleRedirect " + args);
    }

    @JavascriptInterface
    public void appScheme(Object args, final CompletionHandler<String> handler) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = "syteNo";
        handler.complete(JSON.toJSONString(scheme));
    }

    @JavascriptInterface
    public String getAppInfo(Object arg) {
        JSONObject jsonObject = new JSONObject();
        // The user may be null, in which case the service and phoneCode keys are not added.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lat", TuyaSmartSdk.getLatitude());
        jsonObject.put("lon", TuyaSmartSdk.getLongitude());
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        if (null != mContext) {
            // BatteryManager.getIntProperty exists from API 21, so older devices send no ele
            // field. The value is appended to an empty string so it goes out as a string.
            if (Build.VERSION.SDK_INT >= 21) {
                BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
                if (null != batteryManager) {
                    jsonObject.put("ele", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) + "");
                }
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (null != user) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (null != mContext) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                // getSimOperator returns the SIM's MCC and MNC digits, which is an empty string
                // when no SIM is ready.
                jsonObject.put("countryCode", telephonyManager.getSimOperator());
            }
        }
        if (null != user) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);
        // Under fastjson's default settings, keys whose value is null, such as a missing latitude,
        // are dropped from the output.
        return JSON.toJSONString(jsonObject);
    }


}
