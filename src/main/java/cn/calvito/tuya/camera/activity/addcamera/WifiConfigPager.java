/*
 * Wi-Fi entry page of the add-camera flow. initView fills in the SSID of the phone's current
 * network and the password stored for it. The ok button checks both fields, saves them through
 * PrefsHelper and moves the host's ViewPager to page index 2.
 */
package cn.calvito.tuya.camera.activity.addcamera;

import android.app.Activity;
import android.view.View;

import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.activity.TuyaAddCameraActivity;

import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.helper.ToastUtils;
import com.tuya.smart.android.common.utils.WiFiUtil;

/**
 * 配置wifi帐号密码
 */

public class WifiConfigPager extends ContentBasePager {
    private LeEditText ssidEdit;
    private LeEditText pwdEdit;

    public WifiConfigPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_two, null);
        ssidEdit = (LeEditText) mRootView.findViewById(ViewIds.ssid);
        pwdEdit = (LeEditText) mRootView.findViewById(ViewIds.pwd);
        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = ssidEdit.getText().trim();
                String pwd = pwdEdit.getText().trim();
                // An empty SSID is rejected. After trimming, a password must be either empty or at
                // least 8 characters, so "abc" is rejected and "" passes.
                if (ssid.length() == 0) {
                    ToastUtils.showToast("请输入Wi-Fi的名称");
                    return;
                }
                if (pwd.length() > 0 && pwd.length() < 8) {
                    ToastUtils.showToast("请输入有效8位以上密码");
                    return;
                }
                // The last SSID is stored under "tuya_ssid" and its password under the SSID
                // itself, which the fill-in below reads back.
                PrefsHelper.getInstance().put("tuya_ssid", ssid);
                PrefsHelper.getInstance().put(ssid, pwd);
                ((TuyaAddCameraActivity) mActivity).viewPager.setCurrentItem(2);
            }
        });


        String ssid = WiFiUtil.getCurrentSSID(mActivity.getBaseContext());
        ssidEdit.setText(ssid);
        String pwd = PrefsHelper.getInstance().getString(ssid);
        // A stored value equal to "unKown" is not filled in.
        if (!pwd.equals("unKown")) {
            pwdEdit.setText(pwd);
        }

        return mRootView;
    }


}
