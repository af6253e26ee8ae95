package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.tools.PrefsHelper;
import cloud.sdk.config.AppConfig;
import cloud.storage.api.ApiClient;
import app.device.Logger2;

import com.google.gson.Gson;
import com.iote.domain.ResponseLCSumMessage;

public class PhoneUtils {

    /**
     * Only a str containing "@" triggers a lookup. Any other str is returned as the phone number
     * as is. str2 is passed to the request.
     */
    public static void getPhoneNumber(final String str, final String str2, final PhoneCallback phoneCallback) {
        if (str.contains("@")) {
            String string = PrefsHelper.getInstance().getString("LcPhone:" + str);
            // A cached value of "unKown" or "" counts as no cache. A cache hit returns early only
            // when a callback is given. With a null callback, the request is still made.
            if (!string.equals("unKown") && !string.equals("")) {
                Logger2.logDebug("[LeChengPhoneUtils]本地有缓存，直接用缓存的手机号");
                if (phoneCallback != null) {
                    phoneCallback.onSuccess(string);
                    return;
                }
            }
            ((ApiClient) null).request(str2, "LcUserBindPhone", 2, new StringCallback() {
                @Override
                public void onError(AppException appException) {
                    if (phoneCallback != null) {
                        phoneCallback.onError(appException.getMessage());
                    }
                }

                @Override
                public void onSuccess(String str) {
                    Logger2.logDebug("[LeChengPhoneUtils]getBindPhoneByNewServer result:" + str);
                    String str2 = "";
                    // A parsed response that is not successful reports an error to the callback.
                    if (str.contains("LcUserBindPhone")) {
                        ResponseLCSumMessage responseLCSumMessage = new Gson().fromJson(str, ResponseLCSumMessage.class);
                        if (!responseLCSumMessage.isSuccess()) {
                            if (phoneCallback != null) {
                                phoneCallback.onError("lecheng bind phone response not successful");
                            }
                            return;
                        }
                        String value = responseLCSumMessage.getResult().getValue();
                        if (!value.equals("")) {
                            if (phoneCallback != null) {
                                phoneCallback.onSuccess(value);
                            }
                            return;
                        } else if (phoneCallback != null) {
                            str2 = "can't get lecheng phonenum 1";
                            phoneCallback.onError(str2);
                        }
                    } else {
                        // A reply without "LcUserBindPhone" means no phone is bound, so cloudPhone
                        // is used if it is non-empty.
                        Logger2.logDebug("[LeChengPhoneUtils]云端缓存中未绑定手机号,看看个人信息那里有没有手机号");
                        String cloudPhone = ((AppConfig) null).cloudPhone;
                        if (cloudPhone == null || cloudPhone.equals("")) {
                            Logger2.logDebug("[LeChengPhoneUtils]GG,连云端都没生成手机号码,不知道怎么办了");
                            if (phoneCallback != null) {
                                str2 = "can't get lecheng phonenum 2";
                                phoneCallback.onError(str2);
                            }
                        } else {
                            Logger2.logDebug("[LeChengPhoneUtils]云端已生成手机号，直接用云端手机号 " + ((AppConfig) null).cloudPhone);
                            if (phoneCallback != null) {
                                phoneCallback.onSuccess(((AppConfig) null).cloudPhone);
                            }
                        }
                    }
                }
            });
        } else if (phoneCallback != null) {
            phoneCallback.onSuccess(str);
        }
    }

    public interface PhoneCallback {
        void onError(String str);

        void onSuccess(String str);
    }
}
