/*
 * Presents a password-change form and sends the change to the server. The layout comes from
 * getLayoutResId, and initView binds the three password fields and the button from mRootView, with
 * the toolbar title "修改密码". A button press first checks the input locally. It then shows an
 * indeterminate progress dialog and calls WpApi.changePassword with the old, new and confirm
 * passwords plus the token and site code from SiteManager. On a response code of 1 the callback
 * saves the new password to preferences under "LOGIN_PWD" and closes the screen, and it shows the
 * server's message in every reply.
 */
package cn.calvito.moduls_device_obrorio.activity.reset;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.BaseAppCompatActivity;

public class WpResetPwdActivity extends BaseAppCompatActivity {
    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_reset_pwd;
    }

    /**
     * Bound once in initView and read only inside the click handler, so they hold whatever the
     * user has typed at the moment of the press.
     */
    private EditText oldPwdInput, newPwdInput, confirmPwdInput;
    private Button changePwdButton;

    @Override
    protected void initView() {
        initByBaseToolbar("修改密码");
        oldPwdInput = mRootView.findViewById(ViewIds.wp_et_old_pwd);
        newPwdInput = mRootView.findViewById(ViewIds.wp_et_new_pwd);
        confirmPwdInput = mRootView.findViewById(ViewIds.wp_et_new2_pwd);
        changePwdButton = mRootView.findViewById(ViewIds.wp_btn_change);
        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the anonymous JsonCallback below can capture them; newPwd is
                // needed again in onSuccess to be saved.
                final String oldPwd = oldPwdInput.getText().toString();
                final String newPwd = newPwdInput.getText().toString();
                String confirmPwd = confirmPwdInput.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text, so a field holding just
                // spaces passes this check.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                    ToastUtil2.show("请按要求输入");
                    return;
                }

                // Exact, case-sensitive comparison: "abc" and "abc " are treated as different and
                // stop the request here.
                if (!newPwd.equals(confirmPwd)) {
                    ToastUtil2.show("两次密码不一致");
                    return;
                }

                WpResetPwdActivity activity = WpResetPwdActivity.this;
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.progress(true, 0);
                builder.content("修改中...");
                // The dialog is built and shown before the request starts; both callbacks call
                // dismissDialog first, before any toast or finish.
                activity.loadingDialog = builder.build();
                WpResetPwdActivity.this.loadingDialog.show();
                WpApi.changePassword(oldPwd, newPwd, confirmPwd, SiteManager.getInstance().getToken(), SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                    @Override
                    public void onError(AppException e) {
                        dismissDialog();
                        ToastUtil2.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WpResponBean wpResponBean) {
                        dismissDialog();
                        // Only a response code of 1 counts as success; any other code leaves the
                        // activity open so the user can retry.
                        if (wpResponBean.getCode() == 1) {
                            PrefsHelper.getInstance().putValue("LOGIN_PWD", newPwd);
                            finish();
                        }
                        // Runs on both branches, because finish() does not end this method, so the
                        // server message is shown even when the screen closes.
                        ToastUtil2.show(wpResponBean.getMsg());
                    }
                });
            }
        });

    }
}
