/*
 * Turns the SDK's authorization callbacks into one QQOAuthInfo whose status reports the outcome.
 * Possible statuses are success (with open id, token and expiry), cancel, error with the SDK error
 * code, or exception. Subclasses receive the result through onAuthResult.
 */
package cn.calvito.lskj.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class QQLoginListener implements IUiListener {
    /**
     * One object is reused for all callbacks of this listener. Each callback overwrites status,
     * but fields from an earlier success are not cleared.
     */
    private QQOAuthInfo authInfo = new QQOAuthInfo();


    protected abstract void onAuthResult(QQOAuthInfo info);

    @Override
    public void onError(UiError error) {
        // The error code is appended to the prefix, so errorCode 3 gives the status error:3.
        authInfo.status = "error:" + error.errorCode;
        onAuthResult(authInfo);
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            authInfo.status = "exception";
        } else {
            // A non-JSON response or a missing key is caught below. Status then becomes exception,
            // and onAuthResult still fires.
            try {
                JSONObject authResult = (JSONObject) response;
                String openID = authResult.getString("openid");
                String accessToken = authResult.getString("access_token");
                String expires = authResult.getString("expires_in");
                authInfo.status = "success";
                authInfo.setAccessToken(accessToken);
                authInfo.setOpenID(openID);
                authInfo.setExpiresIn(expires);
            } catch (Exception e) {
                authInfo.status = "exception";
            }
            onAuthResult(authInfo);
        }
    }

    @Override
    public void onCancel() {
        authInfo.status = "cancel";
        onAuthResult(authInfo);
    }
}
