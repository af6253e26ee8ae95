/*
 * Shows three on/off switches of a camera as check boxes, each tied to one device data point: 101,
 * 103 and 104. onCreate reads the cached device bean once to set each box, and hides the row of
 * any switch the device does not report. After that, each change publishes only its own key as
 * JSON. The talk row is hidden and does nothing here. The device instance lives from onCreate to
 * onDestroy.
 */
package cn.calvito.tuya.camera.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.google.gson.Gson;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaCameraBaseFunctionActivity extends AppCompatActivity  {
    private String deviceId;

    private CheckBox ledCheckBox;
    private CheckBox turnCheckBox;
    private CheckBox watermarkCheckBox;
    private View talkLayout;

    /**
     * Handle used for every publish; created from the intent's device id.
     */
    private ITuyaDevice device;

    /*
    104 (Boolean) 时间显示
    103 (Boolean) 上下颠倒
    101 (Boolean) 状态指示灯
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_camera_base_function);
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ledCheckBox = (CheckBox) findViewById(ViewIds.power_led);
        turnCheckBox = (CheckBox) findViewById(ViewIds.power_turn);
        watermarkCheckBox = (CheckBox) findViewById(ViewIds.power_watermark);
        talkLayout = findViewById(ViewIds.talk_layout);
        // The talk row is hidden at once, and its click handler below is empty, so it has no
        // effect on this screen.
        talkLayout.setVisibility(View.GONE);
        TextView  talkTextView = (TextView) findViewById(ViewIds.talk_type);
        deviceId = getIntent().getStringExtra("device_id");
        device = TuyaHomeSdk.newDeviceInstance(deviceId);
        // Initial values come from the SDK's cached bean, not a fresh query of the device.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // Key 101 is tested by value, so it counts as absent whether it is missing or mapped to
        // null. In that case its row is hidden and the box keeps its layout default.
        if (deviceBean.dps.get("101") != null) {
            boolean dps101 = (boolean) deviceBean.dps.get("101");
            ledCheckBox.setChecked(dps101);
        } else {
            findViewById(ViewIds.ll_led).setVisibility(View.GONE);
        }
        // Keys 103 and 104 are tested for presence instead, and a present value is cast to
        // boolean.
        if (deviceBean.dps.containsKey("103")) {
            boolean dps103 = (boolean) deviceBean.dps.get("103");
            turnCheckBox.setChecked(dps103);
        } else {
            findViewById(ViewIds.rl_dir).setVisibility(View.GONE);
        }
        if (deviceBean.dps.containsKey("104")) {
            boolean dps104 = (boolean) deviceBean.dps.get("104");
            watermarkCheckBox.setChecked(dps104);
        } else {
            findViewById(ViewIds.rl_time).setVisibility(View.GONE);
        }
        talkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Listeners are attached only after the boxes are set, because setChecked would otherwise
        // fire them and publish the values just read back to the device.
        ledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is kept as a Boolean, so Gson writes {"101":true} or {"101":false},
                // and only this one key is sent.
                Map<String, Object> codes = new HashMap<>();
                codes.put("101", isChecked);
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("led" + error);
                        // A failed publish shows a toast, but the box is not switched back, so it
                        // keeps the state the user chose.
                        ToastUtil2.show("操作失败");
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("led ok");
                    }
                });
            }
        });
        // Same flow as the light switch, publishing key 103.
        turnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> codes = new HashMap<>();
                codes.put("103", isChecked);
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("turn" + error);
                        ToastUtil2.show("操作失败");
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("turn ok");
                    }
                });
            }
        });
        // Same flow again, publishing key 104.
        watermarkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> codes = new HashMap<>();
                codes.put("104", isChecked);
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("watermark " + error);
                        ToastUtil2.show("操作失败");
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("watermark ok");
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK device instance created in onCreate.
        if (device != null) {
            device.onDestroy();
        }
    }
}
