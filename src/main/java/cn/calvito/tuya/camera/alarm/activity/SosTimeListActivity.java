/*
 * Shows and edits three arm/disarm time slots for the device whose id arrives as "device_id".
 * onCreate creates three default slots, binds the three rows, then resolves the device and
 * registers a listener. It also publishes a query on dp "111", and displays the cached dp values.
 * Dp updates are parsed by ArmTimeParser into the slots and redrawn. Tapping a row opens
 * SosSetTimeActivity with that slot, and the returned slot replaces it. Every edit, whether from
 * that editor or a row switch, re-encodes all three slots with buildArmTimeHex and publishes them
 * on "111". Index i of sosArmTimes, timeViews and onOffs always refers to the same row.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.alarm.bean.SosArmTime;
import cn.calvito.tuya.camera.alarm.utils.ArmTimeParser;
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

public class SosTimeListActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Weekday labels, where position i names flag i of a slot's week list, starting from Monday.
     */
    private String[] weeks = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private TextView time1, time2, time3;
    private AppCompatCheckBox on_off_1, on_off_2, on_off_3;
    /**
     * Always holds exactly three slots after onCreate; they are replaced by position but never
     * added or removed.
     */
    private List<SosArmTime> sosArmTimes;
    private List<TextView> timeViews = new ArrayList<>();
    private List<AppCompatCheckBox> onOffs = new ArrayList<>();
    /**
     * Row whose editor is open. onClick sets it and onActivityResult reads it to know which slot
     * to replace.
     */
    private int mIndex;
    private String deviceId;
    public ITuyaDevice tuyaDevice;
    public DeviceBean deviceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_time_list);
        sosArmTimes = new ArrayList<>();
        sosArmTimes.add(new SosArmTime());
        sosArmTimes.add(new SosArmTime());
        sosArmTimes.add(new SosArmTime());
        initView();

        initData();
        // initData has already called finish when there is no device id. Returning here avoids
        // reading the cached dps in that case.
        if (tuyaDevice == null) {
            return;
        }
        applyDpData(deviceBean.dps);
    }

    /**
     * Lists the weekdays whose flag is above zero, with a leading newline so they appear under the
     * time. For example, flags [1,0,1,0,0,0,0] give "\n" plus Monday and Wednesday, each followed
     * by a space; all zeros give "".
     */
    private String formatWeekdays(List<Integer> weekFlags) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < weekFlags.size(); i++) {
            int flag = weekFlags.get(i);
            if (flag > 0) {
                sb.append(weeks[i]);
                sb.append(" ");
            }
        }
        if (sb.length() > 0) {
            return "\n" + sb.toString();
        } else {
            return "";
        }
    }
    /**
     * Without key "111" the slots stay as they are. Parsed times replace slots by position, so at
     * most three fit; fewer, or empty (null) ones, leave those slots unchanged.
     */
    private void applyDpData(Map<String, Object> dps) {
        if (dps.get("111") == null) {
            return;
        }
        String dpsHex = (String) dps.get("111");
        List<SosArmTime> times = ArmTimeParser.parseArmTimes(dpsHex);
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) != null) sosArmTimes.set(i,times.get(i));
        }
        // Redraws all three rows, including slots the parsed data left unchanged.
        refreshViews();

    }
    private void initData() {
        tuyaDevice = resolveDevice();
        if(tuyaDevice==null){
            ToastUtil2.show("设备异常");
            finish();
            return;
        }
        // Most callbacks only log. onDpUpdate converts the dp JSON into a map and passes it to
        // applyDpData, which ignores updates without key "111".
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {
                Logger2.logDebug("alarm test 网络状态监听\n"+devId+" == "+online);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Logger2.logDebug("alarm test 设备名称变化\n"+devId);
            }

            @Override
            public void onRemoved(String devId) {
                Logger2.logDebug("alarm test 设备被移除\n"+devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Logger2.logDebug("alarm test 设备在线状态\n"+devId+" == "+online);
            }

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Logger2.logDebug("alarm test 数据更新\n"+devId+" == "+dpStr);
                // The TypeToken gives Gson the generic Map<String, Object> type, which a plain
                // class literal cannot express.
                Type type = new TypeToken<Map<String, Object>>() {}.getType();
                Map<String, Object> dpData = new Gson().fromJson(dpStr, type);
                applyDpData(dpData);
            }
        });
        // ask the device to report its arm times
        Map<String, Object> map = new HashMap<>();
        map.put("111","81");
        String dps = new Gson().toJson(map);
        tuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test time find" + error);
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test time find ok");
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
        time1 = findViewById(ViewIds.time1);
        time2 = findViewById(ViewIds.time2);
        time3 = findViewById(ViewIds.time3);

        on_off_1 = findViewById(ViewIds.cb_time1);
        on_off_2 = findViewById(ViewIds.cb_time2);
        on_off_3 = findViewById(ViewIds.cb_time3);

        on_off_1.setOnCheckedChangeListener(this);
        on_off_2.setOnCheckedChangeListener(this);
        on_off_3.setOnCheckedChangeListener(this);

        onOffs.add(on_off_1);
        onOffs.add(on_off_2);
        onOffs.add(on_off_3);

        timeViews.add(time1);
        timeViews.add(time2);
        timeViews.add(time3);

        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        time3.setOnClickListener(this);

    }
    /**
     * As a side effect this stores deviceId and the SDK's cached deviceBean. It returns null only
     * when the intent has no "device_id".
     */
    private ITuyaDevice resolveDevice(){
        deviceId=getIntent().getStringExtra("device_id");
        if(deviceId == null){
            return null;
        }

        deviceBean= TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        return TuyaHomeSdk.newDeviceInstance(deviceId);
    }

    // header bytes followed by one 13-byte block per arm time
    private String buildArmTimeHex() {
        // The fixed seven-byte header comes first, so the buffer is 7 + 3 × 13 = 46 bytes.
        String prefix = "80010d020d030d";
        byte[] prefixBytes = HexUtil.hexStringToBytes(prefix);
        ByteBuffer buffer = ByteBuffer.allocate(prefixBytes.length + 13 * 3);
        buffer.put(prefixBytes);

        // Each 13-byte block is laid out as follows: bytes 0–1 hold the arm hour and minute, bytes
        // 2–3 the disarm hour and minute, byte 4 the on/off flag, and byte 5 stays 0. Bytes from 6
        // onward hold the weekday flags in list order.
        for (SosArmTime sosArmTime : sosArmTimes) {
            byte[] timeHex = new byte[13];
            // Times are read as "HH:MM": the first two characters give the hour and the characters
            // after index 3 give the minutes. For example, "08:30" gives bytes 8 and 30, parsed as
            // decimal.
            timeHex[0] = Byte.parseByte(sosArmTime.getArmTime().substring(0, 2));
            timeHex[1] = Byte.parseByte(sosArmTime.getArmTime().substring(3));
            timeHex[2] = Byte.parseByte(sosArmTime.getDisarmTime().substring(0, 2));
            timeHex[3] = Byte.parseByte(sosArmTime.getDisarmTime().substring(3));
            timeHex[4] = (byte) (sosArmTime.isPower() ? 1 : 0);
            for (int j = 0; j < sosArmTime.getWeekList().size(); j++) {
                timeHex[j + 6] = sosArmTime.getWeekList().get(j).byteValue();
            }
            buffer.put(timeHex);
        }
        // The whole buffer becomes one hex string, which is the value published under key "111".
        return HexUtil.bytesToHexString(buffer.array());
    }


    /**
     * Always sends all three slots together, even when only one row changed.
     */
    private void publishArmTimes() {
        Map<String, Object> map = new HashMap<>();
        map.put("111", buildArmTimeHex());
        String dps = new Gson().toJson(map);
        tuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger2.logDebug("alarm test settime" + error);
            }

            @Override
            public void onSuccess() {
                Logger2.logDebug("alarm test settime ok");
            }
        });
    }

    private void refreshViews() {
        // resetTimeViews detaches the switch listeners, so the setChecked calls below do not
        // trigger onCheckedChanged and republish data that just came from the device. The
        // listeners are re-attached at the end.
        resetTimeViews();
        for (int i = 0; i < sosArmTimes.size(); i++) {
            SosArmTime sosArmTime = sosArmTimes.get(i);
            if(sosArmTime!=null){
                // A null slot keeps the default "00:00 - 00:00" text and the switch state set by
                // the reset.
                timeViews.get(i).setText(sosArmTime.getArmTime() + " - " + sosArmTime.getDisarmTime() + formatWeekdays(sosArmTime.getWeekList()));
                onOffs.get(i).setChecked(sosArmTime.isPower());
            }
        }
        on_off_1.setOnCheckedChangeListener(this);
        on_off_2.setOnCheckedChangeListener(this);
        on_off_3.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result intent means the editor closed without returning a slot. Only a non-empty JSON
        // replaces slot mIndex, after which the rows are redrawn and all three slots are sent.
        if (data != null) {
            String json = data.getStringExtra("data");
            Logger2.logDebug(json);
            if (json.length() > 0) {
                SosArmTime time = new Gson().fromJson(json, SosArmTime.class);
                sosArmTimes.set(mIndex, time);
                refreshViews();
                publishArmTimes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tuyaDevice != null) {
            // Releases the SDK device instance created in resolveDevice; it is null only when
            // initData found no device id.
            tuyaDevice.onDestroy();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == ViewIds.cb_time1) {
            sosArmTimes.get(0).setPower(isChecked);
        } else if (id == ViewIds.cb_time2) {
            sosArmTimes.get(1).setPower(isChecked);
        } else if (id == ViewIds.cb_time3) {
            sosArmTimes.get(2).setPower(isChecked);
        }
        publishArmTimes();
    }

    @Override
    public void onClick(View v) {
        // mIndex is set before the editor starts; the request code 1 is not examined in
        // onActivityResult.
        int id = v.getId();
        if (id == ViewIds.time1) {
            mIndex = 0;
        } else if (id == ViewIds.time2) {
            mIndex = 1;
        } else if (id == ViewIds.time3) {
            mIndex = 2;
        }
        Intent intent = new Intent(getBaseContext(), SosSetTimeActivity.class);
        intent.putExtra("data", new Gson().toJson(sosArmTimes.get(mIndex)));
        startActivityForResult(intent, 1);
    }

    /**
     * Puts the default text back on all three rows and detaches the switch listeners. refreshViews
     * re-attaches them after redrawing.
     */
    public void resetTimeViews() {
        time1.setText("00:00 - 00:00");
        time2.setText("00:00 - 00:00");
        time3.setText("00:00 - 00:00");
        on_off_1.setOnCheckedChangeListener(null);
        on_off_2.setOnCheckedChangeListener(null);
        on_off_3.setOnCheckedChangeListener(null);
    }
}
