/*
 * A remote-control screen for a fan. It loads a saved remote entry by database id and wraps the
 * Wi-Fi device from the intent in a DeviceController. It shows only the buttons whose key names
 * appear in the entry's command map, and a tap on a button sends that key's source code through
 * the controller. onCreate must inflate the layout and create keyViewIds before loadIntentData,
 * and loadIntentData must set keyCodes before initViews reads it. Tapping the title renames the
 * entry in the database. The device-list screen returns a MAC that swaps in a new controller, and
 * in learn mode learned codes arrive through didReceiveData.
 */
package com.zalsatec.sdk.lskj.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.res2.ViewIds;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.remote.ir.base.dialog.LearnDialog;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.control.FanKeySender;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YKControlFanActivity extends YKBaseActivity implements IDeviceControllerListener, LearnCodeListener,
        View.OnClickListener {

    /**
     * Taken from the "GizWifiDevice" extra; when absent, loadIntentData shows the offline dialog
     * instead of building a controller.
     */
    private GizWifiDevice device;
    protected LearnDialog learnDialog;
    private String remoteName;
    private TextView titleView;
    /**
     * Loaded by the id in the "MyRemoteControlEntry" extra; a null result makes the activity toast
     * and finish before any view is wired.
     */
    private MyRemoteControlEntry remoteEntry;
    /**
     * Value of the "add" extra; a non-empty value opens the rename dialog as soon as the views are
     * set up.
     */
    private String newName;
    /**
     * Key name to KeyCode, replaced in loadIntentData by the entry's command map; onClick looks
     * codes up here by name, so a missing name leads to the "no value" toast.
     */
    private HashMap<String, KeyCode> keyCodes = new HashMap<>();
    /**
     * Key name to the button (or button group) that exposes it; created in onCreate and filled in
     * initViews.
     */
    private Map<String, Integer> keyViewIds;

    /**
     * A null id means the key name has no button on this layout, so command-map names such as
     * "timer-" or "fanspeed-" are skipped rather than failing in findViewById.
     */
    private void showKeyView(Integer viewId) {
        if (viewId != null) {
            findViewById(viewId).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 10001 is the one onActivityResult checks; the current MAC and the entry go
     * along so the list screen can mark the device in use.
     */
    private void openDeviceList(boolean isChange) {
        Intent intent = new Intent(YKControlFanActivity.this, YKDeviceListActivity.class);
        intent.putExtra("currentMac", remoteEntry.getMac());
        intent.putExtra("change", isChange);
        intent.putExtra("MyRemoteControlEntry", remoteEntry);
        startActivityForResult(intent, 10001);
    }

    /**
     * Returns true when setup must stop: either the entry is missing (toast and finish) or no
     * device was passed (offline dialog, whose only button finishes). Returns false once the
     * controller and key codes are ready.
     */
    private boolean loadIntentData() {
        Intent intent = getIntent();
        newName = intent.getStringExtra("add");
        device = intent.getParcelableExtra("GizWifiDevice");
        long entryId = intent.getLongExtra("MyRemoteControlEntry", -1);
        remoteEntry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(entryId);
        if (null == remoteEntry) {
            showToast(getString(StringIds.yk_try_again));
            finish();
            return true;
        }
        remoteName = remoteEntry.getName();
        if (null == device) {
            showOfflineDialog();
            return true;
        }

        // This activity is the controller's listener, so device data, learn results and network
        // changes come back to the callbacks below.
        deviceController = new DeviceController(getBaseContext(), device, this);
        keyCodes = RemoteHelper.getRemoteControl(remoteEntry).getRcCommand();
        // The "type" extra turns on learn mode; only then is this activity registered to receive
        // learned codes.
        learnMode = intent.getBooleanExtra("type", false);
        if (learnMode) {
            deviceController.initLearn(this);
        }
        return false;
    }

    private void initViews() {
        //风扇
        findViewById(ViewIds.yk_fan_power).setOnClickListener(this);//power
        findViewById(ViewIds.yk_fan_sendfan).setOnClickListener(this);//cool
        findViewById(ViewIds.yk_fan_swinging).setOnClickListener(this);//oscillation
        findViewById(ViewIds.yk_fan_lamp_power).setOnClickListener(this);
        findViewById(ViewIds.yk_fan_time_add).setOnClickListener(this);//timer+
        findViewById(ViewIds.yk_fan_time_reduce).setOnClickListener(this);//timer-
        findViewById(ViewIds.yk_fan_speed_add).setOnClickListener(this);//风扇+
        findViewById(ViewIds.yk_fan_speed_reduce).setOnClickListener(this);//风扇-
        findViewById(ViewIds.yk_fan_speed).setOnClickListener(this);//风扇
        findViewById(ViewIds.yk_fan_kongqi).setOnClickListener(this);//空气
        findViewById(ViewIds.yk_fan_mode).setOnClickListener(this);//模式
        findViewById(ViewIds.yk_fan_mute).setOnClickListener(this);//静音
        findViewById(ViewIds.yk_fan_timer).setOnClickListener(this);//定时


        // These names must match the keys of the remote's command map, since the loop below uses
        // them to decide which buttons become visible.
        keyViewIds.put("power", ViewIds.yk_fan_power);
        keyViewIds.put("lamp", ViewIds.yk_fan_lamp_power);
        keyViewIds.put("cool", ViewIds.yk_fan_sendfan);
        keyViewIds.put("oscillation", ViewIds.yk_fan_swinging);
        keyViewIds.put("fanspeed", ViewIds.yk_fan_speed);
        keyViewIds.put("anion", ViewIds.yk_fan_kongqi);
        keyViewIds.put("mode", ViewIds.yk_fan_mode);
        keyViewIds.put("mute", ViewIds.yk_fan_mute);
        keyViewIds.put("timer", ViewIds.yk_fan_timer);
        // "timer+" and "fanspeed+" each map to the container holding both the plus and minus
        // buttons, so both appear when the "+" code exists, while a "-" code alone shows neither.
        keyViewIds.put("timer+", ViewIds.yk_fan_time_add_reduce);
        keyViewIds.put("fanspeed+", ViewIds.yk_fan_speed_add_reduce);

        // Only buttons with a stored code are made visible here; the rest keep whatever visibility
        // the layout gives them.
        for (String keyName : keyCodes.keySet()) {
            showKeyView(keyViewIds.get(keyName));
        }
        titleView = (TextView) findViewById(ViewIds.tv_title);
        titleView.setText(remoteName);
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重命名窗口
                showRenameDialog(remoteName);
            }
        });

        // While the settings view is GONE its listener below cannot fire, so the device-change
        // flow is reachable only if this view is made visible.
        findViewById(ViewIds.setting).setVisibility(View.GONE);

        findViewById(ViewIds.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //遥控器列表
                openDeviceList(true);
            }
        });

        // A freshly added remote comes with a suggested name, and the user is asked to confirm or
        // edit it straight away.
        if (newName != null && newName.length() > 0) {
            showRenameDialog(newName);
        }
    }


    /**
     * 遥控器离线或者被删除，提示无法使用
     */
    private void showOfflineDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; the exit button is the only
        // way out and it finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setCancelable(false);
        builder.setMessage(getString(StringIds.yk_little_apple_offline_check_power));
        builder.setNegativeButton(getString(StringIds.yk_dialog_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * The input starts with the current name and the cursor at its end; e.g. "Fan" puts the cursor
     * at index 3.
     */
    private void showRenameDialog(final String currentName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_rename));
        final EditText input = new EditText(this);
        if (currentName != null) {
            input.setText(currentName);
            input.setSelection(currentName.length());
        }

        builder.setView(input);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed text is compared, so "Fan " with current name "Fan" counts as
                // unchanged and nothing is written.
                String newName = input.getText().toString().trim();
                if (newName.equals(currentName)) {
                    dialog.dismiss();
                    return;
                }

                // Every stored entry is checked, including remotes of other device types; any
                // exact name match rejects the rename with a toast.
                List<MyRemoteControlEntry> entries = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().loadAll();

                for (MyRemoteControlEntry entry : entries) {
                    if (newName.equals(entry.getName())) {
                        showToast(getString(StringIds.yk_name_cxist_please_rename_other));
                        return;
                    }
                }
                // The entry, field and title change before the database write, so they stay
                // changed even if insertOrReplace throws.
                remoteEntry.setName(newName);
                remoteName = newName;
                titleView.setText(newName);

                try {
                    long rowId = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(remoteEntry);
                    // YKService is started only when the write returns a positive row id.
                    if (rowId > 0) {
                        Intent intent = new Intent(getBaseContext(), YKService.class);
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 获取硬件信息回调
     */
    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        } else {
        }
    }

    /**
     * 设置自定义信息回调
     */
    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        } else {
        }
    }


    private boolean learnMode;
    /**
     * Each learning success stores its raw data under the single key "1", replacing the previous
     * learned code.
     */
    private HashMap<String, String> learnedCodes = new HashMap<>();
    /**
     * Null until loadIntentData or onActivityResult builds it; onClick dereferences it directly.
     */
    private DeviceController deviceController = null;

    @Override
    public void didReceiveData(DeviceDataStatus status, String data) {
        switch (status) {
            case DATA_LEARNING_SUCCESS:
                // On success and on failure alike the learn dialog is set to state 1, and a toast
                // reports which outcome occurred.
                learnedCodes.put("1", data);
                learnDialog.setState(1);
                Toast.makeText(getApplicationContext(), getString(StringIds.yk_study_ok), Toast.LENGTH_SHORT).show();
                break;
            case DATA_LEARNING_FAILED:
                learnDialog.setState(1);
                Toast.makeText(getApplicationContext(), getString(StringIds.yk_sutdy_failed), Toast.LENGTH_SHORT).show();
                break;
            case DATA_SEND_OK:
                if (data != null && data.startsWith("YK")) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        switch (device.getNetStatus()) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the device list (request 10001) that carry data are handled; a back
        // press without a result leaves the current controller in place.
        if (requestCode == 10001 && data != null) {
            String mac = data.getStringExtra("mac");
            // The new MAC is set on the in-memory entry only; nothing here saves it to the
            // database.
            remoteEntry.mac = mac;
            // The device is resolved from the registry's map by MAC, so a MAC the registry does
            // not hold shows the offline dialog and keeps the old controller.
            GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
            if (device == null) {
                showOfflineDialog();
                return;
            }

            // Unlike loadIntentData, this controller gets the application context, and initLearn
            // is not called on it.
            deviceController = new DeviceController(getApplicationContext(), device, this);
            // The new controller is also bound to FanKeySender so that key sends go through the
            // chosen device.
            FanKeySender.getInstance().bind(remoteEntry, deviceController);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: the device must exist and be online per the registry before any key
        // is looked up, so an offline device never reaches sendCMD.
        GizWifiDevice device = deviceController.getDevice();
        if (device == null) {
            showToast(getString(StringIds.yk_little_apple_not_exist));
            return;
        }
        if (!GizDeviceRegistry.getInstance(getBaseContext()).isOnline(device.getNetStatus())) {
            showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
            return;
        }
        // Each button maps to one command-map key name; e.g. the speed-plus button looks up
        // "fanspeed+", and if the map holds only "fanspeed" the lookup is null and the toast below
        // is shown.
        KeyCode keyCode = null;
        if (v.getId() == ViewIds.yk_fan_power) {
            keyCode = keyCodes.get("power");
        } else if (v.getId() == ViewIds.yk_fan_lamp_power) {
            keyCode = keyCodes.get("lamp");
        } else if (v.getId() == ViewIds.yk_fan_time_add) {
            keyCode = keyCodes.get("timer+");
        } else if (v.getId() == ViewIds.yk_fan_time_reduce) {
            keyCode = keyCodes.get("timer-");
        } else if (v.getId() == ViewIds.yk_fan_speed_add) {
            keyCode = keyCodes.get("fanspeed+");
        } else if (v.getId() == ViewIds.yk_fan_speed_reduce) {
            keyCode = keyCodes.get("fanspeed-");
        } else if (v.getId() == ViewIds.yk_fan_sendfan) {
            keyCode = keyCodes.get("cool");
        } else if (v.getId() == ViewIds.yk_fan_swinging) {
            keyCode = keyCodes.get("oscillation");
        } else if (v.getId() == ViewIds.yk_fan_speed) {
            keyCode = keyCodes.get("fanspeed");
        } else if (v.getId() == ViewIds.yk_fan_kongqi) {
            keyCode = keyCodes.get("anion");
        } else if (v.getId() == ViewIds.yk_fan_timer) {
            keyCode = keyCodes.get("timer");
        } else if (v.getId() == ViewIds.yk_fan_mode) {
            keyCode = keyCodes.get("mode");
        } else if (v.getId() == ViewIds.yk_fan_mute) {
            keyCode = keyCodes.get("mute");
        }

        // When a code was found, its source code is sent through the current controller, which may
        // be the one swapped in by onActivityResult.
        if (!Utility.isEmpty(keyCode)) {
            deviceController.sendCMD(keyCode.getSrcCode());
        } else {
            showToast(getString(StringIds.yk_not_exist_value));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.yk_act_fan);
        learnDialog = new LearnDialog(this);
        // The map is created before loadIntentData; when that method returns true, initViews is
        // skipped, so no button gets a click listener and the title is never set.
        keyViewIds = new HashMap<>();
        if (loadIntentData())
            return;

        initViews();
    }

}
