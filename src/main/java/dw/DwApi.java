package dw;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;

import deng.bean.DwCapBean;
import deng.bean.DwResponBean;
import deng.bean.DwSmsBean;

/**
 * SMS service with a picture captcha: the captcha, the SMS code it unlocks, and sign-up and
 * password reset with that code. Replies are {code (0 = ok), message, data}.
 */
public class DwApi {

    public static void getPicCode(String phone, String type, HttpCallback<DwCapBean> callback) {
        CloudClient.post("dw/captcha", callback, "phone", phone, "type", type);
    }

    public static void getCaptcha(String phone, String type, HttpCallback<DwCapBean> callback) {
        getPicCode(phone, type, callback);
    }

    public static void getSmsCode(String phone, String type, String picCode, HttpCallback<DwSmsBean> callback) {
        CloudClient.post("dw/sms", callback, "phone", phone, "type", type, "picCode", picCode);
    }

    public static void registerByPhone(String phone, String password, String code, HttpCallback<DwResponBean> callback) {
        CloudClient.post("dw/register", callback, "phone", phone, "password", password, "code", code);
    }

    public static void resetPassword(String phone, String password, String code, HttpCallback<DwResponBean> callback) {
        CloudClient.post("dw/reset", callback, "phone", phone, "password", password, "code", code);
    }
}
