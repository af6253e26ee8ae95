/*
 * Lets the user turn a camera alert on or off and choose one of three levels by reading and
 * publishing device data points. At start, the cached device state sets the check box, shows or
 * hides the level row and marks the current level. After that, each tap publishes one data point
 * as JSON through the device instance. The level marker moves only once the device confirms. Key
 * "134" holds the on/off flag and key "106" holds the level, 0 to 2, and the device instance lives
 * from onCreate to onDestroy.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.device.Logger2;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.google.gson.Gson;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaAlertActivity extends Activity {
    private CheckBox powerAlert;
    private View lowLevelImg;
    private View mediumLevelImg;
    private View highLevelImg;
    /**
     * Handle used for every publish; created from the intent's device id in onCreate and released
     * in onDestroy.
     */
    private ITuyaDevice device;

    /**
     * Shows exactly one of the three level markers for level 0, 1 or 2. Any other value leaves the
     * markers as they were.
     */
    private void showLevel(int level) {

        switch (level) {

            case 0:
                lowLevelImg.setVisibility(View.VISIBLE);
                mediumLevelImg.setVisibility(View.GONE);
                highLevelImg.setVisibility(View.GONE);
                break;
            case 1:
                lowLevelImg.setVisibility(View.GONE);
                mediumLevelImg.setVisibility(View.VISIBLE);
                highLevelImg.setVisibility(View.GONE);
                break;
            case 2:
                lowLevelImg.setVisibility(View.GONE);
                mediumLevelImg.setVisibility(View.GONE);
                highLevelImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills the screen from the SDK's cached device bean, not a fresh query of the device. Key
     * "134" is cast to boolean. When it is true, the level row is shown and key "106" is parsed
     * through its string form, so a value whose string is "1" becomes int 1 and marks the medium
     * marker.
     */
    private void loadDeviceState(String deviceId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        boolean alertOn = (boolean) deviceBean.dps.get("134");
        if (alertOn) {
            powerAlert.setChecked(true);
            findViewById(ViewIds.level_layout).setVisibility(View.VISIBLE);
            int level = Integer.valueOf(deviceBean.dps.get("106").toString());
            showLevel(level);
        } else {
            // When the alert is off, the level row is hidden and "106" is never read, so it need
            // not be present.
            powerAlert.setChecked(false);
            findViewById(ViewIds.level_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_camera_alert);
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        powerAlert = (CheckBox) findViewById(ViewIds.power_alert);
        lowLevelImg = findViewById(ViewIds.level_low_img);
        mediumLevelImg = findViewById(ViewIds.level_medium_img);
        highLevelImg = findViewById(ViewIds.level_high_img);
        findViewById(ViewIds.level_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson turns this map into {"106":"0"}, with the level sent as a quoted string,
                // and publishDps sends that JSON to the device.
                Map<String, String> codes = new HashMap<>();
                codes.put("106", "0");
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("低" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("低 ok");
                        // The marker moves only after the device acknowledges the change. On
                        // error, only a log line is written and the previous marker stays.
                        showLevel(0);
                    }
                });
            }
        });
        // Same flow as the low button, publishing level "1" and marking index 1 on success.
        findViewById(ViewIds.level_medium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> codes = new HashMap<>();
                codes.put("106", "1");
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("中" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("中 ok");
                        showLevel(1);
                    }
                });
            }
        });

        // Same flow again for level "2".
        findViewById(ViewIds.level_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> codes = new HashMap<>();
                codes.put("106", "2");
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("高" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("高 ok");
                        showLevel(2);
                    }
                });
            }
        });
        // The same id keys both the device instance and the cache lookups, and the check-box
        // listener below captures it, hence final.
        final String deviceId = getIntent().getStringExtra("device_id");
        device = TuyaHomeSdk.newDeviceInstance(deviceId);
        // State is loaded before the check-box listener is attached, because setChecked would
        // otherwise fire onCheckedChanged and publish the just-read value back to the device.
        loadDeviceState(deviceId);
        powerAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored as a Boolean, so Gson writes {"134":true} rather than a
                // quoted string as the level buttons do.
                Map<String, Object> codes = new HashMap<>();
                codes.put("134", isChecked);
                String dpsJson = new Gson().toJson(codes);
                device.publishDps(dpsJson, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("设置侦测" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("设置侦测 ok");
                    }
                });
                // The level row follows the box at once without waiting for the publish result.
                // When the box is turned on, the level is read again from the cache so the marker
                // matches the stored "106".
                findViewById(ViewIds.level_layout).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (isChecked) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    showLevel(Integer.valueOf(deviceBean.dps.get("106").toString()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) {
            device.onDestroy();
        }
    }
}
