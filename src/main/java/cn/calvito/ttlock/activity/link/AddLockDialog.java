/*
 * Shows a two-step dialog for adding a lock. The first step shows the current key's admin keyboard
 * password as a row of boxes, one per character. The add button moves the dialog to the second
 * step and becomes a cancel button. Any later press of that button, or of the cancel button,
 * dismisses the dialog. dismiss() turns the current gateway off through LanCommandSender and
 * resets the dialog to step one, so the same instance can be shown again. requestRefresh() lets
 * the caller run its OnRefreshListener before the dialog is shown.
 */
package cn.calvito.ttlock.activity.link;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import com.calvito.lskj_base.ColorRes2;
import cn.calvito.ttlock.LayoutIds;
import cn.calvito.ttlock.StringResources;
import com.calvito.lskj_base.StyleRes2;
import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.ViewIds;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;

/**
 * 添加门锁弹出框
 */
public class AddLockDialog extends Dialog implements View.OnClickListener {

    /**
     * True while the second step is showing; it decides whether the add button moves forward or
     * closes the dialog.
     */
    private boolean adding;

    private LinearLayout stepOneLayout;
    private LinearLayout pwdLayout;
    private LinearLayout stepTwoLayout;
    private TextView adminPwdText;
    private Button addButton;
    /**
     * Holds the label the layout gives the add button, so dismiss() can restore it after onClick
     * changed it to the cancel text.
     */
    private CharSequence addButtonText;
    private Button cancelButton;

    /**
     * Callback that requestRefresh() runs at once. The caller uses it to prepare for the add, for
     * example by turning the gateway on.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }


    public AddLockDialog(@NonNull Context context) {
        this(context, StyleRes2.BaseCustomDialog);
    }

    public AddLockDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }


    private void initViews() {
        View contentView = View.inflate(getContext(), LayoutIds.tt_dialog_add_lock, null);
        setContentView(contentView);

        stepOneLayout = (LinearLayout) contentView.findViewById(ViewIds.tt_llayout_add_lock_step_1);
        pwdLayout = (LinearLayout) contentView.findViewById(ViewIds.tt_llayout_config_pwd);
        stepTwoLayout = (LinearLayout) contentView.findViewById(ViewIds.tt_llayout_add_lock_step_2);
        adminPwdText = (TextView) contentView.findViewById(ViewIds.tt_hint_admin_pwd);
        addButton = (Button) contentView.findViewById(ViewIds.tt_btn_add_lock);
        addButtonText = addButton.getText();
        cancelButton = (Button) contentView.findViewById(ViewIds.tt_btn_add_lock_cancel);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Makes the dialog 11/12 of the screen width; on a 1080 px wide screen that is (int)(1080
        // * 11 / 12) = 990 px. The height follows the content.
        layoutParams.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 11f / 12);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        addButton.setOnClickListener(this);
        adminPwdText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Each password character gets a 22 dp square with a 2 dp left margin; every box shares
        // this one LayoutParams object.
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 22f), DisplayUtil
                .dpToPx(getContext(), 22f));
        tvLayoutParams.setMargins(DisplayUtil.dpToPx(getContext(), 2f), 0, 0, 0);
        // The password is read once, at construction, so the boxes show the key current at that
        // moment; an empty password adds no boxes.
        String adminKeyboardPwd = TTLockSDKManger.getInstance().curKey.getAdminKeyboardPwd();
        for (int i = 0; i < adminKeyboardPwd.length(); i++) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(tvLayoutParams);
            tv.setTextColor(getContext().getResources().getColor(ColorRes2.white));
            tv.setBackgroundColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            // substring(i, i+1) puts exactly one character in each box.
            tv.setText(adminKeyboardPwd.substring(i, i+1));
            pwdLayout.addView(tv);
        }

    }

    /**
     * Calls the listener synchronously on the caller's thread; a null listener is skipped.
     */
    public void requestRefresh(OnRefreshListener refreshListener){
        if (refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    @Override
    public void dismiss() {
        // Besides closing, this turns the gateway off. It undoes a turnOn a caller may have
        // started from onRefresh(), however the dialog was closed.
        super.dismiss();
        LanCommandSender.getInstance().turnOff(SdkApplication.getInstance().currentGateway);
        adding = false;
        // Resets to step one so that showing this instance again starts from the password view.
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        addButton.setText(addButtonText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tt_btn_add_lock) {
            // The first press shows step two and relabels the button as cancel; the second press
            // takes the else branch and closes.
            if (!adding){
                adding = true;
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                addButton.setText(StringResources.tt_cancel_txt);
            }else{
                dismiss();
            }
        }else if (v.getId() == ViewIds.tt_hint_admin_pwd){
            // Shows the admin password as text, appended after the localized prefix.
            ToastUtils.showToast(getContext().getString(StringResources.tt_curren_admin_pwd)+TTLockSDKManger.getInstance().curKey.getAdminKeyboardPwd());
        }else if (v.getId() == ViewIds.tt_btn_add_lock_cancel) {
            dismiss();
        }
    }


}
