/*
 * Second setup page: collects the Wi-Fi name and password, prefilled from the phone's current
 * network, and passes them to the activator through preferences. On ok it stores the SSID under
 * "tuya_ssid" and the password under a key equal to the SSID itself, which is how the host's
 * startActivator reads them back. It then moves to page 2, whose selection starts activation.
 */
package cn.calvito.tuya.camera.alarm.addwifi;

import android.app.Activity;
import android.view.View;

import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.calvito.lskj_base.base.ContentBasePager;
import com.calvito.lskj_base.helper.ToastUtils;
import com.tuya.smart.android.common.utils.WiFiUtil;

public class WifiConfigPager extends ContentBasePager {
    private LeEditText ssidEdit;
    private LeEditText pwdEdit;

    public WifiConfigPager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_two,null);

        ssidEdit = (LeEditText) mRootView.findViewById(ViewIds.ssid);
        pwdEdit = (LeEditText) mRootView.findViewById(ViewIds.pwd);

        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ssid = ssidEdit.getText().trim();
                String pwd = pwdEdit.getText().trim();

                if(ssid.length() == 0){
                    ToastUtils.showToast("请输入Wi-Fi的名称");
                }else if(pwd.length() > 0 && pwd.length() < 8){
                    ToastUtils.showToast("请输入有效8位以上密码");
                }else{
                    PrefsHelper.getInstance().put("tuya_ssid",ssid);
                    PrefsHelper.getInstance().put(ssid,pwd);
                    ((SosAddWifiActivity)mActivity).viewPager.setCurrentItem(2);
                }
            }
        });

        String ssid = WiFiUtil.getCurrentSSID(mActivity.getBaseContext());//获取wifi ssid
        ssidEdit.setText(ssid);
        String pwd = PrefsHelper.getInstance().getString(ssid);
        // A password saved earlier for this SSID is filled in; the value "unKown" is treated as no
        // saved password.
        if(!pwd.equals("unKown")){
            pwdEdit.setText(pwd);
        }

        return mRootView;
    }
}
