/*
 * This activity changes the signed-in user's password. The reset button's handler validates three
 * fields and compares the old password with the stored "login_password" preference; two seconds
 * later it calls changePassword, which on success calls login with the new password to refresh the
 * session. Both methods choose the AccountApi flow when SdkApplication.logEnabled is true (phone
 * or email account form) and UserManager otherwise. Callbacks report to the handler with codes
 * 100/101 for the change and 200/201 for the login. Only 200 ends the screen.
 */
package cn.calvito.lskj.activity.repwd;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

import cloud.sdk.account.api.AccountApi;
import cloud.sdk.crypto.PasswordCipher;

import app.device.JsonMapUtils;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.EmailValidator;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.iote.service.bean.UserBean;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.LabelEvent;
import com.mnclighting.smart.R;

public class ReSetPedByPwdActivity extends AppCompatActivityPresenter<ResetPwdFormViews> {
    /**
     * Set when the current gateway is in mode 2. The AccountApi login success clears it just
     * before sending 100 to MyApplication.handler, so that signal fires at most once per reset.
     * The UserManager flow never reads it.
     */
    private boolean lanResetPending;
    /**
     * Created on the main thread when the field is initialised, so its messages and the delayed
     * runnable posted in initData run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    //重置成功
                    break;
                case 200:
                    //重置成功
                    showToast(getString(R.string.activity_reset_success));
                    // Dismisses the loading dialog and closes the screen. finish() then drops any
                    // messages still queued.
                    delegate.loadingDialog.dismiss();
                    finish();
                    break;
                // 101 falls through to 201, so a failed change and a failed login both only
                // dismiss the loading dialog.
                case 101:
                    //修改密码失败
                case 201:
                    //登录系统失败
                    delegate.loadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Assigned in initViews; the login callbacks write through it, so initViews must run before
     * any reset request.
     */
    private PrefsHelper preferences;
    private void login(final String loginName, final String password) {
         if(SdkApplication.logEnabled) {
             StringCallback stringCallback = new StringCallback() {
                 @Override
                 public void onError(AppException exception) {
                     handler.sendEmptyMessage(201);
                     // 201 dismisses loadingDialog, and then a separate wait dialog shows the
                     // failure text.
                     delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, "Time Out");
                     delegate.waitDialog.show();
                 }

                 @Override
                 public void onSuccess(String response) {
                     ResponseMessage responseMessage = new Gson().fromJson(response, ResponseMessage.class);
                     if (responseMessage.isSuccess()) {
                         // 200 is queued before the session fields below are saved.
                         handler.sendEmptyMessage(200);
                         // The result is parsed into a UserBean. Its token becomes the current key
                         // and its uid becomes sessionToken and the stored "key_login_user_uid".
                         final UserBean userBean = new Gson().fromJson(responseMessage.getResult().toString(), UserBean.class);
                         SdkApplication.instance.setCurrentKey(userBean.getToken());
                         SdkApplication.instance.sessionToken = userBean.getUid();
                         SdkApplication.instance.userAccount = ((PasswordCipher)null).encode(password);
                         preferences.put("key_login_user_uid",userBean.getUid());
                         preferences.put("login_token",userBean.getToken());
                         UserInfoCenter center = UserInfoCenter.getInstance();
                         center.setName(loginName);
                         center.setLoginame(loginName);
                         preferences.put("auto_login",true);
                         preferences.put("login_user_name",loginName);
                         // After a successful change this makes "login_password" hold the new
                         // password, which is the value the next reset compares against.
                         preferences.put("login_password",password);
                         MyApplication.loginMode = 1;
                         EventBus.getInstance().notifyChange(new LabelEvent("login_in", null));
                         if(MyApplication.handler!=null && lanResetPending){
                             lanResetPending = false;
                             MyApplication.handler.sendEmptyMessage(100);
                         }
                     }else{
                         handler.sendEmptyMessage(201);
                         delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, responseMessage.getErrorMsg());
                         delegate.waitDialog.show();
                     }
                 }
             };
             // A phone number uses login, a name containing "@" uses the email login, and anything
             // else only shows a format-error toast without a request.
             if(EmailValidator.isPhoneNumber(loginName)) {
                 ((AccountApi) null).login(loginName, password, stringCallback);
             }else if(loginName.contains("@")){
                 ((AccountApi) null).loginWithEmail(loginName, password, stringCallback);
             }else{
                 showToastRes(R.string.account_format_error);
             }
         }else {
             new UserManager().loginWithUserInfo(loginName, password, new StringCallback() {

                 @Override
                 public void onError(AppException exception) {
                     handler.sendEmptyMessage(201);
                     delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, "Time Out");
                     delegate.waitDialog.show();
                 }

                 @Override
                 public void onSuccess(String response) {
                     // The UserManager flow decides success with ErrorCodes.parseError and takes
                     // the token from the "access_token" field of the response map.
                     cn.calvito.lskj.base.Error error = ErrorCodes.parseError(response);
                     if (error.isOk()) {
                         handler.sendEmptyMessage(200);
                         Map<String, Object> result = JsonMapUtils.toMap(response);
                         final String token = (String) result.get("access_token");
                         // Gateway keys are synced on a separate thread with the new token. The
                         // current key is set right after this thread is started.
                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, token);
                             }
                         }).start();
                         SdkApplication.instance.setCurrentKey(token);
                         // 保存账号
                         preferences.put("login_user_name", loginName);
                         // 保存密码
                         preferences.put("login_password", password);
                         // Unlike the AccountApi flow, this flow does not store the uid, update
                         // UserInfoCenter or signal MyApplication.handler.
                         preferences.put("auto_login", true);
                     } else {
                         handler.sendEmptyMessage(201);
                         delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, error.getMsg());
                         delegate.waitDialog.show();
                     }
                 }
             });
         }
    }

    /**
     * Parameters are (new, old). The AccountApi calls receive old before new, and UserManager
     * receives new before old.
     */
    private void changePassword(final String newPassword, final String oldPassword) {
        if(SdkApplication.logEnabled){
            StringCallback stringCallback = new StringCallback() {
                @Override
                public void onError(AppException exception) {
                    delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, "Time Out");
                    delegate.waitDialog.show();
                    handler.sendEmptyMessage(101);
                }

                @Override
                public void onSuccess(String response) {
                    ResponseMessage responseMessage = new Gson().fromJson(response, ResponseMessage.class);
                    if (responseMessage.isSuccess()) {
                        handler.sendEmptyMessage(100);
                        // Logs in again with the stored login name and the new password, so the
                        // saved token and credentials match the changed account.
                        login(UserInfoCenter.getInstance().getLoginame(), newPassword);
                    } else {
                        handler.sendEmptyMessage(101);
                        delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, responseMessage.getErrorMsg());
                        delegate.waitDialog.show();
                    }
                }
            };
            // The account form here is judged from getName(), while login uses getLoginame(); both
            // are set to the same name on AccountApi login.
            if(EmailValidator.isPhoneNumber(UserInfoCenter.getInstance().getName())) {
                ((AccountApi) null).changePassword(UserInfoCenter.getInstance().getName(), SdkApplication.getInstance().getCurrentKey(), oldPassword, newPassword, stringCallback);
            }else if(UserInfoCenter.getInstance().getName().contains("@")){
                ((AccountApi) null).changePasswordWithEmail(UserInfoCenter.getInstance().getName(), SdkApplication.getInstance().getCurrentKey(), oldPassword, newPassword, stringCallback);
             }else {
                showToastRes(R.string.account_format_error);
            }
        }else{
            new UserManager().changePassword(SdkApplication.instance.getCurrentKey(), newPassword, oldPassword, new StringCallback() {
                @Override
                public void onError(AppException exception) {
                    delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, "Time Out");
                    delegate.waitDialog.show();
                    handler.sendEmptyMessage(101);
                }

                @Override
                public void onSuccess(String response) {
                    cn.calvito.lskj.base.Error error = ErrorCodes.parseError(response);
                    if (error.isOk()) {
                        handler.sendEmptyMessage(100);
                        login(UserInfoCenter.getInstance().getLoginame(), newPassword);

                    } else {
                        handler.sendEmptyMessage(101);
                        delegate.waitDialog = DialogFactory.createLoadingDialog(ReSetPedByPwdActivity.this, error.getMsg());
                        delegate.waitDialog.show();
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        if (handler != null) {
            // This also removes the delayed changePassword runnable, so leaving within the
            // two-second delay cancels the request.
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_reset_pwd_by_pwd);
        delegate.setTitle(getString(R.string.activity_reset_pwd_btn_txt));
        preferences = PrefsHelper.getInstance();
    }

    @Override
    protected void initData() {
        delegate.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPwd = delegate.oldPwdEdit.getText().toString();
                final String newPwd = delegate.newPwdEdit.getText().toString();
                String confirmPwd = delegate.confirmPwdEdit.getText().toString();
                // Checks run in order: old empty, new empty, confirm empty, confirm mismatch, old
                // differs from stored. The first failure focuses its field, sets an error and
                // stops.
                if (TextUtils.isEmpty(oldPwd)) {
                    delegate.oldPwdEdit.requestFocus();
                    delegate.oldPwdEdit.setError(getString(R.string.activity_reset_error_no_pwd));
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    delegate.newPwdEdit.requestFocus();
                    delegate.newPwdEdit.setError(getString(R.string.activity_reset_error_no_pwd));
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    delegate.confirmPwdEdit.requestFocus();
                    delegate.confirmPwdEdit.setError(getString(R.string.hint_input_pwd_again));
                    return;
                }
                if (!confirmPwd.equals(newPwd)) {
                    delegate.confirmPwdEdit.requestFocus();
                    delegate.confirmPwdEdit.setError(getString(R.string.hint_pew_not_same));
                    return;
                }
                //检测旧密码
               Object storedPassword = PrefsHelper.getInstance().get("login_password", "String");
                // equals on the typed text means a missing stored password never matches, so the
                // reset is refused.
                if (!oldPwd.equals(storedPassword)) {
                    delegate.oldPwdEdit.requestFocus();
                    delegate.oldPwdEdit.setError(getString(R.string.hint_old_pwd_error));
                    return;
                }
                delegate.loadingDialog.show();
                // In gateway mode 2 a LAN command is sent first, and the flag makes the later
                // login notify MyApplication.handler.
                if(!(SdkApplication.getInstance().currentGateway == null) && SdkApplication.getInstance().currentGateway.getMode() == 2) {
                    ServiceStarter.getInstance(ReSetPedByPwdActivity.this).sendNoCommand();
                    lanResetPending = true;
                }
                //请求重置密码
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changePassword(newPwd, oldPwd);
                    }
                }, 2000);

            }
        });
    }

    @Override
    protected Class<ResetPwdFormViews> delegateClass() {
        // The returned class is the type of delegate, whose buttons, fields and dialogs this
        // activity uses.
        return ResetPwdFormViews.class;
    }


}
