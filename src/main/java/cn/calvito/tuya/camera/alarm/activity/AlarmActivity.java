/*
 * Provides a test screen for one Tuya alarm device. Each command button builds a one-entry map of
 * data-point id to string value, converts it to JSON with Gson and publishes it to the device. A
 * rename button and a free-form key/value button cover the other commands. The device handle is
 * created in onCreate from the "device_id" intent extra after initView has wired the buttons,
 * which works because click handlers only run once onCreate has returned. Every result, and every
 * change the registered listener reports, goes only to the debug log, and onDestroy releases the
 * handle.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import app.device.Logger2;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.google.gson.Gson;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;

public class AlarmActivity extends AppCompatActivity {

    /**
     * nameEdit feeds the rename button; keyEdit and valueEdit supply the data-point id and value
     * for the action button, and all three are trimmed before use.
     */
    private EditText nameEdit, keyEdit, valueEdit;
    /**
     * Assigned in onCreate after initView. Every click handler reads it at click time, so it must
     * stay set for the activity's lifetime.
     */
    private ITuyaDevice device;

    /**
     * Only wires views and click handlers; it sends nothing to the device itself.
     */
    private void initView() {
        nameEdit = findViewById(ViewIds.value);
        keyEdit = findViewById(ViewIds.dip);
        valueEdit = findViewById(ViewIds.data);

        findViewById(ViewIds.sos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //101	sos,arm,disarm,stay
                HashMap<String, String> map = new HashMap<>();
                // This button always sends "sos". The arm, disarm and stay buttons below differ
                // only in this value, so any change to how a command is sent has to be made in all
                // four.
                map.put("101", "sos");
                // For this map Gson yields {"101":"sos"}, the JSON text that publishDps takes as
                // its dps argument.
                String dps = new Gson().toJson(map);
                // The call is asynchronous and the callback only logs, so the button gives no
                // on-screen feedback and can be pressed again before a result arrives.
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // The error code is dropped; only the message is appended, directly after
                        // the label with no separator.
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });

        findViewById(ViewIds.disarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //101	sos,arm,disarm,stay
                HashMap<String, String> map = new HashMap<>();
                map.put("101", "disarm");
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });

        findViewById(ViewIds.arm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //101	sos,arm,disarm,stay
                HashMap<String, String> map = new HashMap<>();
                map.put("101", "arm");
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });

        findViewById(ViewIds.stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //101	sos,arm,disarm,stay
                HashMap<String, String> map = new HashMap<>();
                map.put("101", "stay");
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test Alarm_Status" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test Alarm_Status ok");
                    }
                });
            }
        });

        findViewById(ViewIds.add_detector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //103 添加探测器
                HashMap<String, String> map = new HashMap<>();
                // The map is String to String, so the value goes out quoted and the JSON is
                // {"103":"80"}.
                map.put("103", "80");
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test add_detector" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test add_detector ok");
                    }
                });
            }
        });


        findViewById(ViewIds.add_remote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Same shape as the detector button but on data point 102, also with a quoted
                // string value.
                map.put("102", "80");
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test " + "add_remote" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test " + "add_remote" + " ok");
                    }
                });
            }
        });


        findViewById(ViewIds.rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed text as it is, with no length or emptiness check.
                device.renameDevice(nameEdit.getText().toString().trim(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test " + "重命名失败 " + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test " + "重命名成功");
                    }
                });
            }
        });

        findViewById(ViewIds.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Both id and value stay strings, so typing 104 and true sends {"104":"true"} with
                // the value quoted.
                map.put(keyEdit.getText().toString().trim(), valueEdit.getText().toString().trim());
                String dps = new Gson().toJson(map);
                device.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test " + "action" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test " + "action" + " ok");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_alarm);
        initView();
        // Runs after initView, so the handlers above see this assignment through the field. The
        // starting intent must carry the "device_id" extra.
        device = TuyaHomeSdk.newDeviceInstance(getIntent().getStringExtra("device_id"));
        // Each callback logs the device id plus whatever it reports, giving a trace of name,
        // data-point, network, removal and online changes while testing.
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDevInfoUpdate(String devId) {
                Logger2.logDebug("alarm test " + "设备名称变化" + "\n" + devId);
            }

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Logger2.logDebug("alarm test " + "数据更新" + "\n" + devId + " == " + dpStr);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Logger2.logDebug("alarm test " + "网络状态监听" + "\n" + devId + " == " + status);
            }

            @Override
            public void onRemoved(String devId) {
                Logger2.logDebug("alarm test " + "设备被移除" + "\n" + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Logger2.logDebug("alarm test " + "设备在线状态" + "\n" + devId + " == " + online);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with newDeviceInstance in onCreate; the handle is not used after this.
        device.onDestroy();
    }
}
