/*
 * Drives a two-step password reset screen. First the user enters a phone number or email and a
 * verification code, then types a new password twice, and the account and new password are handed
 * back to the caller. onClick routes the three buttons. The get-code button starts a background
 * countdown thread that reaches the views only through handler messages 100, 101 and 200. The
 * fields step, isCounting, isFinished and countdown are shared between the click handlers, the
 * network callbacks, that thread and the toolbar back action. Requests go to DwApi, AccountApi or
 * the UserManager client, chosen by useDwServer and SdkApplication.logEnabled.
 */
package cn.calvito.lskj.activity.repwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.login.LoginHistory;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.tools.BitmapTools;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import cloud.sdk.account.api.AccountApi;
import dw.DwApi;

import deng.bean.DwCapBean;
import deng.bean.DwResponBean;
import deng.bean.DwSmsBean;

/**
 * 重置密码页面
 */

public class ReSetPwdActivity extends AppCompatActivityPresenter<ResetPwdPageViews> implements View.OnClickListener {
    /**
     * Page state: 0 shows the phone and code fields, 1 shows the new-password fields, and 2 is set
     * after a successful reset. The toolbar back action reads it to decide between closing and
     * going back.
     */
    private int step = 0;
    /**
     * Set by finish() and by each success path; the countdown thread's outer loop and the handler
     * check it so no view is updated after the page closes.
     */
    private boolean isFinished = false;
    /**
     * True while a code countdown runs; it blocks repeat code requests, and clearing it from a
     * failure callback or a success path ends the countdown thread after its current one-second
     * sleep.
     */
    private boolean isCounting = false;
    /**
     * Seconds left before another code may be requested; the countdown thread decrements it and
     * handler message 101 puts it back to 120.
     */
    private int countdown = 120;
    /**
     * phone and code are captured at step 0 and reused at submission because step 1 hides their
     * inputs; newPassword and confirmPassword are read only when the password is submitted.
     */
    private String phone, code, newPassword, confirmPassword;
    /**
     * Selects the DwApi backend, which also needs the image captcha text before a verification
     * code can be requested.
     */
    private boolean useDwServer;
    /**
     * Client used when neither useDwServer nor SdkApplication.logEnabled applies; created in
     * initViews.
     */
    private UserManager netClient;

