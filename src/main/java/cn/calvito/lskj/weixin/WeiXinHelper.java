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

    public static void requestAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                + code + "&grant_type=authorization_code";
        String ret = HttpClient.get(url);
        if (ret.contains("errcode")) {
            callback.onError("Failed to get authorization！");
        } else {
            try {
                JSONObject objMsg = new JSONObject(ret);
                WeiXinToken weiXinToken = new WeiXinToken();
                weiXinToken.accessToken = objMsg.getString("access_token");
                objMsg.getString("expires_in");
                weiXinToken.refreshToken = objMsg.getString("refresh_token");
                weiXinToken.openId = objMsg.getString("openid");
                objMsg.getString("scope");
                if (weiXinToken.accessToken == null || weiXinToken.openId == null || !fetchUserInfo(weiXinToken)) {
                    callback.onError("Failed to get authorization！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("Failed to get authorization！");
            }
        }
    }

    public static boolean fetchUserInfo(WeiXinToken weiXinToken) {
        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?openid=" + weiXinToken.openId + "&access_token=" + weiXinToken.accessToken;
        String ret = HttpClient.get(getUserInfoUrl);
        try {
            JSONObject obj = new JSONObject(ret);
            WeiXinUserInfo userInfo = WeiXinUserInfo.getInstance();
            userInfo.unionid = obj.getString("unionid");
            userInfo.openID = weiXinToken.openId;
            userInfo.nickname = obj.getString("nickname");
            userInfo.sex = obj.getInt("sex");
            userInfo.headimgurl = obj.getString("headimgurl");
            userInfo.province = obj.getString("province");
            userInfo.city = obj.getString("city");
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


    public static boolean isWxAppInstalled(Context context) {
        return api == null ? false : api.isWXAppInstalled();
    }

    public static boolean authorize(Context context) {
        boolean ret = false;
        if (!isWxAppInstalled(context)) {
            Toast.makeText(context,
                    context.getString(R.string.wechat_install_apk), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (api.isWXAppSupportAPI()) {
            Toast.makeText(context,
                    context.getString(R.string.wechat_getting), Toast.LENGTH_SHORT)
                    .show();
            ret = true;
            // 发送请求获取CODE
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "wechat_sdk_demo_test";
            api.sendReq(request);
        } else {
            Toast.makeText(context,
                    context.getString(R.string.wechat_too_old), Toast.LENGTH_SHORT)
                    .show();
        }
        return ret;
    }

    public static void registerApi(Context context) {
        api = WXAPIFactory.createWXAPI(context,
                "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
