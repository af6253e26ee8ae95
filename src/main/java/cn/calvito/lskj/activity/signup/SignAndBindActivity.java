/*
 * Registers a phone-number account tied to the QQ or WeChat openid held in UserInfoCenter.
 * Requesting a code validates the number, starts a background countdown and asks UserManager to
 * send an SMS code. Submitting validates every field and sends a GET register request whose
 * callback posts to the handler. The countdown thread, the network callbacks and the handler share
 * codeRunning, finished and countdownSeconds, and the handler does all updates of the code
 * button's text. initViews must run before any click because it creates accountApi and picks the
 * openid.
 */
package cn.calvito.lskj.activity.signup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.callback.HttpCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.ErrorCodes;

import com.iflytek.sunflower.FlowerCollector;
import com.mnclighting.smart.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignAndBindActivity extends AppCompatActivityPresenter<SignAndBindView> implements View.OnClickListener {

    private String phone, smsCode, password;

    /**
     * Set when a code request starts and cleared on a failed send, on countdown expiry or on
     * successful registration, which also ends the countdown loop; while it is true, further code
     * taps are ignored.
     */
    private boolean codeRunning;//短信发送中

    /**
     * Volatile so a sleeping countdown thread sees when a newer thread has replaced it.
     */
    private volatile Thread countdownThread;

    /**
     * Decremented by the countdown thread and reset to 120 by the handler on message 101.
     */
    private int countdownSeconds = 120;//120秒倒计时

    /**
     * Created on the activity's thread, so its messages run there: 100 shows the remaining
     * seconds, 101 restores the code button, 200 closes the screen after a successful registration
     * and 201 reports a failed one. The finished checks stop ticks from changing views once the
     * screen is closing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //发送成功 倒计时同步
                    if (!finished) {
                        delegate.getCodeText.setText(countdownSeconds + " s");
                    }
                    break;
                case 101:
                    //倒计时完毕或发送失败
                    if (!finished) {
                        countdownSeconds = 120;
                        delegate.getCodeText.setText(getString(R.string.activity_sign_get_code));
                        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_blue_right);
                    }
                    break;
                case 200:
                    //注册成功
                    finished = true;
                    FlowerCollector.onEvent(SignAndBindActivity.this, PageKeys.authorizeRegister);
                    showToast(getString(R.string.sign_up_success));
                    Intent intent = new Intent();
                    intent.putExtra("login_user_name", phone);
                    intent.putExtra("login_password", password);
                    // Hands the typed phone and password back to the caller under result code 101.
                    setResult(101, intent);
                    finish();
                    break;
                case 201:
                    showToast(getString(R.string.sign_up_error));
                    break;
            }
        }
    };

    private UserManager accountApi;
    private String openIdKey = "qq_openid";
    private String openId;
    /**
     * Set by finish() and by the success message, and read from the countdown thread, hence
     * volatile.
     */
    private volatile boolean finished = false;

    private int loginType;

    /**
     * Every request here is a GET with its callback attached before it is added to the shared
     * RequestQueue.
     */
    private void executeRequest(String url, HttpCallback<?> callback) {
        Request httpRequest = new Request(url, Request.RequestMethod.GET);
        httpRequest.setCallback(callback);
        RequestQueue.getInstance().add(httpRequest);
    }

    private void requestSmsCode() {
        if (codeRunning)
            return;
        phone = delegate.phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
            return;
        }
        if (phone.length() != 11) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
            return;
        }
        // The countdown starts before the SMS request goes out, so the button greys and ticks at
        // once; a failed send clears codeRunning and posts 101 to restore it.
        codeRunning = true;
        //开始倒计时
        startCountdown();
        //请求验证码
        accountApi.sendMobileVerifyCode(phone, 19, 0, new StringCallback() {
            @Override
            public void onError(AppException e) {
                showToast(getString(R.string.sign_up_get_code_fail));
                codeRunning = false;
                //发送失败
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onSuccess(String response) {
                // A successful HTTP response can still carry an error code, and that case is
                // handled like a failed send.
                Error error = ErrorCodes.parseError(response);
                if (!error.isOk()) {
                    showToast(error.getMsg());
                    codeRunning = false;
                    //发送失败
                    handler.sendEmptyMessage(101);
                } else {
                    showToast(getString(R.string.sign_up_get_code_success));
                }
            }
        });
    }

    public void register(StringCallback callback) {
        try {
            // User values are URL-encoded as UTF-8. When openId is null the ternary yields null,
            // which concatenation writes as the text null, and sex is appended unencoded.
            String urlName = URLEncoder.encode(UserInfoCenter.getInstance().getName(), "UTF-8");
            executeRequest(ServerUrls.baseUrl + "IOTServer/user/register?phonecode=" + URLEncoder.encode(phone, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8")
                            + "&verify=" + URLEncoder.encode(smsCode, "UTF-8") + "&usertype=19&"+openIdKey+"="+(openId == null ? null : URLEncoder.encode(openId, "UTF-8"))
                            + "&sex=" + UserInfoCenter.getInstance().getSex() + "&name=" + urlName,
                    callback);
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run; if it did,
            // no request would be sent.
            e.printStackTrace();
        }
    }

    /**
     * Fields are checked in screen order, and the first failure marks its field and stops. The
     * checks require an 11-digit phone, a non-empty code and a password of at least 6 characters
     * after trimming, so 12345 is rejected.
     */
    private void submitSignUp() {
        phone = delegate.phoneEdit.getText().toString().trim();
        smsCode = delegate.codeEdit.getText().toString().trim();
        password = delegate.pwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
            return;
        }
        if (phone.length() != 11) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            delegate.codeEdit.setError(getString(R.string.sign_up_code_is_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_empty));
            return;
        }
        if (password.length() < 6) {
            delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_too_short));
            return;
        }
        register(new StringCallback() {
            @Override
            public void onError(AppException e) {
                showToast(getString(R.string.sign_up_fail) + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                // Any response containing the text error goes to message 201 without parsing;
                // other responses are parsed, and a non-ok code shows the server's message.
                if (!response.contains("error")) {
                    Error error = ErrorCodes.parseError(response);
                    if (!error.isOk()) {
                        showToast(error.getMsg());
                    } else {
                        // Clearing codeRunning lets a running countdown stop at its next check
                        // before the success message closes the activity.
                        if (codeRunning) {
                            codeRunning = false;
                        }
                        handler.sendEmptyMessage(200);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
            }
        });
    }

    /**
     * Tracing from 120: each pass posts 100 (showing 120 s), sleeps one second and decrements.
     * After 0 s is shown the count reaches -1, codeRunning is cleared and the inner loop breaks.
     * 101 is then posted and the outer condition fails, which ends the thread.
     */
    private void startCountdown() {
        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_grey_right);
        countdownThread = new Thread() {
            @Override
            public void run() {
                while (!finished && codeRunning) {
                    while (codeRunning && !finished) {
                        //每隔1s 发送一条信息
                        handler.sendEmptyMessage(100);
                        SystemClock.sleep(1000);
                        // After a failed send a new request can start a second thread while this
                        // one sleeps, and this older thread then returns without touching the
                        // shared count.
                        if (countdownThread != this) {
                            return;
                        }
                        countdownSeconds--;
                        if (countdownSeconds < 0) {
                            codeRunning = false;
                            break;
                        }
                    }
                    //倒计时完毕或发送失败后
                    handler.sendEmptyMessage(101);
                }
            }
        };
        countdownThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_sign_and_bind);
        delegate.setTitle(getString(R.string.activity_sign_and_bind_head));
        accountApi = new UserManager();
        // A TYPE of 1, also the default, selects the QQ openid; any other value selects the WeChat
        // one, and openIdKey becomes the matching query parameter name.
        loginType = getIntent().getIntExtra("TYPE",1);
        if(loginType==1) {
            openId = UserInfoCenter.getInstance().getQq_openid();
            openIdKey = "qq_openid";
        }else{
            openId = UserInfoCenter.getInstance().getWechat_openid();
            openIdKey = "wechat_openid";
        }
    }

    @Override
    protected void initData() {
        delegate.getCodeText.setOnClickListener(this);
        delegate.bindButton.setOnClickListener(this);
    }

    @Override
    protected Class<SignAndBindView> delegateClass() {
        return SignAndBindView.class;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the countdown thread and any queued handler messages stop
        // updating the closing screen.
        finished = true;
    }

    @Override
    public void onClick(View v) {
        // Only the bind button and the get-code text are given this listener in initData, so no
        // other ids arrive here.
        switch (v.getId()) {
            case R.id.sign_and_bind_btn:
                submitSignUp();
                break;
            case R.id.sign_and_bind_get_code_txt:
                requestSmsCode();
                break;
        }
    }
}
