/*
 * Binds the sign-up layout's views and rates the password while it is typed. attachContext must
 * run before any field is used: it looks up the toolbar, mode switches, phone, image-code, code
 * and password inputs, keeps them in fields, and registers this object as a TextWatcher on the
 * password input. Each edit of that input calls onTextChanged, which picks a level from 0 to 3,
 * fills that many of three bars through setStrengthLevel, and sets the status label and its
 * colour. The social-login rows are made visible only when MyApplication.showOtherLogin is set.
 */
package cn.calvito.lskj.activity.signup;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.presenter.base.BaseViewDelegate;

import com.mnclighting.smart.R;

public class SignUpView extends BaseViewDelegate implements TextWatcher {
    public Toolbar toolbar;

    public LinearLayout selectSignModeLayout;

    public TextView phoneModeText;
    public TextView emailModeText;

    public EditText phoneEdit;

    // 验证码
    public LinearLayout getImgCodeLayout;
    public ImageView imgCodeImage;
    public EditText imgCodeEdit;

    public EditText codeEdit;

    public EditText pwdEdit;
    /**
     * The three bars under the password input; setStrengthLevel colours the first n of them red
     * and leaves the rest grey.
     */
    private View pwdLevel1View;
    private View pwdLevel2View;
    private View pwdLevel3View;
    /**
     * Shows the easy, normal or strong label, or nothing when the password input is empty.
     */
    private TextView pwdStatusText;
    public TextView getCodeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);

        findViewById(R.id.llayout_select_sign_mode);

        findViewById(R.id.sign_up_toolbar_login_txt);

        findViewById(R.id.sign_up_get_code_txt);

        findViewById(R.id.sign_up_btn);

        findViewById(R.id.sign_up_toolbar);

        findViewById(R.id.sign_up_phone_edit);

        findViewById(R.id.get_up_img_code_llayout);
        findViewById(R.id.sign_up_img_code_edit);
        findViewById(R.id.sign_up_get_img_code_iv);
        findViewById(R.id.sign_up_get_img_code_txt);

        findViewById(R.id.sign_up_code_edit);

        findViewById(R.id.sign_up_pwd_level1_v);
        findViewById(R.id.sign_up_pwd_level2_v);
        findViewById(R.id.sign_up_pwd_level3_v);
        findViewById(R.id.sign_up_pwd_edit);
        findViewById(R.id.sign_up_pwd_stats_txt);

        findViewById(R.id.sign_up_wechat_img);
        findViewById(R.id.login_qq_img);

        findViewById(R.id.tv_phone_mode);
        findViewById(R.id.tv_email_mode);

        this.toolbar = findViewById(R.id.sign_up_toolbar);
        this.phoneModeText = findViewById(R.id.tv_phone_mode);
        this.getImgCodeLayout = findViewById(R.id.get_up_img_code_llayout);
        this.imgCodeImage = findViewById(R.id.sign_up_get_img_code_iv);
        TextView imgCodeTxt = findViewById(R.id.sign_up_get_img_code_txt);
        this.imgCodeEdit = findViewById(R.id.sign_up_img_code_edit);
        this.emailModeText = findViewById(R.id.tv_email_mode);
        this.selectSignModeLayout = findViewById(R.id.llayout_select_sign_mode);
        this.phoneEdit = findViewById(R.id.sign_up_phone_edit);
        this.codeEdit = findViewById(R.id.sign_up_code_edit);
        this.pwdEdit = findViewById(R.id.sign_up_pwd_edit);
        this.pwdStatusText = findViewById(R.id.sign_up_pwd_stats_txt);
        this.pwdLevel1View = findViewById(R.id.sign_up_pwd_level1_v);
        this.pwdLevel2View = findViewById(R.id.sign_up_pwd_level2_v);
        this.pwdLevel3View = findViewById(R.id.sign_up_pwd_level3_v);
        this.getCodeText = findViewById(R.id.sign_up_get_code_txt);

        // Registered only after pwdEdit, the three bars and pwdStatusText are assigned, because
        // onTextChanged uses all of them on the first keystroke.
        pwdEdit.addTextChangedListener(this);

        findViewById(R.id.sign_up_other_llayout1);
        findViewById(R.id.sign_up_other_llayout2);
        findViewById(R.id.sign_up_other_llayout3);
        // When the flag is false the three rows keep whatever visibility the layout gives them;
        // this code never hides them.
        if (MyApplication.showOtherLogin){
            findViewById(R.id.sign_up_other_llayout1).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_up_other_llayout2).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_up_other_llayout3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the whole text parses as a long: "123" and "-5" give true, while "12a", ""
     * and a 20-digit number (beyond the long range) give false.
     */
    public boolean isNumeric(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every bar is first reset to grey, so a shorter or weaker password after a stronger one never
     * leaves stale red bars; then bars 1 to level turn red.
     */
    private void setStrengthLevel(int level) {
        pwdLevel1View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));
        pwdLevel2View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));
        pwdLevel3View.setBackgroundColor(context.getResources().getColor(R.color.bfbfbf));
        // Level 0 and any value outside 0 to 3 leave all three bars grey.
        switch (level) {
            case 0:
                break;
            case 1:
                pwdLevel1View.setBackgroundColor(context.getResources().getColor(R.color.red));
                break;
            case 2:
                pwdLevel1View.setBackgroundColor(context.getResources().getColor(R.color.red));

                pwdLevel2View.setBackgroundColor(context.getResources().getColor(R.color.red));
                break;
            case 3:
                pwdLevel1View.setBackgroundColor(context.getResources().getColor(R.color.red));

                pwdLevel2View.setBackgroundColor(context.getResources().getColor(R.color.red));

                pwdLevel3View.setBackgroundColor(context.getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does work, and afterTextChanged is likewise
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty input clears both the bars and the label, so deleting everything returns the
        // field to its starting look.
        if (charSequence.length() == 0) {
            setStrengthLevel(0);
            pwdStatusText.setText("");
        } else {
            // Six characters or fewer rate as easy whatever they are, e.g. "a!B9" gives level 1.
            if (charSequence.length() <= 6) {
                setStrengthLevel(1);
                pwdStatusText.setText(context.getString(R.string.activity_sign_up_pwd_easy));
                pwdStatusText.setTextColor(context.getResources().getColor(R.color.red));
            } else if (charSequence.length() >= 14 && !isNumeric(charSequence.toString())
                    && !TextUtils.isDigitsOnly(charSequence)) {
                // Strong needs 14 or more characters that are not all digits. isNumeric rejects
                // signed numbers such as "-1234567890123", which isDigitsOnly would pass because
                // of the minus sign. isDigitsOnly rejects digit strings too long for a long, such
                // as 20 digits. Both of those fall to normal.
                setStrengthLevel(3);
                pwdStatusText.setText(context.getString(R.string.activity_sign_up_pwd_strong));
                pwdStatusText.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                // Anything from 7 characters up that is not strong is normal, e.g. "abcdefgh" (8
                // letters) or a 14-digit number.
                setStrengthLevel(2);
                pwdStatusText.setText(context.getString(R.string.activity_sign_up_pwd_normal));
                pwdStatusText.setTextColor(context.getResources().getColor(R.color.yellow));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
