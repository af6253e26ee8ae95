/*
 * Pairs a Wi-Fi device in TY_EZ mode through the Tuya activator. onCreate reads the "homeid"
 * preference and requests an activator token. Only after the token arrives is an activator built,
 * so until then Start and Stop only show a toast. Start rebuilds the activator with the current
 * SSID and password and then starts it. The activity is the activator's listener, and its
 * callbacks only log. Pausing stops the activator, and destroying the activity releases it.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class TuyaAddWifiDeviceActivity extends AppCompatActivity implements ITuyaSmartActivatorListener {
    private EditText ssid,pwd;
    /**
     * Stays null until the token request succeeds; every button and lifecycle method checks this
     * before using it.
     */
    protected ITuyaActivator mTuyaActivator;
    /**
     * Kept so buildActivator can run again with the same token on each Start.
     */
    private String mToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_add_wifi_device);
        initView();
        long homeId= PrefsHelper.getInstance().getLong("homeid");
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil2.show(errorCode + " == " + errorMsg);
            }

            @Override
            public void onSuccess(String token) {
                mToken = token;
                buildActivator();
            }
        });

    }

    // The SSID and password are read again when Start is tapped.
    private void buildActivator() {
        // The builder uses the application context, a 60 timeout and the stored token, and takes
        // SSID and password as trimmed at call time.
        mTuyaActivator=TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(ssid.getText().toString().trim())
                .setContext(TuyaAddWifiDeviceActivity.this.getApplication())
                .setPassword(pwd.getText().toString().trim())
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(60)
                .setToken(mToken)
                .setListener(TuyaAddWifiDeviceActivity.this));
    }

    private void initView() {
        ssid=findViewById(ViewIds.wifi_name);
        pwd=findViewById(ViewIds.wifi_pwd);
        findViewById(ViewIds.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old activator is destroyed before a new one is built, so only one activator
                // holds this listener, and each run uses the fields as they are now.
                if(mTuyaActivator!=null){
                    mTuyaActivator.onDestroy();
                    buildActivator();
                    mTuyaActivator.start();
                }else {
                    ToastUtil2.show("mTuyaActivator == null");
                }
            }
        });
        findViewById(ViewIds.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTuyaActivator!=null){
                    mTuyaActivator.stop();
                }else {
                    ToastUtil2.show("mTuyaActivator == null");
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any running activation. Before the token arrives this shows the
        // same toast as the buttons.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        } else {
            ToastUtil2.show("mTuyaActivator == null");
        }
    }
    @Override
    public void onError(String errorCode, String errorMsg) {
        Logger2.logDebug("配网Error\n" + errorCode + " == " + errorMsg);
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        Logger2.logDebug("配网成功\n"+ JSON.toJSONString(devResp));
    }

    @Override
    public void onStep(String step, Object data) {
        Logger2.logDebug("配网onStep\n" + step + " == " + data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }

    }
}
