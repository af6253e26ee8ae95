/*
 * Holds the old-password, new-password and confirm inputs, the reset button and a loading dialog
 * for a password-change form, binding them once the content view is inflated.
 */
package cn.calvito.lskj.activity.repwd;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

/**
 * 重置密码的界面
 */

public class ResetPwdFormViews extends BaseDetailActivity {
    /**
     * 控件的引用
     */
    public EditText oldPwdEdit; // 旧密码
    public EditText newPwdEdit; // 新密码
    public EditText confirmPwdEdit; // 确认密码
    public Button resetButton; // 重置密码
    public Dialog loadingDialog; // 密码进度对话框
    public Dialog waitDialog;


    @Override
    protected void onContentInflated(View contentView) {
        // These fields stay null until onContentInflated runs, so they cannot be read earlier.
        oldPwdEdit = (EditText) contentView.findViewById(R.id.reset_old_pwd_edit);
        newPwdEdit = (EditText) contentView.findViewById(R.id.reset_new_pwd_edit);
        confirmPwdEdit = (EditText) contentView.findViewById(R.id.reset_new_pwd_edit2);
        resetButton = (Button) contentView.findViewById(R.id.reset_pwd_btn);
        // The dialog is only created here with the resetting text, not shown.
        loadingDialog = DialogFactory.createLoadingDialog(context,context.getString(R.string.resetting_pwd));
    }
}
