/*
 * Confirms a gateway found on the local network before moving on to adding devices. onCreate reads
 * the "IP" extra and scans the SDK's LAN gateway list for an entry with that IP. It makes that
 * entry the app's current gateway through MyApplication.changeGateway, or closes the screen at
 * once when none matches. The buttons then either close the screen or open AddDeviceActivity in
 * its place.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.add.device.AddDeviceActivity;
import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

public class AddGatewayAndDeviceActivity extends AppCompatActivity implements View.OnClickListener {

    private String gatewayIp;
    /**
     * Set only by the scan in onCreate. It stays false when the extra is missing, because
     * String.equals(null) is false.
     */
    private boolean gatewayFound = false;

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_to_add_device).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_to_add_device:
                startActivity(new Intent(this, AddDeviceActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_next_add_device);
        gatewayIp = getIntent().getStringExtra("IP");
        initView();
        for (int i = 0; i < SdkApplication.instance.getLanGateways().size(); i++) {
            if (SdkApplication.instance.getLanGateways().get(i).getIp().equals(gatewayIp)) {
                gatewayFound = true;
                MyApplication.changeGateway(this, SdkApplication.instance.getLanGateways().get(i));
                // Stops at the first match, so with duplicate IPs only the earliest gateway in the
                // list becomes current.
                break;
            }
        }
        if (!gatewayFound) {
            finish();
        }
    }
}
