/*
 * Collects the router's SSID and Wi-Fi password for gateway setup and starts one of two
 * configuration screens. onCreate wires the views and pre-fills a password saved under the current
 * SSID in the "get_share" preferences. It also shows the new-config checkbox when the
 * "isNewConfigType" extra or the package name asks for it. onResume refreshes the SSID each time
 * the screen returns. Pressing send runs submitPassword, which validates input, optionally appends
 * the SDK session token, and picks a mode in MyApplication.gwConfigType. It then starts
 * SmartLinkConfigGWActivity or AirKissConfigGWActivity with the values as extras and closes.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.WifiNameHelper;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.helper.DeviceModel;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

/**
 * 添加网关，输入路由器的WIFI密码。
 */

public class AddGatewayPasswordActivity extends Activity implements View.OnClickListener {

    private EditText wifiNameEdit;
    private EditText wifiPasswordEdit;

    private CheckBox newConfigCheckBox;
    private TextView configDescView;

    private Context context;

    private WifiNameHelper wifiInfoHelper;
    private Button sendButton;
    private SharedPreferences preferences;
    private boolean isNewConfigType = false;

    /**
     * Reads both fields and the BSSID at click time. Each validation failure shows a toast and
     * returns early, leaving the form open for correction.
     */
    private void submitPassword() {
        String ssid = wifiNameEdit.getText().toString();
        String password = wifiPasswordEdit.getText().toString();
        String bssid = wifiInfoHelper.getBssid();
        if (newConfigCheckBox.isChecked()) {
            //新的配网方式，配网密码长度受限
            if (password.contains(">>")) {
                ToastUtils.showToast(getString(R.string.app_new_config_gw_error_1));
                return;
            }
            String sessionToken = SdkApplication.instance.sessionToken;
            // The token is sent together with the password, so a null or empty token aborts the
            // new mode.
            if (sessionToken == null || sessionToken.length() == 0) {
                ToastUtils.showToastRes(R.string.app_new_config_wrong);
                return;
            }

            password = wifiPasswordEdit.getText().toString() + ">>" + SdkApplication.instance.sessionToken;
            // The combined value is capped at 64 characters. For example, an 8-character password
            // with a 40-character token gives 8 + 2 + 40 = 50 and passes.
            if(password.length() > 64){
                ToastUtils.showToast(getString(R.string.app_new_config_gw_error_2));
                return;
            }
            Logger2.logDebug("配网，长度：" + password.length());
        }

        if (ssid.length() < 1) {
            ssid = "unknown";
        }

        // An empty password passes, but 1 to 7 characters are refused. In the new mode this checks
        // the combined string, so an empty password with a 6-character token (0 + 2 + 6 = 8) also
        // passes.
        if (password.length() > 0 && password.length() < 8) {
            Toast.makeText(context, getString(R.string.AddGatewayPasswordActivity_password), Toast.LENGTH_SHORT).show();
        } else {
            String brand = DeviceModel.getBrand().toLowerCase();
            String deviceModel = DeviceModel.getModel().toLowerCase();
            if (brand == null) {
                brand = "";
            }
            if (deviceModel == null) {
                deviceModel = "";
            }
            // Mode 0 means no mode has been chosen yet. A brand or model containing either of two
            // vendor substrings selects mode 2; anything else selects mode 1. The result is stored
            // in MyApplication, so later attempts reuse it instead of detecting again.
            if (MyApplication.gwConfigType == 0) {
                Logger2.logDebug("[AddGatewayPasswordActivity] systemModel " + brand);
                if (!brand.contains("oppo") && !deviceModel.contains("oppo") && !brand.contains("vivo") && !deviceModel.contains("vivo")) {
                    MyApplication.gwConfigType = 1;
                    //1是官方方式，2是微信方式
                } else {
                    MyApplication.gwConfigType = 2;
                }
            }

            if (MyApplication.gwConfigType == 1) {
                //官方方式
                launchSmartLinkConfig(ssid, password, bssid, "NO");
            } else if (MyApplication.gwConfigType == 2) {
                //微信配网
                launchAirKissConfig(ssid, password);
            }
            // The setup screen is started before this one closes, so going back from it skips the
            // password form.
            finish();
        }
    }

    private void launchAirKissConfig(String ssid, String password) {
        Logger2.logDebug("[AddGatewayPasswordActivity]微信配网方式");
        Intent airKissIntent = new Intent(this, cn.calvito.lskj.activity.add.gateway.AirKissConfigGWActivity.class);
        airKissIntent.putExtra("apSsid", ssid);
        airKissIntent.putExtra("apPassword", password);

        startActivity(airKissIntent);
    }

    /**
     * submitPassword always passes "NO" for the hidden-SSID flag.
     */
    private void launchSmartLinkConfig(String ssid, String password, String bssid, String isSsidHiddenStr) {
        Logger2.logDebug("[AddGatewayPasswordActivity]官方Esp配网方式");
        Intent smartLinkIntent = new Intent(this, cn.calvito.lskj.activity.add.gateway.SmartLinkConfigGWActivity.class);
        smartLinkIntent.putExtra("apSsid", ssid);
        smartLinkIntent.putExtra("apPassword", password);
        smartLinkIntent.putExtra("apBssid", bssid);
        smartLinkIntent.putExtra("isSsidHiddenStr", isSsidHiddenStr);

        startActivity(smartLinkIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.btn_send_password:
                submitPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_password);
        context = this;
        preferences = getSharedPreferences("get_share", MODE_PRIVATE);
        wifiInfoHelper = new WifiNameHelper(this);
        String ssid = wifiInfoHelper.getSsid();

        configDescView = (TextView) findViewById(R.id.tv_config_desc);
        wifiNameEdit = (EditText) findViewById(R.id.edit_wifi_name);
        wifiPasswordEdit = (EditText) findViewById(R.id.edit_wifi_password);
        newConfigCheckBox = (CheckBox) findViewById(R.id.cb_new_config_type);

        // The saved password is looked up by the SSID exactly as the helper reports it here,
        // before onResume strips any quotes.
        String savedPassword = preferences.getString(ssid, "");

        if (savedPassword.length() > 0) {
            wifiPasswordEdit.setText(savedPassword);
        }
        sendButton = (Button) findViewById(R.id.btn_send_password);
        sendButton.setOnClickListener(this);

        findViewById(R.id.tv_return).setOnClickListener(this);

        isNewConfigType = getIntent().getBooleanExtra("isNewConfigType", false);
        // Packages whose name contains "calvito.qm" always show the new config option.
        if (getPackageName().contains("calvito.qm")) {
            isNewConfigType = true;
        }
        if (isNewConfigType) {
            newConfigCheckBox.setVisibility(View.VISIBLE);
            configDescView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssid;
        ssid = wifiInfoHelper.getSsid();
        // On API 17 and later the SSID can arrive wrapped in double quotes. One leading and one
        // trailing quote are removed, so "\"Home\"" becomes Home.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.replaceAll("^\"|\"$", "");
            }
        }

        if (ssid != null && ssid.length() > 0) {
            wifiNameEdit.setText(ssid);
            wifiPasswordEdit.requestFocus();
        } else {
            wifiNameEdit.setText("");
            wifiNameEdit.requestFocus();
        }
        // Send is enabled only when a network name was detected. The state is recomputed on every
        // resume, not as the user types.
        sendButton.setEnabled(!TextUtils.isEmpty(ssid));
    }
}
