/*
 * Drives a stored TV remote through a Gizwits device by sending infrared key codes. onCreate loads
 * the remote entry by the id in the intent, builds a DeviceController for the passed device and
 * takes the key map from RemoteHelper; the views are bound only when both exist. A tap looks up a
 * fixed key name for the clicked view and sends that code, but only while the device is online. A
 * long press on the title renames the entry, refusing names already stored, then saves it and
 * starts YKService. Results from the device list (request 10001) move the remote to another device
 * by mac.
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

import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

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
import com.zalsatec.sdk.lskj.control.TvKeySender;
import com.zalsatec.sdk.lskj.dialog.NumPadDialog;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class YKControlTvActivity extends YKBaseActivity implements IDeviceControllerListener, LearnCodeListener, View.OnClickListener {

    /**
     * Key name to code, filled in loadRemote; onClick looks codes up by fixed names such as
     * "power", "vol+" or "boot".
     */
    private HashMap<String, KeyCode> keyCodes = new HashMap<>();
    /**
     * Each learning success is stored under the key "1", so a later success replaces the earlier
     * code.
     */
    private HashMap<String, String> learnedCodes = new HashMap<>();
    private TextView nameView;
    private String remoteName;
    private GizWifiDevice device;
    /**
     * Taken from the "add" extra; when non-empty, bindViews opens the rename dialog with it
     * straight away.
     */
    private String pendingName;
    private boolean learnMode;
    protected LearnDialog learnDialog;
    /**
     * Stays null until loadRemote has both the entry and the device. bindViews, which attaches the
     * click listeners, runs only after that, so onClick can dereference it.
     */
    private DeviceController controller = null;
    private MyRemoteControlEntry remoteEntry;

    /**
     * The result comes back to onActivityResult, which only acts on request code 10001, so the two
     * numbers must match.
     */
    private void startDeviceList(boolean change) {
        Intent intent = new Intent(this, YKDeviceListActivity.class);
        intent.putExtra("currentMac", remoteEntry.getMac());
        intent.putExtra("change", change);
        intent.putExtra("MyRemoteControlEntry", remoteEntry);
        startActivityForResult(intent, 10001);
    }

    /**
     * Returns true when the screen cannot go on and onCreate must skip bindViews. A missing entry
     * shows a toast and finishes. A missing device shows the offline dialog, whose only button
     * finishes. Returns false once controller and keyCodes are set.
     */
    private boolean loadRemote() {
        Intent intent = this.getIntent();
        this.pendingName = intent.getStringExtra("add");
        this.device = intent.getParcelableExtra("GizWifiDevice");
        long id = intent.getLongExtra("MyRemoteControlEntry", -1L);
        this.remoteEntry = DaoHelper.getInstance(this.getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(id);
        if (this.remoteEntry == null) {
            this.showToast(this.getString(StringIds.yk_try_again));
            this.finish();
            return true;
        } else {
            this.remoteName = remoteEntry.getName();
        }

        if (this.device == null) {
            this.showOfflineDialog();
            return true;
        } else {
            // Passing this as the listener routes didReceiveData and the other device callbacks
            // back to this activity.
            this.controller = new DeviceController(this.getBaseContext(), this.device, this);
            this.keyCodes = RemoteHelper.getRemoteControl(this.remoteEntry).getRcCommand();

            learnMode = intent.getBooleanExtra("type", false);
            // The "type" extra turns on learn mode, and only then is this activity registered for
            // learned codes.
            if (learnMode) {
                this.controller.initLearn(this);
            }
            TextView textView = (TextView) this.findViewById(ViewIds.key_btn);
            return false;
        }
    }

    private void bindViews() {
        this.findViewById(ViewIds.power).setOnClickListener(this);
        this.findViewById(ViewIds.signal).setOnClickListener(this);
        this.findViewById(ViewIds.info).setOnClickListener(this);
        this.findViewById(ViewIds.num_key).setOnClickListener(this);
        nameView = (TextView) findViewById(ViewIds.tv_name);
        nameView.setText(remoteName);
        // A tap on the title closes the screen, and a long press renames the remote.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRenameDialog(remoteName);
                return true;
            }
        });
        this.findViewById(ViewIds.setting).setVisibility(View.GONE);
        this.findViewById(ViewIds.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeviceList(true);
            }
        });
        // Runs last, after the title text is set, so the dialog opens over a fully bound screen.
        if (pendingName != null && pendingName.length() > 0) {
            showRenameDialog(pendingName);
        }
    }

    /**
     * The dialog cannot be cancelled, and its one button finishes the activity, so the user cannot
     * stay on a remote that has no device.
     */
    private void showOfflineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(StringIds.yk_dialog_tip));
        builder.setCancelable(false);
        builder.setMessage(this.getString(StringIds.yk_little_apple_offline_check_power));
        builder.setNegativeButton(this.getString(StringIds.yk_dialog_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                YKControlTvActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * The name is both the text the field starts with and the value compared on save. A trimmed
     * text equal to it closes the dialog without touching the database.
     */
    private void showRenameDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_rename));
        final EditText input = new EditText(this);
        if (name != null) {
            input.setText(name);
            input.setSelection(name.length());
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
                String txt = input.getText().toString().trim();
                if (txt.equals(name)) {
                    dialog.dismiss();
                } else {
                    List<MyRemoteControlEntry> list = DaoHelper.getInstance(getBaseContext())
                            .getDaoSession().getMyRemoteControlEntryDao()
                            .loadAll();
                    // A match with any stored name shows a toast and returns before the entry is
                    // changed.
                    for (MyRemoteControlEntry entry : list) {
                        if (txt.equals(entry.getName())) {
                            showToast(getString(StringIds.yk_name_cxist_please_rename_other));
                            return;
                        }
                    }

                    // The entry, the field and the title are updated before the write, so they
                    // show the new name even when insertOrReplace throws.
                    remoteEntry.setName(txt);
                    remoteName = txt;
                    nameView.setText(txt);
                    long rowId = 0;
                    try {
                        rowId = DaoHelper.getInstance(getBaseContext())
                                .getDaoSession()
                                .getMyRemoteControlEntryDao()
                                .insertOrReplace(remoteEntry);
                        // YKService is started only when insertOrReplace returns a positive row
                        // id. Any exception is printed, and the dialog is still dismissed.
                        if (rowId > 0) {
                            Intent serviceIntent = new Intent(getBaseContext(),
                                    YKService.class);
                            startService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    /**
     * A learning success stores the value and sets the learn dialog to state 1, and a learning
     * failure sets state 1 as well. Each of these shows its own toast. DATA_SEND_OK and every
     * other status return without a toast.
     */
    @Override
    public void didReceiveData(DeviceDataStatus dataStatus, String value) {
        int messageId = StringIds.yk_study_ok;
        switch (dataStatus) {
            case DATA_LEARNING_SUCCESS: {
                this.learnedCodes.put("1", value);
                learnDialog.setState(1);
                messageId = StringIds.yk_study_ok;
                break;
            }
            case DATA_LEARNING_FAILED: {
                learnDialog.setState(1);
                messageId = StringIds.yk_sutdy_failed;
                break;
            }
            case DATA_SEND_OK: {
                if (value != null && value.startsWith("YK")) {
                }
                return;
            }
            default:
                return;
        }
        Toast.makeText(this.getApplicationContext(), this.getString(messageId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        if (result != GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        switch (device.getNetStatus()) {
            default:
                break;
        }
    }

    /**
     * The chosen mac is written to the in-memory entry only. The device list saves it itself in
     * change mode. The device is looked up in the registry's deviceMap, and a mac not found there
     * shows the offline dialog. The controller is rebuilt with the application context and handed
     * to TvKeySender together with the entry. keyCodes keep the codes loaded in loadRemote.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {
            String mac = data.getStringExtra("mac");
            remoteEntry.mac = mac;
            GizWifiDevice newDevice = (GizDeviceRegistry.getInstance(getBaseContext())).deviceMap.get(mac);
            if (newDevice == null) {
                showOfflineDialog();
            } else {
                this.controller = new DeviceController(this.getApplicationContext(),
                        newDevice, this);
                TvKeySender.getInstance().bind(remoteEntry, controller);
            }
        }
    }

    /**
     * Checks run in order: no device gives the not-exist message, and an offline device gives its
     * alias followed by the offline text. When online, num_key opens a number pad that gets the
     * whole key map and the controller and sends nothing here. Any other view id is mapped to a
     * key name, for example home to "boot". The code found is sent through the controller, and the
     * toast is used instead when Utility.isEmpty reports the lookup as empty.
     */
    @Override
    public void onClick(View v) {
        String errorMessage = null;
        KeyCode keyCode = null;
        GizWifiDevice device = this.controller.getDevice();
        if (device == null) {
            errorMessage = this.getString(StringIds.yk_little_apple_not_exist);
        } else {
            boolean online = GizDeviceRegistry.getInstance(this
                    .getBaseContext()).isOnline(device.getNetStatus());
            if (online) {
                if (v.getId() == ViewIds.num_key) {
                    KeyCode channelKey = this.keyCodes.get("channel_selection");
                    NumPadDialog dlg = new NumPadDialog(this, this.keyCodes, this.controller);
                    dlg.show();
                    List<String> keyNames = new ArrayList<>(this.keyCodes.keySet());
                    for (String keyName : keyNames) {

                    }
                    return;
                } else if (v.getId() == ViewIds.power) {
                    keyCode = this.keyCodes.get("power");
                } else if (v.getId() == ViewIds.signal) {
                    keyCode = this.keyCodes.get("signal");
                } else if (v.getId() == ViewIds.home) {
                    keyCode = this.keyCodes.get("boot");
                } else if (v.getId() == ViewIds.up) {
                    keyCode = this.keyCodes.get("up");
                } else if (v.getId() == ViewIds.down) {
                    keyCode = this.keyCodes.get("down");
                } else if (v.getId() == ViewIds.left) {
                    keyCode = this.keyCodes.get("left");
                } else if (v.getId() == ViewIds.right) {
                    keyCode = this.keyCodes.get("right");
                } else if (v.getId() == ViewIds.ok) {
                    keyCode = this.keyCodes.get("ok");
                } else if (v.getId() == ViewIds.ch_add) {
                    keyCode = this.keyCodes.get("ch+");
                } else if (v.getId() == ViewIds.ch_reduce) {
                    keyCode = this.keyCodes.get("ch-");
                } else if (v.getId() == ViewIds.vol_add) {
                    keyCode = this.keyCodes.get("vol+");
                } else if (v.getId() == ViewIds.vol_reduce) {
                    keyCode = this.keyCodes.get("vol-");
                } else if (v.getId() == ViewIds.mute) {
                    keyCode = this.keyCodes.get("mute");
                } else if (v.getId() == ViewIds.menu) {
                    keyCode = this.keyCodes.get("menu");
                } else if (v.getId() == ViewIds.exit) {
                    keyCode = this.keyCodes.get("exit");
                } else if (v.getId() == ViewIds.back) {
                    keyCode = this.keyCodes.get("back");
                } else if (v.getId() == ViewIds.info) {
                    keyCode = this.keyCodes.get("info");
                }
                // A view id not in the chain leaves keyCode null, the same as a name missing from
                // the map.
                if (!Utility.isEmpty(keyCode)) {
                    this.controller.sendCMD(keyCode.getSrcCode());
                } else {
                    showToast(getString(StringIds.yk_not_exist_value));
                }
                return;
            } else {
                // The alias is joined directly to the offline message text, with no separator
                // added.
                errorMessage = device.getAlias()
                        + this.getString(StringIds.yk_little_apple_offline_check_power);
            }
        }
        showToast(errorMessage);
    }

    /**
     * learnDialog is created before loadRemote, because the learning callbacks in didReceiveData
     * call setState on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes2.yk_act_tv);
        learnDialog = new LearnDialog(this);
        if (this.loadRemote()) {
            return;
        }
        this.bindViews();
    }
}
