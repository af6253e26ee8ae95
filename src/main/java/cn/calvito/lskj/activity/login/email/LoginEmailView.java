/*
 * Builds the login screen from activity_login and exposes the toolbar, account field and password
 * field, which the activity reads and fills. attachContext first looks up each view id and then
 * takes the required views. It installs the toolbar as the action bar with an empty title. The
 * three third-party login rows are made visible only when the gateway flag is set.
 */
package cn.calvito.lskj.activity.login.email;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.presenter.base.BaseViewDelegate;
import cn.calvito.theme.view.LeEditText;

import com.mnclighting.smart.R;

public class LoginEmailView extends BaseViewDelegate {

	/**
	 * An empty interface; the activity implements it and passes itself to setCallback.
	 */
	public interface LoginEmailListener {

	}

	public Toolbar toolbar;
	public AutoCompleteTextView accountInput;
	public LeEditText passwordInput;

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
		findViewById(R.id.login_other_llayout1);
		findViewById(R.id.login_other_llayout2);
		findViewById(R.id.login_other_llayout3);
		findViewById(R.id.login_wechat_img);
		findViewById(R.id.login_qq_img);

		// The context must be a LoginEmailActivity, or this cast throws.
		AppCompatActivity activity = (LoginEmailActivity) context;
		toolbar = (Toolbar) requireView(R.id.toolbar);
		toolbar.setTitle("");
		activity.setSupportActionBar(toolbar);
		accountInput = (AutoCompleteTextView) requireView(R.id.login_phone_edit);
		passwordInput = (LeEditText) requireView(R.id.login_pwd_edit);
		if (MyApplication.gatewayReady) {
			requireView(R.id.login_other_llayout1).setVisibility(View.VISIBLE);
			requireView(R.id.login_other_llayout2).setVisibility(View.VISIBLE);
			requireView(R.id.login_other_llayout3).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	public void setCallback(final LoginEmailListener callback) {
	}
}