    /**
     * 切换到手机号输入步骤
     */
    private void showPhoneStep() {
        // Called from the toolbar back action at step 1; only visibilities change, so the phone
        // and code already typed are kept.
        step = 0;
        delegate.phoneEdit.setVisibility(View.VISIBLE);
        delegate.stepLayout2.setVisibility(View.VISIBLE);
        // This makes the captcha row visible, while initViews starts the page with that row
        // hidden.
        delegate.imgCodeLayout.setVisibility(View.VISIBLE);
        delegate.pwdOneLayout.setVisibility(View.GONE);
        delegate.pwdTwoLayout.setVisibility(View.GONE);
        delegate.nextButton.setText(getString(R.string.activity_reset_pwd_next));
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread and can
     * touch views. 100 shows the remaining seconds, 101 ends the countdown and restores the
     * button, and 200 marks the reset as done.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Ticks can still arrive after the page has closed, so isFinished is checked
                    // before writing the text.
                    if (!isFinished && delegate.getCodeText != null) {
                        delegate.getCodeText.setText(countdown + "");
                    }
                    break;
                case 101:
                    if (!isFinished) {
                        // The reset happens here rather than in the thread, so a countdown stopped
                        // early by a failure still starts again from 120 on the next request.
                        countdown = 120;
                        delegate.getCodeText.setText(getString(R.string.activity_sign_get_code));
                        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_blue_right);
                    }
                    break;
                case 200:
                    // Step 2 makes the toolbar back action ignore presses. This message is posted
                    // after finish() has already cleared the queue, so the success toast is still
                    // shown.
                    step = 2;
                    showToast(getString(R.string.reset_change_pwd_success));
                    break;
            }
        }
    };

    /**
     * 检查输入手机号是否合法
     */
    private boolean validatePhone() {
        // Accepts any entry of exactly 11 characters, or anything EmailValidator.isEmail accepts.
        // For example, a 10-character entry that is not an email fails with the phone-format
        // error, while any 11-character entry passes here.
        if (TextUtils.isEmpty(phone)) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
            delegate.phoneEdit.setFocusable(true);
            return false;
        } else if (phone.length() != 11 && !EmailValidator.isEmail(phone)) {
            delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
            delegate.phoneEdit.setFocusable(true);
            return false;
        }
        return true;
    }

    /**
     * 检查输入的新密码是否合法
     */
    private boolean validatePasswords() {
        // Checks stop at the first failure, so only one error shows at a time. The new password
        // must be 6 to 20 characters: a 5-character entry fails as too short, and a 21-character
        // one as too long. The confirmation must then be non-empty and equal.
        if (TextUtils.isEmpty(newPassword)) {
            delegate.newPwd1Edit.setError(getString(R.string.reset_pwd1_is_empty));
            return false;
        } else if (newPassword.length() < 6) {
            delegate.newPwd1Edit.setError(getString(R.string.reset_pwd1_is_too_short));
            return false;
        } else if (newPassword.length() > 20) {
            delegate.newPwd1Edit.setError(getString(R.string.reset_pwd1_is_too_long));
            return false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            delegate.newPwd2Edit.setError(getString(R.string.reset_pwd2_is_empty));
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            delegate.newPwd2Edit.setError(getString(R.string.reset_pwd_no_same));
            return false;
        }
        return true;
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // The grey background marks the code button as busy until message 101 turns it blue again.
        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_grey_right);
        // Callers set isCounting to true before calling this; otherwise the outer loop exits at
        // once and only the 101 reset is posted.
        new Thread() {
            @Override
            public void run() {
                // The inner loop watches only isCounting, so after finish() alone the thread keeps
                // ticking until the count runs out, and the handler's isFinished checks keep those
                // late ticks off the views.
                while (!isFinished && isCounting) {
                    while (isCounting) {
                        // Each pass shows the current value, waits a second, then decrements.
                        // Starting at 120, the text shows 120 down to 0, and counting stops when
                        // countdown reaches -1, after about 121 seconds.
                        handler.sendEmptyMessage(100);
                        SystemClock.sleep(1000);
                        countdown--;
                        if (countdown < 0) {
                            isCounting = false;
                            break;
                        }
                    }
                }
                // Posted whether the count ran out or isCounting was cleared early. Failure
                // callbacks also post 101, and a second 101 just reapplies the same reset.
                handler.sendEmptyMessage(101);
            }
        }.start();
    }

    @Override
    protected Class<ResetPwdPageViews> delegateClass() {
        // Tells the presenter base which view delegate to build; every delegate field used in this
        // class comes from ResetPwdPageViews.
        return ResetPwdPageViews.class;
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the handler queue drops any pending countdown ticks. Success paths post 200
        // after calling finish(), so that message survives this clearing.
        isFinished = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pwd_btn: {
                // "修改密码"步骤
                if (step == 0) {
                    // Stored in fields because the next step hides these inputs and submission
                    // reuses the stored values.
                    phone = delegate.phoneEdit.getText().toString().trim();
                    code = delegate.codeEdit.getText().toString().trim();

                    // Only emptiness is checked at this step; the code is sent to the server only
                    // later, together with the new password.
                    if (TextUtils.isEmpty(code)) {
                        delegate.codeEdit.setError(getString(R.string.sign_up_code_is_empty));
                        delegate.codeEdit.requestFocus();
                        return;
                    }

                    // 切换到修改密码的步骤
                    step = 1;
                    delegate.phoneEdit.setVisibility(View.GONE);
                    delegate.stepLayout2.setVisibility(View.GONE);
                    delegate.imgCodeLayout.setVisibility(View.GONE);
                    delegate.pwdOneLayout.setVisibility(View.VISIBLE);
                    delegate.pwdTwoLayout.setVisibility(View.VISIBLE);
                    delegate.nextButton.setText(getString(R.string.reset_pwd_finish));
                    delegate.newPwd1Edit.requestFocus();
                } else {
                    // 提交修改密码

                    newPassword = delegate.newPwd1Edit.getText();
                    confirmPassword = delegate.newPwd2Edit.getText();
                    // Both password values go through validatePasswords before any request is
                    // sent; a failure leaves an error on the field and sends nothing.
                    if (validatePasswords()) {
                        // Backend order: DwApi when useDwServer is set, else AccountApi when
                        // SdkApplication.logEnabled is set, else the UserManager client. Every
                        // success path performs the same closing steps.
                        if (useDwServer){
                            DwApi.resetPassword(phone, newPassword, code, new JsonCallback<DwResponBean>() {
                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug(e.getMessage()+"");
                                    showToast(getString(R.string.reset_change_pwd_fail)+ e.getMessage());
                                }

                                @Override
                                public void onSuccess(DwResponBean bean) {
                                    Logger2.logDebug(bean+"");
                                    // A response code of 0 means success; any other value shows
                                    // the server message and keeps the page on the password step.
                                    if(bean.getCode()==0){
                                        // Stops a running countdown thread before the page closes.
                                        if (isCounting) {
                                            isCounting = false;
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("login_user_name", phone);
                                        intent.putExtra("login_password", newPassword);
                                        // The caller receives result code 101 with the account and
                                        // the new password under login_user_name and
                                        // login_password.
                                        setResult(101, intent);
                                        isFinished = true;
                                        finish();
                                        // Posted after finish() because finish() clears the
                                        // handler queue; a message posted afterwards still runs
                                        // and shows the success toast.
                                        handler.sendEmptyMessage(200);
                                    }
                                    else
                                        showToast(bean.getMessage());
                                }
                            });

                            // Keeps the DwApi path from falling through to the other two backends.
                            return;
                        }

                        // Without useDwServer, this flag selects AccountApi, which has separate
                        // calls for phone and email accounts.
                        if (SdkApplication.logEnabled) {
                            StringCallback stringCallback = new StringCallback() {
                                @Override
                                public void onError(AppException e) {
                                    showToast(getString(R.string.reset_change_pwd_fail) + e.getMessage());
                                }

                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        // A response that cannot be parsed is only printed; no
                                        // toast is shown and the page stays on the password step.
                                        ResponseMessage responseMessage = new Gson().fromJson(s, ResponseMessage.class);
                                        if (responseMessage.isSuccess()) {
                                            if (isCounting) {
                                                isCounting = false;
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("login_user_name", phone);
                                            intent.putExtra("login_password", newPassword);
                                            setResult(101, intent);
                                            isFinished = true;
                                            finish();
                                            handler.sendEmptyMessage(200);
                                        } else {
                                            showToast(responseMessage.getErrorMsg());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // The stored account decides the endpoint. Anything that is neither a
                            // phone number nor an email gets a format-error toast and no request.
                            if (EmailValidator.isPhoneNumber(phone)) {
                                AccountApi.resetPasswordByPhone(phone, newPassword, code, stringCallback);
                            } else if (EmailValidator.isEmail(phone)) {
                                AccountApi.resetPasswordByEmail(phone, newPassword, code, stringCallback);
                            } else {
                                ToastUtils.showToastRes(R.string.account_format_error);
                            }
                        } else {
                            // This client takes the code before the new password, while
                            // DwApi.resetPassword takes them the other way round.
                            netClient.changePasswordByMobile(phone, code, newPassword, new StringCallback() {
                                @Override
                                public void onError(AppException e) {
                                    showToast(getString(R.string.reset_change_pwd_fail) + e.toString());
                                }

                                @Override
                                public void onSuccess(String s) {
                                    // ErrorCodes.parseError turns the raw response into an Error;
                                    // when it is not ok, its message is shown and the page stays
                                    // open.
                                    Error errorInfo = ErrorCodes.parseError(s);
                                    // 失败提示
                                    if (!errorInfo.isOk()) {
                                        showToast(errorInfo.getMsg());
                                    } else {
                                        // 成功修改密码
                                        if (isCounting) {
                                            isCounting = false;
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("login_user_name", phone);
                                        intent.putExtra("login_password", newPassword);
                                        setResult(101, intent);
                                        isFinished = true;
                                        finish();
                                        handler.sendEmptyMessage(200);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case R.id.reset_pwd_get_code_txt: {
                // 获取手机验证码
                String imgCode = "";
                // The captcha text is required only for DwApi; on the other backends imgCode stays
                // empty and is never sent.
                if (useDwServer) {
                    imgCode = delegate.imgCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(imgCode)) {
                        delegate.imgCodeEdit.setError("");
                        delegate.imgCodeEdit.requestFocus();
                        return;
                    }
                }

                // Ignores presses while a countdown runs, so no second request can be made until
                // it ends or a failure stops it.
                if (isCounting) { return; }
                // Read again here, so a code request always uses the current field content rather
                // than the value stored at an earlier step.
                phone = delegate.phoneEdit.getText().toString().trim();
                if (!validatePhone()) { return; }
                if (SdkApplication.logEnabled) {
                    StringCallback stringCallback = new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            // Each failure clears isCounting and posts 101, so the button becomes
                            // usable at once instead of after the full countdown.
                            isCounting = false;
                            showToast(getString(R.string.reset_get_code_fail) + e.getMessage());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onSuccess(String s) {
                            try {
                                ResponseMessage responseMessage = new Gson().fromJson(s, ResponseMessage.class);
                                if (responseMessage.isSuccess()) {
                                    // 从服务端成功获取验证码
                                    showToast(getString(R.string.reset_get_code_success));
                                } else {
                                    showToast(responseMessage.getErrorMsg());
                                    isCounting = false;
                                    handler.sendEmptyMessage(101);
                                }
                            } catch (Exception e) {
                                // A parse failure is handled like a server rejection: the
                                // countdown stops and the button is restored.
                                e.printStackTrace();
                                isCounting = false;
                                showToast(getString(R.string.reset_get_code_fail) + e.getMessage());
                                handler.sendEmptyMessage(101);
                            }
                        }
                    };
                    if (EmailValidator.isPhoneNumber(phone)) {
                        // The flag is copied into a final local for the branch below. The
                        // countdown starts before sending, so the button stays blocked while the
                        // request is pending.
                        final boolean viaDwServer = useDwServer;
                        isCounting = true;
                        startCountdown();

                        if (viaDwServer) {
                            DwApi.getSmsCode(phone, "", imgCode, new JsonCallback<DwSmsBean>() {
                                @Override
                                public void onError(AppException e) {
                                    Logger2.logDebug("[getSmsCode]2 " + e.getMessage());
                                    showToast(getString(R.string.sign_up_get_code_fail));
                                    isCounting = false;
                                    handler.sendEmptyMessage(101);
                                }

                                @Override
                                public void onSuccess(DwSmsBean bean) {
                                    Logger2.logDebug("[getSmsCode]1 " + bean.toString());
                                    // A response code of 0 means the SMS was sent; any other code
                                    // shows the server message and ends the countdown.
                                    if (bean.getCode() == 0) {
                                        // 成功获取验证码
                                        showToast(getString(R.string.sign_up_get_code_success));
                                    } else {
                                        showToast(getString(R.string.sign_up_get_code_fail) + " " + bean.getMessage());
                                        isCounting = false;
                                        handler.sendEmptyMessage(101);
                                    }
                                }
                            });
                            // Skips AccountApi.sendPhoneCode, which is used only when DwApi is
                            // not.
                            return;
                        }
                        AccountApi.sendPhoneCode(phone, stringCallback);
                    } else if (EmailValidator.isEmail(phone)) {
                        isCounting = true;
                        startCountdown();
                        // Email accounts use the same countdown and callback as phone numbers,
                        // only through sendEmailCode.
                        AccountApi.sendEmailCode(phone, stringCallback);
                    } else {
                        // Neither a phone number nor an email, so no countdown starts and no
                        // request is sent.
                        delegate.phoneEdit.setError(getString(R.string.account_format_error));
                        delegate.phoneEdit.requestFocus();
                    }
                } else {

                    // Without logEnabled, the entry goes straight to this client after
                    // validatePhone, with no phone-or-email split.
                    isCounting = true;
                    startCountdown();
                    netClient.sendMobileVerifyCode(phone, 19, 1, new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            isCounting = false;
                            showToast(getString(R.string.reset_get_code_fail) + e.toString());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onSuccess(String s) {
                            // A failed result ends the countdown and restores the button, so the
                            // user can ask again at once.
                            Error errorInfo = ErrorCodes.parseError(s);
                            // 失败提示
                            if (!errorInfo.isOk()) {
                                showToast(errorInfo.getMsg());
                                isCounting = false;
                                handler.sendEmptyMessage(101);
                            } else {
                                showToast(getString(R.string.reset_get_code_success));
                            }
                        }
                    });

                }
                break;
            }

            case R.id.reset_get_img_code_txt:
                // A captcha needs only a non-empty account; its format is not checked here.
                phone = delegate.phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
                    delegate.phoneEdit.requestFocus();
                    return;
                }
                // On success, the captcha image from the response is decoded into imgCodeImage and
                // the get-code click listener is registered again. On error, only a debug log line
                // is written.
                DwApi.getCaptcha(phone, "", new JsonCallback<DwCapBean>() {
                    @Override
                    public void onError(AppException e) {
                        Logger2.logDebug("getCap2:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(DwCapBean bean) {
                        Logger2.logDebug("getCap1:" + bean.toString());
                        delegate.getCodeText.setOnClickListener(ReSetPwdActivity.this);
                        delegate.imgCodeImage.setImageBitmap(BitmapTools.decodeBitmap(bean.getData().getPiccode()));
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // The captcha row starts hidden; showPhoneStep shows it when the user goes back from step
        // 1.
        delegate.imgCodeLayout.setVisibility(View.GONE);
        // 登录模块接口
        netClient = new UserManager();
        // Suggestions come from LoginHistory, so previously used accounts can be picked.
        delegate.phoneEdit.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, LoginHistory.getHistory()));

        // Input type and hint follow the app configuration. Text with an email hint is used when
        // configMode is 2, and text with an account hint in night mode with logEnabled. Otherwise
        // a number keypad with a phone hint is used.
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
        // These three ids are routed to onClick; the password fields need no listener because
        // submission reads them when the button is pressed.
        delegate.setOnClickListeners(this, R.id.reset_pwd_get_code_txt,
                R.id.reset_pwd_btn, R.id.reset_get_img_code_txt);
        delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At step 0 back closes the page, and at step 1 it returns to the phone step with
                // the typed values kept. At step 2 it does nothing because the page is already
                // closing.
                switch (step) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        showPhoneStep();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
