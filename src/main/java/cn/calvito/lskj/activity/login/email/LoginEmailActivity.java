/*
 * Drives the login screen: account and password login, QQ and WeChat authorization logins, a
 * visitor entry, and hand-offs to sign-up, password reset and account binding screens. Each login
 * path ends by posting a numbered message to the shared handler, which closes the progress or hint
 * dialog and either opens the home screen or shows the failure, unbind or network-error dialog. A
 * successful login makes the access token the SDK's current key, starts a gateway key sync on a
 * background thread, and writes auto-login preferences. initViews reads those preferences on the
 * next launch to log in again with the stored account.
 */
package cn.calvito.lskj.activity.login.email;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.calvito.le_android_sdk.NET.UserManager;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.bindother.BindAccountActivity;
import cn.calvito.lskj.activity.guide.GuideActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.LoginHistory;
import cn.calvito.lskj.activity.repwd.ReSetPwdActivity;
import cn.calvito.lskj.activity.signup.SignUpActivity;
import cn.calvito.lskj.activity.signup.email.SignUpEmailActivity;
import cn.calvito.lskj.base.Error;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQHelper;
import cn.calvito.lskj.qq.QQLoginCallback;
import cn.calvito.lskj.qq.QQResponse;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.lskj.weixin.WeiXinCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;
import cn.calvito.lskj.weixin.WeiXinUserInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.tools.PrefsHelper;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.LabelEvent;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.mnclighting.smart.R;
import com.tencent.tauth.Tencent;

import app.device.JsonMapUtils;

public class LoginEmailActivity extends AppCompatActivityPresenter<LoginEmailView> implements View.OnClickListener, LoginEmailView.LoginEmailListener {

	/**
	 * Stops the login button from starting a second account login while one is in flight; both
	 * account login callbacks clear it on every branch, while third-party logins never touch it.
	 */
	private boolean loggingIn = false;

	/**
	 * These dialogs are built in initViews; the handler shows them by message code and checks the
	 * unbind, failure and network-error dialogs for null first.
	 */
	public Dialog unbindDialog;
	public Dialog loginFailDialog;
	public Dialog loadingDialog;
	public Dialog netErrorDialog;
	private Dialog progressDialog;

	private String account;
	private String password;

	/**
	 * Preference store for the auto-login flag, login type, open IDs, credentials and avatar URL.
	 */
	private PrefsHelper settings;

	private QQUserInfo qqUserInfo;
	private WeiXinUserInfo weChatUserInfo;
	/**
	 * goToBindAccount reads this to choose which profile extra to send; any value other than 1 is
	 * treated as WeChat.
	 */
	private int loginType;//1:qq登录，2：微信登录

	/**
	 * Created on the activity's thread, so messages run there. Codes: 0 goes home, 1 shows the
	 * login-failure dialog, 2 closes the progress and hint dialogs, 3 closes progress only, 4
	 * shows the unbind dialog, 5 shows the network-error dialog, 100 does nothing, 101 closes the
	 * hint dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (!finished && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The analytics event follows loginMode: 2 is set by the visitor button and
					// both retry handlers, 1 by account login, and any other value, such as 3 or 4
					// from QQ or WeChat, counts as an authorization login.
					if (MyApplication.loginMode == 2) {
						FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.lanLogin);
					} else if (MyApplication.loginMode == 1) {
						FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.phoneLogin);
					} else {
						FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.authorizeLogin);
					}
					goToHome();
					break;
				case 1:
					if (!finished && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (loginFailDialog != null && !finished) {
						loginFailDialog.show();
					}
					break;
				case 2:
					if (!finished && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (!finished && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case 3:
					if (!finished && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				case 4:
					if (unbindDialog != null && !finished) {
						unbindDialog.show();
					}
					break;
				case 5:
					if (!finished && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (netErrorDialog != null && !finished) {
						netErrorDialog.show();
					}
					break;
				case 100:
					break;
				case 101:
					if (!finished && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
			}

		}
	};

	/**
	 * Shows a failure dialog half a second later, chosen by network type: type 1 shows the
	 * login-failure dialog (message 1), any other type shows the network-error dialog (message 5).
	 */
	private void scheduleResultMessage() {
		// 检测网络
		if (NetworkUtil.getNetworkType(LoginEmailActivity.this) == 1) {
			handler.sendEmptyMessageDelayed(1, 500);
		} else {
			handler.sendEmptyMessageDelayed(5, 500);
		}
	}

