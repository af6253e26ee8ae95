/*
 * Runs a two-step password reset by email. In the first step the user enters an email address and
 * a mailed verification code; in the second step the user enters the new password twice, and the
 * reset request sends all three values. onClick validates the input and swaps the step-one and
 * password layouts held by the ReSetEmailPwdView delegate. It calls AccountApi when
 * SdkApplication.logEnabled is set and UserManager otherwise. A background thread counts down the
 * delay before a code can be requested again and posts messages to the handler, which updates the
 * label. The click handlers, network callbacks, countdown thread and handler all share the fields
 * step, counting, finished and countdownId.
 */
package cn.calvito.lskj.activity.repwd.email;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.activity.login.LoginHistory;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.theme.view.LeEditText;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.mnclighting.smart.R;

import cloud.sdk.account.api.AccountApi;

public class ReSetEmailPwdActivity extends AppCompatActivityPresenter<ReSetEmailPwdView> implements View.OnClickListener {
    /**
     * The value 0 shows email and code entry, 1 shows password entry, and 2 is set once the reset
     * has succeeded; the toolbar arrow acts only on 0 and 1.
     */
    private int step = 0;
    private boolean finished = false;
    /**
     * True while the resend delay runs; it blocks new code requests and keeps the countdown thread
     * looping, and the failure paths clear it.
     */
    private boolean counting = false;
    /**
     * Seconds left before a new code can be requested; the countdown thread decrements it and
     * message 101 sets it back to 120.
     */
    private int countdown = 120;
    /**
     * Each startCountdown increments this, and a thread whose captured id no longer matches stops
     * without posting, so only the newest countdown drives the label; it is volatile because the
     * worker thread reads it.
     */
    private volatile int countdownId = 0;
    private String email;
    private String newPassword;
    private String confirmPassword;
    private String verifyCode;
    private UserManager userManager;
    // 100: countdown tick, 101: countdown reset, 200: password changed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Once the screen has finished, late tick messages leave the views alone.
                    if (!finished) {
                        if (delegate.getCodeText != null) {
                            delegate.getCodeText.setText(countdown + " s");
                        }
                    }
                    break;
                case 101:
                    if (!finished) {
                        countdown = 120;
                        delegate.getCodeText.setText(getString(R.string.activity_sign_get_code));
                        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_blue_right);
                    }
                    break;
                case 200:
                    // Message 200 is sent only after a successful reset.
                    step = 2;
                    showToast(getString(R.string.reset_change_pwd_success));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pwd_get_code_txt:
                // Taps are ignored while a countdown runs, so only one code request is made per
                // delay.
                if (counting) {
                    return;
                }
                email = delegate.emailField.getText().toString().trim();
                if (!validateEmail()) {
                    return;
                }
                // The flag must be set before startCountdown, because the thread's loop condition
                // reads it at once and would exit immediately if it were false.
                counting = true;
                startCountdown();
                if (SdkApplication.logEnabled) {
                    AccountApi.sendEmailCode(email, new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            // Clearing counting lets the thread exit after its current sleep, and
                            // posting 101 here restores the label at once instead of waiting for
                            // that.
                            counting = false;
                            showToast(getString(R.string.reset_get_code_fail) + e.toString());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onSuccess(String s) {
                            // A reply that parses but is not a success is handled like an error,
                            // so the button becomes usable again.
                            ResponseMessage response = new Gson().fromJson(s, ResponseMessage.class);
                            if (response.isSuccess()) {
                                showToast(getString(R.string.reset_get_code_success));
                            } else {
                                showToast(response.getErrorMsg());
                                counting = false;
                                handler.sendEmptyMessage(101);
                            }
                        }
                    });
                } else {
                    userManager.sendEmailVerifyCode(email, 19, 1, new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            counting = false;
                            showToast(getString(R.string.reset_get_code_fail) + e.toString());
                            handler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onSuccess(String s) {
                            // ErrorCodes.parseError decides success on this path, with the same
                            // recovery as the AccountApi branch.
                            cn.calvito.lskj.base.Error err = ErrorCodes.parseError(s);
                            if (!err.isOk()) {
                                showToast(err.getMsg());
                                counting = false;
                                handler.sendEmptyMessage(101);
                            } else {
                                showToast(getString(R.string.reset_get_code_success));
                            }
                        }
                    });
                }
                break;
            case R.id.reset_pwd_btn:
                // Step 0 validates only locally; the code is not checked with the server here but
                // is sent with the reset request in step 1.
                if (step == 0) {
                    email = delegate.emailField.getText().toString().trim();
                    verifyCode = delegate.codeField.getText().toString().trim();
                    if (!validateEmail()) {
                        delegate.emailField.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCode)) {
                        delegate.codeField.setError(getString(R.string.sign_up_code_is_empty));
                        delegate.codeField.requestFocus();
                        return;
                    }
                    // The email and code rows are only hidden, not cleared, so going back to step
                    // 0 shows them with their earlier input.
                    step = 1;
                    delegate.emailField.setVisibility(View.GONE);
                    delegate.stepOneLayout.setVisibility(View.GONE);
                    delegate.passwordOneLayout.setVisibility(View.VISIBLE);
                    delegate.passwordTwoLayout.setVisibility(View.VISIBLE);
                    delegate.submitButton.setText(getString(R.string.reset_pwd_finish));
                    delegate.newPasswordField.requestFocus();
                } else {
                    // This branch runs for steps 1 and 2.
                    newPassword = delegate.newPasswordField.getText();
                    confirmPassword = delegate.confirmPasswordField.getText();
                    if (!validatePasswords()) {
                        return;
                    }
                    if (SdkApplication.logEnabled) {
                        AccountApi.resetPasswordByEmail(email, newPassword, verifyCode, new StringCallback() {
                            @Override
                            public void onError(AppException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(String s) {
                                ResponseMessage response = new Gson().fromJson(s, ResponseMessage.class);
                                if (response.isSuccess()) {
                                    // Clearing counting makes the countdown thread leave its loop.
                                    if (counting) {
                                        counting = false;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("login_user_name", email);
                                    intent.putExtra("login_password", newPassword);
                                    // Result code 101 returns the email and new password as extras
                                    // to the screen that started this one.
                                    setResult(101, intent);
                                    finished = true;
                                    finish();
                                    // finish() clears the handler queue, so message 200 is posted
                                    // after it and is still delivered, which shows the success
                                    // toast.
                                    handler.sendEmptyMessage(200);
                                } else {
                                    showToast(response.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        // This call takes its arguments in a different order from AccountApi:
                        // email, code, then password.
                        userManager.changePasswordByEmail(email, verifyCode, newPassword, new StringCallback() {
                            @Override
                            public void onError(AppException e) {
                                showToast(getString(R.string.reset_change_pwd_fail) + e.toString());
                            }

                            @Override
                            public void onSuccess(String s) {
                                cn.calvito.lskj.base.Error err = ErrorCodes.parseError(s);
                                if (!err.isOk()) {
                                    showToast(err.getMsg());
                                } else {
                                    if (counting) {
                                        counting = false;
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("login_user_name", email);
                                    intent.putExtra("login_password", newPassword);
                                    setResult(101, intent);
                                    finished = true;
                                    finish();
                                    handler.sendEmptyMessage(200);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        userManager = new UserManager();

        // Previous login entries from LoginHistory become autocomplete suggestions in the email
        // field.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, LoginHistory.getHistory());
        delegate.emailField.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        delegate.setOnClickListeners(this, R.id.reset_pwd_get_code_txt, R.id.reset_pwd_btn);
        // In step 1 the arrow returns to step 0 instead of leaving the screen; in step 2 it does
        // nothing.
        delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        resetToStepOne();
                        break;
                }
            }
        });
    }

    @Override
    protected Class<ReSetEmailPwdView> delegateClass() {
        return ReSetEmailPwdView.class;
    }

    /**
     * Reverses the layout switch made when entering step 1 and restores the "next" label on the
     * button.
     */
    private void resetToStepOne() {
        step = 0;
        delegate.emailField.setVisibility(View.VISIBLE);
        delegate.stepOneLayout.setVisibility(View.VISIBLE);
        delegate.passwordOneLayout.setVisibility(View.GONE);
        delegate.passwordTwoLayout.setVisibility(View.GONE);
        delegate.submitButton.setText(getString(R.string.activity_reset_pwd_next));
    }

    /**
     * Reads the email field rather than the view, so callers must set email first, as both onClick
     * paths do.
     */
    private boolean validateEmail() {
        if (TextUtils.isEmpty(email)) {
            delegate.emailField.setError(getString(R.string.hint_input_email));
            delegate.emailField.setFocusable(true);
            return false;
        }
        if (!EmailValidator.isValid(email)) {
            delegate.emailField.setError(getString(R.string.hint_email_error));
            delegate.emailField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The checks run in order and the first failure sets its error on the matching field; for
     * example "abc12" is 5 characters and fails as too short, while a 6-to-20-character password
     * reaches the confirmation checks.
     */
    private boolean validatePasswords() {
        LeEditText editText = null;
        int message = 0;
        if (TextUtils.isEmpty(newPassword)) {
            editText = delegate.newPasswordField;
            message = R.string.reset_pwd1_is_empty;
        } else if (newPassword.length() < 6) {
            editText = delegate.newPasswordField;
            message = R.string.reset_pwd1_is_too_short;
        } else if (newPassword.length() > 20) {
            editText = delegate.newPasswordField;
            message = R.string.reset_pwd1_is_too_long;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            editText = delegate.confirmPasswordField;
            message = R.string.reset_pwd2_is_empty;
        } else if (!newPassword.equals(confirmPassword)) {
            editText = delegate.confirmPasswordField;
            message = R.string.reset_pwd_no_same;
        } else {
            return true;
        }
        editText.setError(getString(message));
        return false;
    }

    /**
     * Starting from 120, each pass posts a tick that shows the current value, sleeps one second
     * and then decrements, so the label runs from "120 s" down to "0 s" before message 101 resets
     * it.
     */
    private void startCountdown() {
        delegate.getCodeText.setBackgroundResource(R.drawable.shape_bg_grey_right);
        final int id = ++countdownId;
        new Thread() {
            @Override
            public void run() {
                while (!finished && counting && id == countdownId) {
                    while (!finished && counting && id == countdownId) {
                        handler.sendEmptyMessage(100);
                        SystemClock.sleep(1000);
                        // The id is checked after sleeping so that a superseded thread does not
                        // decrement the shared countdown.
                        if (id != countdownId) {
                            break;
                        }
                        countdown--;
                        // The loop stops when countdown goes from 0 to -1, about 121 seconds after
                        // the start, and clearing counting allows a new code request.
                        if (countdown < 0) {
                            counting = false;
                            break;
                        }
                    }
                }
                // Posted whichever way the loop ends, unless a newer countdown has taken over.
                if (id == countdownId) {
                    handler.sendEmptyMessage(101);
                }
            }
        }.start();
    }

    /**
     * Setting finished stops the countdown thread and the handler from updating views, and
     * removing queued messages drops pending ticks.
     */
    @Override
    public void finish() {
        super.finish();
        finished = true;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
