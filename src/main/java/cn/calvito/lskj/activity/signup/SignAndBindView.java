/*
 * Holds the views of a sign-and-bind screen: when the BaseDetailActivity base hands over the
 * inflated content, onContentInflated looks up the phone, code and password inputs, the get-code
 * text and the bind button, and keeps them in public fields.
 */
package cn.calvito.lskj.activity.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;

import com.mnclighting.smart.R;

public class SignAndBindView extends BaseDetailActivity {
    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit;
    public Button bindButton;
    public TextView getCodeText;

    @Override
    protected void onContentInflated(View view) {
        phoneEdit = view.findViewById(R.id.sign_and_bind_phone_edit);
        codeEdit = view.findViewById(R.id.sign_and_bind_code_edit);
        pwdEdit = view.findViewById(R.id.sign_and_bind_pwd_edit);
        getCodeText = view.findViewById(R.id.sign_and_bind_get_code_txt);
        bindButton = view.findViewById(R.id.sign_and_bind_btn);
    }
}
