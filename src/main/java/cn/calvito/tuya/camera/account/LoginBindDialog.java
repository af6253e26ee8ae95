/*
 * A dialog signs a user in, registers a new account, or resets a password against the Tuya user
 * SDK, using a phone number and an SMS verification code. The same form serves all three modes:
 * the verification-code row is hidden for login and shown for registration or reset, and
 * resetPasswordMode tells those two apart. The bind button routes to login, registration or reset,
 * and a successful login or registration ends in saveUserAndCreateHome. That method stores the
 * account in PrefsHelper and finds or creates a home named "camera-" plus the account, whose id is
 * kept under "homeid". A delayed Handler message finishes a login that first needs the current
 * session logged out.
 */
package cn.calvito.tuya.camera.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.theme.view.LeEditText;
import com.calvito.lskj_base.helper.DisplayUtil;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.callback.Cancelable;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简单的登录注册对话框
 */
public class LoginBindDialog extends Dialog implements View.OnClickListener {
    /**
     * Built anew on each verification-code request and started right away; it is cancelled when
     * sending fails and in dismiss.
     */
    private CountDownTimer authCodeTimer;
    private LeEditText accountEdit, passwordEdit;
    private EditText authCodeEdit;
    private Button getAuthCodeButton, cancelButton, bindButton;
    private LinearLayout authCodeLayout;
    private TextView authCodeNotice, signUpText, titleText;
    /**
     * True only after the forget-password link is tapped; read only when the code row is visible,
     * to choose reset over registration.
     */
    private boolean resetPasswordMode;
    private View loginTipView, forgetPasswordView;
    /**
     * Starts as the constructor's prefill value and is replaced by the phone number when a code is
     * requested; the send callback reads it for its notice text.
     */
    private String account;
    private Cancelable cancelableTask;
    /**
     * Carries the delayed login that follows a logout; dismiss clears its queue and sets it to
     * null, which the sender checks first.
     */
    private Handler handler;

