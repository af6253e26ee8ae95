/*
 * Drives WeChat login through the SDK. registerApi creates and registers the shared client, and
 * authorize sends an auth request through it. requestAccessToken exchanges an authorization code
 * for a token, then fetchUserInfo loads the profile into the WeiXinUserInfo singleton. Results go
 * to one static callback, so setCallback must run before requestAccessToken. getApi or registerApi
 * must run before authorize, and before isWxAppInstalled can report the app as present.
 */
package cn.calvito.lskj.weixin;

import android.content.Context;
import android.widget.Toast;

import cn.calvito.sdk.MyAES.HttpClient;

import com.mnclighting.smart.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeiXinHelper {
    /**
     * Set lazily by getApi or unconditionally by registerApi, and null until one of them runs.
     */
    private static IWXAPI api;
    private static WeiXinCallback<WeiXinUserInfo> callback;

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            registerApi(context);
        }
        return api;
    }

    public static void setCallback(WeiXinCallback<WeiXinUserInfo> callback) {
        WeiXinHelper.callback = callback;
    }

    /**
     * Any response containing errcode is treated as failure. Otherwise the token is parsed and
     * handed to fetchUserInfo, which reports success itself, so this method only ever reports
     * errors. expires_in and scope are read only so that a missing key throws and takes the error
     * path.
     */
    public static void requestAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        String response = HttpClient.get(url);
        if (response.contains("errcode")) {
            callback.onError("Failed to get authorization！");
        } else {
            try {
                JSONObject tokenJson = new JSONObject(response);
                WeiXinToken weiXinToken = new WeiXinToken();
                weiXinToken.accessToken = tokenJson.getString("access_token");
                tokenJson.getString("expires_in");
                weiXinToken.refreshToken = tokenJson.getString("refresh_token");
                weiXinToken.openId = tokenJson.getString("openid");
                tokenJson.getString("scope");
                if (weiXinToken.accessToken == null || weiXinToken.openId == null || !fetchUserInfo(weiXinToken)) {
                    callback.onError("Failed to get authorization！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("Failed to get authorization！");
            }
        }
    }

    /**
     * Fills the shared WeiXinUserInfo singleton from the userinfo response, keeping openId and
     * refreshToken from the token. A missing key or a non-integer sex throws, is caught and gives
     * false; success calls onSuccess and returns true.
     */
    public static boolean fetchUserInfo(WeiXinToken weiXinToken) {
        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?openid=" + weiXinToken.openId + "&access_token=" + weiXinToken.accessToken;
        String response = HttpClient.get(getUserInfoUrl);
        try {
            JSONObject userJson = new JSONObject(response);
            WeiXinUserInfo userInfo = WeiXinUserInfo.getInstance();
            userInfo.unionid = userJson.getString("unionid");
            userInfo.openID = weiXinToken.openId;
            userInfo.nickname = userJson.getString("nickname");
            userInfo.sex = userJson.getInt("sex");
            userInfo.headimgurl = userJson.getString("headimgurl");
            userInfo.province = userJson.getString("province");
            userInfo.city = userJson.getString("city");
            userInfo.refresh_token = weiXinToken.refreshToken;
            if (userInfo != null && userInfo.unionid != null && userInfo.openID != null) {
                callback.onSuccess(userInfo);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Gives false while the client has not been registered, instead of calling the null client.
     */
    public static boolean isWxAppInstalled(Context context) {
        return api == null ? false : api.isWXAppInstalled();
    }

    /**
     * Returns true only when an auth request was actually sent. A missing app, or one too old for
     * the API, shows a toast and returns false. It calls api directly, so registration must
     * already have happened; the false-on-null check in isWxAppInstalled keeps an unregistered
     * client from being reached.
     */
    public static boolean authorize(Context context) {
        boolean requested = false;
        if (!isWxAppInstalled(context)) {
            Toast.makeText(context,
                    context.getString(R.string.wechat_install_apk), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (api.isWXAppSupportAPI()) {
            Toast.makeText(context,
                    context.getString(R.string.wechat_getting), Toast.LENGTH_SHORT)
                    .show();
            requested = true;
            // 发送请求获取CODE
            SendAuth.Req request = new SendAuth.Req();
            // Asks for the scope whose token can read the profile that fetchUserInfo requests.
            request.scope = "snsapi_userinfo";
            request.state = "wechat_sdk_demo_test";
            api.sendReq(request);
        } else {
            Toast.makeText(context,
                    context.getString(R.string.wechat_too_old), Toast.LENGTH_SHORT)
                    .show();
        }
        return requested;
    }

    /**
     * Replaces any existing client, so repeated calls swap the shared instance.
     */
    public static void registerApi(Context context) {
        api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
