/*
 * Builds the login screen's view layer for LoginActivity: attachContext installs the toolbar as
 * the action bar, keeps the phone and password fields, and shows or hides optional parts according
 * to static settings in MyApplication. The two agreement links each start HelpActivity with a page
 * address and an empty title.
 */
package cn.calvito.lskj.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.presenter.base.BaseViewDelegate;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

public class LoginActivityView extends BaseViewDelegate {
    public Toolbar toolbar;
    public AutoCompleteTextView phoneEdit;
    public LeEditText pwdEdit;

    public interface LoginCallback {
    }

    public void setCallback(LoginCallback callback) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The context must be a LoginActivity, because it is cast to one to set the action bar and to
     * start HelpActivity; any other context makes the cast throw ClassCastException.
     */
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.toolbar);

        findViewById(R.id.toolbar_sign_up_txt);
        findViewById(R.id.login_forget_pwd_txt);

        findViewById(R.id.login_phone_edit);
        findViewById(R.id.login_pwd_edit);
        findViewById(R.id.login_enter_btn);

        findViewById(R.id.login_visitor_enter_btn);

        findViewById(R.id.app_ll_usergulation);
        findViewById(R.id.login_tv_login_user_regulations);
        findViewById(R.id.login_tv_login_privacy_policy);

        findViewById(R.id.login_other_llayout1);
        findViewById(R.id.login_other_llayout2);
        findViewById(R.id.login_other_llayout3);

        findViewById(R.id.login_wechat_img);
        findViewById(R.id.login_qq_img);


        final LoginActivity activity = (LoginActivity) context;
        toolbar = requireView(R.id.toolbar);
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);


        phoneEdit = requireView(R.id.login_phone_edit);

        pwdEdit = requireView(R.id.login_pwd_edit);


        // The three extra login rows are only made visible here, when gatewayReady is true;
        // otherwise they keep whatever visibility the layout gives them.
        if (MyApplication.gatewayReady) {
            //微信登录等
            requireView(R.id.login_other_llayout1).setVisibility(View.VISIBLE);
            requireView(R.id.login_other_llayout2).setVisibility(View.VISIBLE);
            requireView(R.id.login_other_llayout3).setVisibility(View.VISIBLE);
        }
        // In configMode 2 the account field asks for an email address instead of a phone number;
        // only its hint changes.
        if (MyApplication.configMode == 2) {
            phoneEdit.setHint(R.string.hint_input_email);
        }

        //用户协议与隐私政策
        if (TextUtils.isEmpty(MyApplication.userAgreementUrl)) {
            // With no agreement address the whole agreement row is hidden and neither link gets a
            // click handler.
            requireView(R.id.app_ll_usergulation).setVisibility(View.GONE);
        } else {
            requireView(R.id.app_ll_usergulation).setVisibility(View.VISIBLE);
            // Each click builds a new Intent that starts HelpActivity with the address under the
            // "URL" extra and an empty "title" extra.
            requireView(R.id.login_tv_login_user_regulations).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HelpActivity.class);
                    // The user-regulations link opens userAgreementUrl, and the privacy link opens
                    // privacyPolicyUrl. Both links are shown whenever userAgreementUrl is non-empty,
                    // whatever privacyPolicyUrl holds.
                    intent.putExtra("URL", MyApplication.userAgreementUrl);
                    intent.putExtra("title", "");
                    activity.startActivity(intent);
                }
            });
            requireView(R.id.login_tv_login_privacy_policy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HelpActivity.class);
                    // The privacy address is read when the link is clicked, not when attachContext
                    // runs, so a later change to privacyPolicyUrl is picked up.
                    intent.putExtra("URL", MyApplication.privacyPolicyUrl);
                    intent.putExtra("title", "");
                    activity.startActivity(intent);
                }
            });
        }
    }
}
