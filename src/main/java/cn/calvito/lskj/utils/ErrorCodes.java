package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.mnclighting.smart.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Maps server error codes found anywhere in a response string to localized messages.
 */
public class ErrorCodes {
    public static volatile HashMap<String, String> errorMessages;

    /**
     * A null or empty input gives a failed Error with an empty message. If no known code matches
     * and the text contains "errorCode", the unknown-error text plus the raw input becomes both
     * the code and the message. If neither applies, the result is ok with message "OK".
     */
    public static cn.calvito.lskj.base.Error parseError(String response) {
        cn.calvito.lskj.base.Error error = new cn.calvito.lskj.base.Error();
        error.setOk(false);
        // The table is built on the first call, so SdkApplication.instance must already be set
        // by then.
        if (errorMessages == null) {
            initErrorMessages();
        }
        if (response == null || response.length() == 0) {
            error.setOk(false);
            error.setMsg("");
        } else {
            boolean matched = false;
            // A code matches only as a whole digit run, so an id, count or timestamp that holds
            // its digits inside a longer number does not. Every key found overwrites the message
            // and code. When several keys match, the winner depends on HashMap iteration order.
            for (Map.Entry entry : errorMessages.entrySet()) {
                String code = (String) entry.getKey();
                String message = (String) entry.getValue();
                if (Pattern.compile("(?<!\\d)" + code + "(?!\\d)").matcher(response).find()) {
                    error.setMsg(message);
                    error.setErrorCode(code);
                    matched = true;
                }
            }
            if (!matched) {
                String message = "OK";
                if (response.contains("errorCode")) {
                    error.setErrorCode(SdkApplication.instance.getString(R.string.unknown_error) + response);
                    message = SdkApplication.instance.getString(R.string.unknown_error) + response;
                } else {
                    error.setOk(true);
                }
                error.setMsg(message);
            }
        }
        return error;
    }

    private static void initErrorMessages() {
        // The table is filled locally and published to the static field only once complete.
        HashMap<String, String> errorMessages = new HashMap<>();
        errorMessages.put("10000", SdkApplication.instance.getString(R.string.account_of_illegal));
        errorMessages.put("10001", SdkApplication.instance.getString(R.string.already_on_the_account));
        errorMessages.put("10002", SdkApplication.instance.getString(R.string.code_error));
        errorMessages.put("10003", SdkApplication.instance.getString(R.string.password_is_illegal));
        errorMessages.put("10004", SdkApplication.instance.getString(R.string.user_types_of_illegal));
        errorMessages.put("10009", SdkApplication.instance.getString(R.string.other_registration_error));
        errorMessages.put("10010", SdkApplication.instance.getString(R.string.account_does_not_exist));
        errorMessages.put("10011", SdkApplication.instance.getString(R.string.hint_wrong_password));
        errorMessages.put("10019", SdkApplication.instance.getString(R.string.other_login_error));
        errorMessages.put("10032", SdkApplication.instance.getString(R.string.get_failure_plz_try_again));
        errorMessages.put("10033", SdkApplication.instance.getString(R.string.get_failure_request_limit));
        errorMessages.put("10040", SdkApplication.instance.getString(R.string.token_illegal));
        // These entries are literal text, not resources, so they do not change with the device
        // locale.
        errorMessages.put("20052", "网关已被绑定");
        errorMessages.put("20053", "二维码请求频繁,请稍候再试");
        errorMessages.put("20059", " Other Add Invalid");
        errorMessages.put("20069", " Other Del Invalid");
        ErrorCodes.errorMessages = errorMessages;
    }
}
