/*
 * Runs an email sign-up screen. The click handler validates the email field, requests a
 * verification code, and then registers with email, code and password, using AccountApi when
 * SdkApplication.logEnabled is set and the UserManager client otherwise. A background thread
 * drives a countdown from 120 on the get-code text through handler messages, while a generation
 * counter, isCounting and isFinished stop stale or closed timers. On success the email and
 * password go back to the caller with result code 201. The QQ and WeChat buttons fetch a profile
 * and open BindAccountActivity, whose result 301 is relayed to the caller.
 */
package cn.calvito.lskj.activity.signup.email;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.bindother.BindAccountActivity;
import cn.calvito.lskj.activity.guide.GuideActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQHelper;
import cn.calvito.lskj.qq.QQLoginCallback;
import cn.calvito.lskj.qq.QQResponse;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.weixin.WeiXinCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.tools.PrefsHelper;

import cloud.sdk.account.api.AccountApi;

import com.google.gson.Gson;
import com.iflytek.sunflower.FlowerCollector;
import com.iote.domain.ResponseMessage;
import com.mnclighting.smart.R;
import com.tencent.tauth.Tencent;

public class SignUpEmailActivity extends AppCompatActivityPresenter<SignUpActivity2> implements View.OnClickListener {

    private String email;
    private String code;
    private String password;
    private UserManager netApi;
    /**
     * True while a code request or countdown is active; get-code taps are ignored while it is set,
     * and the timer thread stops once it turns false.
     */
    private boolean isCounting = false;
    /**
     * Bumped by each startCountdown call. A timer thread keeps running and posting only while its
     * captured value still matches, so an older timer goes quiet once a newer one starts. It is
     * volatile so the timer thread sees the UI thread's increment.
     */
    private volatile int countdownGeneration = 0;
    /**
     * Seconds left, shown by message 100. The timer thread decrements it, and it returns to 120
     * only when message 101 is handled.
     */
    private int countdown = 120;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. The timer thread and the network and login callbacks post codes
     * 100, 101, 200, 300 and 301 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://开始计时
                    // Timer messages that arrive after finish() are dropped, so a closed screen's
                    // views are not updated.
                    if (isFinished) {
                        return;
                    }
                    delegate.getCodeText.setText(countdown + " s");
                    break;
                case 101://停止计时
                    if (isFinished) {
                        return;
                    }
                    // Resetting here lets the next startCountdown begin from 120 again.
                    countdown = 120;
                    delegate.getCodeText.setText(getString(R.string.activity_sign_get_code));
                    delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_blue_right);
                    break;
                case 200://注册成功
                    Intent intent = new Intent();
                    intent.putExtra("login_user_name", email);
                    intent.putExtra("login_password", password);
                    // The caller gets result code 201 with the email under login_user_name and the
                    // password under login_password; unlike 100 and 101, this case does not check
                    // isFinished.
                    setResult(201, intent);
                    finish();
                    break;
                case 300://wechat login succee
                    showToast(getString(R.string.hint_other_login_succee));
                    break;
                case 301://wechat login defailed
                    showToast(getString(R.string.hint_other_login_fail));
                    break;
            }
        }
    };
    private String loginType;
    private boolean isFinished = false;
    private Dialog loadingDialog;

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish(), so handler messages 100 and 101 and the timer loop all treat
        // the screen as closed from here on.
        isFinished = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 100 is the BindAccountActivity launch. Only its result 301 is relayed, with
        // loginType added as TYPE, and then this screen closes. Any other request code shows the
        // loading dialog instead.
        if (requestCode == 100) {
            if (resultCode == 301) {
                //从BindAccountActivity取得的结果并返回
                Intent resultIntent = new Intent();
                resultIntent.putExtra("TYPE", loginType);
                resultIntent.putExtra("login_user_name", data.getStringExtra("login_user_name"));
                resultIntent.putExtra("login_password", data.getStringExtra("login_password"));
                setResult(301, resultIntent);
                finish();
            }
        } else {
            loadingDialog.show();
        }
        // Every result, whatever its request code, is also handed to the Tencent SDK together with
        // QQHelper.loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQHelper.loginListener);
    }

    @Override
    public void onClick(View v) {
        // Set by whichever validation fails first. That case breaks out of the switch, and the
        // field is focused after it.
        EditText focusView = null;
        switch (v.getId()) {

            case R.id.sign_up_wechat_img:
                loginType = "WECHAT";
                // With no stored WeChat openid the full authorization runs; otherwise the bind
                // screen opens at once with the WeiXinUserInfo singleton.
                if (UserInfoCenter.getInstance().getWechat_openid().equals("")) {
                    loginWithWeChat();
                } else {
                    Intent intent = new Intent(this, BindAccountActivity.class);
                    intent.putExtra("LoginType", "WECHAT");
                    intent.putExtra("WeChatUser", WeiXinUserInfo.getInstance());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.sign_up_qq_img:
                loginType = "QQ";
                loginWithQQ();
                break;
            case R.id.sign_up_get_code_txt:
                // Taps during a running countdown or pending request are ignored, so a second code
                // request cannot start until the first one ends or fails.
                if (isCounting) {
                    return;
                }
                // The field named phoneEdit carries the email address on this screen; trimming
                // means surrounding spaces are neither validated nor sent.
                email = delegate.phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    delegate.phoneEdit.setError(getString(R.string.hint_input_email));
                    focusView = delegate.phoneEdit;
                    break;
                }
                if (!EmailValidator.isValidEmail(email)) {
                    delegate.phoneEdit.setError(getString(R.string.hint_email_error));
                    focusView = delegate.phoneEdit;
                    break;
                }
                // The countdown starts before the request returns. Each failure path clears
                // isCounting and posts 101, which restores the get-code text and blue background.
                // The timer thread then ends after its current one-second sleep.
                isCounting = true;
                startCountdown();
                // This flag picks the client for both code and registration. AccountApi replies
                // are parsed into ResponseMessage, while UserManager replies go through
                // ErrorCodes.parseError.
                if (SdkApplication.logEnabled) {
                    AccountApi.sendEmailCode(email, new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            showToast(e.getMessage());
                            isCounting = false;
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onSuccess(String s) {
                            Logger2.logDebug("sendEmailCode:" + s);
                            ResponseMessage responseMessage = new Gson().fromJson(s, ResponseMessage.class);
                            if (responseMessage.isSuccess()) {
                                showToast(getString(R.string.sign_up_get_code_success));
                            } else {
                                showToast(responseMessage.getErrorMsg());
                                isCounting = false;
                                handler.sendEmptyMessage(101);
                            }
                        }
                    });
                } else {
                    netApi.sendEmailVerifyCode(email, 11 + 8, 0, new StringCallback() {
                        @Override
                        public void onSuccess(String json) {
                            Error error = ErrorCodes.parseError(json);
                            if (error.isOk()) {
                                showToast(getString(R.string.sign_up_get_code_success));
                            } else {
                                showToast(error.getMsg());
                                isCounting = false;
                                handler.sendEmptyMessage(101);
                            }
                        }

                        @Override
                        public void onError(AppException e) {
                            showToast(getString(R.string.sign_up_get_code_fail));
                            isCounting = false;
                            handler.sendEmptyMessage(101);
                        }
                    });
                }
                break;
            case R.id.sign_up_btn:
                // The checks run in this order: email present, email format, code present,
                // password present, password at least 6 characters. The first failure sets an
                // error on its field and stops. For example, the password "  abc12 " trims to
                // "abc12", which has length 5 and is rejected.
                email = delegate.phoneEdit.getText().toString().trim();
                code = delegate.codeEdit.getText().toString().trim();
                password = delegate.pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    delegate.phoneEdit.setError(getString(R.string.hint_input_email));
                    focusView = delegate.phoneEdit;
                    break;
                }
                if (!EmailValidator.isValidEmail(email)) {
                    delegate.phoneEdit.setError(getString(R.string.hint_email_error));
                    focusView = delegate.phoneEdit;
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    delegate.codeEdit.setError(getString(R.string.sign_up_code_is_empty));
                    focusView = delegate.codeEdit;
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_empty));
                    focusView = delegate.pwdEdit;
                    break;
                }
                if (password.length() < 6) {
                    delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_too_short));
                    focusView = delegate.pwdEdit;
                    break;
                }


                if (SdkApplication.logEnabled) {
                    // AccountApi takes the password before the code, while netApi.registerByEmail
                    // below takes the code before the password; keep each call's order when
                    // editing.
                    AccountApi.registerByEmail(email, password, code, new StringCallback() {

                        @Override
                        public void onError(AppException e) {
                            showToast(getString(R.string.sign_up_fail) + e.toString());
                        }

                        @Override
                        public void onSuccess(String s) {
                            Logger2.logDebug("registerByEmail 1：" + s);
                            ResponseMessage responseMessage = new Gson().fromJson(s, ResponseMessage.class);
                            if (responseMessage.isSuccess()) {
                                showToast(getString(R.string.sign_up_success));
                                // Clearing isCounting ends any running timer thread after its
                                // current sleep.
                                if (isCounting) {
                                    isCounting = false;
                                }
                                // Message 200 is delayed by 500 ms, so the success toast is posted
                                // before the screen closes with its result.
                                handler.sendEmptyMessageDelayed(200, 500);
                            } else {
                                showToast(responseMessage.getErrorMsg());
                            }
                        }
                    });
                } else {
                    netApi.registerByEmail(email, code, password, 8 + 11, new StringCallback() {

                        @Override
                        public void onError(AppException e) {
                            showToast(getString(R.string.sign_up_fail) + e.toString());
                        }

                        @Override
                        public void onSuccess(String s) {
                            Error error = ErrorCodes.parseError(s);
                            if (!error.isOk()) {
                                showToast(error.getMsg());
                            } else {
                                showToast(getString(R.string.sign_up_success));
                                if (isCounting) {
                                    isCounting = false;
                                }
                                handler.sendEmptyMessageDelayed(200, 500);
                            }
                        }
                    });
                }


                break;
            case R.id.sign_up_toolbar_login_txt:
                // The login screen replaces this one rather than stacking on top of it.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    private void loginWithQQ() {
        // A still-valid QQ session skips the login step and only fetches the profile.
        if (!QQHelper.getTencent(this).isSessionValid()) {
            QQHelper.login(this, new QQLoginCallback() {
                @Override
                public void onComplete(Object object) {
                    QQResponse qqResponse = (QQResponse) object;
                    // The dialog is dismissed whatever the status; the bind screen opens only when
                    // the status text contains "success".
                    loadingDialog.dismiss();
                    if (qqResponse.status.contains("success")) {
                        QQUserInfo bean = (QQUserInfo) object;
                        UserInfoCenter.getInstance().setQq_openid(bean.getOpenID());
                        UserInfoCenter.getInstance().setName(bean.getNickname());
                        // The gender string "男" maps to sex "0", and any other value maps to "1".
                        UserInfoCenter.getInstance().setSex(bean.getGender().equals("男") ? "0" : "1");
                        UserInfoCenter.getInstance().setIcon_url(bean.getFigureurl());
                        Intent intent = new Intent(SignUpEmailActivity.this, BindAccountActivity.class);
                        intent.putExtra("LoginType", "QQ");
                        intent.putExtra("QQUser", bean);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        } else {
            // Unlike the login branch, this path opens the bind screen without writing the profile
            // into UserInfoCenter.
            QQHelper.fetchUserInfo(this, new QQLoginCallback() {
                @Override
                public void onComplete(Object object) {
                    QQResponse qqResponse = (QQResponse) object;
                    if (qqResponse.status.contains("success")) {
                        Intent intent = new Intent(SignUpEmailActivity.this, BindAccountActivity.class);
                        intent.putExtra("LoginType", "QQ");
                        intent.putExtra("QQUser", (QQUserInfo) object);
                        startActivityForResult(intent, 100);
                    }
                }
            });
        }
    }

    private void loginWithWeChat() {
        WeiXinCallback<WeiXinUserInfo> callback = new WeiXinCallback<WeiXinUserInfo>() {
            @Override
            public void onSuccess(WeiXinUserInfo bean) {
                // Message 300 shows the success toast through the handler before the profile is
                // stored.
                handler.sendEmptyMessage(300);

                UserInfoCenter.getInstance().setName(bean.getNickname());
                UserInfoCenter.getInstance().setWechat_openid(bean.getOpenID());
                UserInfoCenter.getInstance().setWechat_refresh_token(bean.getRefresh_token());
                // WeChat sex 1 maps to "0" and any other value to "1", matching the "0"/"1" values
                // the QQ path stores.
                UserInfoCenter.getInstance().setSex(bean.sex == 1 ? "0" : "1");
                UserInfoCenter.getInstance().setIcon_url(bean.getHeadimgurl());
                Intent intent = new Intent(SignUpEmailActivity.this, BindAccountActivity.class);
                intent.putExtra("LoginType", "WECHAT");
                intent.putExtra("WeChatUser", bean);
                startActivityForResult(intent, 100);
                MyApplication.loginMode = 4;
            }

            @Override
            public void onError(String error) {
                handler.sendEmptyMessage(301);
            }
        };

        // The API is set up and the callback registered before authorize() starts the request.
        WeiXinHelper.getApi(getApplicationContext());
        WeiXinHelper.setCallback(callback);
        WeiXinHelper.authorize(this);
    }

    private void startCountdown() {
        // Grey while counting; message 101 puts the blue background back.
        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_grey_right);
        // Pre-increment, so this thread captures the new value and any older thread sees a
        // mismatch and stops.
        final int generation = ++countdownGeneration;
        new Thread() {
            @Override
            public void run() {
                // Starting at 120, each pass posts 100 to show the value, sleeps one second, then
                // decrements. After 0 is shown, the decrement gives -1, so the values 120 down to
                // 0 appear before isCounting is cleared. The loop also ends on finish or when
                // isCounting is cleared elsewhere.
                while (!isFinished && isCounting && generation == countdownGeneration) {
                    while (!isFinished && isCounting && generation == countdownGeneration) {
                        handler.sendEmptyMessage(100);
                        SystemClock.sleep(1000);
                        // Checked after the sleep, so a superseded thread never decrements the
                        // shared countdown.
                        if (generation != countdownGeneration) {
                            break;
                        }
                        if (--countdown < 0) {
                            isCounting = false;
                            break;
                        }
                    }
                    // Only the current generation posts 101, so a replaced thread cannot reset the
                    // text of a newer countdown.
                    if (generation == countdownGeneration) {
                        handler.sendEmptyMessage(101);
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FlowerCollector is told of each pause here and of each resume below, keeping the two
        // calls paired.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void initViews() {
        // The loading dialog is created here and used by onActivityResult and the QQ login
        // callback, so initViews has to run before either of them.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.hint_getting_right));
        netApi = new UserManager();
        PrefsHelper.init();
    }

    @Override
    protected void initData() {

        // Only these five ids are routed to onClick; views left out of this list never reach it.
        delegate.setOnClickListeners(this,
                R.id.sign_up_toolbar_login_txt,
                R.id.sign_up_get_code_txt,
                R.id.sign_up_btn,
                R.id.sign_up_wechat_img,
                R.id.sign_up_qq_img);


        delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation goes to GuideActivity and closes this screen.
                startActivity(new Intent(SignUpEmailActivity.this, GuideActivity.class));
                finish();
            }
        });
        // Plain text input lets the shared phone field accept an email address.
        delegate.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected Class<SignUpActivity2> delegateClass() {
        return SignUpActivity2.class;
    }

}