	/**
	 * Read from the HasHome extra; when true, goToHome only finishes and does not start
	 * HomeActivity again.
	 */
	private boolean hasHome = false;
	/**
	 * Set by finish(); the handler checks it so delayed messages do not show or dismiss dialogs
	 * after the activity has finished.
	 */
	private Boolean finished = false;

	/**
	 * Trades a QQ (type 1) or WeChat (any other type) open ID for an access token. On success it
	 * stores the token, the auto-login type and the open ID, sets loginMode to 3 or 4, and goes
	 * home after 500 ms. A response carrying an error code shows the unbind dialog, while a
	 * request error or a thrown exception shows the login-failure dialog.
	 */
	private void loginThirdParty(final String openID, final int type) {
		loginType = type;
		try {
			UserApi.authorize(openID, type, new StringCallback() {

				@Override
				public void onError(AppException exception) {
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onSuccess(String result) {
					Error err = ErrorCodes.parseError(result);
					if (err.isOk()) {
						final String token = JsonMapUtils.parseMap(result).get("access_token");

						// The key sync runs on its own thread, so the callback carries on at once
						// with the final token.
						new Thread(new Runnable() {
							@Override
							public void run() {
								GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, token);
							}
						}).start();

						AppHelper.fetchUserInfo();
						SdkApplication.instance.setCurrentKey(token);
						if (type == 1) {
							settings.put("auto_login", true);
							settings.put("login_auto_type", "QQ");
							settings.put("login_qq_openid", openID);
							MyApplication.loginMode = 3;
						} else {
							settings.put("auto_login", true);
							settings.put("login_auto_type", "WECHAT");
							settings.put("login_wechat_openid", openID);
							MyApplication.loginMode = 4;
						}
						handler.sendEmptyMessageDelayed(0, 500);
					} else {
						// Message 4 shows the unbind dialog, which offers to bind an account;
						// message 2 then closes the progress and hint dialogs.
						handler.sendEmptyMessage(4);
						handler.sendEmptyMessage(2);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Logs in through UserManager. On a request error, a timeout toast appears if the exception
	 * message contains "timeout" in any case, otherwise a generic network toast, and then the
	 * delayed failure dialog follows. On a parsed success it stores the token and the credentials
	 * for auto-login, adds the account to history, sets loginMode 1, broadcasts login_in and goes
	 * home after one second. On a parsed error the message becomes the failure dialog's title
	 * before that dialog is scheduled.
	 */
	private void loginWithAccount(final String account, final String password) {
		UserManager uMgr = new UserManager();
		uMgr.loginWithUserInfo(account, password, new StringCallback() {

			@Override
			public void onError(AppException exception) {
				// Checking the message for null first keeps toLowerCase from throwing inside the
				// callback.
				if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("timeout")) {
					SingleToast.getInstance().showToast(getApplication(), R.string.time_out_txt);
				} else {
					SingleToast.getInstance().showToast(getApplication(), R.string.net_error_plz_again);
				}
				loggingIn = false;
				scheduleResultMessage();
			}

			@Override
			public void onSuccess(String result) {
				final Error err = ErrorCodes.parseError(result);
				if (err.isOk()) {
					final String key = JsonMapUtils.parseMap(result).get("access_token");

					new Thread(new Runnable() {
						@Override
						public void run() {
							GatewayAesHelper.syncGatewayKeys(SdkApplication.instance, key);
						}
					}).start();

					SdkApplication.instance.setCurrentKey(key);
					settings.put("auto_login", true);
					settings.put("login_auto_type", "PHONE");
					settings.put("login_user_name", account);
					settings.put("login_password", password);
					LoginHistory.saveHistory(account);
					FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.phoneLogin);

					UserApi.logTelephone(account);
					AppHelper.fetchUserInfo();
					MyApplication.loginMode = 1;
					handler.sendEmptyMessageDelayed(0, 1000);
					EventBus.getInstance().notifyChange(new LabelEvent("login_in", null));
					loggingIn = false;
					// Returning here skips the failure steps below, which run only for a response
					// with an error code.
					return;
				}
				loggingIn = false;
				showLoginError(err.getMsg());
				scheduleResultMessage();
			}
		});
	}

	/**
	 * finish() runs in both cases, and the overridden finish sets finished so that any delayed
	 * handler messages skip their dialog work.
	 */
	private void goToHome() {
		if (!hasHome) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.activity_out, R.anim.activity_in);
	}

	/**
	 * Calls QQ logout before checking the session. A session that is still valid afterwards only
	 * closes the dialogs with message 2. Otherwise a QQ login starts, and its callback copies the
	 * profile into UserInfoCenter, saves the avatar URL and goes on with loginThirdParty type 1.
	 */
	private void loginWithQQ() {
		QQHelper.logout(this);
		if (!QQHelper.getTencent(this).isSessionValid()) {
			QQHelper.login(this, new QQLoginCallback() {
				@Override
				public void onSuccess(Object object) {
					QQResponse response = (QQResponse) object;
					if (response.status.contains("success")) {
						QQUserInfo info = (QQUserInfo) object;
						qqUserInfo = info;
						UserInfoCenter userCenter = UserInfoCenter.getInstance();
						userCenter.setQq_openid(info.getOpenID());
						userCenter.setName(info.getNickname());
						// A gender of "男" maps to "0"; any other value maps to "1".
						userCenter.setSex(info.getGender().equals("男") ? "0" : "1");
						userCenter.setIcon_url(info.getFigureurl());

						settings.put("user_icon_url", info.getFigureurl());

						loginThirdParty(info.getOpenID(), 1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			});
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Registers the profile callback, then starts WeChat authorization; if authorize returns
	 * false, message 2 closes the dialogs at once. On success sex 1 maps to "0" and any other
	 * value to "1", and login goes on with type 2.
	 */
	private void loginWithWeChat() {
		WeiXinCallback<WeiXinUserInfo> callback = new WeiXinCallback<WeiXinUserInfo>() {
			@Override
			public void onSuccess(WeiXinUserInfo weChatInfo) {
				weChatUserInfo = weChatInfo;

				handler.sendEmptyMessage(100);

				UserInfoCenter userCenter = UserInfoCenter.getInstance();
				userCenter.setName(weChatInfo.getNickname());
				userCenter.setWechat_openid(weChatInfo.getOpenID());
				userCenter.setWechat_refresh_token(weChatInfo.getRefresh_token());
				userCenter.setSex(weChatInfo.sex == 1 ? "0" : "1");
				userCenter.setIcon_url(weChatInfo.getHeadimgurl());
				settings.put("user_icon_url", weChatInfo.getHeadimgurl());


				loginThirdParty(weChatInfo.getOpenID(), 2);
			}

			@Override
			public void onError(String errorStr) {
				handler.sendEmptyMessage(2);
			}
		};
		WeiXinHelper.getApi(getApplicationContext());
		WeiXinHelper.setCallback(callback);
		if (!WeiXinHelper.authorize(this)) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Changes only the failure dialog's title text; message 1 shows the dialog later.
	 */
	public void showLoginError(final String errorStr) {
		TextView titleText = (TextView) loginFailDialog.findViewById(R.id.dialog_two_btn_title);
		titleText.setText(errorStr);
	}

	/**
	 * The handler reads this flag, so a delayed message posted before finishing sees true by the
	 * time it runs.
	 */
	@Override
	public void finish() {
		super.finish();
		finished = true;
	}

	/**
	 * Request 100 is password reset: result 101 fills in and logs in with the returned
	 * credentials. Request 200 covers sign-up and binding: 201 logs in with the returned
	 * credentials. 301 does the same when both are non-empty, and otherwise repeats the
	 * third-party login with the open ID held in UserInfoCenter for the TYPE extra, using QQ or
	 * else WeChat. Any other request goes to the Tencent SDK so the QQ login listener gets its
	 * result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 100:
				switch (resultCode) {
					case 101:
						delegate.accountInput.setText(data.getStringExtra("login_user_name"));
						delegate.passwordInput.setText(data.getStringExtra("login_password"));
						progressDialog.show();
						loginWithAccount(data.getStringExtra("login_user_name"),
								data.getStringExtra("login_password"));
						break;
				}
				break;
			case 200:
				switch (resultCode) {
					case 201:
						delegate.accountInput.setText(data.getStringExtra("login_user_name"));
						delegate.passwordInput.setText(data.getStringExtra("login_password"));
						progressDialog.show();
						loginWithAccount(data.getStringExtra("login_user_name"),
								data.getStringExtra("login_password"));
						break;
					case 301: //第三方登录返回结果
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
						String uName = data.getStringExtra("login_user_name");
						String uPwd = data.getStringExtra("login_password");
						// True when either credential is null or empty; then the earlier
						// third-party login is retried instead of an account login.
						if (!(uPwd != null & uName != null & !TextUtils.isEmpty(uName) & !TextUtils.isEmpty(uPwd))) {
							if (data.getStringExtra("TYPE").equals("QQ")) {
								loginThirdParty(UserInfoCenter.getInstance().getQq_openid(), 1);
							} else {
								loginThirdParty(UserInfoCenter.getInstance().getWechat_openid(), 2);
							}
						} else {
							loginWithAccount(data.getStringExtra("login_user_name"),
									data.getStringExtra("login_password"));
						}
						break;
				}
				break;
			default:
				Tencent.onActivityResultData(requestCode, resultCode, data, QQHelper.loginListener);
				break;
		}
	}

	/**
	 * Sign-up and password reset open for a result so that onActivityResult can log in with the
	 * credentials they return.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		int requestCode;
		switch (v.getId()) {
			case R.id.login_enter_btn:
				account = delegate.accountInput.getText().toString().trim();
				password = delegate.passwordInput.getText();
				// The account is trimmed but the password is used as typed; an empty field gets an
				// error and focus, and no login starts.
				if (!TextUtils.isEmpty(account)) {
					if (password.equals("")) {
						delegate.passwordInput.setError(getString(R.string.pwd_cant_empty));
						delegate.passwordInput.requestFocus();
						return;
					}
					if (!loggingIn) {
						progressDialog.show();
						loggingIn = true;
						loginWithAccount(account, password);
					}
				} else {
					delegate.accountInput.setError(getString(R.string.account_cant_empty));
					delegate.accountInput.requestFocus();
				}
				break;
			case R.id.login_wechat_img:
				loginWithWeChat();
				FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.authorizeLogin);
				break;
			case R.id.login_qq_img:
				loadingDialog.show();
				loginWithQQ();
				FlowerCollector.onEvent(LoginEmailActivity.this, PageKeys.authorizeLogin);
				break;
			case R.id.toolbar_sign_up_txt:
				// configMode 2 opens SignUpEmailActivity; every other value opens SignUpActivity;
				// both use request code 200.
				switch (MyApplication.configMode) {
					case 1:
						intent = new Intent(this, SignUpActivity.class);
						requestCode = 200;
						startActivityForResult(intent, requestCode);
						break;
					case 2:
						intent = new Intent(this, SignUpEmailActivity.class);
						requestCode = 200;
						startActivityForResult(intent, requestCode);
						break;
					default:
						intent = new Intent(this, SignUpActivity.class);
						requestCode = 200;
						startActivityForResult(intent, requestCode);
						break;
				}
				break;
			case R.id.login_forget_pwd_txt:
				intent = new Intent(this, ReSetPwdActivity.class);
				requestCode = 100;
				startActivityForResult(intent, requestCode);
				break;
			case R.id.login_visitor_enter_btn:
				// loginMode is set straight after queuing, well before the 250 ms message runs, so
				// the handler logs the mode-2 event and goes home.
				handler.sendEmptyMessageDelayed(0, 250);
				MyApplication.loginMode = 2;
				break;
			default:
				break;
		}
	}

	/**
	 * Dismisses every dialog still showing so none outlives the window; any exception here is
	 * swallowed so super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (loginFailDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			if (loginFailDialog != null) {
				if (loginFailDialog.isShowing()) {
					loginFailDialog.dismiss();
				}
			}
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			if (unbindDialog != null) {
				if (unbindDialog.isShowing()) {
					unbindDialog.dismiss();
				}
			}
			if (netErrorDialog != null) {
				if (netErrorDialog.isShowing()) {
					netErrorDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking follows the activity's pause and resume.
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}


	/**
	 * Settings and the progress dialog are created first because the auto-login just below needs
	 * them. Auto-login runs only when auto_login is true and the stored type is neither QQ nor
	 * WECHAT, and it replays the stored account and password. The other dialogs are built after
	 * that call. The account field autocompletes from LoginHistory.
	 */
	@Override
	protected void initViews() {
		UserManager uMgr = new UserManager();
		settings = PrefsHelper.getInstance();
		progressDialog = DialogFactory.createLoadingDialog(this, getString(R.string.login_dialog_title));
		hasHome = getIntent().getBooleanExtra("HasHome", false);

		String autoType = (String) settings.get("login_auto_type", "String");
		if ((Boolean) settings.get("auto_login", "Boolean") && !"QQ".equals(autoType) && !"WECHAT".equals(autoType)) {
			account = (String) settings.get("login_user_name", "String");
			password = (String) settings.get("login_password", "String");
			delegate.accountInput.setText(account);
			delegate.passwordInput.setText(password);
			progressDialog.show();
			loginWithAccount(account, password);
		}

		unbindDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.dialog_unbind_account_title),
				getString(R.string.dialog_unbind_account_content), getString(R.string.dialog_canlce_txt),
				getString(R.string.dialog_sign_and_bind));
		// OK opens the bind-account screen for the profile from the last third-party attempt.
		unbindDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToBindAccount();
				unbindDialog.dismiss();
			}
		});
		loginFailDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.dialog_login_fial_title),
				getString(R.string.hint_is_in_lan), getString(R.string.dialog_canlce_txt), getString(R.string.hint_in_lan));
		// OK on the failure and network-error dialogs gives up on logging in and goes home in mode
		// 2.
		loginFailDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginFailRetry();
				loginFailDialog.dismiss();
			}
		});

