/*
 * Resolves a phone number for a user and reports it through a PhoneCallback. A userName without
 * "@" is handed back directly. A userName with "@" is first looked up in preferences under
 * "LcPhone:" plus the name, and is otherwise requested with the token. The response then yields a
 * bound number, an error, or a fallback to AppConfig.cloudPhone. Each path makes at most one
 * callback call, and nothing is reported when the callback is null.
 */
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
     * Only a userName containing "@" triggers a lookup. Any other userName is returned as the phone
     * number as is. token is passed to the request.
     */
    public static void getPhoneNumber(final String userName, final String token, final PhoneCallback phoneCallback) {
        if (userName.contains("@")) {
            String cachedPhone = PrefsHelper.getInstance().getString("LcPhone:" + userName);
            // The value "unKown" and an empty value both count as no cache. The early return sits
            // inside the null-callback check, so with a null callback a cached value still lets
            // the request run.
            if (!cachedPhone.equals("unKown") && !cachedPhone.equals("")) {
                Logger2.logDebug("[LeChengPhoneUtils]本地有缓存，直接用缓存的手机号");
                if (phoneCallback != null) {
                    phoneCallback.onSuccess(cachedPhone);
                    return;
                }
            }
            ((ApiClient) null).request(token, "LcUserBindPhone", 2, new StringCallback() {
                @Override
                public void onError(AppException appException) {
                    if (phoneCallback != null) {
                        phoneCallback.onError(appException.getMessage());
                    }
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("[LeChengPhoneUtils]getBindPhoneByNewServer result:" + response);
                    String errorMessage = "";
                    // A parsed response that is not successful reports an error to the callback.
                    if (response.contains("LcUserBindPhone")) {
                        ResponseLCSumMessage responseLCSumMessage = new Gson().fromJson(response, ResponseLCSumMessage.class);
                        if (!responseLCSumMessage.isSuccess()) {
                            if (phoneCallback != null) {
                                phoneCallback.onError("lecheng bind phone response not successful");
                            }
                            return;
                        }
                        // A successful response whose value is empty is reported as an error; it
                        // does not fall back to the cloud phone.
                        String value = responseLCSumMessage.getResult().getValue();
                        if (!value.equals("")) {
                            if (phoneCallback != null) {
                                phoneCallback.onSuccess(value);
                            }
                            return;
                        } else if (phoneCallback != null) {
                            errorMessage = "can't get lecheng phonenum 1";
                            phoneCallback.onError(errorMessage);
                        }
                    } else {
                        Logger2.logDebug("[LeChengPhoneUtils]云端缓存中未绑定手机号,看看个人信息那里有没有手机号");
                        // The fallback reports success only when cloudPhone is neither null nor
                        // empty.
                        String cloudPhone = ((AppConfig) null).cloudPhone;
                        if (cloudPhone == null || cloudPhone.equals("")) {
                            Logger2.logDebug("[LeChengPhoneUtils]GG,连云端都没生成手机号码,不知道怎么办了");
                            if (phoneCallback != null) {
                                errorMessage = "can't get lecheng phonenum 2";
                                phoneCallback.onError(errorMessage);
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
            phoneCallback.onSuccess(userName);
        }
    }

    /**
     * getPhoneNumber makes at most one of these two calls per lookup: onError with a readable
     * message, or onSuccess with the resolved number.
     */
    public interface PhoneCallback {
        void onError(String message);

        void onSuccess(String phone);
    }
}
