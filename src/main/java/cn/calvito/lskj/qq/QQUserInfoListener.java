/*
 * Copies the SDK's user-info response into a QQUserInfo object and passes it to onUserInfo. status
 * is set to success, cancel, an error code or exception. On success it fills in nickname, gender,
 * avatar url and a location string from the JSON. It also takes the access token and open id from
 * the static Tencent instance that the login step filled.
 */
package cn.calvito.lskj.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class QQUserInfoListener implements IUiListener {
    /**
     * Obtained from QQUserInfo.getInstance when the listener is created. Every callback below
     * mutates this object and hands it on.
     */
    private QQUserInfo userInfo = QQUserInfo.getInstance();

    protected abstract void onUserInfo(QQUserInfo info);

    @Override
    public void onError(UiError error) {
        // The error code follows the prefix, so code 3 becomes error:3.
        userInfo.status = "error:" + error.errorCode;
        onUserInfo(userInfo);
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            userInfo.status = "exception";
        } else {
            try {
                JSONObject userInfoJson = (JSONObject) response;
                String nickname = userInfoJson.getString("nickname");
                String gender = userInfoJson.getString("gender");
                String iconUrl = userInfoJson.getString("figureurl_qq_1");
                // Province and city are joined with no separator, so province A and city B give
                // AB.
                String city = userInfoJson.getString("province") + userInfoJson.getString("city");
                userInfo.status = "success";
                userInfo.setCity(city);
                userInfo.setFigureurl(iconUrl);
                userInfo.setGender(gender);
                userInfo.setNickname(nickname);
                // Reads QQHelper.tencent directly. If it is null, the NullPointerException is
                // caught below and status becomes exception.
                userInfo.setAccessToken(QQHelper.tencent.getAccessToken());
                userInfo.setOpenID(QQHelper.tencent.getOpenId());
            } catch (Exception e) {
                userInfo.status = "exception";
            }
            onUserInfo(userInfo);
        }
    }

    @Override
    public void onCancel() {
        userInfo.status = "cancel";
        onUserInfo(userInfo);
    }
}
