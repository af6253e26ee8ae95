/*
 * Looks up the reset screen's views in activity_reset_pwd and exposes them as public fields, which
 * ReSetEmailPwdActivity reads and shows or hides. attachContext binds every field and sets the
 * starting state: both password rows are hidden so that only the email and code step is visible,
 * and the email field is set up for plain text with an email hint.
 */
package cn.calvito.lskj.activity.repwd.email;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

public class ReSetEmailPwdView extends BaseViewDelegate {
    public Toolbar toolbar;
    public AutoCompleteTextView emailField;
    public EditText codeField;
    public TextView getCodeText;
    public Button submitButton;
    public LinearLayout passwordOneLayout;
    public LeEditText newPasswordField;
    public LinearLayout passwordTwoLayout;
    public LeEditText confirmPasswordField;
    public LinearLayout stepOneLayout;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.reset_pwd_toolbar);
        findViewById(R.id.reset_pwd_phone_edit);
        findViewById(R.id.reset_pwd_code_edit);
        findViewById(R.id.reset_pwd_get_code_txt);
        findViewById(R.id.reset_pwd_btn);
        findViewById(R.id.reset_pwd_new_pwd1_edit);
        findViewById(R.id.reset_pwd_new_pwd2_edit);
        findViewById(R.id.llayout_pwd_one);
        findViewById(R.id.llayout_pwd_two);
        findViewById(R.id.reset_step_llayout2);
        toolbar = (Toolbar) requireView(R.id.reset_pwd_toolbar);
        // The view with id reset_pwd_phone_edit serves as the email input, and the hint and input
        // type set at the end of this method configure it for that.
        emailField = (AutoCompleteTextView) requireView(R.id.reset_pwd_phone_edit);
        codeField = (EditText) requireView(R.id.reset_pwd_code_edit);
        getCodeText = (TextView) requireView(R.id.reset_pwd_get_code_txt);
        submitButton = (Button) requireView(R.id.reset_pwd_btn);
        newPasswordField = (LeEditText) requireView(R.id.reset_pwd_new_pwd1_edit);
        confirmPasswordField = (LeEditText) requireView(R.id.reset_pwd_new_pwd2_edit);
        passwordOneLayout = (LinearLayout) requireView(R.id.llayout_pwd_one);
        passwordTwoLayout = (LinearLayout) requireView(R.id.llayout_pwd_two);
        // These are hidden to match step 0; the activity shows them when it moves to step 1 and
        // hides them again in resetToStepOne.
        passwordOneLayout.setVisibility(View.GONE);
        passwordTwoLayout.setVisibility(View.GONE);
        stepOneLayout = (LinearLayout) requireView(R.id.reset_step_llayout2);
        emailField.setHint(R.string.hint_input_email);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public int getLayoutId() {
        // This layout supplies every id that attachContext looks up.
        return R.layout.activity_reset_pwd;
    }
}
