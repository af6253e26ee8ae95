/*
 * One screen serves login, sign-up and password reset, chosen by the mode field. updateModeUi
 * turns the mode into button text, title and the set of visible blocks. The site picker loads the
 * site list and saves the chosen site through SiteManager, whose siteCode every request sends. The
 * code button asks the server for an SMS code and runs a one-minute countdown. The main button
 * checks the fields and calls login, register or resetPassword. A successful login or registration
 * stores the credentials and token and closes with RESULT_OK. Back and home return to login mode
 * before they close the screen.
 */
package cn.calvito.moduls_device_obrorio.activity.account;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.Logger2;
import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.moduls_device_obrorio.bean.WpUserBean;
import cn.calvito.moduls_device_obrorio.bean.WpWebSiteBean;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.calvito.lskj_base.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */

public class WpAccountActivity extends BaseAppCompatActivity {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private LinearLayout smsLayout;
    private EditText signupCodeEdit;
    private TextView getCodeView;
    private LinearLayout websiteLayout;
    private LinearLayout loginTxtLayout;
    private TextView resetPwdView;
    private TextView signUpView;
    private TextView websiteView;
    /**
     * Only 1, 2 and 3 are used. updateModeUi and the click handlers switch on it, so any other
     * value matches no case.
     */
    private int mode = 1;//1 login,2 signup,3reset

