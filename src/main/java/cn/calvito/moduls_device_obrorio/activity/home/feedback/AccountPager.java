/*
 * Builds the account tab. The tab has menu rows that open the password reset, device list, cost,
 * feedback and about activities, plus one button that either signs out or opens the account
 * activity. initView inflates the layout and registers this pager as the click listener for all
 * six views, and onClick dispatches on the view id. Sign-out calls the logout API with the stored
 * token. Only on a success code does it wipe the saved credentials and SiteManager's session data,
 * broadcast SIGN_OUT and open the account activity. reFreshUI reads the saved login name from
 * preferences to show a masked name and set the button label.
 */
package cn.calvito.moduls_device_obrorio.activity.home.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;
import com.calvito.lskj_base.event.TaggedEvent;
import com.calvito.lskj_base.event.EventBus;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.activity.about.WpAboutActivity;
import cn.calvito.moduls_device_obrorio.activity.account.WpAccountActivity;
import cn.calvito.moduls_device_obrorio.activity.devices.WpDeviceListActivity;
import cn.calvito.moduls_device_obrorio.activity.feekback.WpFeekBackActivity;
import cn.calvito.moduls_device_obrorio.activity.pay.WpCostActivity;
import cn.calvito.moduls_device_obrorio.activity.reset.WpResetPwdActivity;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.calvito.lskj_base.base.ContentBasePager;

/**
 * Implements OnClickListener itself, so a single onClick serves every view registered in initView
 * and tells them apart by id.
 */
public class AccountPager extends ContentBasePager implements View.OnClickListener {

    /**
     * Its label is switched in reFreshUI, but a click always goes to the sign-out branch of
     * onClick, which decides by token whether to log out or open the account activity.
     */
    private Button signOutButton;
    private TextView accountNameView;


    public AccountPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, LayoutRes2.wp_pager_account, null);
        mRootView.findViewById(ViewIds.wp_ll_edit_pwd).setOnClickListener(this);
        mRootView.findViewById(ViewIds.wp_ll_devices).setOnClickListener(this);
        mRootView.findViewById(ViewIds.wp_ll_cost).setOnClickListener(this);
        mRootView.findViewById(ViewIds.wp_ll_feedback).setOnClickListener(this);
        mRootView.findViewById(ViewIds.wp_ll_about).setOnClickListener(this);
        // reFreshUI checks this field for null and does nothing until initView has run.
        accountNameView = (TextView) mRootView.findViewById(ViewIds.wp_tv_account_name);
        signOutButton = (Button) mRootView.findViewById(ViewIds.wp_btn_login_sign_out);
        signOutButton.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.wp_ll_devices) {
            // The device list is the only menu entry opened for a result, with request code 200
            // delivered to mActivity's onActivityResult.
            mActivity.startActivityForResult(new Intent(mActivity, WpDeviceListActivity.class), 200);
        } else if (v.getId() == ViewIds.wp_ll_edit_pwd) {
            mActivity.startActivity(new Intent(mActivity, WpResetPwdActivity.class));
        } else if (v.getId() == ViewIds.wp_ll_cost) {
            mActivity.startActivity(new Intent(mActivity, WpCostActivity.class));
        } else if (v.getId() == ViewIds.wp_ll_feedback) {
            mActivity.startActivity(new Intent(mActivity, WpFeekBackActivity.class));
        } else if (v.getId() == ViewIds.wp_ll_about) {
            mActivity.startActivity(new Intent(mActivity, WpAboutActivity.class));
        } else if (v.getId() == ViewIds.wp_btn_login_sign_out) {
            // Without a token there is no server session to end, so the pager goes straight to the
            // account activity with request code 100, as it does after a successful logout.
            if (SiteManager.getInstance().hasToken()) {
                WpApi.logout(SiteManager.getInstance().getToken(), SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                    @Override
                    public void onError(AppException e) {
                        // A failed call only shows the exception message; the stored credentials,
                        // token and session data stay as they were.
                        ToastUtil2.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WpResponBean wpResponBean) {
                        // Only code 1 counts as success; any other code keeps the session and
                        // shows the server message. On success the saved password and auto-login
                        // key are removed, the token becomes empty, and home and filter data are
                        // set to null, which the home and filter pagers' reFreshUI answer by
                        // resetting their views. Then SIGN_OUT is broadcast and the account
                        // activity opens. LOGIN_NAME is not removed, so reFreshUI keeps showing
                        // the masked name.
                        if (wpResponBean.getCode() == 1) {
                            PrefsHelper.getInstance().remove("LOGIN_PWD");
                            PrefsHelper.getInstance().remove("AUTO_LOGIN_KEY");
                            SiteManager.getInstance().setToken("");
                            SiteManager.getInstance().setHome(null);
                            SiteManager.getInstance().setFilter(null);
                            EventBus.getInstance().notifyChange(new TaggedEvent("SIGN_OUT", null));
                            mActivity.startActivityForResult(new Intent(mActivity, WpAccountActivity.class), 100);
                        } else {
                            ToastUtil2.show(wpResponBean.getMsg());
                        }
                    }
                });
            } else {
                mActivity.startActivityForResult(new Intent(mActivity, WpAccountActivity.class), 100);
            }
        }
    }

    @Override
    public void reFreshUI() {
        if (accountNameView != null) {
            boolean hasLoginName = PrefsHelper.getInstance().contains("LOGIN_NAME");
            // This default stays when no login name is stored, and also when the stored name is
            // the marker unKown.
            String showAccount = "未登录";
            if (hasLoginName) {
                String loginName = PrefsHelper.getInstance().getString("LOGIN_NAME");
                // Names of 7 or more characters keep the first three characters and everything
                // from index 7, with the four in between shown as stars: abcdefghij becomes
                // abc****hij. A 7-character name keeps only its first three plus the stars, and
                // shorter names show in full. For the unKown marker the button label is left
                // unchanged.
                if (!loginName.equals("unKown")) {
                    // hide the middle part of the account name
                    showAccount = loginName.length() >= 7
                            ? loginName.substring(0, 3) + "****" + loginName.substring(7, loginName.length())
                            : loginName;
                    signOutButton.setText("退出当前账号");
                }
            } else {
                // Only the case with no stored name sets the sign-in label.
                signOutButton.setText("登录");
            }
            accountNameView.setText(showAccount);
        }
    }
}
