/*
 * Runs the sign-up screen, where a user registers with a phone number or an email address plus a
 * verification code and a password, or jumps to WeChat or QQ sign-in followed by account binding.
 * Clicks go through onClick, which checks the input fields and then picks a backend from the flags
 * needPicCode and SdkApplication.logEnabled: DwApi, AccountApi or UserManager. The code-request
 * button starts a background countdown thread that posts ticks to the main-thread handler; the
 * shared flags countingDown and finished stop it and restore the button. Network callbacks and the
 * delayed close also go through that handler. When registration or binding succeeds, the
 * credentials are returned to the calling activity as a result.
 */
package cn.calvito.lskj.activity.signup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.bindother.BindAccountActivity;
import cn.calvito.lskj.activity.guide.GuideActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQHelper;
import cn.calvito.lskj.qq.QQLoginCallback;
import cn.calvito.lskj.qq.QQResponse;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.weixin.WeiXinCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.tools.BitmapTools;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.ResponseMessage;
import com.mnclighting.smart.R;
import com.tencent.tauth.Tencent;

import cloud.sdk.account.api.AccountApi;
import dw.DwApi;

import deng.bean.DwCapBean;
import deng.bean.DwResponBean;
import deng.bean.DwSmsBean;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivityPresenter<SignUpView>
        implements View.OnClickListener {
    /**
     * Last values read from the account and password fields; message 200 puts exactly these into
     * the result intent, so they must be assigned before that message is posted.
     */
    private String account;
    private String password;

    /**
     * Client used for the code request and registration only when SdkApplication.logEnabled is
     * false; it is created in initViews.
     */
    private UserManager apiClient;
    /**
     * Shared by onClick, the request callbacks and the countdown thread: true while the code
     * button counts down, which blocks a second request. Setting it to false ends the countdown
     * loop within about one second.
     */
    private boolean countingDown = false;

    /**
     * Set to "WECHAT" or "QQ" when a social button is clicked, and forwarded as the "TYPE" extra
     * once the binding screen reports success.
     */
    private String loginType;

    /**
     * True means the account field takes a phone number, false an email address; it decides the
     * hint, the input type, the format check and which AccountApi code request is used.
     */
    private boolean phoneMode = true;

    /**
     * When true, an image code must be entered and both the code request and registration go
     * through DwApi instead of AccountApi or UserManager.
     */
    private boolean needPicCode = false;

    /**
     * Created during construction on the main thread, so every message handled here runs on the UI
     * thread, even when it is posted from the countdown thread or a network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Registration succeeded: return the account and password to the caller with
                // result code 201 and close the screen.
                case 200:
                    Intent intent = new Intent();
                    intent.putExtra("login_user_name", account);
                    intent.putExtra("login_password", password);
                    setResult(201, intent);
                    finish();
                    break;
                case 300:
                    showToast(getString(R.string.hint_other_login_succee));
                    break;
                case 301:
                    showToast(getString(R.string.hint_other_login_fail));
                    break;
                // Countdown tick: show the remaining seconds on the code button, unless finish has
                // already run and the views should no longer be touched.
                case 100:
                    if (finished) {
                        return;
                    }
                    delegate.getCodeText.setText(countdownSeconds + "");
                    break;
                // Countdown over or cancelled: reset the counter to 120 so the next request starts
                // fresh, and turn the button back to its label and blue background.
                case 101:
                    if (finished) {
                        return;
                    }
                    countdownSeconds = 120;
                    delegate.getCodeText.setText(getString(R.string.activity_sign_get_code));
                    delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_blue_right);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by finish; the handler ignores countdown messages once it is true, and the outer
     * countdown loop checks it.
     */
    private boolean finished = false;

    /**
     * Loose numeric check (optional sign, digits, one separator character)
     */
    private boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
        Matcher isNum = pattern.matcher(text);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Starts QQ sign-in, or reuses the current session when it is still valid, and on success
     * opens the binding screen with request code 100 so that onActivityResult can forward its
     * result.
     */
    private void loginWithQq() {

        // An invalid session needs the full login flow; a valid one only needs the profile fetched
        // again.
        if (!QQHelper.getTencent(SignUpActivity.this).isSessionValid()) {
            QQHelper.login(SignUpActivity.this, new QQLoginCallback() {
                @Override
                public void onComplete(Object o) {
                    QQResponse qqResponse = (QQResponse) o;
                    loadingDialog.dismiss();
                    // Only a status containing "success" goes on; in any other case nothing else
                    // happens beyond the dialog being dismissed.
                    if (qqResponse.status.contains("success")) {
                        QQUserInfo qqUser = (QQUserInfo) o;
                        UserInfoCenter userInfoCenter = UserInfoCenter.getInstance();
                        userInfoCenter.setQq_openid(qqUser.getOpenID());
                        userInfoCenter.setName(qqUser.getNickname());
                        // Sex is stored as "0" when the reported gender is an empty string, and as
                        // "1" otherwise.
                        userInfoCenter.setSex(qqUser.getGender().equals("") ? "0" : "1");
                        userInfoCenter.setIcon_url(qqUser.getFigureurl());
                        Intent intent = new Intent(SignUpActivity.this, BindAccountActivity.class);
                        intent.putExtra("LoginType", "QQ");
                        intent.putExtra("QQUser", qqUser);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        } else {
            // Session already valid: fetch the profile and open the binding screen without
            // refreshing UserInfoCenter.
            QQHelper.fetchUserInfo(SignUpActivity.this, new QQLoginCallback() {
                @Override
                public void onComplete(Object o) {
                    QQResponse qqResponse = (QQResponse) o;
                    if (qqResponse.status.contains("success")) {
                        Intent intent = new Intent(SignUpActivity.this, BindAccountActivity.class);
                        intent.putExtra("LoginType", "QQ");
                        intent.putExtra("QQUser", (QQUserInfo) o);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        }
    }

    /**
     * Authorizes through WeChat; on success it fills UserInfoCenter from the returned profile and
     * opens the binding screen with request code 100, and on error it only shows a failure toast.
     */
    private void loginWithWeChat() {
        WeiXinCallback callback = new WeiXinCallback<WeiXinUserInfo>() {
            @Override
            public void onSuccess(WeiXinUserInfo userInfo) {
                // Toasts are sent through the handler so they are shown on the main thread,
                // whatever thread calls back.
                handler.sendEmptyMessage(300);

                UserInfoCenter userInfoCenter = UserInfoCenter.getInstance();
                userInfoCenter.setName(userInfo.getNickname());
                userInfoCenter.setWechat_openid(userInfo.getOpenID());
                userInfoCenter.setWechat_refresh_token(userInfo.getRefresh_token());
                // Maps the numeric sex field: 1 is stored as "0" and every other value as "1".
                userInfoCenter.setSex(userInfo.sex == 1 ? "0" : "1");
                userInfoCenter.setIcon_url(userInfo.getHeadimgurl());
                Intent intent = new Intent(SignUpActivity.this, BindAccountActivity.class);
                intent.putExtra("LoginType", "WECHAT");
                intent.putExtra("WeChatUser", userInfo);
                startActivityForResult(intent, 100);

                // Records the current login mode on the application class before the binding
                // result comes back.
                MyApplication.loginMode = 4;
            }

            @Override
            public void onError(String s) {
                // Only the failure toast is shown; UserInfoCenter keeps whatever it held before.
                handler.sendEmptyMessage(301);
            }
        };
        //1. 创建微信api对象
        WeiXinHelper.getApi(getApplicationContext());
        //2. 设置回调
        WeiXinHelper.setCallback(callback);
        //3. 执行授权
        WeiXinHelper.authorize(SignUpActivity.this);
    }

    /**
     * Applies the current phoneMode to the single account field: the entry is cleared, the old
     * error removed, and the hint and input type changed; the active mode label is highlighted at
     * 14sp and the other greyed at 12sp. It is called once at startup and again whenever a mode
     * label is clicked.
     */
    private void switchInputMode() {
        if (phoneMode) {
            // 切换为手机号码模式
            delegate.phoneEdit.setText("");
            delegate.phoneEdit.setError(null, null);
            delegate.phoneEdit.setHint(R.string.login_input_phone);
            delegate.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            delegate.phoneModeText.setTextColor(getResources().getColor(R.color.colorPrimary));
            delegate.emailModeText.setTextColor(getResources()
                    .getColor(R.color.base_txt666));
            delegate.phoneModeText.setTextSize(14);
            delegate.emailModeText.setTextSize(12);
        } else {
            // 切换为邮箱地址模式
            delegate.phoneEdit.setText("");
            delegate.phoneEdit.setError(null, null);
            delegate.phoneEdit.setHint(R.string.login_input_email);
            delegate.phoneEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            delegate.emailModeText.setTextColor(getResources().getColor(R.color.colorPrimary));
            delegate.emailModeText.setTextSize(14);
            delegate.phoneModeText.setTextColor(getResources().getColor(R.color.base_txt666));
            delegate.phoneModeText.setTextSize(12);
        }
        // Hides the soft keyboard so the new input type takes effect the next time the field is
        // focused.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(delegate.phoneEdit.getWindowToken(), 0);
        }
    }

    /**
     * Seconds left on the code button; the thread decrements it and message 101 resets it to 120.
     */
    private int countdownSeconds = 120;

    /**
     * Greys the code button and starts a thread that posts one tick per second. From 120 it shows
     * 120, 119 … 0; after the 0 tick it sleeps, the counter drops to -1, countingDown is cleared
     * and message 101 restores the button, about 121 seconds in all. Callers set countingDown to
     * true first, because otherwise the loop would exit at once.
     */
    private void startCountdown() {
        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_grey_right);
        Thread thread = new Thread() {
            public void run() {
                // When a request callback clears countingDown early, the inner loop exits at its
                // next check, message 101 is sent, and this outer condition then ends the thread.
                while (!finished && countingDown) {
                    while (countingDown) {
                        handler.sendEmptyMessage(100);
                        SystemClock.sleep(1000);
                        // The decrement follows the sleep, so each value stays visible for a full
                        // second before it changes.
                        countdownSeconds--;
                        if (countdownSeconds < 0) {
                            countingDown = false;
                            break;
                        }
                    }
                    // Sent both when the countdown runs out and when it is cancelled early, so the
                    // button is always reset once the loop ends.
                    handler.sendEmptyMessage(101);
                }
            }
        };
        thread.start();
    }

    /**
     * Loading dialog created in initViews; the QQ login callback dismisses it and onActivityResult
     * shows it for results other than request code 100.
     */
    private Dialog loadingDialog;

    @Override
    protected void initViews() {
        // The toolbar acts as the action bar, but its title is hidden.
        setSupportActionBar(delegate.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The image-code row starts hidden.
        delegate.getImgCodeLayout.setVisibility(View.GONE);
        loadingDialog = DialogFactory.createLoadingDialog(SignUpActivity.this, getString(R.string.hint_getting_right));

        // The client must exist before any click, because the code and registration paths that use
        // UserManager call it directly.
        apiClient = new UserManager();
        PrefsHelper.getInstance();
        // The phone/email selector is hidden unless both MyApplication.isNightMode and
        // SdkApplication.logEnabled are true; when it is hidden, phoneMode stays at its default of
        // true.
        if(!MyApplication.isNightMode||!SdkApplication.logEnabled) {
            delegate.selectSignModeLayout.setVisibility(View.GONE);
        } else {
            String localString = Locale.getDefault().toString();
        	if (!localString.toLowerCase().contains("")) {
                phoneMode = false;
        	} else {
                delegate.selectSignModeLayout.setVisibility(View.VISIBLE);
            }
        }
        // Run at the end so the account field matches the phoneMode chosen above before the user
        // types.
        switchInputMode();
    }

    /**
     * Registers this activity as the click listener for the login link, both code buttons, the
     * sign-up button, the two social icons and the two mode labels; then sets the toolbar
     * navigation according to the theme.
     */
    @Override
    protected void initData() {
        delegate.setOnClickListeners(this
                , R.id.sign_up_toolbar_login_txt
                , R.id.sign_up_get_img_code_txt, R.id.sign_up_get_code_txt
                , R.id.sign_up_btn
                , R.id.sign_up_wechat_img, R.id.sign_up_qq_img
                , R.id.tv_phone_mode, R.id.tv_email_mode);
        // With the default theme, the navigation icon goes back to the guide screen and closes
        // this one; otherwise the up arrow is hidden.
        if (MyApplication.useDefaultTheme) {
            delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SignUpActivity.this, GuideActivity.class));
                    finish();
                }
            });
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Marks the activity finished so that queued countdown messages no longer touch its views.
     */
    @Override
    public void finish() {
        super.finish();
        // Set after super.finish(), so it covers every path that closes the screen, including
        // message 200 and the binding result.
        finished = true;
    }

    /**
     * Handles the result of the binding screen and passes every result to the Tencent SDK so that
     * the QQ login listener gets its data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the account binding screen
        if (requestCode == 100) {
            // Result 301 from the binding screen means binding succeeded: the bound credentials
            // and the chosen social type are passed on with the same code 301, and this screen
            // closes.
            if (resultCode == 301) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", loginType);
                intent.putExtra("login_user_name", data.getStringExtra("login_user_name"));
                intent.putExtra("login_password", data.getStringExtra("login_password"));
                setResult(301, intent);
                finish();
            }
        } else {
            // Any other request code, such as the return from QQ authorization, shows the loading
            // dialog that the QQ login callback later dismisses.
            loadingDialog.show();
        }
        // Called for every request code, after the local handling above.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQHelper.loginListener);
    }

    /**
     * Image code and SMS or email code as last read from their fields; picCode is passed to
     * DwApi.getSmsCode.
     */
    private String picCode;
    private String smsCode;

    @Override
    public void onClick(View view) {
        // Routes each of the eight registered views; the code request and sign-up branches
        // validate fields in a fixed order and stop at the first failure, setting an error and
        // focus on that field.
        switch (view.getId()) {
            case R.id.sign_up_get_img_code_txt:
                account = delegate.phoneEdit.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(account)) {
                    if (phoneMode)
                        delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
                    else
                        delegate.phoneEdit.setError(getString(R.string.sign_up_email_is_empty));
                    delegate.phoneEdit.requestFocus();
                    return;
                }
                // Requests an image captcha for the account; on success the returned data is
                // decoded into a bitmap for the image view and the code button gets its click
                // listener again, while a failure is only logged.
                DwApi.getPicCode(account, "",
                        new JsonCallback<DwCapBean>() {
                            @Override
                            public void onFailure(AppException e) {
                                Logger2.logDebug("getCap2:" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(DwCapBean dwCapBean) {
                                Logger2.logDebug("getCap1:" + dwCapBean.toString());
                                delegate.getCodeText.setOnClickListener(SignUpActivity.this);
                                delegate.imgCodeImage.setImageBitmap(BitmapTools.decodeBitmap(dwCapBean.getData().getPiccode()));
                            }
                        });
                break;
            // Request a verification code: the image code (when needed) is checked first, then a
            // running countdown makes the click do nothing, then the account must be non-empty and
            // in the right format.
            case R.id.sign_up_get_code_txt:
                if (needPicCode) {
                    picCode = delegate.imgCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        delegate.imgCodeEdit.setError("");
                        delegate.imgCodeEdit.requestFocus();
                        return;
                    }
                }
                // Blocks repeat requests while the button is still counting down.
                if (countingDown)
                    return;
                account = delegate.phoneEdit.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(account)) {
                    if (phoneMode)
                        delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
                    else
                        delegate.phoneEdit.setError(getString(R.string.sign_up_email_is_empty));
                    delegate.phoneEdit.requestFocus();
                    return;
                }

                // In phone mode only the length is checked, which must be exactly 11 characters;
                // in email mode EmailValidator decides.
                if (phoneMode) {
                    if (account.length() != 11) {
                        delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
                        delegate.phoneEdit.requestFocus();
                        return;
                    }
                } else {
                    Logger2.logDebug("check email format:" + account);
                    if (!EmailValidator.isEmail(account)) {
                        delegate.phoneEdit.setError(getString(R.string.hint_email_error));
                        delegate.phoneEdit.requestFocus();
                        return;
                    }
                }
                // Three backends: DwApi when an image code is needed, otherwise AccountApi when
                // logging is enabled, otherwise UserManager. The countdown starts before each
                // request and is cancelled by any failure.
                if (needPicCode) {
                    countingDown = true;
                    startCountdown();
                    DwApi.getSmsCode(account, "",
                            picCode, new JsonCallback<DwSmsBean>() {
                                @Override
                                public void onFailure(AppException e) {
                                    Logger2.logDebug("[getSmsCode]2 " + e.getMessage());
                                    showToast(getString(R.string.sign_up_get_code_fail));
                                    // Clearing the flag ends the countdown thread, and message 101
                                    // restores the button right away instead of waiting for the
                                    // next tick.
                                    countingDown = false;
                                    handler.sendEmptyMessage(101);
                                }

                                @Override
                                public void onSuccess(DwSmsBean dwSmsBean) {
                                    Logger2.logDebug("[getSmsCode]1 " + dwSmsBean.toString());
                                    // A response code of 0 counts as sent; any other code shows
                                    // the server message and cancels the countdown.
                                    if (dwSmsBean.getCode() == 0) {
                                        showToast(getString(R.string.sign_up_get_code_success));
                                    } else {
                                        showToast(getString(R.string.sign_up_get_code_fail) + " " + dwSmsBean.getMessage());
                                        countingDown = false;
                                        handler.sendEmptyMessage(101);
                                    }
                                }
                            });
                } else {
                    // One callback serves both the SMS and email requests: it parses the reply
                    // with Gson into ResponseMessage, and a parse exception is treated like a
                    // rejected request.
                    if (SdkApplication.logEnabled) {
                        StringCallback callback = new StringCallback() {
                            @Override
                            public void onFailure(AppException e) {
                                showToast(getString(R.string.sign_up_get_code_fail));
                                countingDown = false;
                                handler.sendEmptyMessage(101);
                            }

                            @Override
                            public void onSuccess(String s) {
                                Logger2.logDebug("" + s);
                                try {
                                    ResponseMessage result = new Gson().fromJson(s, ResponseMessage.class);
                                    if (result.isSuccess()) {
                                        showToast(getString(R.string.sign_up_get_code_success));
                                    } else {
                                        showToast(result.getErrorMsg());
                                        countingDown = false;
                                        handler.sendEmptyMessage(101);
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    showToast(getString(R.string.sign_up_get_code_fail));
                                    countingDown = false;
                                    handler.sendEmptyMessage(101);
                                }
                            }
                        };
                        // The mode at click time picks SMS or email, and the countdown starts
                        // before the request goes out.
                        boolean tempMode = phoneMode;
                        countingDown = true;
                        startCountdown();
                        if (tempMode) {
                            // 获取短信验证码
                            AccountApi.getSmsCode(account, callback);
                        } else {
                            // 获取邮箱验证码
                            Logger2.logDebug("get email code");
                            AccountApi.getEmailCode(account, callback);
                        }
                    } else {
                        countingDown = true;
                        startCountdown();
                        // The UserManager path sends only to a mobile number, whatever phoneMode
                        // is; ErrorCodes.parseError decides whether the reply is an error.
                        apiClient.sendMobileVerifyCode(account, 19, 0, new StringCallback() {
                            @Override
                            public void onFailure(AppException e) {
                                showToast(getString(R.string.sign_up_get_code_fail));
                                countingDown = false;
                                handler.sendEmptyMessage(101);
                            }

                            @Override
                            public void onSuccess(String response) {
                                cn.calvito.lskj.base.Error error = ErrorCodes.parseError(response);
                                if (!error.isOk()) {
                                    showToast(error.getMsg());
                                    countingDown = false;
                                    handler.sendEmptyMessage(101);
                                } else {
                                    showToast(getString(R.string.sign_up_get_code_success));
                                }
                            }
                        });
                    }
                }
                break;
            // Sign up: all four fields are read and trimmed, then checked in this order: account,
            // account format, image code (if needed), verification code, password non-empty, and
            // password at least 6 characters.
            case R.id.sign_up_btn:
                account = delegate.phoneEdit.getText().toString()
                        .trim();
                picCode = delegate.imgCodeEdit.getText().toString()
                        .trim();
                smsCode = delegate.codeEdit.getText().toString()
                        .trim();
                password = delegate.pwdEdit.getText().toString().trim();
                // This check uses the phone-empty message in both modes.
                if (TextUtils.isEmpty(account)) {
                    delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
                    delegate.phoneEdit.requestFocus();
                    return;
                }

                // The same format rule as the code request: exactly 11 characters in phone mode,
                // EmailValidator in email mode.
                if (phoneMode) {
                    if (account.length() != 11) {
                        delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
                        delegate.phoneEdit.requestFocus();
                        return;
                    }

                } else {
                    Logger2.logDebug("check email format:" + account);
                    if (!EmailValidator.isEmail(account)) {
                        delegate.phoneEdit.setError(getString(R.string.hint_email_error));
                        delegate.phoneEdit.requestFocus();
                        return;
                    }
                }
                // An empty image code gets an empty error text, which still marks the field and
                // moves focus to it.
                if (needPicCode) {
                    if (TextUtils.isEmpty(picCode)) {
                        delegate.imgCodeEdit.setError("");
                        delegate.imgCodeEdit.requestFocus();
                        return;
                    }
                }
                if (TextUtils.isEmpty(smsCode)) {
                    delegate.codeEdit.setError(getString(R.string.sign_up_code_is_empty));
                    delegate.codeEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_empty));
                    delegate.pwdEdit.requestFocus();
                    return;
                }
                // Trimmed length is counted, so "  abc12  " has 5 characters and is rejected.
                if (password.length() < 6) {
                    delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_too_short));
                    delegate.pwdEdit.requestFocus();
                    return;
                }
                // The backend follows the same split as the code request, so registration goes to
                // the service that sent the code.
                if (SdkApplication.logEnabled) {
                    if (needPicCode) {
                        // The DwApi path registers phone numbers only; an account that fails
                        // isNumeric, such as an email address, gets the format error instead.
                        if (isNumeric(account)) {
                            ToastUtil2.show("" + account + "_" + picCode + "_" + smsCode);
                            DwApi.registerByPhone(account, password, smsCode,
                                    new JsonCallback<DwResponBean>() {
                                        @Override
                                        public void onFailure(AppException e) {
                                            Logger2.logDebug("[signUpPhone]2 " + e.getMessage());
                                            showToast(getString(R.string.sign_up_fail) + e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(DwResponBean dwResponBean) {
                                            Logger2.logDebug("[signUpPhone]1 " + dwResponBean.toString());
                                            // On code 0 the countdown is stopped, the device user
                                            // is registered for the account, and message 200 is
                                            // posted 500 ms later, so the success toast appears
                                            // before the screen closes with the credentials.
                                            if (dwResponBean.getCode() == 0) {
                                                showToast(getString(R.string.sign_up_success));
                                                if (countingDown) {
                                                    countingDown = false;
                                                }
                                                UserApi.registerDevUser(account);
                                                handler.sendEmptyMessageDelayed(200, 500);
                                                FlowerCollector.onEvent(SignUpActivity.this, PageKeys.phoneRegister);
                                            } else {
                                                showToast(getString(R.string.sign_up_fail) + dwResponBean.getMessage());
                                            }
                                        }
                                    });
                        } else {
                            delegate.phoneEdit.setError(getString(R.string.account_format_error));
                            delegate.phoneEdit.requestFocus();
                        }
                    } else {
                        // Shared by phone and email registration; success and failure are judged
                        // from the Gson-parsed ResponseMessage, and a parse exception shows a
                        // failure toast with the exception message.
                        StringCallback callback = new StringCallback() {

                            @Override
                            public void onFailure(AppException e) {
                                showToast(getString(R.string.sign_up_fail) + e.getMessage());
                            }

                            @Override
                            public void onSuccess(String s) {
                                try {
                                    ResponseMessage result = new Gson().fromJson(s, ResponseMessage.class);
                                    if (result.isSuccess()) {
                                        showToast(getString(R.string.sign_up_success));
                                        if (countingDown)
                                            countingDown = false;
                                        handler.sendEmptyMessageDelayed(200, 500);

                                        UserApi.registerDevUser(account);
                                        FlowerCollector.onEvent(SignUpActivity.this, PageKeys.phoneRegister);
                                    } else {
                                        showToast(getString(R.string.sign_up_fail) + result.getErrorMsg());
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    showToast(getString(R.string.sign_up_fail) + exception.getMessage());
                                }
                            }
                        };
                        // Digits-only accounts go to phone registration, others that contain "@"
                        // go to email registration, and anything else is rejected before any
                        // request.
                        if (isNumeric(account)) {
                            //注册
                            AccountApi.registerByPhone(account, password, smsCode, callback);
                        } else if (account.contains("@")) {
                            //注册
                            AccountApi.registerByEmail(account, password, smsCode, callback);
                        } else {
                            delegate.phoneEdit.setError(getString(R.string.account_format_error));
                            delegate.phoneEdit.requestFocus();
                        }
                    }
                } else {
                    // The UserManager path registers by phone regardless of phoneMode; its
                    // argument order is account, code, password, unlike the AccountApi calls,
                    // which take account, password, code.
                    apiClient.registerByPhone(account, smsCode, password, 19,
                            new StringCallback() {


                                @Override
                                public void onFailure(AppException e) {
                                    showToast(getString(R.string.sign_up_fail) + e.toString());
                                }

                                @Override
                                public void onSuccess(String s) {
                                    // A reply that parses as not OK shows its message and leaves
                                    // the screen open; an OK reply follows the same success steps
                                    // as the other backends.
                                    cn.calvito.lskj.base.Error result = ErrorCodes.parseError(s);
                                    if (!result.isOk()) {
                                        showToast(result.getMsg());
                                    } else {
                                        showToast(getString(R.string.sign_up_success));
                                        if (countingDown)
                                            countingDown = false;
                                        handler.sendEmptyMessageDelayed(200, 500);

                                        //注册设备到服务器
                                        UserApi.registerDevUser(account);
                                        FlowerCollector.onEvent(SignUpActivity.this, PageKeys.phoneRegister);
                                    }
                                }
                            });
                }

                break;
            // Switches to the login screen and closes this one, so back does not return here.
            case R.id.sign_up_toolbar_login_txt:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            // A stored WeChat openid that is an empty string triggers full authorization;
            // otherwise the cached WeiXinUserInfo instance goes straight to the binding screen
            // with request code 100.
            case R.id.sign_up_wechat_img:
                loginType = "WECHAT";
                UserInfoCenter userInfoCenter = UserInfoCenter.getInstance();
                if (userInfoCenter.getWechat_openid().equals("")) {
                    loginWithWeChat();
                } else {
                    Intent intent = new Intent(SignUpActivity.this, BindAccountActivity.class);
                    intent.putExtra("LoginType", "WECHAT");
                    intent.putExtra("WeChatUser", WeiXinUserInfo.getInstance());
                    startActivityForResult(intent, 100);
                }
                break;
            // QQ decides between a new login and the existing session inside loginWithQq.
            case R.id.sign_up_qq_img:
                loginType = "QQ";
                loginWithQq();
                break;
            // Mode labels only change phoneMode and refresh the field; the label clicked first
            // stays in effect until the other one is clicked.
            case R.id.tv_phone_mode:
                phoneMode = true;
                switchInputMode();
                break;
            case R.id.tv_email_mode:
                phoneMode = false;
                switchInputMode();
                break;
        }
    }

    /**
     * Supplies the view class that the base presenter uses for the delegate field whose widgets
     * this activity reads.
     */
    @Override
    protected Class<SignUpView> delegateClass() {
        return SignUpView.class;
    }

    /**
     * Pauses FlowerCollector tracking for this activity; it is paired with the onResume call
     * below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    /**
     * Resumes FlowerCollector tracking each time the screen comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }
}
