/*
 * The button starts device onboarding with the typed SSID and password through the Wi-Fi SDK's
 * shared instance. The listener added in onCreate and removed in onDestroy receives the outcome.
 * On success the activity returns RESULT_OK with the device's mac under the "mac" extra and
 * closes. On any other code it stays open and shows the failure text, so the user can try again.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.mnclighting.smart.R;

/**
 * 配置小苹果上网：输入 Wi-Fi 名称和密码，成功后把设备的 mac 作为结果返回
 */
public class YKWifiConfigActivity extends Activity {
    private EditText ssidEdit;
    private EditText passwordEdit;
    private TextView stateText;

    /**
     * Kept in a field so the same object can be removed in onDestroy; the SDK reports onboarding
     * results here.
     */
    private GizWifiSDKListener listener = new GizWifiSDKListener() {
        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Intent data = new Intent();
                data.putExtra("mac", mac);
                setResult(RESULT_OK, data);
                finish();
            } else {
                stateText.setText(R.string.yk_wifi_config_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_act_wifi_config);
        ssidEdit = (EditText) findViewById(R.id.et_wifi_ssid);
        passwordEdit = (EditText) findViewById(R.id.et_wifi_pwd);
        stateText = (TextView) findViewById(R.id.tv_config_state);
        findViewById(R.id.btn_wifi_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateText.setText(R.string.yk_wifi_configing);
                // Sends the fields exactly as typed, without trimming; empty values go to the SDK
                // unchanged.
                GizWifiSDK.sharedInstance().setDeviceOnboarding(ssidEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
        GizWifiSDK.sharedInstance().addListener(listener);
    }

    @Override
    protected void onDestroy() {
        GizWifiSDK.sharedInstance().removeListener(listener);
        super.onDestroy();
    }
}
