/*
 * Drives the email sign-up screen's views. It binds the toolbar, the input fields and the code
 * button for outside code to use, and it grades the password field as the user types. Each text
 * change maps the password's length and content to a level from 0 to 3. That level fills the same
 * number of strength bars and sets a matching label and color. The layout's alternate sign-in rows
 * are shown only when the application-wide gateway flag is set.
 */
package cn.calvito.lskj.activity.signup.email;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.presenter.base.BaseViewDelegate;

import com.mnclighting.smart.R;

/**
 * Registers itself as the TextWatcher for the password field; of the three watcher callbacks, only
 * onTextChanged does any work.
 */
public class SignUpActivity2 extends BaseViewDelegate implements TextWatcher{
    public Toolbar toolbar;
    /**
     * These are public so code holding this delegate can read the entered values; phoneEdit is set
     * up for email entry in attachContext.
     */
    public EditText phoneEdit,codeEdit,pwdEdit;
    private TextView pwdStatsText;
    public TextView getCodeText;
    /**
     * These are the three strength bars for levels 1 to 3; setStrengthLevel paints them grey when
     * off and red when on.
     */
    private View level1View,level2View,level3View;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.sign_up_toolbar_login_txt);
        findViewById(R.id.sign_up_get_code_txt);
        findViewById(R.id.sign_up_btn);
        findViewById(R.id.sign_up_toolbar);
        findViewById(R.id.sign_up_phone_edit);
        findViewById(R.id.sign_up_code_edit);
        findViewById(R.id.sign_up_pwd_level1_v);
        findViewById(R.id.sign_up_pwd_level2_v);
        findViewById(R.id.sign_up_pwd_level3_v);
        findViewById(R.id.sign_up_pwd_edit);
        findViewById(R.id.sign_up_pwd_stats_txt);
        findViewById(R.id.sign_up_wechat_img);
        findViewById(R.id.login_qq_img);
        // Each view is cast without a check, so every id must be the listed widget type in the
        // layout or a ClassCastException is thrown here.
        toolbar = (Toolbar) requireView(R.id.sign_up_toolbar);
        phoneEdit = (EditText) requireView(R.id.sign_up_phone_edit);
        codeEdit = (EditText) requireView(R.id.sign_up_code_edit);
        pwdEdit = (EditText) requireView(R.id.sign_up_pwd_edit);
        pwdStatsText = (TextView) requireView(R.id.sign_up_pwd_stats_txt);
        level1View = requireView(R.id.sign_up_pwd_level1_v);
        level2View = requireView(R.id.sign_up_pwd_level2_v);
        level3View = requireView(R.id.sign_up_pwd_level3_v);
        getCodeText = (TextView) requireView(R.id.sign_up_get_code_txt);


        // Only the password field is watched; the phone and code fields get no strength grading.
        pwdEdit.addTextChangedListener(this);

        findViewById(R.id.sign_up_other_llayout1);
        findViewById(R.id.sign_up_other_llayout2);
        findViewById(R.id.sign_up_other_llayout3);

        // When the flag is false, the three rows keep whatever visibility the layout declares.
        if (MyApplication.gatewayReady){
            requireView(R.id.sign_up_other_llayout1).setVisibility(View.VISIBLE);
            requireView(R.id.sign_up_other_llayout2).setVisibility(View.VISIBLE);
            requireView(R.id.sign_up_other_llayout3).setVisibility(View.VISIBLE);
        }

        // The field held in phoneEdit takes an email here: its hint is replaced and its input type
        // is set to plain text, overriding the layout.
        phoneEdit.setHint(R.string.hint_input_email);
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The checks run in order and the first match wins: an empty field clears both the label
        // and the bars, and a length of 1 to 6 is rated easy whatever the content.
        if(s.length()==0){
            setStrengthLevel(0);
            pwdStatsText.setText("");
        }else if(s.length()<=6) {
            setStrengthLevel(1);
            pwdStatsText.setText(context.getString(R.string.activity_sign_up_pwd_easy));
            pwdStatsText.setTextColor(context.getResources().getColor(R.color.red));
        }else if(s.length() >= 14 && !isNumeric(s.toString()) && !TextUtils.isDigitsOnly(s)){
            setStrengthLevel(3);
            pwdStatsText.setText(context.getString(R.string.activity_sign_up_pwd_strong));
            pwdStatsText.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            setStrengthLevel(2);
            pwdStatsText.setText(context.getString(R.string.activity_sign_up_pwd_normal));
            pwdStatsText.setTextColor(context.getResources().getColor(R.color.yellow));
        }
    }

    /**
     * Returns true only when the whole text parses as a signed long; a leading minus sign passes,
     * while overflow, spaces or letters make it false.
     */
    public boolean isNumeric(String text){
        try {
            Long.parseLong(text);
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Resets all three bars to grey first, so lowering the level also clears the bars above it.
     */
    private void setStrengthLevel(int level){
        level1View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));
        level2View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));
        level3View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));

        // The cases have no break, so they fall through: level 3 paints bars 3, 2 and 1, level 2
        // paints bars 2 and 1, level 1 paints bar 1, and level 0 leaves all three grey.
        switch (level){
            case 3:
                level3View.setBackgroundColor(context.getResources().getColor(R.color.red));
            case 2:
                level2View.setBackgroundColor(context.getResources().getColor(R.color.red));
            case 1:
                level1View.setBackgroundColor(context.getResources().getColor(R.color.red));
            case 0:
                break;
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
