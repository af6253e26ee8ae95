/*
 * Wraps QQ SDK login in a two-step flow held in static state. login lazily creates the shared
 * Tencent instance, logs out any old session, and starts authorization with a QQLoginListener. On
 * success the open id and token are stored on that instance, and fetchUserInfo requests the
 * profile; its listener reads them back. Any other status is passed to the caller's callback
 * directly.
 */
package cn.calvito.lskj.qq;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class QQHelper {
    /**
     * Shared with QQUserInfoListener, which reads the token and open id from it. getTencent must
     * therefore have set it before user info arrives.
     */
    public static Tencent tencent;
    public static QQLoginListener loginListener;

    public static Tencent getTencent(Context context){
        if (tencent == null) {
            // Created once and then reused for every later call, whichever context is passed
            // afterwards.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return tencent;
    }

    public static void login(final Activity activity, final QQLoginCallback callback) {
        getTencent(activity);
        // Logging out the previous session first means each login call goes through authorization
        // again.
        logout(activity);
        loginListener = new QQLoginListener() {
            @Override
            protected void onAuthResult(QQOAuthInfo info) {
                // status is the string set by QQLoginListener. Anything other than success, such
                // as cancel or an error code, ends the flow here.
                if (info.status.equals("success")) {
                    tencent.setOpenId(info.getOpenID());
                    tencent.setAccessToken(info.getAccessToken(), info.getExpiresIn());
                    fetchUserInfo(activity, callback);
                } else {
                    callback.onResult(info);
                }
            }
        };
        tencent.login(activity, "all", loginListener);

    }

    public static void fetchUserInfo(Activity activity, final QQLoginCallback callback) {
        UserInfo qqInfo = new UserInfo(activity, QQHelper.tencent.getQQToken());
        qqInfo.getUserInfo(new QQUserInfoListener() {
            @Override
            protected void onUserInfo(QQUserInfo info) {
                callback.onResult(info);
            }
        });
    }

    public static void logout(Context context) {
        getTencent(context).logout(context);
    }

}
