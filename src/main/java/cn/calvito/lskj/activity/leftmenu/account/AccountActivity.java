/*
 * Links or unlinks a QQ or WeChat account for the logged-in user, and opens the password change
 * screen. Tapping a bound row offers an unbind dialog. Tapping an unbound row starts that
 * platform's login, whose callback stores the openid and profile in UserInfoCenter; bindOpenId
 * then sends them to the server with the saved user id and password. Every SDK and network result
 * becomes an integer message on the Handler, which shows toasts, toggles the loading dialog and
 * relabels the rows. hasQqBound and hasWechatBound pick the branch a tap takes: refreshBindState
 * sets them and successful unbinds clear them.
 */
package cn.calvito.lskj.activity.leftmenu.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.repwd.ReSetPedByPwdActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQHelper;
import cn.calvito.lskj.qq.QQLoginCallback;
import cn.calvito.lskj.qq.QQResponse;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.weixin.WeiXinCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description: 账号管理/第三方整合的界面
 */

public class AccountActivity extends AppCompatActivityPresenter<AccountView> implements View.OnClickListener, AccountView.UnbindListener {

    /**
     * Only refreshBindState sets these flags true and only a successful unbind sets them false;
     * onClick reads them to choose between binding and unbinding.
     */
    private boolean hasQqBound = false;
    private boolean hasWechatBound = false;
    /**
     * openid of the account being bound. The login callbacks write it and bindOpenId reads it; one
     * field serves both platforms.
     */
    private String openId = "";
    /**
     * Loaded from preferences in initViews and sent as userId. Binding is refused when this or
     * password equals the literal "unKown".
     */
    private String userName;
    private String password;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取QQ信息成功
                case 100:
                    // Queues 301 to close the loading dialog, then starts the server bind using
                    // the openid the QQ callback stored.
                    handler.sendEmptyMessage(301);
                    bindOpenId(1);
                    break;
                //获取QQ信息失败
                case 101:
                    showToast(getString(R.string.get_right_qq_error));
                    break;
                //获取微信信息成功
                case 200:
                    handler.sendEmptyMessage(301);
                    // Same as 100 with platform 2, so the server receives the id under
                    // wechat_openid.
                    bindOpenId(2);
                    break;
                //获取微信信息错误
                case 201:
                    showToast(getString(R.string.get_right_wechat_error));
                    break;
                //显示加载框
                case 300:
                    delegate.loadingDialog.show();
                    break;
                //关闭加载框
                case 301:
                    // Dismissing only a showing dialog makes a 301 that arrives after it is gone
                    // harmless.
                    if (delegate.loadingDialog.isShowing()) {
                        delegate.loadingDialog.dismiss();
                    }
                    break;
                //账号绑定用户名错误
                case 401:
                    showToast(getString(R.string.activity_bind_account_error));
                    break;
                //账号绑定用户名成功
                case 400:
                    showToast(getString(R.string.activity_bind_sccuess));
                    // The success callback already saved the new openid, so this reread turns the
                    // row to the bound label and sets the flag.
                    refreshBindState();
                    break;
                //解绑QQ成功
                case 500:
                    showToast(getString(R.string.unbind_qq_sccuess));
                    delegate.qqBindText.setText(getString(R.string.activity_account_no_bind));
                    delegate.qqBindText.setTextColor(getResources().getColor(R.color.base_txt666));
                    // Clearing the stored openid stops a later refreshBindState from marking QQ
                    // bound again.
                    UserInfoCenter.getInstance().setQq_openid("");
                    break;
                //解绑失败
                case 501:
                    showToast(getString(R.string.unbind_qq_fail));
                    break;
                case 600:
                    showToast(getString(R.string.unbind_wechat_sccuess));
                    UserInfoCenter.getInstance().setWechat_openid("");
                    delegate.wechatBindText.setText(getString(R.string.activity_account_no_bind));
                    delegate.wechatBindText.setTextColor(getResources().getColor(R.color.base_txt666));
                    break;
                case 601:
                    showToast(getString(R.string.unbind_wechat_fail));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绑定第三方openid
     *
     * @param platform 1 为QQ，2 为微信
     */
    private void bindOpenId(final int platform) {
        // Builds a query from the preference user id, the URL-encoded password, the platform's
        // openid, the sex code and the URL-encoded name. The name is the nickname the login
        // callback just wrote into UserInfoCenter.
        UserInfoCenter info = UserInfoCenter.getInstance();
        String encodedName = info.getName();
        String encodedPassword = password;
        // If encoding throws, the raw name and password assigned above are used.
        try {
            encodedName = URLEncoder.encode(info.getName(), "utf-8");
            encodedPassword = URLEncoder.encode(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Any platform other than 2 keeps qq_openid; platform 2 produces "&wechat_openid="
        // followed by openId.
        String openIdKey = "qq_openid";
        if (platform == 1) {
            openIdKey = "qq_openid";
        } else if (platform == 2) {
            openIdKey = "wechat_openid";
        }
        final String url = ServerUrls.baseUrl + "IOTServer/user/bind?userId=" + userName + "&password=" + encodedPassword
                + "&" + openIdKey + "=" + openId + "&sex=" + info.getSex() + "&name=" + encodedName;
        try {
            UserApi.request(url, new StringCallback() {
                @Override
                public void onError(AppException e) {
                    // A transport error sends 401 for QQ and 201 for WeChat.
                    handler.sendEmptyMessage(platform == 1 ? 401 : 201);
                }

                @Override
                public void onSuccess(String s) {
                    // A reply whose parsed error is not ok shows the server message, then sends
                    // 401 whatever the platform.
                    cn.calvito.lskj.base.Error error = ErrorCodes.parseError(s);
                    if (!error.isOk()) {
                        showToast(error.getMsg());
                        handler.sendEmptyMessage(401);
                    } else {
                        // The openid is stored before 400 is sent because handling 400 runs
                        // refreshBindState, which reads it.
                        if (platform == 1) {
                            UserInfoCenter.getInstance().setQq_openid(openId);
                        } else {
                            UserInfoCenter.getInstance().setWechat_openid(openId);
                        }
                        handler.sendEmptyMessage(400);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while issuing the request uses the same per-platform failure codes as
            // onError.
            e.printStackTrace();
            handler.sendEmptyMessage(platform == 1 ? 401 : 201);
        }
    }

    /**
     * 绑定qq
     * <p>
     * 绑定的时候 先退出
     */

    private void bindQq() {
        // Logging out first drops any cached QQ session, so the login branch normally runs. If the
        // session is still valid, the loading dialog is simply closed.
        QQHelper.logout(this);        //先退出
        if (!QQHelper.getTencent(this).isSessionValid()) {
            QQHelper.login(this, new QQLoginCallback() {
                @Override
                public void onResult(Object resp) {
                    // The result is cast to QQResponse for its status and to QQUserInfo for the
                    // profile, so the helper must pass an object usable as both. A status without
                    // "success" sends 101.
                    QQResponse response = (QQResponse) resp;
                    if (response.status.contains("success")) {
                        // 100 is queued before openId and the profile are written. bindOpenId
                        // reads them when the Handler processes it, so these assignments must
                        // finish first.
                        handler.sendEmptyMessage(100);
                        QQUserInfo userInfo = (QQUserInfo) resp;
                        UserInfoCenter info = UserInfoCenter.getInstance();
                        openId = userInfo.getOpenID();
                        info.setName(userInfo.getNickname());
                        // Gender "男" becomes sex "0"; anything else becomes "1".
                        info.setSex(userInfo.getGender().equals("男") ? "0" : "1");
                        info.setIcon_url(userInfo.getFigureurl());
                    } else {
                        handler.sendEmptyMessage(101);
                    }

                }
            });
        } else {
            handler.sendEmptyMessage(301);
        }

    }

    /**
     * 绑定微信
     */

    private void bindWechat() {
        // WeChat login reports through this callback registered on WeiXinHelper, not through
        // onActivityResult.
        WeiXinCallback<WeiXinUserInfo> callback = new WeiXinCallback<WeiXinUserInfo>() {
            @Override
            public void onSuccess(WeiXinUserInfo weiXinUserInfo) {
                handler.sendEmptyMessage(200);
                UserInfoCenter info = UserInfoCenter.getInstance();
                info.setName(weiXinUserInfo.getNickname());
                openId = weiXinUserInfo.getOpenID();
                info.setWechat_refresh_token(weiXinUserInfo.getRefresh_token());
                // WeChat sex 1 becomes "0"; any other value becomes "1".
                info.setSex(weiXinUserInfo.sex == 1 ? "0" : "1");
                info.setIcon_url(weiXinUserInfo.getHeadimgurl());
            }

            @Override
            public void onError(String s) {
                // An error only closes the loading dialog; no toast is shown.
                handler.sendEmptyMessage(301);

            }
        };
        WeiXinHelper.getApi(getApplicationContext());
        WeiXinHelper.setCallback(callback);
        // If authorization cannot start, the loading dialog shown by onClick is closed and nothing
        // else happens.
        if (!WeiXinHelper.authorize(this)) {
            handler.sendEmptyMessage(301);
        }

    }

    /**
     * 刷新绑定状态
     */
    private void refreshBindState() {
        // Only ever marks a platform bound. An empty openid leaves the flag and label as they
        // were, so the 500 and 600 messages reset the labels themselves.
        UserInfoCenter info = UserInfoCenter.getInstance();
        // The QQ check calls equals("") and needs a non-null openid; the WeChat check treats null
        // and empty the same.
        if (!info.getQq_openid().equals("")) {
//            有qq号就说明已经绑定
            hasQqBound = true;
            delegate.qqBindText.setText(getString(R.string.activity_account_has_bind));
            delegate.qqBindText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        if (!TextUtils.isEmpty(info.getWechat_openid())) {
//        有微信号就说明已经绑定
            hasWechatBound = true;
            delegate.wechatBindText.setText(getString(R.string.activity_account_has_bind));
            delegate.wechatBindText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * 解绑QQ
     */

    private void unbindQq() {
        // Sends the current SDK key as the token, a fixed timestamp and the stored openid. The
        // flag is cleared only on an ok reply; an exception while issuing the request is only
        // logged.
        String url = ServerUrls.baseUrl + "IOTServer/user/del_openid?token=" + SdkApplication.instance.getCurrentKey() + "&format=json" +
                "&timestamp=12345&qq_openid=" + UserInfoCenter.getInstance().getQq_openid();
        try {
            UserApi.request(url, new StringCallback() {
                @Override
                public void onError(AppException e) {
                    handler.sendEmptyMessage(501);
                }

                @Override
                public void onSuccess(String s) {
                    cn.calvito.lskj.base.Error error = ErrorCodes.parseError(s);
                    if (error.isOk()) {
                        handler.sendEmptyMessage(500);
                        hasQqBound = false;
                    } else {
                        handler.sendEmptyMessage(501);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unbindWechat() {
        // Same request as unbindQq but with wechat_openid; results map to 600 and 601.
        String url = ServerUrls.baseUrl + "IOTServer/user/del_openid?token=" + SdkApplication.instance.getCurrentKey() + "&format=json" +
                "&timestamp=12345&wechat_openid=" + UserInfoCenter.getInstance().getWechat_openid();
        try {
            UserApi.request(url, new StringCallback() {
                @Override
                public void onError(AppException e) {
                    handler.sendEmptyMessage(601);
                }

                @Override
                public void onSuccess(String s) {
                    cn.calvito.lskj.base.Error error = ErrorCodes.parseError(s);
                    if (error.isOk()) {
                        handler.sendEmptyMessage(600);
                        hasWechatBound = false;
                    } else {
                        handler.sendEmptyMessage(601);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbindQq() {
        unbindQq();
    }

    @Override
    public void onUnbindWechat() {
        unbindWechat();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the QQ login result to the Tencent SDK, which delivers it to
        // QQHelper.loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQHelper.loginListener);
    }

    @Override
    protected void initData() {
        delegate.qqLayout.setOnClickListener(this);
        delegate.wechatLayout.setOnClickListener(this);
        delegate.changePwdLayout.setOnClickListener(this);
        // Makes the dialogs' confirm buttons call onUnbindQq and onUnbindWechat here.
        delegate.setListener(this);
    }


    @Override
    protected void initViews() {
        // Inflating first lets AccountView assign the label views that refreshBindState writes to.
        delegate.inflateContent(R.layout.activity_account_manage);
        delegate.setTitle(getString(R.string.activity_account_title));
        //        初始化绑定状态
        refreshBindState();
        // Both values are read as strings, and onClick calls equals on them, so both must be
        // non-null.
        userName = (String) PrefsHelper.getInstance().get("login_user_name", "String");
        password = (String) PrefsHelper.getInstance().get("login_password", "String");
    }

    @Override
    protected Class<AccountView> delegateClass() {
        return AccountView.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_qq_llayout:
                // If bound: a loginMode of 3 refuses the unbind, otherwise the confirm dialog
                // opens. If unbound: stored credentials are required, then 300 shows loading
                // before the QQ login starts.
                if (hasQqBound) {     //已绑定
                    if (MyApplication.loginMode == 3) {
                        showToast(getString(R.string.hint_login_QQ_cant_unbind));
                    } else {
                        delegate.unbindQqDialog.show();
                    }
                } else {
                    if (userName.equals("unKown") || password.equals("unKown")) { // 非电话用户
                        showToast(getString(R.string.hint_login_not_phone));
                    } else {
                        handler.sendEmptyMessage(300);
                        bindQq();
                    }
                }
                break;
            case R.id.account_wechat_llayout:
                if (hasWechatBound) {     //已绑定
                    // Same flow for WeChat, with a loginMode of 4 blocking the unbind.
                    if (MyApplication.loginMode == 4) {
                        showToast(getString(R.string.hint_login_Wechat_cant_unbind));
                    } else {
                        delegate.unbindWechatDialog.show();
                    }
                } else {
                    if (userName.equals("unKown") || password.equals("unKown")) { // 非电话用户
                        showToast(getString(R.string.hint_login_not_phone));
                    } else {
                        handler.sendEmptyMessage(300);
                        bindWechat();
                    }
                }
                break;
            case R.id.account_change_pwd_llayout:
                startActivity(new Intent(this, ReSetPedByPwdActivity.class));
                break;
        }
    }
}
