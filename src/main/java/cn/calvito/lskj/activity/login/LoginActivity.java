/*
 * Drives the login screen: it checks typed credentials and signs in by phone, email or account
 * name, reuses a stored token for auto-login, runs QQ and WeChat authorization followed by a
 * server-side third-party login, and offers a visitor entry. Sign-up, password reset and account
 * binding run as sub-screens whose results come back through onActivityResult and start an
 * automatic login. Every network callback reports through the handler's integer codes, which
 * dismiss dialogs, show the failure or unbind dialogs, or, on code 0, record an analytics event
 * for MyApplication.loginMode and open home through goHome. Successful logins follow one pattern:
 * set the current key on SdkApplication, start a background key sync or user-info fetch, write
 * auto-login preferences, then post code 0 after a delay. isLoggingIn blocks a second password
 * login while one is pending, and finish sets finishing and clears queued handler messages so
 * delayed codes do not fire after the screen closes.
 */
package cn.calvito.lskj.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.device.JsonMapUtils;
import app.device.Logger2;
import app.device.WeChatPusher;

import app.gateway.discovery.GatewayApi;

import cloud.sdk.account.api.AccountApi;
import cloud.sdk.api.callback.UserInfoCallback;
import cloud.sdk.config.AppConfig;
import cloud.sdk.crypto.PasswordCipher;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.bindother.BindAccountActivity;
import cn.calvito.lskj.activity.guide.GuideActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.repwd.ReSetPwdActivity;
import cn.calvito.lskj.activity.repwd.email.ReSetEmailPwdActivity;
import cn.calvito.lskj.activity.signup.SignUpActivity;
import cn.calvito.lskj.activity.signup.email.SignUpEmailActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQHelper;
import cn.calvito.lskj.qq.QQLoginCallback;
import cn.calvito.lskj.qq.QQResponse;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.weixin.WeiXinCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.ResponseMessage;
import com.iote.domain.UserInfoRespon;
import com.iote.service.bean.UserBean;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.LabelEvent;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.mnclighting.smart.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivityPresenter<LoginActivityView>
        implements View.OnClickListener, LoginActivityView.LoginCallback {
    /**
     * Preference store holding the auto-login flag and type, stored name, password, token, uid and
     * openids; initViews reads these back on the next launch.
     */
    private PrefsHelper prefs;
    /**
     * Shown by handler code 4 when the server refuses a QQ or WeChat openid; its confirm button
     * opens the bind-account screen.
     */
    public Dialog unbindDialog;
    /**
     * Shown by handler code 1 after a failed login on network type 1; confirm enters visitor mode.
     * showDialogError may replace its title with a server message.
     */
    public Dialog lanFailDialog;
    /**
     * Hint dialog shown while QQ authorization runs; codes 2 and 101 dismiss it, and finish closes
     * it otherwise.
     */
    public Dialog loadingDialog;
    /**
     * Shown by handler code 5 when a login fails on any network type other than 1; confirm also
     * enters visitor mode.
     */
    public Dialog netErrorDialog;
    /**
     * Progress dialog for password and token logins, opened through showLoadingDialog and
     * dismissed by codes 0, 1, 2, 3 and 5.
     */
    private Dialog progressDialog;
    /**
     * Set just before a password login request is sent and cleared in its callbacks; onClick
     * ignores the login button while it is true.
     */
    private boolean isLoggingIn = false;
    private QQUserInfo qqUserInfo;
    private WeiXinUserInfo weixinUserInfo;
    /**
     * 1 for QQ or 2 for WeChat, as last passed to loginThirdParty; goBindAccount reads it to pick
     * which profile to hand on.
     */
    private int loginType;

    /**
     * Created with the activity and bound to that thread's looper, so callbacks from any thread
     * get their UI work done here: 0 finishes login, 1 and 5 show a failure dialog, 2, 3 and 101
     * close dialogs, 4 offers binding, 100 does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // finishing is checked so a message processed during teardown leaves the
                    // dialogs alone.
                    if (!finishing) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // loginMode 2 is set by visitor entry, 1 by password and stored-token logins,
                    // and 3 or 4 by QQ or WeChat, which fall to the authorization event.
                    int count = MyApplication.loginMode;
                    if (count == 2) {
                        FlowerCollector.onEvent(LoginActivity.this, PageKeys.lanLogin);
                    } else if (count == 1) {
                        FlowerCollector.onEvent(LoginActivity.this, PageKeys.phoneLogin);
                    } else {
                        FlowerCollector.onEvent(LoginActivity.this, PageKeys.authorizeLogin);
                    }

                    // goHome also finishes this activity, which removes any other queued messages.
                    goHome();
                    break;
                case 1:
                    //显示登录失败的对话框
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Both the own flag and isFinishing are checked so the dialog is not shown on
                    // a closing window.
                    if (lanFailDialog != null && !finishing && !isFinishing()) {
                        lanFailDialog.show();
                    }
                    break;
                case 2:
                    // Code 2 follows a cancelled or refused third-party authorization, so both the
                    // progress and the hint dialog are closed.
                    if (!finishing) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    if (!finishing) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
                case 3:
                    if (!finishing) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                case 4:
                    if (unbindDialog != null && !finishing && !isFinishing()) {
                        unbindDialog.show();
                    }
                    break;

                case 5:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (netErrorDialog != null && !finishing) {
                        netErrorDialog.show();
                    }
                    break;
                // Posted by the WeChat success callback before the server call; it triggers no
                // work.
                case 100:

                    break;
                // Posted before code 1 when the third-party server call fails, to close the QQ
                // hint dialog.
                case 101:
                    if (!finishing) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Read from the HasHome extra; when true goHome only finishes instead of starting a home
     * screen.
     */
    private boolean hasHome = false;
    private String accountName, password;
    /**
     * Set at the start of finish and read by the handler, so late messages skip dialog handling.
     */
    private Boolean finishing = false;

    @Override
    protected void initViews() {
        prefs = PrefsHelper.getInstance();
        progressDialog = DialogFactory.createLoadingDialog(this, getString(R.string.login_dialog_title));
        hasHome = getIntent().getBooleanExtra("HasHome", false);
        // With auto-login stored, the saved name and password fill the fields; only password
        // logins (type neither QQ nor WECHAT) go on to checkStoredToken, while QQ and WeChat types
        // stop after filling the fields.
        if ((boolean) prefs.get("auto_login", "Boolean")) {
            String autoType = (String) prefs.get("login_auto_type", "String");
            accountName = (String) prefs.get("login_user_name", "String");
            password = (String) prefs.get("login_password", "String");
            delegate.phoneEdit.setText(accountName);
            delegate.pwdEdit.setText(password);
            if (!"QQ".equals(autoType) && !"WECHAT".equals(autoType)) {
                checkStoredToken(accountName, password);
            }
        } else {
            // Without auto-login, a static logout method is looked up by class name and invoked;
            // if the class or method is absent, the exception is only printed.
            try {
                Class<?> clazz = Class.forName("cn.calvito.tuya.camera.alarm.utils.SosUtil");
                Method logout = clazz.getMethod("logout");
                logout.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The three two-button dialogs are built once and reused; each confirm button routes to
        // binding or visitor entry and then dismisses its dialog.
        unbindDialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.dialog_unbind_account_title),
                getString(R.string.dialog_unbind_account_content),
                getString(R.string.dialog_canlce_txt), getString(R.string.dialog_sign_and_bind));
        unbindDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBindAccount();
                unbindDialog.dismiss();
            }
        });
        lanFailDialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.dialog_login_fial_title),
                getString(R.string.hint_is_in_lan),
                getString(R.string.dialog_canlce_txt), getString(R.string.hint_in_lan));
        lanFailDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLoginFromLan();
                lanFailDialog.dismiss();
            }
        });
        loadingDialog = DialogFactory.createHintDialog(this,
                getString(R.string.hint_get_pre));
        netErrorDialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.dialog_login_fial_title),
                getString(R.string.hint_check_your_net),
                getString(R.string.dialog_canlce_txt), getString(R.string.hint_in_home));
        netErrorDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLoginFromNetError();
                netErrorDialog.dismiss();
            }
        });


        // Suggestions come from LoginHistory, which both password-login paths extend after a
        // successful login.
        delegate.phoneEdit.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, LoginHistory.getHistory()));

        // Keyboard and hint follow the backend doLogin will use: email text for configMode 2, free
        // text when isNightMode and logEnabled are both set, digits otherwise.
        if (MyApplication.configMode == 2) {
            delegate.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            delegate.phoneEdit.setHint(R.string.hint_input_email);
        } else if (MyApplication.isNightMode && SdkApplication.logEnabled) {
            delegate.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            delegate.phoneEdit.setHint(R.string.hint_input_account);
        } else {
            delegate.phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            delegate.phoneEdit.setHint(R.string.login_input_phone);
        }
    }

    @Override
    protected void initData() {
        // Registers this activity for the six clickable views; onClick switches on these ids.
        delegate.setOnClickListeners(this
                , R.id.login_enter_btn
                , R.id.toolbar_sign_up_txt
                , R.id.login_forget_pwd_txt
                , R.id.login_wechat_img
                , R.id.login_qq_img
                , R.id.login_visitor_enter_btn);
        // With the default theme the toolbar arrow returns to the guide screen and closes login;
        // otherwise the up arrow is hidden.
        if (MyApplication.useDefaultTheme) {
            delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, GuideActivity.class));
                    finish();
                }
            });
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        // Makes this activity the view's LoginCallback.
        delegate.setCallback(this);
    }

    @Override
    protected Class<LoginActivityView> delegateClass() {
        return LoginActivityView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        // Login, visitor, WeChat and QQ act directly and return; sign-up and forgot-password break
        // to the shared startActivityForResult with request codes 200 and 100, which
        // onActivityResult matches.
        switch (v.getId()) {
            case R.id.login_enter_btn:
                // The account is trimmed, so spaces alone count as empty; the password is compared
                // untrimmed, so only a fully empty field is rejected.
                accountName = delegate.phoneEdit.getText().toString().trim();
                password = delegate.pwdEdit.getText();
                if (!TextUtils.isEmpty(accountName)) {
                    // In email mode an invalid address stops here before any request is made.
                    if (MyApplication.configMode == 2 && !EmailValidator.isValidEmail(accountName)) {
                        delegate.phoneEdit.setError(getString(R.string.hint_email_error));
                        delegate.phoneEdit.requestFocus();
                        return;
                    }
                    if (password.equals("")) {
                        delegate.pwdEdit.setError(getString(R.string.pwd_cant_empty));
                    } else {
                        // A tap while a password login is pending is ignored.
                        if (!isLoggingIn) {
                            doLogin(accountName, password);
                        }
                    }
                } else {
                    delegate.phoneEdit.setError(getString(R.string.account_cant_empty));
                    delegate.phoneEdit.requestFocus();
                }
                return;
            case R.id.login_visitor_enter_btn:
                // Visitor entry: the button is disabled against repeated taps, and the current key
                // and stored token are cleared before code 0 opens home with loginMode 2.
                delegate.findViewById(R.id.login_visitor_enter_btn).setClickable(false);
                MyApplication.loginMode = 2;
                SdkApplication.getInstance().setCurrentKey("");
                prefs.remove("login_token");
                handler.sendEmptyMessage(0);
                return;
            case R.id.toolbar_sign_up_txt:
                if (MyApplication.configMode == 2) {
                    intent = new Intent(this, SignUpEmailActivity.class);
                } else {
                    intent = new Intent(this, SignUpActivity.class);
                }
                requestCode = 200;
                break;
            case R.id.login_forget_pwd_txt:
                if (MyApplication.configMode == 2) {
                    intent = new Intent(this, ReSetEmailPwdActivity.class);
                } else {
                    intent = new Intent(this, ReSetPwdActivity.class);
                }
                requestCode = 100;
                break;
            case R.id.login_wechat_img:
                loginWeChat();
                FlowerCollector.onEvent(LoginActivity.this, PageKeys.authorizeLogin);
                return;
            case R.id.login_qq_img:
                // The hint dialog stays up until a QQ callback posts 2 or 101, or finish closes
                // it.
                if (!isFinishing()) {
                    loadingDialog.show();
                }
                loginQQ();
                FlowerCollector.onEvent(LoginActivity.this, PageKeys.authorizeLogin);
                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    private void loginWeChat() {
        // On success the WeChat profile is copied into UserInfoCenter and the icon URL into prefs,
        // then the openid goes to loginThirdParty with type 2; an authorization error posts code
        // 2.
        WeiXinCallback callback = new WeiXinCallback<WeiXinUserInfo>() {
            @Override
            public void onSuccess(WeiXinUserInfo response) {
                weixinUserInfo = response;
                handler.sendEmptyMessage(100);
                UserInfoCenter instance = UserInfoCenter.getInstance();
                instance.setName(response.getNickname());
                instance.setWechat_openid(response.getOpenID());
                instance.setWechat_refresh_token(response.getRefresh_token());
                String sex;
                // Sex 1 is stored as "0" and any other value as "1", the same coding loginQQ uses;
                // for example sex 2 gives "1".
                if (response.sex == 1) {
                    sex = "0";
                } else {
                    sex = "1";
                }
                instance.setSex(sex);
                instance.setIcon_url(response.getHeadimgurl());
                prefs.put("user_icon_url", response.getHeadimgurl());
                loginThirdParty(response.getOpenID(), 2);
            }

            @Override
            public void onError(String error) {
                handler.sendEmptyMessage(2);
            }
        };
        WeiXinHelper.getApi(getApplicationContext());
        WeiXinHelper.setCallback(callback);
        // A false return means authorization could not start, so code 2 clears the dialogs and no
        // callback is awaited.
        boolean result = WeiXinHelper.authorize(LoginActivity.this);
        if (!result) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Picks the failure dialog: network type 1 posts code 1 (lanFailDialog), any other type posts
     * code 5 (netErrorDialog), each after 500 ms.
     */
    private void showFailureDelayed() {
        int netType = NetworkUtil.getNetworkType(this);
        int failType;
        if (netType == 1) {
            failType = 1;
        } else {
            failType = 5;
        }
        handler.sendEmptyMessageDelayed(failType, 500);
    }

    /**
     * Shows the progress dialog only when it is not already showing and the activity is not
     * finishing, so repeated calls leave one dialog.
     */
    private void showLoadingDialog() {
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Accepts null, used for empty or unparseable responses, which gets the generic retry toast;
     * only a message containing "timeout" gets the timeout toast. Clears isLoggingIn and schedules
     * a failure dialog.
     */
    private void onLoginError(final AppException e) {
        if (e != null && e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
            SingleToast.getInstance().showToast(getApplication(), R.string.time_out_txt);
        } else {
            SingleToast.getInstance().showToast(getApplication(), R.string.net_error_plz_again);
        }
        isLoggingIn = false;
        showFailureDelayed();
    }

    /**
     * The server answered but refused: its message becomes the title of both failure dialogs
     * before one of them is shown.
     */
    private void onServerError(cn.calvito.lskj.base.Error error) {
        isLoggingIn = false;
        showDialogError(error.getMsg());
        showFailureDelayed();
    }

    /**
     * Exchanges a QQ (type 1) or WeChat (type 2) openid for an access token. A network error posts
     * 101 then 1; a server refusal posts 4 then 2, offering to bind the account and closing
     * dialogs.
     */
    private void loginThirdParty(final String openID, final int type) {
        loginType = type;
        try {
            UserApi.authorize(openID, type, new StringCallback() {
                @Override
                public void onError(AppException e) {
                    handler.sendEmptyMessage(101);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onSuccess(String response) {
                    cn.calvito.lskj.base.Error error = ErrorCodes.parseError(response);
                    if (error.isOk()) {
                        Map<String, String> jsonMap = JsonMapUtils.parseMap(response);
                        final String token = jsonMap.get("access_token");
                        // Key sync runs on its own thread so the callback returns at once, using
                        // the token read from the response.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, token);
                            }
                        }).start();
                        AppHelper.fetchUserInfo();
                        SdkApplication.instance.setCurrentKey(token);
                        // Type decides which auto-login prefs are written; initViews later skips
                        // checkStoredToken for these QQ and WECHAT types. Code 0 follows after 500
                        // ms.
                        if (type == 1) {
                            prefs.put("auto_login", true);
                            prefs.put("login_auto_type", "QQ");
                            prefs.put("login_qq_openid", openID);
                            MyApplication.loginMode = 3;
                        } else {
                            prefs.put("auto_login", true);
                            prefs.put("login_auto_type", "WECHAT");
                            prefs.put("login_wechat_openid", openID);
                            MyApplication.loginMode = 4;
                        }
                        handler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 本地会保存一个TOKEN缓存键值，如果有token，就不需要登录操作
    private void checkStoredToken(final String account, final String pwd) {
        // The value "unKown" marks that no token has been stored, so a full password login runs
        // instead.
        final String token = prefs.getString("login_token");
        if (token.equals("unKown")) {
            doLogin(account, pwd);
            return;
        }
        // For one specific package name the account must first pass verifyAdmin; its success
        // callback calls this method again with the approval cached in adminFlags.
        if (getPackageName().equals("com.cxzn.smart.manger")) {
            if (adminFlags.get(account) == null || !adminFlags.get(account)) {
                verifyAdmin(account, pwd, false);
                return;
            } else {
                Logger2.logDebug("devlog 可以 checkToken");

            }
        }
        // On token success the session is rebuilt from prefs with no password request: stored uid
        // becomes sessionToken, the stored password is encrypted into userAccount, loginMode
        // becomes 1, then gateway discovery starts. Any token error falls back to doLogin with the
        // same credentials.
        showLoadingDialog();
        AccountApi.checkToken(token, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoRespon response) {
                Logger2.logDebug("[LoginActivity] 检查token成功");
                SdkApplication.instance.setCurrentKey(token);
                SdkApplication.instance.sessionToken = prefs.getString("key_login_user_uid");
                SdkApplication.instance.userAccount = PasswordCipher.encrypt(prefs.getString("login_password"));
                MyApplication.loginMode = 1;

                UserInfoCenter instance = UserInfoCenter.getInstance();
                instance.setName(account);
                instance.setLoginame(account);
                instance.setEmail(response.getResult().getEmail());
                instance.setMobile(response.getResult().getMobile());
                instance.setNeedPush(response.getResult().isNeedPush());

                GatewayApi.getInstance().startDiscovery();
                // The login-in event is sent together with code 0, one second before home opens.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                    EventBus.getInstance().notifyChange(new LabelEvent("login_in", null));
                }
            }

            @Override
            public void onError(String error) {
                Logger2.logDebug("[LoginActivity] 检查token失败 启动重新登录"+error);
                doLogin(account, pwd);
            }
        });

    }

    /**
     * Completes a UserManager login: reads access_token from the JSON map, syncs gateway keys in
     * the background and writes token, type PHONE, name and password so initViews and
     * checkStoredToken can restore the session next launch. Code 0 follows after 1000 ms.
     */
    private void savePhoneSession(String response, String account, String pwd) {
        Map<String, String> jsonMap = JsonMapUtils.parseMap(response);
        final String token = jsonMap.get("access_token");
        new Thread(new Runnable() {
            @Override
            public void run() {
                GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, token);
            }
        }).start();
        SdkApplication.instance.setCurrentKey(token);
        prefs.put("login_token", token);
        prefs.put("auto_login", true);
        prefs.put("login_auto_type", "PHONE");
        prefs.put("login_user_name", account);
        prefs.put("login_password", pwd);
        //保存进历史账号
        LoginHistory.saveHistory(account);
        SdkApplication.instance.userAccount = PasswordCipher.encrypt(pwd);

        FlowerCollector.onEvent(this, PageKeys.phoneLogin);
        UserApi.logTelephone(account);
        AppHelper.fetchUserInfo();
        MyApplication.loginMode = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
        EventBus.getInstance().notifyChange(new LabelEvent("login_in", null));
    }

    /**
     * Per-account result of verifyAdmin for this activity instance; only true is ever stored, so a
     * refused account is checked again on every attempt.
     */
    HashMap<String, Boolean> adminFlags = new HashMap<>();

    /**
     * Sends a GET with the encrypted account and treats any response containing "true" as
     * approval. doLogin picks whether approval resumes doLogin or checkStoredToken; refusal, a
     * network error or an exception only shows a toast and no login runs.
     */
    private void verifyAdmin(final String account, final String pwd, final boolean doLogin) {
        String url = "http://auth.vendor.example/native/app/show/checkAuth.php?uuid=" +
                PasswordCipher.encrypt(account);
        Request request = new Request(url, Request.RequestMethod.GET);


        request.setCallback(new StringCallback() {
            @Override
            public void onError(AppException e) {
                ToastUtil2.showToast("验证失败,请再试一遍..错误信息:" + e.getMessage());
            }

            @Override
            public void onSuccess(final String message) {
                Logger2.logDebug("获取成功:" + message);
                try {

                    if (message.contains("true")) {
                        adminFlags.put(account, true);
                        if (doLogin) {
                            doLogin(account, pwd);
                        } else {
                            checkStoredToken(account, pwd);
                        }
                    } else {
                        ToastUtil2.showToast("该账号不是管理员");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.showToast("检测账号异常，请再试一次");
                }
            }
        });
        RequestQueue.getInstance().add(request);
    }


    private void doLogin(final String account, final String pwd) {

        // Same admin gate as checkStoredToken; isLoggingIn is not set while the check runs.
        if (getPackageName().equals("com.cxzn.smart.manger")) {
            if (adminFlags.get(account) == null || !adminFlags.get(account)) {
                Logger2.logDebug("devlog 需要坚持权限");
                verifyAdmin(account, pwd, true);
                return;
            } else {
                Logger2.logDebug("devlog 可以正常登陆");

            }
        }

        // UserManager results: an ok error code completes through savePhoneSession, anything else
        // through onServerError; isLoggingIn is cleared after either.
        StringCallback userManagerCallback = new StringCallback() {
            @Override
            public void onError(AppException e) {
                onLoginError(e);
            }

            @Override
            public void onSuccess(String response) {
                cn.calvito.lskj.base.Error error = ErrorCodes.parseError(response);
                if (error.isOk()) {
                    savePhoneSession(response, account, pwd);
                } else {
                    onServerError(error);
                }
                isLoggingIn = false;
            }
        };

        // AccountApi results carry a ResponseMessage whose result is parsed into a UserBean; a
        // failed ResponseMessage puts its error message into the failure dialogs.
        StringCallback accountApiCallback = new StringCallback() {
            @Override
            public void onError(AppException e) {
                Logger2.logDebug("登录成功：" + e.getMessage());
                // Timeouts, matched after removing spaces, send an alert through WeChatPusher at
                // most once per minute because startTime is reset with each alert. Example: a
                // timeout 30 s after the last alert sends nothing; one at 61 s sends and restarts
                // the window.
                if (e.getMessage() != null && e.getMessage().replaceAll(" ", "").contains("timeout")) {
                    if (System.currentTimeMillis() - SdkApplication.startTime > 60 * 1000) {
                        SdkApplication.startTime = System.currentTimeMillis();
                        WeChatPusher.pushWeChatMessage("[" + getPackageName() + "]", "[服务器异常]登陆超时");
                    }
                }
                onLoginError(e);

            }

            @Override
            public void onSuccess(String response) {
                // 响应里带有token，不写进日志
                Logger2.logDebug("登录成功");
                // An empty body, like any parse failure below, is reported through
                // onLoginError(null).
                if (response.equals("")) {
                    onLoginError(null);
                    return;
                }
                try {
                    Gson gson = new Gson();
                    ResponseMessage responseMessage = gson.fromJson(response, ResponseMessage.class);
                    if (responseMessage.isSuccess()) {
                        UserApi.logTelephone(account);
                        //解析用户信息
                        UserBean userBean = gson.fromJson(responseMessage.getResult().toString(), UserBean.class);

                        // The token becomes the current key and the uid the session token; both
                        // are also written to prefs so checkStoredToken can reuse them.
                        SdkApplication.instance.setCurrentKey(userBean.getToken());
                        SdkApplication.instance.sessionToken = userBean.getUid();

                        prefs.put("key_login_user_uid", userBean.getUid());
                        prefs.put("login_token", userBean.getToken());
                        UserInfoCenter instance = UserInfoCenter.getInstance();
                        instance.setName(account);
                        instance.setLoginame(account);
                        instance.setEmail(userBean.getEmail());
                        instance.setMobile(userBean.getMobile());
                        instance.setNeedPush(userBean.isNeedPush());
                        prefs.put("auto_login", true);
                        prefs.put("login_auto_type", "PHONE");
                        //保存手机号码
                        prefs.put("login_user_name", account);
                        prefs.put("login_password", pwd);
                        //保存进历史账号
                        LoginHistory.saveHistory(account);

                        // Called after login_user_name is written, because fetchUserInfo reads
                        // that pref for its "@" check.
                        fetchUserInfo();
                        BaseApplication.getInstance().userAccount = PasswordCipher.encrypt(pwd);

                        MyApplication.loginMode = 1;
                        handler.sendEmptyMessageDelayed(0, 1000);
                        EventBus.getInstance().notifyChange(new LabelEvent("login_in", null));


                    } else {
                        showFailureDelayed();
                        showDialogError(responseMessage.getErrorMsg());
                        isLoggingIn = false;
                        showFailureDelayed();
                    }
                } catch (Exception e) {
                    onLoginError(null);
                }
            }
        };


        // With logEnabled, AccountApi is used and the account's shape picks the call; nothing
        // below runs.
        if (SdkApplication.logEnabled) {

            if (isNumeric(account) && account.length() == 11) {
                // 调用接口
                isLoggingIn = true;
                showLoadingDialog();
                AccountApi.loginByPhone(account, pwd, accountApiCallback);
            } else if (account.contains("@")) {
                isLoggingIn = true;
                showLoadingDialog();
                AccountApi.loginByEmail(account, pwd, accountApiCallback);
            } else {
                delegate.phoneEdit.setError(getString(R.string.account_format_error));
                delegate.phoneEdit.requestFocus();
            }
            return;
        }
        //使用邮箱登录
        if (MyApplication.configMode == 2) {
            // Without logEnabled, UserManager logs in by email in configMode 2 or by user info
            // otherwise; both results go to userManagerCallback.
            isLoggingIn = true;
            showLoadingDialog();
            new UserManager().loginWithEmail(account, pwd,
                    19, userManagerCallback);
        } else {
            isLoggingIn = true;
            showLoadingDialog();
            new UserManager().loginWithUserInfo(account, pwd,
                    userManagerCallback);
        }
    }

    /**
     * Matches an optional minus sign, then digits with at most one dot between them, needing at
     * least two digits: "12" and "1.5" match, "7" and "" do not.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]+"); //正则表达式

        return pattern.matcher(str).matches();
    }

    /**
     * Sets first_home, then starts a home screen unless the intent set HasHome. When the package
     * name contains a certain substring, the home class is loaded by name and a missing class only
     * prints its trace. The activity finishes in every case.
     */
    private void goHome() {
        prefs.put("first_home", true);
        if (!hasHome) {
            if (getPackageName().contains("almn")) {
                try {
                    Class<?> clazz = Class.forName("cn.calvito.lskj.activity.almn.home.AlmnHomeActivity");
                    startActivity(new Intent(this, clazz));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
        finish();
    }

    private void loginQQ() {
        // QQ logout runs before the session check; only an invalid session leads to a login, and a
        // still-valid one posts code 2 to close the hint dialog without logging in.
        QQHelper.logout(this);
        boolean sessionValid = QQHelper.getTencent(this).isSessionValid();
        if (!sessionValid) {
            QQHelper.login(this, new QQLoginCallback() {
                @Override
                public void onSuccess(Object response) {
                    QQResponse qqResponse = (QQResponse) response;
                    // A status without "success" posts code 2. Otherwise the profile is stored,
                    // with a gender matching the male label coded "0" and any other "1", and the
                    // openid goes to loginThirdParty with type 1.
                    if (!qqResponse.status.contains("success")) {
                        handler.sendEmptyMessage(2);
                        return;
                    } else {
                        QQUserInfo userInfo = (QQUserInfo) response;
                        qqUserInfo = userInfo;
                        UserInfoCenter instance = UserInfoCenter.getInstance();
                        instance.setQq_openid(userInfo.getOpenID());
                        instance.setName(userInfo.getNickname());
                        instance.setSex(userInfo.getGender().equals("男") ? "0" : "1");
                        instance.setIcon_url(userInfo.getFigureurl());
                        prefs.put("user_icon_url", userInfo.getFigureurl());
                        loginThirdParty(userInfo.getOpenID(), 1);
                    }
                }
            });
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics collector records the time this page is visible.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    /**
     * Replaces the title of both failure dialogs with the message in red; whichever dialog
     * showFailureDelayed picks then shows it. The new title stays for later failures on this
     * instance.
     */
    public void showDialogError(String error) {
        if (lanFailDialog != null) {
            ((TextView) lanFailDialog.findViewById(R.id.dialog_two_btn_title)).setText(error);
            ((TextView) lanFailDialog.findViewById(R.id.dialog_two_btn_title)).setTextColor(Color.RED);
        }
        if (netErrorDialog != null) {
            ((TextView) netErrorDialog.findViewById(R.id.dialog_two_btn_title)).setText(error);
            ((TextView) netErrorDialog.findViewById(R.id.dialog_two_btn_title)).setTextColor(Color.RED);
        }
    }

    @Override
    public void finish() {
        // finishing is set first so messages handled during teardown skip dialog work; every
        // dialog is dismissed with errors ignored, and all pending handler messages, including
        // delayed codes 0, 1 and 5, are removed before super.finish.
        finishing = true;
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (lanFailDialog != null) {
                if (lanFailDialog.isShowing()) {
                    lanFailDialog.dismiss();
                }
            }
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            if (unbindDialog != null) {
                if (unbindDialog.isShowing()) {
                    unbindDialog.dismiss();
                }
            }
            if (netErrorDialog != null) {
                if (netErrorDialog.isShowing()) {
                    netErrorDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String name, password;
        // Request 100 (password reset) and 200 (sign-up or binding) return credentials in
        // login_user_name and login_password extras, which fill the fields and start doLogin.
        if (requestCode == 100) {
            if (resultCode == 101) {
                //忘记密码取回后，自动登录
                delegate.phoneEdit.setText(data.getStringExtra("login_user_name"));
                delegate.pwdEdit.setText(data.getStringExtra("login_password"));
                showLoadingDialog();
                name = data.getStringExtra("login_user_name");
                password = data.getStringExtra("login_password");
                doLogin(name, password);
            }
            return;
        }

        if (requestCode == 200) {
            if (resultCode == 201) {
                //注册完成后自动登录
                delegate.phoneEdit.setText(data.getStringExtra("login_user_name"));
                delegate.pwdEdit.setText(data.getStringExtra("login_password"));
                showLoadingDialog();
                name = data.getStringExtra("login_user_name");
                password = data.getStringExtra("login_password");
                doLogin(name, password);
            }
            // Result 301 comes from the binding screen, which goBindAccount starts with request
            // code 200.
            if (resultCode == 301) {
                if (!progressDialog.isShowing()) {
                    showLoadingDialog();
                }
                name = data.getStringExtra("login_user_name");
                password = data.getStringExtra("login_password");
                // True whenever name or password is null or empty, since TextUtils.isEmpty treats
                // null as empty; the login then retries with the openid saved in UserInfoCenter,
                // chosen by the TYPE extra.
                if (password == null & name == null | TextUtils.isEmpty(name) | TextUtils.isEmpty(password)) {
                    if (data.getStringExtra("TYPE").equals("QQ")) {
                        loginThirdParty(UserInfoCenter.getInstance().getQq_openid(), 1);
                    } else {
                        loginThirdParty(UserInfoCenter.getInstance().getWechat_openid(), 2);
                    }
                    return;
                }
                doLogin(name, password);
            }
            return;
        }
        //交给QQ SDK处理授权登录的结果
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data,
                QQHelper.loginListener);
    }

    /**
     * Confirm on the network-error dialog: loginMode 2 and code 0 open home as a visitor with the
     * visitor analytics event.
     */
    public void visitorLoginFromNetError() {
        MyApplication.loginMode = 2;
        handler.sendEmptyMessage(0);
    }

    /**
     * Confirm on the LAN failure dialog takes the same visitor path as visitorLoginFromNetError.
     */
    public void visitorLoginFromLan() {
        MyApplication.loginMode = 2;
        handler.sendEmptyMessage(0);
    }

    public void fetchUserInfo() {
        // Runs only when AppConfig.lechenPhone is empty, logEnabled is set and the stored login
        // name contains "@". The response sets lechenPhone when it is non-empty and refreshes
        // email, mobile and push flag in UserInfoCenter; parse errors are printed and ignored.
        if (AppConfig.lechenPhone.equals("") && SdkApplication.logEnabled) {
            //没有乐橙的手机号，并且以邮箱登录的时候才需要执行
            String account = PrefsHelper.getInstance().getString("login_user_name");
            if (!account.contains("@")) {
                //不是邮箱登录的，就需要退出
                return;
            }
            AccountApi.getUserInfo(SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                @Override
                public void onError(AppException e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String response) {
                    Logger2.logDebug("[LoginActivity] 获取个人信息：" + response);
                    try {
                        Gson gson = new Gson();
                        UserInfoRespon userInfoRespon = gson.fromJson(response, UserInfoRespon.class);
                        if (userInfoRespon.getResult().getLechenPhone() != null
                                && !userInfoRespon.getResult().getLechenPhone().equals("")) {
                            AppConfig.lechenPhone = userInfoRespon.getResult().getLechenPhone();
                        }
                        UserInfoCenter instance = UserInfoCenter.getInstance();
                        instance.setEmail(userInfoRespon.getResult().getEmail());
                        instance.setMobile(userInfoRespon.getResult().getMobile());
                        instance.setNeedPush(userInfoRespon.getResult().isNeedPush());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Passes on the QQ or WeChat profile kept from authorization, chosen by loginType; the result
     * comes back as request 200, where result 301 may retry the third-party login.
     */
    public void goBindAccount() {
        Intent intent = new Intent(LoginActivity.this, BindAccountActivity.class);
        if (loginType == 1) {
            intent.putExtra("LoginType", "QQ");
            intent.putExtra("QQUser", qqUserInfo);
        } else {
            intent.putExtra("LoginType", "WECHAT");
            intent.putExtra("WeChatUser", weixinUserInfo);
        }
        startActivityForResult(intent, 200);
    }
}