    /**
     * initViews runs before the handler is created, so every view field is set by the time a
     * message can arrive.
     */
    public LoginBindDialog(@NonNull Context context, String account) {
        super(context, StyleRes2.BaseCustomDialog);
        this.account = account;
        initViews();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The handler reads both fields when the message is delivered, one second after
                // logout, so it uses whatever the fields hold at that moment.
                String account = accountEdit.getText();
                String password = passwordEdit.getText();
                loginWithPhone(account, password);
            }
        };
    }

    /**
     * Binds the layout, sizes the window, finds every view and wires the click listeners. Plain
     * buttons go to onClick; the exit, login and register links get their own listeners.
     */
    private void initViews() {
        setContentView(TuyaResIds.tuya_dialog_user_bind);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is seven eighths of the screen: a 1080 px wide screen gives (int)(7 * 1080 /
        // 8f) = 945 px.
        params.width = (int) (7 * DisplayUtil.getScreenWidth(getContext()) / 8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        loginTipView = findViewById(ViewIds.ll_user_tip);

        titleText = findViewById(ViewIds.title);

        accountEdit = findViewById(ViewIds.tuya_leet_accout);
        passwordEdit = findViewById(ViewIds.tuya_leet_pwd);

        authCodeLayout = findViewById(ViewIds.authCode);
        signUpText = findViewById(ViewIds.tuya_tv_signup);
        forgetPasswordView = findViewById(ViewIds.tuya_tv_forget);

        authCodeEdit = (EditText) findViewById(ViewIds.authCodeEdit);
        getAuthCodeButton = (Button) findViewById(ViewIds.getAuthCode);
        authCodeNotice = (TextView) findViewById(ViewIds.authCodeNotice);

        cancelButton = (Button) findViewById(ViewIds.btn_cancel);
        bindButton = (Button) findViewById(ViewIds.bind);

        authCodeNotice.setVisibility(View.GONE);

        getAuthCodeButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // Prefills the account field with the value passed to the constructor; the login and
        // register links can later overwrite it from preferences.
        accountEdit.setText(account);

        View exitView = findViewById(ViewIds.exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes and "homeid" is reset to 0 before logout is even requested, so
                // both happen whether or not logout then succeeds.
                dismiss();
                PrefsHelper.getInstance().put("homeid", 0L);
                TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil2.show("退出登录成功");
                        // The stored name and id are cleared only after a successful logout; on
                        // error they stay as they were.
                        PrefsHelper.getInstance().put("tuya_name", "");
                        PrefsHelper.getInstance().put("tuya_id", "");
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtil2.show("退出登录失败：" + error);
                    }
                });
            }
        });
        // The exit link shows only while a session exists, and the login tip shows only while none
        // does; both are checked once, when the views are built.
        exitView.setVisibility(TuyaHomeSdk.getUserInstance().isLogin() ? View.VISIBLE : View.GONE);
        loginTipView.setVisibility(TuyaHomeSdk.getUserInstance().isLogin() ? View.GONE : View.VISIBLE);
        findViewById(ViewIds.login_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTipView.setVisibility(View.GONE);
                // Keeps the dialog in login mode and prefills the account from the
                // "login_user_name" preference; null or the "unKown" value becomes an empty field.
                String loginName = (String) PrefsHelper.getInstance().get("login_user_name", "String");
                if (loginName == null || loginName.equals("unKown")) {
                    loginName = "";
                }
                accountEdit.setText(loginName);
            }
        });
        // Switches to registration mode the same way the sign-up link does from login mode, and
        // prefills the account from preferences.
        findViewById(ViewIds.reg_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginTipView.setVisibility(View.GONE);
                authCodeLayout.setVisibility(View.VISIBLE);
                resetPasswordMode = false;

                signUpText.setText("已有账号,登录");
                bindButton.setText("注册");
                titleText.setText("注册账号");
                String loginName = (String) PrefsHelper.getInstance().get("login_user_name", "String");
                if (loginName == null || loginName.equals("unKown")) {
                    loginName = "";
                }
                accountEdit.setText(loginName);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id: cancel, request code, toggle sign-up, forget
        // password, or the main bind action.
        int viewId = view.getId();
        if (viewId == ViewIds.btn_cancel) {
            if (cancelableTask != null) {
                cancelableTask.cancel();
            }
            dismiss();
        } else if (viewId == ViewIds.getAuthCode) {
            String cellphone = accountEdit.getText();
            // Accepts exactly 11 digits that begin with 1: "13800000000" matches, while a 10-digit
            // number or one with spaces or a plus sign does not.
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
            Matcher matcher = pattern.matcher(cellphone);
            boolean isMobile = matcher.matches();
            if (!isMobile) {
                ToastUtil2.show("输入11位手机号");
                return;
            }
            // The button stays disabled and grey until the countdown ends or the send fails, so a
            // second request can't start during the 60 seconds.
            getAuthCodeButton.setEnabled(false);
            getAuthCodeButton.setTextColor(Color.GRAY);

            // Ticks once a second for 60 seconds; a tick with 59000 ms left shows "(59)" after the
            // label. When it finishes, the button is restored.
            authCodeTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getAuthCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    resetAuthCodeButton();
                }
            };
            authCodeTimer.start();
            // The field is updated before the async request so the success callback can show the
            // number the code was sent to.
            account = cellphone;
            TuyaHomeSdk.getUserInstance().getValidateCode("86", account, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    authCodeNotice.setText("验证码已发送(" + account + ")");

                    authCodeNotice.setTextColor(getContext().getResources().getColor(ColorRes2.base_txt999));
                    authCodeNotice.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String code, String error) {
                    authCodeNotice.setText("验证码获取失败(" + error + ")");
                    authCodeNotice.setTextColor(Color.RED);
                    authCodeNotice.setVisibility(View.VISIBLE);
                    // When sending fails, the countdown stops early and the button is enabled
                    // again at once.
                    authCodeTimer.cancel();
                    resetAuthCodeButton();
                }
            });
        } else if (viewId == ViewIds.tuya_tv_signup) {
            // Clears reset mode, then toggles between login and registration by flipping the code
            // row's visibility along with the button and title texts.
            resetPasswordMode = false;
            if (isAuthCodeLayoutHidden()) {
                authCodeLayout.setVisibility(View.VISIBLE);

                signUpText.setText("已有账号,登录");
                bindButton.setText("注册");
                titleText.setText("注册账号");
            } else {
                authCodeLayout.setVisibility(View.GONE);
                authCodeNotice.setVisibility(View.GONE);

                signUpText.setText("注册");
                bindButton.setText("登录");
                titleText.setText("登录账号");
            }
        } else if (viewId == ViewIds.tuya_tv_forget) {
            // Shows the code row and sets reset mode; the sign-up link text is left unchanged, so
            // tapping it next hides the row and returns to login.
            authCodeLayout.setVisibility(View.VISIBLE);

            bindButton.setText("重置");
            titleText.setText("重置密码");
            resetPasswordMode = true;
        } else if (viewId == ViewIds.bind) {
            // The trimmed password only gates the empty check; the later length checks and SDK
            // calls use the untrimmed text from the field.
            String password = passwordEdit.getText().toString().trim();
            if (password.length() == 0) {
                ToastUtil2.show("输入密码");
                return;
            }
            // A hidden code row means login mode; otherwise resetPasswordMode picks reset or
            // registration.
            if (isAuthCodeLayoutHidden()) {
                String phone = accountEdit.getText();
                String pwd = passwordEdit.getText();
                Pattern pattern = Pattern.compile("^1[0-9]{10}$");
                Matcher matcher = pattern.matcher(phone);
                boolean isMobile = matcher.matches();
                if (!isMobile) {
                    ToastUtil2.show("输入11位手机号");
                    return;
                }

                // A password of five characters or fewer is refused here and in the other two
                // branches.
                if (pwd.length() < 6) {
                    ToastUtil2.show("密码长度不能少于6位");
                    return;
                }
                // The button stays disabled until loginWithPhone reports a result or the logout
                // fails; both re-enable it.
                bindButton.setEnabled(false);
                Toast.makeText(getContext(), "正在登录...", Toast.LENGTH_SHORT).show();
                // An active session is logged out first, and the stored name, id and home id are
                // cleared, before the new login is sent.
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    Logger2.logDebug("已登录，需要退出");
                    TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                        @Override
                        public void onSuccess() {
                            PrefsHelper.getInstance().put("tuya_name", "");
                            PrefsHelper.getInstance().put("tuya_id", "");
                            PrefsHelper.getInstance().put("homeid", 0L);
                            if (handler != null) {
                                // The login goes through the handler one second later rather than
                                // being called here; if the dialog was already dismissed, the
                                // handler is null and no login follows.
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }
                            Toast.makeText(getContext(), "正在登录请稍等...", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            // Error code "103" gets the network message and any other code shows
                            // the SDK text; this mirrors loginWithPhone's error handling.
                            if (errorCode.equals("103")) {
                                Toast.makeText(getContext(), "登录网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                            } else {
                                ToastUtil2.show("异常：" + error);
                            }
                            bindButton.setEnabled(true);
                        }
                    });
                } else {
                    loginWithPhone(phone, pwd);
                }
            } else {
                // Neither the reset nor the registration branch disables the bind button, so
                // repeated taps can send repeated requests.
                if (resetPasswordMode) {
                    String authCode = authCodeEdit.getText().toString();
                    if (authCode.equals("")) {
                        authCodeEdit.setError("请输入验证码");
                        authCodeEdit.requestFocus();
                        return;
                    }
                    final String account = accountEdit.getText();
                    final String newPassword = passwordEdit.getText();
                    if (newPassword.length() < 6) {
                        ToastUtil2.show("密码长度不能少于6位");
                        return;
                    }
                    // The code, phone number and new password go to the SDK with the same "86"
                    // argument used for sending the code.
                    TuyaHomeSdk.getUserInstance().resetPhonePassword("86", account, authCode, newPassword, new IResetPasswordCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil2.show("重置成功");
                            PrefsHelper.getInstance().put("homeid", 0L);
                            // "homeid" is cleared before logging in with the new password, so
                            // saveUserAndCreateHome looks up the home again.
                            loginWithPhone(account, newPassword);
                        }

                        @Override
                        public void onError(String code, String error) {
                            ToastUtil2.show("重置异常：" + error);
                        }
                    });
                } else {
                    String authCode = authCodeEdit.getText().toString();
                    if (authCode.equals("")) {
                        authCodeEdit.setError("请输入验证码");
                        authCodeEdit.requestFocus();
                        return;
                    }
                    final String account = accountEdit.getText();
                    final String signUpPassword = passwordEdit.getText();
                    if (signUpPassword.length() < 6) {
                        ToastUtil2.show("密码长度不能少于6位");
                        return;
                    }
                    // Note the order: this call takes the password before the verification code,
                    // while the reset call takes the code first.
                    TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", account, signUpPassword, authCode, new IRegisterCallback() {
                        @Override
                        public void onSuccess(User user) {
                            Toast.makeText(getContext(), "注册成功", Toast.LENGTH_LONG).show();
                            // Registration goes straight to saving the user and setting up the
                            // home; loginWithPhone is not called on this path.
                            saveUserAndCreateHome(account, signUpPassword);
                        }

                        @Override
                        public void onError(String code, String error) {
                            Toast.makeText(getContext(), "注册失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a phone and password login; on success it saves the user and sets up the home, and
     * either way it re-enables the bind button.
     */
    private void loginWithPhone(String account, String password) {
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", account, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                ToastUtil2.show("登录成功");
                saveUserAndCreateHome(account, password);
                bindButton.setEnabled(true);
            }

            @Override
            public void onError(String errorCode, String error) {
                if (errorCode.equals("103")) {
                    Toast.makeText(getContext(), "登录网络异常，请稍后再试", Toast.LENGTH_LONG).show();
                } else {
                    ToastUtil2.show("异常：" + error);
                }
                bindButton.setEnabled(true);
            }
        });
    }

    /**
     * Stores the account under "tuya_name" and the password under "tuya_id". A non-zero "homeid"
     * closes the dialog at once; a zero value starts a home lookup by name first.
     */
    private void saveUserAndCreateHome(String account, String password) {
        PrefsHelper.getInstance().put("tuya_name", account);
        PrefsHelper.getInstance().put("tuya_id", password);
        if (PrefsHelper.getInstance().getLong("homeid") == 0) {
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    if (homeBeans.size() > 0) {
                        boolean isFind = false;
                        // The account is read back from preferences; it matches the value just
                        // stored unless something changed it in between.
                        for (HomeBean bean : homeBeans) {
                            String account = PrefsHelper.getInstance().getString("tuya_name");
                            if (bean.getName().equals("camera-" + account)) {
                                isFind = true;
                                PrefsHelper.getInstance().put("homeid", bean.getHomeId());
                                Logger2.logDebug("homeid query ok");
                                break;
                            }
                        }
                        // No home matched the "camera-" name, so one is created with a single room
                        // named "home"; its id is stored only when creation succeeds.
                        if (!isFind) {
                            List<String> rooms = new ArrayList<>();
                            rooms.add("home");
                            String account = PrefsHelper.getInstance().getString("tuya_name");
                            TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + account, 0, 0, "", rooms, new ITuyaHomeResultCallback() {
                                @Override
                                public void onSuccess(HomeBean homeBean) {
                                    PrefsHelper.getInstance().put("homeid", homeBean.getHomeId());
                                    Logger2.logDebug("homeid create ok");
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                                    ToastUtil2.show("异常：" + errorMsg);
                                }
                            });
                        }
                    } else {
                        // An empty list creates the home the same way; here both callbacks also
                        // dismiss.
                        Logger2.logDebug("homeid == 0");
                        List<String> rooms = new ArrayList<>();
                        rooms.add("home");
                        String account = PrefsHelper.getInstance().getString("tuya_name");
                        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + account, 0, 0, "", rooms, new ITuyaHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean homeBean) {
                                PrefsHelper.getInstance().put("homeid", homeBean.getHomeId());
                                Logger2.logDebug("homeid create ok");
                                dismiss();
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                                ToastUtil2.show("异常：" + errorMsg);
                                dismiss();
                            }
                        });
                    }
                    // Runs on every successful query as soon as any createHome request has been
                    // started, so the dialog closes before that request answers.
                    dismiss();
                }

                // A failed query still tries to create the home. A creation error here is logged
                // without a toast, and the dialog closes either way.
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Logger2.logDebug("homeid query== " + errorCode + "----" + errorMsg);
                    List<String> rooms = new ArrayList<>();
                    rooms.add("home");
                    String account = PrefsHelper.getInstance().getString("tuya_name");
                    TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + account, 0, 0, "", rooms, new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean homeBean) {
                            PrefsHelper.getInstance().put("homeid", homeBean.getHomeId());
                            Logger2.logDebug("homeid create ok");
                            dismiss();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Logger2.logDebug("homeid create == " + errorCode + "----" + errorMsg);
                            dismiss();
                        }
                    });
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * The code row's visibility is the only record of login versus the code-based modes.
     */
    private boolean isAuthCodeLayoutHidden() {
        return authCodeLayout.getVisibility() == View.GONE;
    }

    /**
     * Restores the label, enabled state and primary colour after the countdown ends or sending
     * fails.
     */
    private void resetAuthCodeButton() {
        getAuthCodeButton.setText("重新获取");
        getAuthCodeButton.setEnabled(true);
        getAuthCodeButton.setTextColor(getContext().getResources().getColor(ColorRes2.colorPrimary));
    }

    /**
     * Every close, including those from the SDK callbacks, resets the mode, stops the countdown
     * and drops any pending delayed login.
     */
    @Override
    public void dismiss() {
        resetPasswordMode = false;
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        if (handler != null) {
            // Removing all callbacks and messages, then setting the handler to null, keeps a
            // queued login from running after the dialog is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.dismiss();
    }
}
