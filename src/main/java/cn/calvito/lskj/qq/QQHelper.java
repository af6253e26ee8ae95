package cn.calvito.lskj.qq;

import android.app.Activity;
import android.content.Context;

import c.e.b.a_2;
import com.tencent.tauth.c_2;

public class QQHelper {
    /**
     * Created lazily by the first getTencent call and shared process-wide. Only the first context
     * passed is used.
     */
    public static c_2 tencent;
    public static QQLoginListener loginListener;

    public static c_2 getTencent(Context context){
        if (tencent == null) {
            tencent = c_2.a("YOUR_QQ_APP_ID", context);
        }
        return tencent;
    }

    public static void login(final Activity activity, final QQLoginCallback callback) {
        getTencent(activity);
        logout(activity);
        // Kept in a static field, so the activity and callback it captures stay referenced until
        // the next login replaces it.
        loginListener = new QQLoginListener() {
            @Override
            protected void onAuthResult(QQOAuthInfo info) {
                // The auth values go to tencent before fetchUserInfo, which reads tencent. The
                // callback gets a QQOAuthInfo on failure and a QQUserInfo otherwise.
                if (info.status.equals("success")) {
                    tencent.a(info.getOpenID());
                    tencent.a(info.getAccessToken(), info.getExpiresIn());
                    fetchUserInfo(activity, callback);
                } else {
                    callback.onResult(info);
                }
            }
        };
        tencent.a(activity, "all", loginListener);

    }

    /**
     * Requires tencent to be set, for example by getTencent or login, before the call.
     */
    public static void fetchUserInfo(Activity activity, final QQLoginCallback callback) {
        a_2 qqInfo = new a_2(activity, QQHelper.tencent.d());
        qqInfo.a(new QQUserInfoListener() {
            @Override
            protected void onUserInfo(QQUserInfo info) {
                callback.onResult(info);
            }
        });
    }

    public static void logout(Context context) {
        getTencent(context).a(context);
    }

}
