/*
 * Shows and controls the SD card settings of a Tuya camera whose id arrives in the "device_id"
 * intent extra. onCreate creates one device handle, fills the storage figures and the recording
 * switch from the SDK's cached data points, and wires each control to publish a data point through
 * publishDps. Every read goes to the cached DeviceBean, so the screen shows the cache as it is at
 * the moment of reading. Formatting is confirmed in a dialog and then tracked by a Handler that
 * polls the cache; onDestroy stops that polling and releases the device handle.
 */
package cn.calvito.tuya.camera.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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

public class TuyaSdcardActivity extends AppCompatActivity {
    private TextView sdcardStatusText;
    private TextView totalNumText;
    private TextView useNumText;
    private TextView onlyNumText;
    private CheckBox powerVideoCheck;
    /**
     * Handle created once in onCreate from deviceId; every publish goes through it, and onDestroy
     * releases it.
     */
    private ITuyaDevice tuyaDevice;
    private String deviceId;
    private View eventImg;
    private View alwaysImg;

    /**
     * Polling handler for format progress; it stays null until the first successful format request
     * and is set back to null in onDestroy.
     */
    private Handler formatHandler;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (formatHandler != null) {
            // Dropping queued polls first keeps handleMessage from touching the dialog or views
            // after the activity is gone.
            formatHandler.removeCallbacksAndMessages(null);
            formatHandler = null;
        }
        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_sdcard);
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No check is made on this value, yet it drives both the device handle and every cache
        // lookup below, so it must name a device the SDK cache holds.
        deviceId = getIntent().getStringExtra("device_id");
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        sdcardStatusText = (TextView) findViewById(ViewIds.sdcard_status);
        totalNumText = (TextView) findViewById(ViewIds.total_num);
        useNumText = (TextView) findViewById(ViewIds.use_num);
        onlyNumText = (TextView) findViewById(ViewIds.only_num);
        powerVideoCheck = (CheckBox) findViewById(ViewIds.power_video);
        eventImg = findViewById(ViewIds.event_img);
        alwaysImg = findViewById(ViewIds.always_img);

        // Storage figures are read once here and again only after a format reaches 100%.
        refreshStorageInfo();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // Data point 150 must be cached as a Boolean, because unboxing a missing entry throws.
        // When it is true, the type row is shown and marked from data point 151.
        if (((Boolean) deviceBean.dps.get("150"))) {
            powerVideoCheck.setChecked(true);
            findViewById(ViewIds.video_type).setVisibility(View.VISIBLE);
            // Parsing through toString accepts 151 whether the cache holds it as a number or as a
            // string such as the "1" this screen publishes.
            updateVideoType((Integer.valueOf(deviceBean.dps.get("151").toString())));
        } else {
            powerVideoCheck.setChecked(false);
            findViewById(ViewIds.video_type).setVisibility(View.GONE);
        }


        findViewById(ViewIds.event_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("151", "1");
                String json = new Gson().toJson(map);
                // The marker moves only in onSuccess, so a failed publish leaves the row showing
                // the previous type; errors are only logged.
                tuyaDevice.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("事件录像" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("事件录像 ok");
                        updateVideoType(1);
                    }
                });
            }
        });
        findViewById(ViewIds.always_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("151", "2");
                String json = new Gson().toJson(map);
                // Same pattern as the event row, but it publishes "2" and marks the
                // continuous-recording image on success.
                tuyaDevice.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("连续录像" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("连续录像 ok");
                        updateVideoType(2);
                    }
                });
            }
        });

        // The type row is shown or hidden at once, before the device answers. onError then sets
        // the row and the checkbox back to match the previous value.
        powerVideoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("150", isChecked);
                // Kept so that onError can detach this same listener and then attach it again.
                final CompoundButton.OnCheckedChangeListener self = this;
                String json = new Gson().toJson(map);
                tuyaDevice.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("sd卡录像" + error);
                        // Detaching before setChecked(!isChecked) stops the rollback from firing
                        // this listener and publishing a second request. For example, a failed
                        // switch-on sets the box back to false without any new publish.
                        powerVideoCheck.setOnCheckedChangeListener(null);
                        powerVideoCheck.setChecked(!isChecked);
                        powerVideoCheck.setOnCheckedChangeListener(self);

                        if (!isChecked) {
                            findViewById(ViewIds.video_type).setVisibility(View.VISIBLE);
                            // Reads the cached type again, because the row comes back without a
                            // fresh selection.
                            loadVideoType();
                        } else {

                            findViewById(ViewIds.video_type).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("sd卡录像 ok");
                    }
                });
                if (isChecked) {
                    findViewById(ViewIds.video_type).setVisibility(View.VISIBLE);
                    loadVideoType();
                } else {
                    findViewById(ViewIds.video_type).setVisibility(View.GONE);
                }
            }
        });

        // Formatting needs a confirmation first. Confirming publishes 111 as true; on success
        // polling starts, and on error the error text is shown in a toast.
        findViewById(ViewIds.format_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TuyaSdcardActivity.this);
                builder.setTitle("提示").setMessage("格式化存储卡？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("111", true);
                        String json = new Gson().toJson(map);
                        tuyaDevice.publishDps(json, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil2.showToast("操作失败：" + error);
                            }

                            @Override
                            public void onSuccess() {
                                showFormatProgress();
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Only 1 and 2 change the markers; any other value leaves both images as they were.
     */
    private void updateVideoType(int videoType) {
        switch (videoType) {
            default:
                break;
            case 1:
                eventImg.setVisibility(View.VISIBLE);
                alwaysImg.setVisibility(View.GONE);
                break;
            case 2:
                eventImg.setVisibility(View.GONE);
                alwaysImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps status codes 1 to 5 to labels; any other code leaves the previous text in place.
     */
    private void updateSdcardStatus(int status) {
        switch (status) {
            default:
                break;
            case 1:
                this.sdcardStatusText.setText("正常");
                break;
            case 2:
                this.sdcardStatusText.setText("异常");
                break;
            case 3:
                this.sdcardStatusText.setText("空间不足");
                break;
            case 4:
                this.sdcardStatusText.setText("正在格式化");
                break;
            case 5:
                this.sdcardStatusText.setText("无SD卡");
                break;

        }
    }

    /**
     * Same parse as in onCreate; data point 151 must be cached, or the toString call throws.
     */
    private void loadVideoType() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        int videoType = Integer.valueOf(deviceBean.dps.get("151").toString());
        updateVideoType(videoType);
    }

    /**
     * 格式化进度
     */
    private void showFormatProgress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("正在格式化...");
        // Touching outside does not dismiss the dialog; polling dismisses it when the value
        // reaches 100.
        final AlertDialog progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Polls cached dp "117" as a percentage every 3000 ms. It stops only when the value is
        // exactly 100, or when onDestroy or a newer poll clears the handler. On 100 it closes the
        // dialog and re-reads storage.
        if (formatHandler != null) {
            formatHandler.removeCallbacksAndMessages(null);
        }
        formatHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                // Data point 117 must be cached as an Integer, because this cast does not parse
                // strings the way the other reads here do.
                int formatPercent = (Integer) deviceBean.dps.get("117");
                Logger2.logDebug("格式进度 = "+formatPercent);
                progressDialog.setMessage("正在格式化..." + formatPercent + "%");
                if (formatPercent == 100) {
                    progressDialog.dismiss();
                    ToastUtil2.showToast("格式化成功");
                    refreshStorageInfo();
                } else {
                    sendEmptyMessageDelayed(0, 3000);
                }
            }
        };
        // The first read is queued with no delay, so a percentage appears right away.
        formatHandler.sendEmptyMessage(0);

    }

    private void refreshStorageInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        updateSdcardStatus(Integer.valueOf(deviceBean.dps.get("110").toString()));

        // Data point 109 holds three '|'-separated numbers, in the order total, use, only; fewer
        // than three parts throws ArrayIndexOutOfBoundsException.
        String[] sizes = ((String) deviceBean.dps.get("109")).split("\\|");
        // Each figure is divided by 1024 twice and labelled GB; for example, "2097152" gives
        // 2.00GB.
        float total = Float.valueOf(sizes[0]) / 1024 / 1024;
        float use = Float.valueOf(sizes[1]) / 1024 / 1024;
        float only = Float.valueOf(sizes[2]) / 1024 / 1024;
        //小于1GB时按MB计算
        String unit = "GB";
        // A total above 0 and below 1 switches all three figures to a single division labelled MB:
        // "524288" first gives 0.5, so it shows as 512.00MB. A total of 0 stays in GB as 0.00GB.
        if (total > 0 && total < 1) {
            unit = "MB";
            total = Float.valueOf(sizes[0]) / 1024;
            use = Float.valueOf(sizes[1]) / 1024;
            only = Float.valueOf(sizes[2]) / 1024;
        }
        // String.format without a locale uses the device's default locale, so the decimal
        // separator may be a comma.
        totalNumText.setText(String.format("%.2f", total) + unit);
        useNumText.setText(String.format("%.2f", use) + unit);
        onlyNumText.setText(String.format("%.2f", only) + unit);
    }
}
