/*
 * Holds the widgets of the account-binding screen for its presenter. attachContext resolves each
 * view from activity_bind_account and publishes the ones the presenter drives: avatar, nickname,
 * the two tab texts with their layouts, and the phone and password inputs. The two buttons are
 * resolved only as locals; their clicks reach the presenter through the ids it registers. The
 * toolbar's navigation button finishes the Activity held as context.
 */
package cn.calvito.lskj.activity.bindother;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;

import com.mnclighting.smart.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BindAccountView extends BaseViewDelegate {
    public CircleImageView avatarView;
    public TextView nicknameText;
    /**
     * Only one of haveLayout and noHaveLayout is visible at a time; the presenter swaps them when
     * either tab text is tapped.
     */
    public LinearLayout haveLayout;
    public TextView haveText;
    public TextView noHaveText;
    public LinearLayout noHaveLayout;
    private Toolbar toolbar;
    public EditText phoneEdit;
    public EditText pwdEdit;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.bind_account_user_img);
        findViewById(R.id.bind_account_user_nike_name_txt);
        findViewById(R.id.bind_sign_up_btn);
        findViewById(R.id.bind_have_txt);
        findViewById(R.id.bind_no_have_txt);
        findViewById(R.id.bind_account_toolbar);
        findViewById(R.id.bind_no_have_llayout);
        findViewById(R.id.bind_have_llayout);
        findViewById(R.id.bind_phone_edit);
        findViewById(R.id.bind_pwd_edit);
        findViewById(R.id.bind_account_btn);

        toolbar = (Toolbar) requireView(R.id.bind_account_toolbar);
        avatarView = (CircleImageView) requireView(R.id.bind_account_user_img);
        nicknameText = (TextView) requireView(R.id.bind_account_user_nike_name_txt);
        Button signUpBtn = (Button) requireView(R.id.bind_sign_up_btn);

        haveText = (TextView) requireView(R.id.bind_have_txt);
        noHaveText = (TextView) requireView(R.id.bind_no_have_txt);
        noHaveLayout = (LinearLayout) requireView(R.id.bind_no_have_llayout);
        haveLayout = (LinearLayout) requireView(R.id.bind_have_llayout);
        phoneEdit = (EditText) requireView(R.id.bind_phone_edit);
        pwdEdit = (EditText) findViewById(R.id.bind_pwd_edit);
        Button bindAccountBtn = (Button) requireView(R.id.bind_account_btn);
        // Works like the base detail screen's back button: the context must be an Activity for
        // this cast to hold.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) BindAccountView.this.context).finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

}
