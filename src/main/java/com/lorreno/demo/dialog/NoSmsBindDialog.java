/*
 * Shows a dialog that binds the user to a phone number without an SMS code. Setting the callback
 * starts the bind request right away. Its Handler then either swaps the content for a failure
 * notice or dismisses the dialog and calls onConfirm. The cancel button dismisses and calls
 * cancel, but only once a callback is set.
 */
package com.lorreno.demo.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.device.Logger2;

import com.calvito.lskj_base.helper.DisplayUtil;

import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.calvito.lskj_base.StyleRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.m.DeviceAddCallback;

public class NoSmsBindDialog extends Dialog implements View.OnClickListener {


    private DeviceAddCallback bindCallback;

    private TextView noticeText;

    private Button cancelButton;
    private String phone;

    public NoSmsBindDialog(@NonNull Context context, String phone) {
        super(context, StyleRes2.BaseCustomDialog);
        this.phone = phone;
        initViews();
    }

    private void initViews() {
        setContentView(LayoutIds.lc_dialog_user_bind_nosms);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window is 7/8 of the screen width, so a 1080-pixel-wide screen gives 945, and the
        // height fits the content.
        attributes.width = (int) (7f / 8 * DisplayUtil.getScreenWidth(getContext()));
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        noticeText = (TextView) findViewById(ViewIds.bindNotice);
        noticeText.setVisibility(View.GONE);
        cancelButton = (Button) findViewById(ViewIds.btn_cancel);
        cancelButton.setOnClickListener(this);

    }

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so replies are handled on
     * that thread, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private void bindEmail() {
        DeviceManager2.getInstance().bindUserWithoutSms(phone, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Logger2.logDebug("绑定邮箱:" + msg.what + "_" + msg.obj);
                switch (msg.what) {
                    // A code of -1 hides the content view and shows the failure text followed by
                    // msg.obj; codes other than -1 and 0 are ignored.
                    case -1: {
                        findViewById(ViewIds.content).setVisibility(View.GONE);
                        noticeText.setVisibility(View.VISIBLE);
                        noticeText.setText(getContext().getString(StringRes2.lc_bind_fail) + msg.obj);
                        break;
                    }
                    case 0: {
                        if (bindCallback != null) {
                            dismiss();
                            bindCallback.onConfirm();
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * Each call stores the callback and then sends another bind request, so the callback is
     * already in place before any reply arrives.
     */
    public void setBindCallback(DeviceAddCallback bindCallback) {
        this.bindCallback = bindCallback;
        bindEmail();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a callback, the cancel button neither dismisses the dialog nor reports anything.
        if (id == ViewIds.btn_cancel) {
            if (bindCallback != null) {
                dismiss();
                bindCallback.cancel();
            }
        }
    }

}
