/*
 * Edits six phone numbers stored on a smart device as one hex-encoded data point under key "104".
 * onCreate builds the views, gets the device from the "device_id" intent extra, and fills the six
 * fields from the cached device state. It also registers a listener that refills the fields
 * whenever an update for "104" arrives, and publishes "01" to that key once at start. On OK the
 * numbers are length-checked and confirmed by dialog where needed. buildPhoneData then packs them
 * into a header of index and length pairs followed by each number's bytes, and the result is
 * published back under the same key.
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

public class SosPhoneActivity extends AppCompatActivity {

    public ITuyaDevice tuyaDevice;
    public DeviceBean deviceBean;
    private String deviceId;
    /**
     * Counts long presses on the return button. From the second one on, the OK handler stops
     * rejecting numbers shorter than six characters, for the rest of the activity's life.
     */
    private int pressCount = 0;

    private EditText phone1Edit, phone2Edit, phone3Edit, phone4Edit, phone5Edit, phone6Edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_phone);
        // initView must run before initData, because the device listener registered there calls
        // fillPhones, which writes into the EditText fields that initView looks up.
        initView();
        initData();
        // deviceBean is set only by loadDevice when a device id was given. If initData finished
        // the activity for a missing id, it stays null and filling is skipped.
        if (deviceBean != null) {
            fillPhones(deviceBean.dps);
        }
    }

    /**
     * Last parsed phone list, keyed by entry index 1 to 6 as read back from the device data.
     */
    private Map<Integer, String> phoneMap;

    private void fillPhones(Map<String, Object> dpMap) {
        // Does nothing when the map has no "104" entry, so updates that carry only other keys
        // leave the fields untouched. Otherwise the value must be a String, which is cast and
        // parsed into the six entries.
        if (dpMap.get("104") == null) return;
        phoneMap = HexFieldParser.parseSixEntries((String) dpMap.get("104"));

        // An index missing from the parsed map yields null here, which the field shows as empty
        // text.
        phone1Edit.setText(phoneMap.get(1));
        phone2Edit.setText(phoneMap.get(2));
        phone3Edit.setText(phoneMap.get(3));
        phone4Edit.setText(phoneMap.get(4));
        phone5Edit.setText(phoneMap.get(5));
        phone6Edit.setText(phoneMap.get(6));
    }

    /**
     * Gets the device, or finishes the activity with a toast if no id was passed. It then listens
     * for data point updates and publishes one request.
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
                // The TypeToken carries the generic type, so Gson builds a Map<String, Object>
                // from the JSON update string.
                Type mapType = new TypeToken<Map<String, Object>>() {
                }.getType();
                Gson gson = new Gson();
                Map<String, Object> dpMap = gson.fromJson(dpStr, mapType);
                fillPhones(dpMap);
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
        // Sends "01" under the same key "104" that holds the phone list and only logs the outcome.
        // Any later update for that key that reaches onDpUpdate refills the fields.
        HashMap dps = new HashMap();
        dps.put("104", "01");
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
                // Returning true consumes the long press, so the click listener that finishes the
                // activity does not also fire.
                pressCount++;
                return true;
            }
        });

        findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // incomplete and unqualified collect ",n" for each failing field, n being its
                // 1-based index. substring(1) later drops the leading comma.
                StringBuffer incomplete = new StringBuffer();
                StringBuffer unqualified = new StringBuffer();
                List<String> list = new ArrayList<>();

                String phone1 = phone1Edit.getText().toString().trim();
                String phone2 = phone2Edit.getText().toString().trim();
                String phone3 = phone3Edit.getText().toString().trim();
                String phone4 = phone4Edit.getText().toString().trim();
                String phone5 = phone5Edit.getText().toString().trim();
                String phone6 = phone6Edit.getText().toString().trim();

                list.add(phone1);
                list.add(phone2);
                list.add(phone3);
                list.add(phone4);
                list.add(phone5);
                list.add(phone6);


                // Empty fields pass both checks. A non-empty field shorter than six characters
                // counts as incomplete, unless the return button has been long-pressed twice. Any
                // non-empty length other than eleven counts as unqualified. Example: field 2
                // "12345" and field 4 "1234567" with pressCount 0 give incomplete ",2" and
                // unqualified ",2,4".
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
                // Incomplete numbers block saving outright: the dialog only dismisses and the
                // handler returns. In the example above the message names "2".
                if (incomplete.length() > 0) {
                    String number = incomplete.substring(1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SosPhoneActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("\n 号码：" + number + " 不合格请重新输入");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    // Places the cursor at the end of the first field's text.
                    phone1Edit.setSelection(phone1Edit.getText().toString().length());
                    return;
                }
                // Wrong-length numbers only warn: confirming publishes them as typed, canceling
                // leaves the fields for editing. After two long presses, the example above reaches
                // here and names "2,4".
                if (unqualified.length() > 0) {
                    String number = unqualified.substring(1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SosPhoneActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("\n 号码：" + number + " 不是11位，是否保存 ?");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            publishPhones();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    phone1Edit.setSelection(phone1Edit.getText().toString().length());
                    return;
                }

                // Reached only when every non-empty field has exactly eleven characters, so the
                // numbers go out without a prompt.
                publishPhones();
            }
        });

        phone1Edit = findViewById(ViewIds.phone_1);
        phone2Edit = findViewById(ViewIds.phone_2);
        phone3Edit = findViewById(ViewIds.phone_3);
        phone4Edit = findViewById(ViewIds.phone_4);
        phone5Edit = findViewById(ViewIds.phone_5);
        phone6Edit = findViewById(ViewIds.phone_6);
    }

    private ITuyaDevice loadDevice() {
        // Returns null without touching deviceBean when the extra is absent. Otherwise it caches
        // the device's stored state in deviceBean and returns a new device handle, which onDestroy
        // releases.
        deviceId = getIntent().getStringExtra("device_id");
        if (deviceId == null) {
            return null;
        }
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        return TuyaHomeSdk.newDeviceInstance(deviceId);
    }

    /**
     * Packs the six fields into one byte array and returns its hex string from HexUtil.
     */
    private String buildPhoneData() {
        // header: for each entry a 0 byte, its index, then (at the next even slot) its data length
        byte[] header = new byte[13];
        // Fills the odd slots 1, 3, ..., 11 with indexes 1 to 6. Slot 0 stays 0, and the even
        // slots 2 to 12 receive the lengths below.
        for (int i = 0; i < 6; i++) {
            header[(i * 2) + 1] = (byte) (i + 1);
        }

        String phone1 = phone1Edit.getText().toString().trim();
        String phone2 = phone2Edit.getText().toString().trim();
        String phone3 = phone3Edit.getText().toString().trim();
        String phone4 = phone4Edit.getText().toString().trim();
        String phone5 = phone5Edit.getText().toString().trim();
        String phone6 = phone6Edit.getText().toString().trim();

        byte[] bytes1 = HexFieldParser.digitsToBytes(phone1);
        byte[] bytes2 = HexFieldParser.digitsToBytes(phone2);
        byte[] bytes3 = HexFieldParser.digitsToBytes(phone3);
        byte[] bytes4 = HexFieldParser.digitsToBytes(phone4);
        byte[] bytes5 = HexFieldParser.digitsToBytes(phone5);
        byte[] bytes6 = HexFieldParser.digitsToBytes(phone6);

        // Only the low eight bits of each length survive the byte cast.
        header[2] = (byte) bytes1.length;
        header[4] = (byte) bytes2.length;
        header[6] = (byte) bytes3.length;
        header[8] = (byte) bytes4.length;
        header[10] = (byte) bytes5.length;
        header[12] = (byte) bytes6.length;

        // The buffer is sized exactly, 13 header bytes plus every entry's bytes in field order, so
        // array() returns it with nothing spare. Example: if only entry 1 has 6 bytes, the array
        // holds 19 bytes, 0, 1, 6, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0 followed by those 6.
        ByteBuffer buffer = ByteBuffer.allocate(header.length + bytes1.length + bytes2.length + bytes3.length + bytes4.length + bytes5.length + bytes6.length);
        buffer.put(header);
        buffer.put(bytes1);
        buffer.put(bytes2);
        buffer.put(bytes3);
        buffer.put(bytes4);
        buffer.put(bytes5);
        buffer.put(bytes6);
        return HexUtil.bytesToHexString(buffer.array());
    }

    /**
     * Replaces the whole "104" value with the packed list and reports the result in a toast, with
     * no retry.
     */
    private void publishPhones() {
        HashMap dps = new HashMap();
        dps.put("104", buildPhoneData());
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
        // tuyaDevice stays null when no device id was given, because loadDevice then returns null.
        if (tuyaDevice != null) tuyaDevice.onDestroy();
    }
}