		loadingDialog = DialogFactory.createHintDialog(this, getString(R.string.hint_get_pre));
		netErrorDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.dialog_login_fial_title), getString(R.string.hint_check_your_net),
				getString(R.string.dialog_canlce_txt), getString(R.string.hint_in_home));
		netErrorDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNetErrorRetry();
				netErrorDialog.dismiss();
			}
		});
		delegate.accountInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, LoginHistory.getHistory()));
	}

	@Override
	protected void initData() {
		// Routes these six views to onClick.
		delegate.setOnClickListeners(this,
				R.id.login_enter_btn,
				R.id.toolbar_sign_up_txt,
				R.id.login_forget_pwd_txt,
				R.id.login_wechat_img,
				R.id.login_qq_img,
				R.id.login_visitor_enter_btn);

		// Back navigation returns to the guide screen and closes this one.
		delegate.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginEmailActivity.this, GuideActivity.class));
				finish();
			}
		});

		delegate.setCallback(this);
	}

	@Override
	protected Class<LoginEmailView> delegateClass() {
		return LoginEmailView.class;
	}

	/**
	 * Both retry handlers switch to loginMode 2 and post message 0 at once, which logs the mode-2
	 * event and goes home.
	 */
	public void onNetErrorRetry() {
		MyApplication.loginMode = 2;
		handler.sendEmptyMessage(0);
	}

	public void onLoginFailRetry() {
		MyApplication.loginMode = 2;
		handler.sendEmptyMessage(0);
	}

	/**
	 * Sends the QQ profile when loginType is 1 and the WeChat profile otherwise; its result
	 * returns under request 200 in onActivityResult.
	 */
	public void goToBindAccount() {
		Intent intent = new Intent(this, BindAccountActivity.class);
		if (loginType == 1) {
			intent.putExtra("LoginType", "QQ");
			intent.putExtra("QQUser", qqUserInfo);
		} else {
			intent.putExtra("LoginType", "WECHAT");
			intent.putExtra("WeChatUser", weChatUserInfo);
		}
		startActivityForResult(intent, 200);
	}

}
