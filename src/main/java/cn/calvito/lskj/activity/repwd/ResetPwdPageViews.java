/*
 * Binds the views of the reset-password page for ReSetPwdActivity, which reads these public fields
 * directly to switch between the phone step and the password step. attachContext runs after the
 * base class attaches the context, looks up each view id and casts it to its widget type. It also
 * hides the two password rows so the page opens on the phone step. getLayoutId names the layout
 * those ids come from.
 */
package cn.calvito.lskj.activity.repwd;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

public class ResetPwdPageViews extends BaseViewDelegate {
    public Toolbar toolbar;
    /**
     * An AutoCompleteTextView so the activity can attach login-history suggestions; it takes
     * either a phone number or an email.
     */
    public AutoCompleteTextView phoneEdit;
    public EditText codeEdit;
    public TextView getCodeText;
    public Button nextButton;
    public LeEditText newPwd1Edit, newPwd2Edit;
    /**
     * imgCodeLayout is the captcha row; pwdOneLayout and pwdTwoLayout wrap the two new-password
     * inputs that are visible only at step 1.
     */
    public LinearLayout pwdOneLayout, pwdTwoLayout, imgCodeLayout;
    public LinearLayout stepLayout2;
    public EditText imgCodeEdit;
    public ImageView imgCodeImage;


    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.reset_pwd_toolbar);
        findViewById(R.id.reset_pwd_phone_edit);
        findViewById(R.id.reset_pwd_code_edit);
        findViewById(R.id.reset_pwd_get_code_txt);
        findViewById(R.id.reset_img_code_llayout);
        findViewById(R.id.reset_img_code_edit);
        findViewById(R.id.reset_get_img_code_iv);
        findViewById(R.id.reset_get_img_code_txt);
        findViewById(R.id.reset_pwd_btn);
        findViewById(R.id.reset_pwd_new_pwd1_edit);
        findViewById(R.id.reset_pwd_new_pwd2_edit);
        findViewById(R.id.llayout_pwd_one);
        findViewById(R.id.llayout_pwd_two);
        findViewById(R.id.reset_step_llayout2);
        // Each view is cast to the widget type the activity expects; a mismatch with the layout
        // throws ClassCastException here.
        toolbar = (Toolbar) requireView(R.id.reset_pwd_toolbar);
        phoneEdit = (AutoCompleteTextView) requireView(R.id.reset_pwd_phone_edit);
        codeEdit = (EditText) requireView(R.id.reset_pwd_code_edit);
        getCodeText = (TextView) requireView(R.id.reset_pwd_get_code_txt);
        imgCodeLayout = (LinearLayout) requireView(R.id.reset_img_code_llayout);
        imgCodeEdit = (EditText) requireView(R.id.reset_img_code_edit);
        imgCodeImage = (ImageView) requireView(R.id.reset_get_img_code_iv);
        TextView imgCodeText = (TextView) requireView(R.id.reset_get_img_code_txt);
        nextButton = (Button) requireView(R.id.reset_pwd_btn);
        newPwd1Edit = (LeEditText) requireView(R.id.reset_pwd_new_pwd1_edit);
        newPwd2Edit = (LeEditText) requireView(R.id.reset_pwd_new_pwd2_edit);
        pwdOneLayout = (LinearLayout) requireView(R.id.llayout_pwd_one);
        pwdTwoLayout = (LinearLayout) requireView(R.id.llayout_pwd_two);
        // Hidden so the page starts at step 0; ReSetPwdActivity shows them when it moves to step
        // 1.
        pwdOneLayout.setVisibility(View.GONE);
        pwdTwoLayout.setVisibility(View.GONE);
        stepLayout2 = (LinearLayout) requireView(R.id.reset_step_llayout2);
    }


    @Override
    public int getLayoutId() {
        // Supplies the layout whose ids attachContext looks up.
        return R.layout.activity_reset_pwd;
    }
}
