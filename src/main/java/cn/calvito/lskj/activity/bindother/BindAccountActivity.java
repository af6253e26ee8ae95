/*
 * Binds a QQ or WeChat login to a phone account. initViews reads the login type and the matching
 * serializable profile from the launching Intent, shows its avatar and nickname, and records the
 * open id, its query key, the nickname and a sex code. The user then either binds an existing
 * phone and password through the bind endpoint, with replies routed through a Handler, or
 * registers through SignAndBindActivity. Both paths end by returning result 301 with the login
 * name and password, so the caller can log in.
 */
package cn.calvito.lskj.activity.bindother;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.lskj.activity.signup.SignAndBindActivity;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.qq.QQUserInfo;
import cn.calvito.lskj.utils.ErrorCodes;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.weixin.WeiXinUserInfo;

import com.mnclighting.smart.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BindAccountActivity extends AppCompatActivityPresenter<BindAccountView> implements View.OnClickListener {
    private ImageLoader imageLoader;
    private String phone;
    private String nickname;
    private String sex;
    private String loginType;
    private String openId;
    /**
     * Query parameter name for openId; initViews switches it to wechat_openid for WeChat logins.
     */
    private String openIdKey = "qq_openid";
    /**
     * Holds the password exactly as typed; bindAccount encodes only its own parameter copy, so the
     * result Intent carries the raw value.
     */
    private String password;

    private void showQqUserInfo(QQUserInfo qqUserInfo) {
        imageLoader.displayImage(qqUserInfo.getFigureurl(), delegate.avatarView);
        delegate.nicknameText.setText(qqUserInfo.getNickname());
    }

    private void showWeiXinUserInfo(WeiXinUserInfo weiXinUserInfo) {
        imageLoader.displayImage(weiXinUserInfo.getHeadimgurl(), delegate.avatarView);
        delegate.nicknameText.setText(weiXinUserInfo.getNickname());
    }


    /**
     * Created with the no-argument constructor, so messages are handled on the thread that built
     * the Activity. The request callbacks post 200 for a successful bind and 201 for any failure,
     * and the toasts and finish run here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    showToast(getString(R.string.activity_bind_sccuess));

                    // Reads the phone and password stored by the bind button click, so the caller
                    // can log in with them.
                    Intent intent = new Intent();
                    intent.putExtra("login_user_name", phone);
                    intent.putExtra("login_password", password);

                    BindAccountActivity.this.setResult(301,
                            intent);
                    BindAccountActivity.this.finish();
                    break;
                case 201:
                    showToast(getString(R.string.activity_bind_account_error));
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        imageLoader = ImageLoader.getInstance();
        Intent intent = getIntent();
        loginType = intent.getStringExtra("LoginType");
        if (loginType.equals("QQ")) {
            QQUserInfo qqUserInfo = (QQUserInfo) intent.getSerializableExtra("QQUser");
            if (qqUserInfo == null) {
                return;
            }
            showQqUserInfo(qqUserInfo);
            openId = qqUserInfo.getOpenID();
            openIdKey = "qq_openid";
            nickname = qqUserInfo.getNickname();
            // A QQ gender equal to the literal 男 maps to sex code 0 and anything else to 1. A
            // WeChat numeric sex of 1 likewise becomes 0, so both sources share one code.
            if (qqUserInfo.getGender().equals("男")) {
                sex = "0";
            } else {
                sex = "1";
            }
        } else {
            WeiXinUserInfo wechatUserInfo = (WeiXinUserInfo) intent
                    .getSerializableExtra("WeChatUser");
            if (wechatUserInfo == null) {
                return;
            }
            showWeiXinUserInfo(wechatUserInfo);
            openId = wechatUserInfo.getOpenID();
            openIdKey = "wechat_openid";
            nickname = wechatUserInfo.getNickname();
            if (wechatUserInfo.getSex() == 1) {
                sex = "0";
            } else {
                sex = "1";
            }
        }
    }

    @Override
    protected void initData() {
        // Registers this presenter for both tab texts and both buttons; onClick dispatches on the
        // view id.
        delegate.setOnClickListeners(this, R.id.bind_no_have_txt, R.id.bind_have_txt,
                R.id.bind_sign_up_btn, R.id.bind_account_btn);
    }

    @Override
    protected Class<BindAccountView> delegateClass() {
        return BindAccountView.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_have_txt:
                // Switches to the existing-account tab: shows its form, hides the sign-up form and
                // highlights the tapped tab in the primary color.
                delegate.noHaveLayout.setVisibility(View.GONE);
                delegate.haveLayout.setVisibility(View.VISIBLE);
                delegate.haveText.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                delegate.noHaveText.setTextColor(getResources().getColor(
                        R.color.base_txt666));
                break;
            case R.id.bind_no_have_txt:
                delegate.noHaveLayout.setVisibility(View.VISIBLE);
                delegate.haveLayout.setVisibility(View.GONE);
                delegate.noHaveText.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                delegate.haveText.setTextColor(getResources().getColor(
                        R.color.base_txt666));
                break;
            case R.id.bind_sign_up_btn:

                Intent toRegister = new Intent(this, SignAndBindActivity.class);
                // TYPE tells the sign-up screen the login source: 1 for QQ, 2 otherwise.
                toRegister.putExtra("TYPE", loginType.equals("QQ") ? 1 : 2);
                startActivityForResult(toRegister, 100);
                break;
            case R.id.bind_account_btn:
                // The values are stored in fields before validation because the handler's success
                // branch reads them later. Checks run in order: empty phone, then a length other
                // than exactly 11 characters (a 10-digit entry is rejected), then empty password.
                // The first failure marks its field and stops.
                phone = delegate.phoneEdit.getText().toString();
                password = delegate.pwdEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    delegate.phoneEdit.setError(getString(R.string.sign_up_phone_is_empty));
                    return;
                } else if (phone.length() != 11) {
                    delegate.phoneEdit.setError(getString(R.string.sign_up_phone_error));
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    delegate.pwdEdit.setError(getString(R.string.sign_up_pwd_is_empty));
                    return;
                }
                bindAccount(phone, password);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a sign-up from request 100 that returns 101 is relayed. Its credentials are copied
        // into a new Intent and passed back with 301, the same result the direct bind produces.
        if (requestCode == 100 && resultCode == 101) {
            Intent intent = new Intent();

            intent.putExtra("login_user_name", data.getStringExtra("login_user_name"));
            intent.putExtra("login_password", data.getStringExtra("login_password"));

            setResult(301, intent);
            finish();
        }
    }

    private void bindAccount(String userName, String password) {
        // Starts as the raw nickname, so if encoding fails the raw values go into the query.
        // Encoding turns, for example, a space into + and non-ASCII characters into
        // percent-escaped UTF-8 bytes.
        String name = nickname;
        try {
            name = URLEncoder.encode(nickname, "utf-8");
            password = URLEncoder.encode(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // openIdKey selects qq_openid or wechat_openid as the parameter name for the open id.
        String url = ServerUrls.baseUrl + "IOTServer/user/bind?" + "userId=" + userName + "&password=" + password + "&" + openIdKey + "=" + openId + "&sex=" + sex + "&name=" + name;

        try {
            UserApi.request(url, new StringCallback() {
                @Override
                public void onError(AppException e) {
                    handler.sendEmptyMessage(201);
                }

                @Override
                public void onSuccess(String s) {
                    // A non-ok parsed reply shows the server message and then also posts 201, so
                    // the generic failure toast follows it.
                    cn.calvito.lskj.base.Error error =  ErrorCodes.parseError(s);
                    if (!error.isOk()) {
                        showToast(error.getMsg());
                        handler.sendEmptyMessage(201);
                    } else {
                        handler.sendEmptyMessage(200);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request is handled like a callback error.
            e.printStackTrace();
            handler.sendEmptyMessage(201);
        }
    }
}
