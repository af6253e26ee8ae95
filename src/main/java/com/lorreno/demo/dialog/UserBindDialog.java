/*
 * Shows a dialog that binds the user to a phone number after an SMS code check. Requesting a code
 * disables its button and runs a 60-second countdown. The request's Handler then either reports
 * where the code was sent or shows the failure and restores the button. Binding sends the typed
 * code, and a success reply dismisses the dialog and calls onConfirm. The click handler, the
 * code-request Handler and dismiss all share the countDownTimer field.
 */
package com.lorreno.demo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvito.lskj_base.helper.DisplayUtil;

import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.calvito.lskj_base.StyleRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.m.DeviceAddCallback;

import es.dmoral.toasty.Toasty;

public class UserBindDialog extends Dialog implements View.OnClickListener {


    private DeviceAddCallback bindCallback;

    private TextView noticeText;
    private EditText codeEdit;
    private Button getCodeButton;

    private Button cancelButton;
    private String phone;
    private Button bindButton;
    /**
     * Holds the countdown from the latest code request; it is null until the first request.
     */
    private CountDownTimer countDownTimer;

    public UserBindDialog(@NonNull Context context, String phone) {
        super(context, StyleRes2.BaseCustomDialog);
        this.phone = phone;
        initViews();
    }

    private void initViews() {
        setContentView(LayoutIds.lc_dialog_user_bind);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (7f / 8 * DisplayUtil.getScreenWidth(getContext()));
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        codeEdit = (EditText) findViewById(ViewIds.authCodeEdit);
        getCodeButton = (Button) findViewById(ViewIds.getAuthCode);
        noticeText = (TextView) findViewById(ViewIds.authCodeNotice);
        cancelButton = (Button) findViewById(ViewIds.btn_cancel);
        bindButton = (Button) findViewById(ViewIds.bind);
        // The notice stays hidden until a code-request reply arrives.
        noticeText.setVisibility(View.GONE);

        getCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);


    }


    /**
     * Drops the last character of the retry string, which onTick uses as the prefix before the
     * remaining seconds and ")", then re-enables the button in the primary colour.
     */
    private void resetGetCodeButton() {
        String retryText = getContext().getString(StringRes2.lc_device_list_again_get);
        getCodeButton.setText(retryText.substring(0, retryText.length() - 1));
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(getContext().getResources().getColor(ColorRes2.colorPrimary));

    }

    /**
     * Only stores the callback; no request starts until a button is clicked.
     */
    public void setBindCallback(DeviceAddCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    /**
     * The timer is cancelled first, so no tick or finish callback touches the button after the
     * dialog closes.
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_cancel) {
            if (bindCallback != null) {
                dismiss();
                bindCallback.cancel();
            }
        } else if (id == ViewIds.getAuthCode) {
            // The button is disabled before the timer starts, so repeated clicks cannot start
            // overlapping countdowns until the button is reset.
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(Color.GRAY);
            // Ticks every 1000 ms for 60000 ms; with 42500 ms left, the button shows the retry
            // string followed by "42)", because the division truncates.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCodeButton.setText(getContext().getString(StringRes2.lc_device_list_again_get)
                            + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    resetGetCodeButton();
                }
            };
            countDownTimer.start();
            Handler bindHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Code 0 means the SMS went out, and the notice shows the phone in grey; any
                    // other code shows msg.obj in red, stops the countdown early and restores the
                    // button.
                    if (msg.what == 0) {
                        noticeText.setText(getContext().getString(StringRes2.bind_user_notice) + "(" + phone + ")");
                        noticeText.setTextColor(getContext().getResources().getColor(ColorRes2.base_txt999));
                        noticeText.setVisibility(View.VISIBLE);
                    } else {
                        noticeText.setText(getContext().getString(StringRes2.lc_device_list_view_get_code_fail) + "(" + msg.obj + ")");
                        noticeText.setTextColor(Color.RED);
                        noticeText.setVisibility(View.VISIBLE);
                        countDownTimer.cancel();
                        resetGetCodeButton();
                    }
                }
            };
            DeviceManager2.getInstance().requestBindSms(phone, bindHandle);


        } else if (id == ViewIds.bind) {
            String authCode = codeEdit.getText().toString();
            // Only an exactly empty code is rejected; whitespace is sent as typed.
            if (authCode.equals("")) {
                codeEdit.setError(getContext().getString(StringRes2.lc_device_list_code_unable_null));
            } else {
                Handler bindHandle = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String what = "what " + msg.what;
                        String obj = "obj " + msg.obj;
                        // A reply shows something only when msg.obj is non-null: -1 toasts it as
                        // an error, and 0 toasts it as a success, then dismisses and confirms if a
                        // callback is set.
                        if (msg.what == -1 && msg.obj != null) {
                            Toasty.error(getContext(), msg.obj.toString()).show();
                        } else if (msg.what == 0 && msg.obj != null) {
                            Toasty.success(getContext(), msg.obj.toString()).show();
                            if (bindCallback != null) {
                                dismiss();
                                bindCallback.onConfirm();
                            }

                        }
                    }
                };
                DeviceManager2.getInstance().bindUser(phone, authCode, bindHandle);

            }
        }
    }

}
