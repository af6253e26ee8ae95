/*
 * Builds GET URLs for account actions such as verification codes, login, registration and password
 * changes. Each URL is queued on RequestQueue, and the server's raw reply goes to the caller's
 * StringCallback. Free-text values go through encode before they join the query string. Integer
 * parameters are appended as they are.
 */
package cn.calvito.le_android_sdk.NET;

import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserManager {
    /**
     * This is read once, when the instance is created, so a later change to ServerConfig.serverUrl
     * only affects new UserManager instances.
     */
    private String baseUrl = ServerConfig.serverUrl;

    private void sendRequest(String url, HttpCallback<?> callback) {
        Request request = new Request(url, Request.RequestMethod.GET);
        request.setCallback(callback);
        RequestQueue.getInstance().add(request);
    }

    /**
     * A null value becomes the text "null" through String.valueOf and is sent that way. UTF-8 is
     * supported on every Java platform, so the catch only wraps the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendEmailVerifyCode(String email, int user_type, int message_type, StringCallback callback) {
        // user_type and message_type are sent as plain decimal numbers, with no check of their
        // range.
        sendRequest(baseUrl + "/user/sendverifybyemail?email=" + encode(email) + "&user_type=" + user_type + "&message_type=" + message_type, callback);
    }

    public void loginWithEmail(String email, String psd, int user_type, StringCallback callback) {
        // client_id, response_type and the pre-encoded redirect_uri are fixed. Only the email, the
        // password and user_type change from call to call.
        sendRequest(baseUrl + "/authorize?client_id=10000&response_type=token&redirect_uri=%2FIOTServer%2FAppTest%2Ftest1.jsp&&email=" + encode(email) + "&passwd=" + encode(psd) + "&user_type=" + user_type, callback);
    }

    public void loginWithUserInfo(String phone_or_email, String psd, StringCallback callback) {
        // The credential parameters come from UserInfo's toString, not from encode. After them
        // come empty email and phonecode parameters.
        sendRequest(baseUrl + "/authorize?client_id=10000&response_type=token&redirect_uri=%2FIOTServer%2FAppTest%2Ftest1.jsp&" + new UserInfo(phone_or_email, psd).toString() + "&email=&phonecode=", callback);
    }

    public void registerByPhone(String phone, String ver, String psd, int user_type, StringCallback callback) {
        sendRequest(baseUrl + "/user/register?phonecode=" + encode(phone) + "&password=" + encode(psd) + "&verify=" + encode(ver) + "&user_type=" + user_type, callback);
    }

    public void changePassword(String token, String new_psd, String old_psd, StringCallback callback) {
        // A token-authorised call that uses the same format and timestamp parameters as the device
        // requests.
        sendRequest(baseUrl + "/user/changepassword?token=" + encode(token) + "&format=json&timestamp=" + System.currentTimeMillis() + "&password=" + encode(new_psd) + "&oldpassword=" + encode(old_psd), callback);
    }

    public void sendMobileVerifyCode(String mobile, int user_type, int message_type, StringCallback callback) {
        sendRequest(baseUrl + "/user/message_valid?mobile=" + encode(mobile) + "&user_type=" + user_type + "&message_type=" + message_type, callback);
    }

    public void registerByEmail(String email, String ver, String psd, int user_type, StringCallback callback) {
        sendRequest(baseUrl + "/user/register?email=" + encode(email) + "&password=" + encode(psd) + "&verify=" + encode(ver) + "&user_type=" + user_type, callback);
    }

    public void changePasswordByMobile(String phone, String ver, String password, StringCallback callback) {
        // Unlike changePassword this needs no token; the phone number and verification code
        // identify the user.
        sendRequest(baseUrl + "/user/changepassword_m?phonecode=" + encode(phone) + "&verifycode=" + encode(ver) + "&newpassword=" + encode(password), callback);
    }

    public void changePasswordByEmail(String email, String ver, String password, StringCallback callback) {
        sendRequest(baseUrl + "/user/changepasswordbyemail?email=" + encode(email) + "&verifycode=" + encode(ver) + "&newpassword=" + encode(password), callback);
    }
}