    /**
     * Builds two parallel lists from the site response, so that the index picked in the dialog
     * maps a title to its site, and preselects the current site by title. The loading dialog is
     * closed on both success and error, after the picker is shown.
     */
    private void showWebsiteDialog() {
        //获取网站列表
        loadingDialog.show();
        WpApi.getWebsites(new JsonCallback<WpWebSiteBean>() {
            @Override
            public void onSuccess(WpWebSiteBean wpWebSiteBean) {
                if (wpWebSiteBean.getCode() == 1) {
                    final List<String> titles = new ArrayList<>();
                    final List<String> sites = new ArrayList<>();
                    for (WpWebSiteBean.DataBean item : wpWebSiteBean.getData()) {
                        titles.add(item.getTitle());
                        sites.add(item.getWebsite());
                    }
                    // With titles [A, B] and saved title B this gives 1; a title missing from the
                    // list gives -1.
                    int position = titles.indexOf(SiteManager.siteTitle);

                    //选择站点
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(WpAccountActivity.this);
                    builder.title("选择站点");
                    builder.items(titles);
                    builder.itemsCallbackSingleChoice(position, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
                            // Saves the picked title together with the site at the same index,
                            // then shows the title in the site field. Returning true accepts the
                            // choice.
                            SiteManager.saveSite(titles.get(which), sites.get(which));

                            websiteView.setText(titles.get(which));
                            return true;
                        }
                    });
                    builder.show();
                } else {
                    ToastUtil2.show(wpWebSiteBean.getMsg());
                }

                dismissDialog();
            }

            @Override
            public void onError(AppException e) {
                dismissDialog();
                ToastUtil2.show(e.getMessage());

            }
        });
    }

    /**
     * Login mode shows the reset and sign-up links and hides the SMS row. Sign-up and reset do the
     * reverse, and the site row is visible in all three modes.
     */
    private void updateModeUi() {
        switch (mode) {
            case 1:
                loginButton.setText("登录");
                setTitle("登录");
                loginTxtLayout.setVisibility(View.VISIBLE);
                websiteLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.GONE);
                break;
            case 2:
                loginButton.setText("注册");
                setTitle("立即注册");
                loginTxtLayout.setVisibility(View.GONE);
                websiteLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                loginButton.setText("确定");
                setTitle("忘记密码");
                loginTxtLayout.setVisibility(View.GONE);
                websiteLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_account;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("登录");

        websiteView = mRootView.findViewById(ViewIds.tv_website);
        // Shows the site currently held by SiteManager, the one that requests will use.
        websiteView.setText(SiteManager.siteTitle);

        phoneEdit = mRootView.findViewById(ViewIds.wp_et_phone);
        pwdEdit = mRootView.findViewById(ViewIds.wp_et_pwd);
        loginButton = mRootView.findViewById(ViewIds.wp_btn_login);
        smsLayout = mRootView.findViewById(ViewIds.wp_ll_sms_code);
        signupCodeEdit = mRootView.findViewById(ViewIds.wp_et_signup_code);
        getCodeView = mRootView.findViewById(ViewIds.sign_up_get_code_txt);
        websiteLayout = mRootView.findViewById(ViewIds.wp_ll_website);
        loginTxtLayout = mRootView.findViewById(ViewIds.wp_ll_login_txt);
        resetPwdView = mRootView.findViewById(ViewIds.wp_tv_reset_pwd);
        signUpView = mRootView.findViewById(ViewIds.wp_tv_sign_up);


        // A stored name other than "unKown" is filled in with the cursor at its end, and focus
        // moves to the password field.
        String nameAc = PrefsHelper.getInstance().getString("LOGIN_NAME");
        if (!nameAc.equals("unKown")) {
            phoneEdit.setText(nameAc);
            phoneEdit.setSelection(nameAc.length());
            pwdEdit.requestFocus();
        }
        updateModeUi();

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the countdown from an earlier successful send is running.
                if (codeSending) {
                    return;
                }
                // Mode 2 maps to send type "1" and mode 3 to "2". In login mode the type stays
                // empty and no request is sent.
                String sendType = "";
                if (WpAccountActivity.this.mode == 2) {
                    sendType = "1";
                } else if (WpAccountActivity.this.mode == 3) {
                    sendType = "2";
                }

                if (!TextUtils.isEmpty(sendType)) {
                    final String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        phoneEdit.setError("手机号不能为空");
                        phoneEdit.requestFocus();
                        return;
                    }
                    WpApi.sendCode(phone, sendType, SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                        @Override
                        public void onSuccess(WpResponBean wpResponBean) {
                            // Only a code of 1 starts the countdown, but the server message is
                            // toasted either way.
                            if (wpResponBean.getCode() == 1) {
                                codeSending = true;
                                // Counts 60 seconds in 1-second steps. n starts at 60 and drops
                                // before each display, so the first tick shows 59s. onFinish
                                // restores the label and allows sending again.
                                CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                                    int n = 60;

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        n--;
                                        getCodeView.setText(n + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        codeSending = false;
                                        getCodeView.setText("重新获取验证码");
                                    }
                                };
                                countDownTimer.start();
                            }
                            ToastUtil2.show(wpResponBean.getMsg());
                        }

                        @Override
                        public void onError(AppException e) {
                            ToastUtil2.show(e.getMessage());
                        }
                    });
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEdit.getText().toString();
                final String pwd = pwdEdit.getText().toString();
                String code = signupCodeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phoneEdit.setError("手机号不能为空");
                    phoneEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    pwdEdit.setError("密码不能为空");
                    pwdEdit.requestFocus();
                    return;
                }
                // Login and registration share this callback, so a successful sign-up also logs
                // the user in and closes the screen. Reset uses its own callback.
                JsonCallback<WpResponBean> loginResponBeanJsonCallback = new JsonCallback<WpResponBean>() {
                    @Override
                    public void onSuccess(final WpResponBean wpResponBean) {

                        Logger2.logDebug("[WpServerApi.login]"+wpResponBean.toString());
                        if (wpResponBean.getCode() == 1) {
                            // Serialises the response back to JSON and parses it as WpUserBean, to
                            // read the token through that bean's data.userinfo path.
                            Gson gson = new Gson();
                            String responseJson = gson.toJson(wpResponBean);
                            WpUserBean wpUserBean = gson.fromJson(responseJson, WpUserBean.class);
                            // Saves the phone and password, which initView reads back to fill in
                            // the phone field next time. The token is stored in SiteManager before
                            // RESULT_OK is returned to the caller.
                            PrefsHelper.getInstance().put("LOGIN_NAME", phone);
                            PrefsHelper.getInstance().put("LOGIN_PWD", pwd);
                            SiteManager.getInstance().setToken(wpUserBean.getData().getUserinfo().getToken());

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil2.show(wpResponBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        Logger2.logDebug("[WpServerApi.login]"+e.getMessage());
                        ToastUtil2.show(e.getMessage());
                    }
                };
                // No mode sends a request while the site title still equals the picker's
                // placeholder text. Sign-up and reset also need an SMS code, while login sends the
                // fixed type "1".
                switch (mode) {
                    case 1:
                        if (SiteManager.siteTitle.equals("选择站点")) {
                            ToastUtil2.show("请选择站点");
                            return;
                        }
                        WpApi.login(phone, pwd, "1", SiteManager.siteCode, loginResponBeanJsonCallback);
                        break;
                    case 2:
                        if (SiteManager.siteTitle.equals("选择站点")) {
                            ToastUtil2.show("请选择站点");
                            return;
                        }
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil2.show("验证码不能为空");
                            return;
                        }
                        WpApi.register(phone, pwd, code, SiteManager.siteCode, loginResponBeanJsonCallback);
                        break;
                    case 3:
                        if (SiteManager.siteTitle.equals("选择站点")) {
                            ToastUtil2.show("请选择站点");
                            return;
                        }
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil2.show("验证码不能为空");
                            return;
                        }
                        // A successful reset switches back to login mode so the user can sign in
                        // with the new password. The message is toasted for both success and
                        // failure codes.
                        WpApi.resetPassword(phone, pwd, code, SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                            @Override
                            public void onSuccess(WpResponBean wpResponBean) {
                                if (wpResponBean.getCode() == 1) {
                                    mode = 1;
                                    updateModeUi();
                                }
                                ToastUtil2.show(wpResponBean.getMsg());

                            }

                            @Override
                            public void onError(AppException e) {
                                ToastUtil2.show("修改失败:" + e.getMessage());

                            }
                        });
                        break;
                }
            }
        });
        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebsiteDialog();
            }
        });
        // These links only switch the mode and redraw, so the typed phone, password and code stay
        // in their fields.
        resetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 3;
                updateModeUi();
            }
        });
        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                updateModeUi();
            }
        });
    }

    /**
     * Back leaves sign-up or reset for login mode and closes the screen only from login mode.
     * Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode != 1) {
                mode = 1;
                updateModeUi();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home behaves like the back key. Every other item is also reported as handled without
     * reaching super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mode != 1) {
                mode = 1;
                updateModeUi();
            } else {
                finish();
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Set only after a successful code send and cleared when the countdown finishes; the code
     * button's click handler reads it.
     */
    private boolean codeSending = false;
}
