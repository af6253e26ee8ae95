/*
 * Edits three SMS numbers stored on a smart device as one hex-encoded data point under key "105".
 * On start it gets the device from the "device_id" intent extra and fills the three fields from
 * the cached state. It then listens for later updates to that key and publishes "01" to it once.
 * On OK the numbers are length-checked and confirmed by dialog where needed. buildSmsData packs
 * them into a header of index and length pairs followed by the number bytes, and the result is
 * published back under "105".
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.alarm.utils.HexFieldParser;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.TuyaResIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosSmsActivity extends AppCompatActivity {

    public ITuyaDevice tuyaDevice;
    public DeviceBean deviceBean;
    private String deviceId;
    /**
     * Counts long presses on the return button. Two or more switch off the short-number check for
     * the rest of the activity's life.
     */
    private int pressCount = 0;
    private EditText sms1Edit, sms2Edit, sms3Edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_sms);

        // initView comes first so the fields exist before initData registers a listener that
        // writes into them.
        initView();
        initData();
        // Null when no device id was passed, in which case initData has already finished the
        // activity.
        if (deviceBean != null) {
            fillNumbers(deviceBean.dps);
        }
    }

    /**
     * Last parsed SMS list, keyed by entry index 1 to 3.
     */
    private Map<Integer, String> smsMap;

    private void fillNumbers(Map<String, Object> dpMap) {
        // Updates without a "105" entry leave the fields alone. When present, the value must be a
        // String. A missing index in the parsed map gives null, which the field shows as empty.
        if (dpMap.get("105") == null) return;
        smsMap = HexFieldParser.parseThreeEntries((String) dpMap.get("105"));

        sms1Edit.setText(smsMap.get(1));
        sms2Edit.setText(smsMap.get(2));
        sms3Edit.setText(smsMap.get(3));
    }


    /**
     * Finishes with a toast when no device id is given. Otherwise it listens for data point
     * updates and then publishes one request.
     */
    private void initData() {
        tuyaDevice = loadDevice();
        if (tuyaDevice == null) {
            ToastUtil2.show("设备异常");
            finish();
            return;
        }
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) { //数据更新
                Logger2.logDebug("alarm test 数据更新\n" + devId + " == " + dpStr);
                // Gson needs the TypeToken to read the JSON into a Map<String, Object>.
                Type mapType = new TypeToken<Map<String, Object>>() {
                }.getType();
                Gson gson = new Gson();
                Map<String, Object> dpMap = gson.fromJson(dpStr, mapType);

                fillNumbers(dpMap);
            }

            @Override
            public void onRemoved(String devId) { //移除
                Logger2.logDebug("alarm test 设备被移除\n" + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) { //状态变化
                Logger2.logDebug("alarm test 设备在线状态\n" + devId + " == " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) { //网络
                Logger2.logDebug("alarm test 网络状态监听\n" + devId + " == " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) { //设备信息变化
                Logger2.logDebug("alarm test 设备名称变化\n" + devId);
            }
        });
        // Publishes "01" under "105", the key that also holds the SMS list; the result is only
        // logged.
        HashMap dps = new HashMap();
        dps.put("105", "01");
        String dpsJson = new Gson().toJson(dps);
        tuyaDevice.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test get" + error);
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test get ok");
            }
        });
    }

    private void initView() {
        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.iv_return).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consumes the long press, so the click that finishes the activity does not also
                // fire.
                pressCount++;
                return true;
            }
        });

        findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buffers gather ",n" for each failing field, n being its 1-based index;
                // substring(1) drops the first comma.
                StringBuffer incomplete = new StringBuffer();
                StringBuffer unqualified = new StringBuffer();
                List<String> list = new ArrayList<>();

                String sms1 = sms1Edit.getText().toString().trim();
                String sms2 = sms2Edit.getText().toString().trim();
                String sms3 = sms3Edit.getText().toString().trim();

                list.add(sms1);
                list.add(sms2);
                list.add(sms3);

                // Empty fields pass. A non-empty field under six characters is incomplete while
                // fewer than two long presses were made. Any non-empty field not exactly eleven
                // characters is unqualified. Example: "12345" in field 1 with fields 2 and 3 empty
                // gives incomplete ",1" and unqualified ",1".
                for (int i = 0; i < list.size(); i++) {
                    String phone = list.get(i);
                    if (pressCount < 2 && phone.length() > 0 && phone.length() < 6) {
                        incomplete.append(",");
                        incomplete.append((i + 1));
                    }

                    if (phone.length() > 0 && phone.length() != 11) {
                        unqualified.append(",");
                        unqualified.append((i + 1));
                    }
                }
                // Incomplete entries stop the save: the dialog only closes.
                if (incomplete.length() > 0) {
                    String number = incomplete.substring(1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SosSmsActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("\n 号码：" + number + " 不合格请重新输入");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    // Moves the cursor to the end of the first field.
                    sms1Edit.setSelection(sms1Edit.getText().toString().length());
                    return;
                }
                // Wrong-length entries prompt. Confirming publishes them unchanged; canceling
                // keeps them for editing.
                if (unqualified.length() > 0) {
                    String number = unqualified.substring(1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SosSmsActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("\n 号码：" + number + " 不是11位，是否保存 ?");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            publishSms();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    sms1Edit.setSelection(sms1Edit.getText().toString().length());
                    return;
                }

                // Reached only when every non-empty field has exactly eleven characters.
                publishSms();
            }
        });

        sms1Edit = findViewById(ViewIds.sms_1);
        sms2Edit = findViewById(ViewIds.sms_2);
        sms3Edit = findViewById(ViewIds.sms_3);
    }

    private ITuyaDevice loadDevice() {
        // Returns null without setting deviceBean when the extra is missing. Otherwise it caches
        // the stored device state and returns a new handle, released in onDestroy.
        deviceId = getIntent().getStringExtra("device_id");
        if (deviceId == null) {
            return null;
        }
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        return TuyaHomeSdk.newDeviceInstance(deviceId);
    }

    /**
     * Packs the three fields into one byte array and returns its hex form from HexUtil.
     */
    private String buildSmsData() {
        // header: for each entry a 0 byte, its index, then (at the next even slot) its data length
        byte[] header = new byte[7];
        // Slot 0 stays 0, odd slots 1, 3 and 5 get indexes 1 to 3, and even slots 2, 4 and 6 get
        // the lengths below.
        for (int i = 0; i < 3; i++) {
            header[(i * 2) + 1] = (byte) (i + 1);
        }

        String sms1 = sms1Edit.getText().toString().trim();
        String sms2 = sms2Edit.getText().toString().trim();
        String sms3 = sms3Edit.getText().toString().trim();

        byte[] bytes1 = HexFieldParser.digitsToBytes(sms1);
        byte[] bytes2 = HexFieldParser.digitsToBytes(sms2);
        byte[] bytes3 = HexFieldParser.digitsToBytes(sms3);

        // Only the low eight bits of each length survive the byte cast.
        header[2] = (byte) bytes1.length;
        header[4] = (byte) bytes2.length;
        header[6] = (byte) bytes3.length;

        // Sized exactly, 7 header bytes plus all entries in field order. Example: entries of 6, 0
        // and 6 bytes give 19 bytes starting 0, 1, 6, 2, 0, 3, 6.
        ByteBuffer buffer = ByteBuffer.allocate(header.length + bytes1.length + bytes2.length + bytes3.length);
        buffer.put(header);
        buffer.put(bytes1);
        buffer.put(bytes2);
        buffer.put(bytes3);
        return HexUtil.bytesToHexString(buffer.array());
    }

    /**
     * Overwrites the whole "105" value and reports the result in a toast, with no retry.
     */
    private void publishSms() {
        HashMap dps = new HashMap();
        dps.put("105", buildSmsData());
        String dpsJson = new Gson().toJson(dps);
        tuyaDevice.publishDps(dpsJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test Reset" + error);
                Toast.makeText(getBaseContext(), "操作失败：" + error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test Reset ok");
                Toast.makeText(getBaseContext(), "操作成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the device id was missing, since loadDevice then returned null.
        if (tuyaDevice != null) tuyaDevice.onDestroy();
    }


}
