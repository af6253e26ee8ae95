/*
 * Wraps the account endpoints of the cloud API. Each call is a single CloudClient.post with the
 * token or account fields as name/value pairs, and the reply text reaches the caller's callback.
 * The short aliases simply forward to the fuller names. checkToken is the one method that
 * interprets a reply: it parses the user info reply and reports either the respon or an error
 * string.
 */
package cloud.sdk.account.api;

import cloud.sdk.api.callback.UserInfoCallback;
import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.iote.domain.UserInfoRespon;

/**
 * Accounts on the cloud API: log in by phone or e-mail, token check, user info, verification
 * codes, sign-up, password reset and change, e-mail binding and e-mail push. Login replies carry
 * the user {token, uid, email, mobile, needPush} as result.
 */
public class AccountApi {

    public static void loginByPhone(String phone, String password, HttpCallback<String> callback) {
        // CloudClient.post pairs the arguments as name, value and sorts the form by name in a
        // TreeMap.
        CloudClient.post("user/login", callback, "phone", phone, "password", password);
    }

    /**
     * Alias for loginByPhone.
     */
    public static void login(String phone, String password, HttpCallback<String> callback) {
        loginByPhone(phone, password, callback);
    }

    public static void loginByEmail(String email, String password, HttpCallback<String> callback) {
        // Same endpoint as phone login; only the account field name changes from phone to email.
        CloudClient.post("user/login", callback, "email", email, "password", password);
    }

    public static void loginWithEmail(String email, String password, HttpCallback<String> callback) {
        loginByEmail(email, password, callback);
    }

    /**
     * Result: {uid, email, mobile, needPush, lechenPhone}.
     */
    public static void getUserInfo(String token, HttpCallback<String> callback) {
        CloudClient.post("user/info", callback, "token", token);
    }

    /**
     * The token holds while the user info can be read with it.
     */
    public static void checkToken(String token, final UserInfoCallback callback) {
        // The token is treated as valid only when the user info reply parses and reports success.
        getUserInfo(token, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                UserInfoRespon respon;
                try {
                    // A Gson parse failure reports the exception message instead of a server code.
                    respon = new Gson().fromJson(response, UserInfoRespon.class);
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                    return;
                }
                if (respon != null && respon.isSuccess()) {
                    callback.onSuccess(respon);
                } else {
                    // When Gson yields null, for example on an empty reply, the raw reply text is
                    // passed on; otherwise the server's errorCode is.
                    callback.onError(respon == null ? response : respon.getErrorCode());
                }
            }

            @Override
            public void onError(AppException e) {
                // Transport failures report the AppException message.
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * The user is the token's; the account name only says which kind of account it is.
     */
    public static void changePassword(String account, String token, String oldPassword, String newPassword, HttpCallback<String> callback) {
        CloudClient.post("user/password/change", callback, "token", token, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static void changePasswordWithEmail(String email, String token, String oldPassword, String newPassword, HttpCallback<String> callback) {
        // Alias for changePassword, with the e-mail as the account.
        changePassword(email, token, oldPassword, newPassword, callback);
    }

    public static void sendPhoneCode(String phone, HttpCallback<String> callback) {
        // The code goes to the phone; the same code is later sent with reset or register.
        CloudClient.post("user/code/sms", callback, "phone", phone);
    }

    public static void getSmsCode(String phone, HttpCallback<String> callback) {
        sendPhoneCode(phone, callback);
    }

    public static void sendEmailCode(String email, HttpCallback<String> callback) {
        // Shares its endpoint with sendBindEmailCode.
        CloudClient.post("user/code/email", callback, "email", email);
    }

    public static void getEmailCode(String email, HttpCallback<String> callback) {
        sendEmailCode(email, callback);
    }

    public static void sendBindEmailCode(String email, HttpCallback<ResponseMessage> callback) {
        // Same request as sendEmailCode, but the callback is typed for a ResponseMessage.
        CloudClient.post("user/code/email", callback, "email", email);
    }

    public static void resetPasswordByPhone(String phone, String password, String code, HttpCallback<String> callback) {
        // code is the one that sendPhoneCode obtained for this phone.
        CloudClient.post("user/password/reset", callback, "phone", phone, "password", password, "code", code);
    }

    public static void resetPasswordByEmail(String email, String password, String code, HttpCallback<String> callback) {
        CloudClient.post("user/password/reset", callback, "email", email, "password", password, "code", code);
    }

    public static void registerByPhone(String phone, String password, String code, HttpCallback<String> callback) {
        // Registration needs the code sent to the same phone.
        CloudClient.post("user/register", callback, "phone", phone, "password", password, "code", code);
    }

    public static void registerByEmail(String email, String password, String code, HttpCallback<String> callback) {
        CloudClient.post("user/register", callback, "email", email, "password", password, "code", code);
    }

    public static void bindEmail(String token, String email, String code, HttpCallback<ResponseMessage> callback) {
        // code is the one that sendBindEmailCode obtained for this address.
        CloudClient.post("user/email/bind", callback, "token", token, "email", email, "code", code);
    }

    public static void setEmailPush(String token, boolean needPush, HttpCallback<ResponseMessage> callback) {
        // The flag is sent as the text "true" or "false".
        CloudClient.post("user/email/push", callback, "token", token, "needPush", String.valueOf(needPush));
    }
}
