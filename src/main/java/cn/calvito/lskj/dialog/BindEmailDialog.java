/*
 * A dialog that binds an email address to the current account in two steps: first it requests a
 * verification code for the entered address, then it submits the address together with that code.
 * Requesting a code starts a 60-second countdown that disables the request button. A failed
 * request cancels the countdown and re-enables the button at once. The countDownTimer field is
 * shared by the click handler, the server callbacks and dismiss(), which cancels it so ticks stop
 * updating a closed dialog. The optional ResultCallback receives cancel() when the user cancels
 * and onInput(email) after a successful bind.
 */
package cn.calvito.lskj.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cloud.sdk.account.api.AccountApi;
import app.device.Logger2;
import app.ui.alert.AlertHelper;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.listener.ResultCallback;
import com.calvito.lskj_base.helper.DisplayUtil;
import cn.calvito.tools.ToastUtil2;

import com.iote.domain.ResponseMessage;
import com.mnclighting.smart.R;

public class BindEmailDialog extends Dialog implements View.OnClickListener {

    private CountDownTimer countDownTimer;
    private EditText emailEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private TextView noticeText;
    private Button cancelButton;
    private Button bindButton;
    private String email;
    private ResultCallback listener;

    public BindEmailDialog(@NonNull Context context) {
        super(context, R.style.BaseCustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_user_bind_email);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is seven eighths of the screen width (for example, 1080 px gives 945 px), and
        // the height wraps the content.
        lp.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 7f / 8f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        emailEdit = (EditText) findViewById(R.id.et_bind_email);
        codeEdit = (EditText) findViewById(R.id.authCodeEdit);
        getCodeButton = (Button) findViewById(R.id.getAuthCode);
        noticeText = (TextView) findViewById(R.id.authCodeNotice);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        bindButton = (Button) findViewById(R.id.bind);
        // The notice stays hidden until a code request returns a result or fails.
        noticeText.setVisibility(View.GONE);
        getCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    /**
     * Restores the request button after the countdown ends or a request fails. It drops the last
     * character of the retry text, whereas onTick keeps that character and appends the remaining
     * seconds and ')'.
     */
    private void resetAuthCodeButton() {
        String againText = getContext().getString(R.string.app_device_list_again_get);
        getCodeButton.setText(againText.substring(0, againText.length() - 1));
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Cancels any running countdown before closing, so onTick and onFinish stop touching the views
     * of a dismissed dialog. Both the cancel button and a successful bind close the dialog through
     * here.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Dismisses first and then notifies the listener, which may be null.
        if (id == R.id.btn_cancel) {//取消
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        } else if (id == R.id.getAuthCode) {//重新获取
            email = emailEdit.getText().toString();
            ToastUtil2.show(email);
            // The only check is that the text contains '@'. Empty input or an address without it
            // stops here with an error toast, and no countdown starts.
            if (!email.contains("@")) {
                ToastUtil2.show(v.getContext().getResources().getString(R.string.app_error_email_txt));
                return;
            }
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(Color.GRAY);
            // Runs 60 000 ms with 1 000 ms ticks, so the label counts down and onFinish then
            // re-enables the button. Each request replaces the field with a new timer, but the
            // button stays disabled while one runs.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    getCodeButton
                            .setText(getContext().getString(R.string.app_device_list_again_get)
                                    + millisUntilFinished / 1000 + ")");//设置倒计时时间
                }

                @Override
                public void onFinish() {
                    resetAuthCodeButton();
                }

            };
            countDownTimer.start();//开始计时
            // The request is sent after the countdown starts, so the button is already locked
            // while the server answers.
            AccountApi.sendBindEmailCode(email,
                    new JsonCallback<ResponseMessage>() {
                        @Override
                        public void onError(AppException ex) {
                            // On a transport failure the reason is shown in red and the button
                            // unlocks immediately instead of waiting out the countdown.
                            noticeText.setText(getContext().getString(R.string.get_code_fail) + "(" + ex.getMessage() + ")");
                            noticeText.setTextColor(Color.RED);
                            noticeText.setVisibility(View.VISIBLE);
                            countDownTimer.cancel();
                            resetAuthCodeButton();
                        }

                        @Override
                        public void onSuccess(ResponseMessage responseMessage) {
                            Logger2.logDebug("sendBindEmailCode:" + responseMessage);
                            // The server can answer but still refuse. Only isSuccess() counts as
                            // sent; otherwise its error message is shown and the button unlocks.
                            if (responseMessage.isSuccess()) {
                                noticeText.setText(R.string.app_get_code_success);
                                noticeText.setTextColor(getContext().getResources().getColor(R.color.base_txt999));
                                noticeText.setVisibility(View.VISIBLE);
                            } else {
                                noticeText.setText(getContext().getString(R.string.get_code_fail) + "(" +
                                        responseMessage.getErrorMsg() + ")");
                                noticeText.setTextColor(Color.RED);
                                noticeText.setVisibility(View.VISIBLE);
                                countDownTimer.cancel();
                                resetAuthCodeButton();
                            }
                        }
                    });
        } else if (id == R.id.bind) {
            // Reads the email field again at submit time, so the address sent is whatever is typed
            // now. Locally, only an empty code is rejected.
            email = emailEdit.getText().toString();
            String authCode = codeEdit.getText().toString();
            if (authCode.equals("")) {
                codeEdit.setError(getContext().getString(R.string.code_not_null));
                return;
            }
            // Binds the address to the account identified by the SDK's current key.
            AccountApi.bindEmail(
                    SdkApplication.getInstance().getCurrentKey(),
                    email,
                    authCode,
                    new JsonCallback<ResponseMessage>() {
                        @Override
                        public void onError(AppException ex) {
                            AlertHelper.error(getContext(), ex.getMessage()).show();
                        }

                        @Override
                        public void onSuccess(ResponseMessage responseMessage) {
                            Logger2.logDebug("BindEmail:" + responseMessage);
                            // On success the dialog closes, which also stops the countdown, before
                            // the listener receives the bound address.
                            if (responseMessage.isSuccess()) {
                                AlertHelper.success(getContext(), getContext().getString(R.string.app_bind_email_success)).show();
                                dismiss();
                                if (listener != null) {
                                    listener.onInput(email);
                                }
                            } else {
                                AlertHelper.error(getContext(), responseMessage.getErrorMsg()).show();
                            }
                        }
                    });
        }
    }
}
