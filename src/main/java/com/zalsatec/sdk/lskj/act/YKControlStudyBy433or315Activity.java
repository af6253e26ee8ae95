/*
 * Lets the user learn 433 or 315 MHz remote codes through a Wi-Fi device and its DeviceController,
 * then replay, relearn, rename or delete them. checkEntry finds the device by the MAC in the
 * intent and loads the saved remote entry, whose studyKey JSON becomes keyMap. initViews binds the
 * grid, where each key name is a tile and a trailing "✚" tile starts learning a new key. Learning
 * results arrive in didReceiveData, which stores the code in keyMap and opens the rename dialog.
 * The adapter's notifyDataSetChanged writes keyMap back to the database on every refresh after the
 * first, and finish saves again once something was learned.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.res2.callback.ConnectionListener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *WIFI 遥控器 433 or 315 学习界面
 */
public class YKControlStudyBy433or315Activity extends YKControlBaseActivity implements IDeviceControllerListener, LearnCodeListener, ConnectionListener {

    /**
     * The study-in-progress dialog; it is set to null whenever it is dismissed, so the null and
     * isShowing checks in didReceiveData tell whether one is open.
     */
    private AlertDialog dialog;

    /**
     * Learned keys, from name to code. Insertion order is the grid order, and the map is
     * serialized as JSON into the entry's study key.
     */
    private LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

    /**
     * Learning and sending go through this controller. It is replaced after a successful
     * subscription and after onActivityResult gets a device, each time with initLearn so that this
     * activity receives the learn callbacks.
     */
    private DeviceController controller = null;

    private GridView gridView;

    /**
     * Receives the subscription result that the "✚" tile requests when the device is not yet
     * subscribed.
     */
    class SubscribeListener extends GizWifiDeviceListener {

        /**
         * Set by finish, so a result that arrives after the activity closed does nothing beyond
         * the log line.
         */
        public boolean detached = false;

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {

            Logger2.logDebug("study - didSetSubscribe " + result + " = " + device.getMacAddress() + " =  " + isSubscribed);

            if (detached) return;

            // On success the controller is rebuilt on the subscribed device object, learning is
            // started on it and the study dialog opens. On failure the progress dialog gets
            // message 0 and the activity closes.
            switch (result) {
                case GIZ_SDK_SUCCESS:
                    controller = new DeviceController(getApplication().getBaseContext(), device, YKControlStudyBy433or315Activity.this);
                    controller.initLearn(YKControlStudyBy433or315Activity.this);
                    progressDialog.sendMessage(0);

                    YKControlStudyBy433or315Activity.this.device = device;

                    controller.startLearn433or315();

                    showStudyDialog();
                    break;
                default:
                    progressDialog.sendMessage(0);
                    finish();
                    break;
            }
        }
    }

    private GizWifiDevice device;
    private StudyKeyAdapter adapter;
    /**
     * Grid index that the pending learn belongs to. The last index, the "✚" tile, means a new key;
     * any other index relearns that key under its current name.
     */
    private int learnPosition = -1;


    /**
     * Starts from the intent's "study" extra and becomes true on any successful learn; finish
     * saves only when it is true.
     */
    private boolean studied = false;
    /**
     * Set when the user cancels learning, so the failure callback that follows learnStop shows no
     * toast; that callback clears it again.
     */
    private boolean stopped = false;

    private SubscribeListener subscribeListener = new SubscribeListener();

    private class StudyKeyAdapter extends BaseAdapter {

        List<String> keys = new ArrayList<>();

        /**
         * Keeps the passed list itself, so the "✚" appended in notifyDataSetChanged goes into that
         * list.
         */
        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        /**
         * A null map leaves the current keys unchanged.
         */
        public void setKeysFromMap(Map<String, String> keyMap) {
            if (keyMap != null) this.keys = new ArrayList<>(keyMap.keySet());
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public String getItem(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses the recycled view's holder, so the text view is looked up only when a row
            // view is first inflated.
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes2.yk_study_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(ViewIds.tv_yk_name);
                view.setTag(viewHolder);
            } else viewHolder = (ViewHolder) view.getTag();

            viewHolder.textView.setText(keys.get(position));
            return view;
        }

        /**
         * Each refresh persists keyMap, unless skipNextSave is set, and then appends the "✚" tile.
         * Callers reset keys from keyMap first, which drops the previous tile.
         */
        @Override
        public void notifyDataSetChanged() {
            if (skipNextSave) {
                skipNextSave = false;
            } else {
                saveEntry();
            }
            keys.add("✚");
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView textView = null;
        }
    }

    /**
     * True only until the first refresh in initViews, so opening the screen does not write the
     * entry; nothing in this class sets it back to true.
     */
    private boolean skipNextSave = true;

    /**
     * Reads the intent: "GizWifiDevice" carries the MAC looked up in the registry, "add" the name
     * for a new remote, "study" the initial studied flag and "MyRemoteControlEntry" the row id to
     * load.
     */
    private void checkEntry() {

        Intent intent = getIntent();
        String mac = intent.getStringExtra("GizWifiDevice");
        device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);

        this.pendingName = getIntent().getStringExtra("add");
        studied = intent.getBooleanExtra("study", false);
        final long id = intent.getLongExtra("MyRemoteControlEntry", -1);
        entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(id);

        // The adapter is created before the device check, so initViews can bind it even when no
        // device was found.
        adapter = new StudyKeyAdapter();

        if (this.device == null) {
            showNotFoundDialog();
            return;
        }

        controller = new DeviceController(getBaseContext(), this.device, this);
        controller.initLearn(this);

        // No saved row: the screen closes unless the intent says a study took place. Otherwise a
        // new entry with the pending name, the default type and this device's MAC is stored at
        // once, so later saves replace that same row.
        if (entry == null) {
            if (!studied || device == null) {
                showToast(getString(StringIds.yk_try_again));
                this.finish();
            } else {
                entry = new MyRemoteControlEntry();
                entry.setName(pendingName);
                entry.setType(RemoteHelper.defaultType);
                entry.mac = device.getMacAddress();
                entry.rid = "315";

                DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry);
            }
        } else {
            Type type = new TypeToken<LinkedHashMap<String, String>>() {
            }.getType();
            // For an existing row, the studyKey JSON is parsed back into an ordered map; a null
            // result is replaced by an empty map, and the tiles are taken from its keys.
            keyMap = new Gson().fromJson(entry.getStudyKey(), type);
            if (keyMap == null) keyMap = new LinkedHashMap<>();
            else adapter.setKeys(new ArrayList<>(keyMap.keySet()));
        }

    }

    private void initViews() {
        gridView = findViewById(ViewIds.gv_study);
        gridView.setAdapter(adapter);
        // This first refresh only appends the "✚" tile, because skipNextSave keeps it from saving.
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                GizWifiDevice target = null;


                //从 SDK 的设备列表中取同一 MAC 的最新设备对象
                if (GizWifiSDK.sharedInstance().getDeviceList() != null &&
                        GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
                    for (int t = 0; t < GizWifiSDK.sharedInstance().getDeviceList().size(); t++) {
                        if (device.getMacAddress().equals(GizWifiSDK.sharedInstance().getDeviceList().get(t).getMacAddress())) {
                            target = GizWifiSDK.sharedInstance().getDeviceList().get(t);
                            device = target;
                            break;
                        }
                    }
                }

                // Three gates come before anything is sent. A found device that reports offline
                // stops with a toast, and a MAC missing from the SDK list stops with the not-exist
                // toast. The registry's isOnline check then covers the remaining non-online
                // states.
                if (target != null) {
                    switch (device.getNetStatus()) {
                        case GizDeviceOffline:
                            showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                            return;

                    }
                }

                if (target == null) {
                    showToast(getString(StringIds.yk_little_apple_not_exist));
                    return;
                }


                if (!GizDeviceRegistry.getInstance(getBaseContext()).isOnline(device.getNetStatus())) {
                    showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                    return;
                }


                // The last position is the "✚" tile, which learns a new key. On an unsubscribed
                // device the progress dialog is shown and a subscription is requested;
                // SubscribeListener then starts learning again on a new controller before it opens
                // the study dialog.
                if (position == adapter.getCount() - 1) {
                    learnPosition = position;
                    controller.startLearn433or315();

                    // Index 0 is only logged; the list holds at least one device here, because
                    // target was found in it.
                    Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).getNetStatus().toString());

                    Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).isSubscribed());

                    if (!device.isSubscribed()) {
                        progressDialog.setMessage("Waiting...");
                        progressDialog.sendMessage(1);

                        device.setListener(subscribeListener);
                        listenedDevice = device;
                        GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(device, true);
                    } else {
                        showStudyDialog();
                    }


                } else {
                    // Any other tile replays its stored code; a key with an empty code sends
                    // nothing.
                    String keyName = adapter.getItem(position);
                    String code = keyMap.get(keyName);
                    if (!TextUtils.isEmpty(code)) {
                        controller.send433(code);
                    }
                }
            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Long-pressing "✚" returns false, so that press is not consumed; every other tile
                // opens the item menu.
                if (position != adapter.getCount() - 1) showItemMenu(position);
                else return false;
                return true;
            }
        });
    }

    private void showItemMenu(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));

        builder.setMessage(StringIds.yk_action_select);

        builder.setNegativeButton(getString(StringIds.yk_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Deleting rebuilds the tile list from keyMap and refreshes the grid, and that
                // refresh saves the shortened map right away.
                String name = adapter.getItem(position);
                keyMap.remove(name);
                adapter.setKeysFromMap(keyMap);
                adapter.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton(StringIds.yk_study, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Relearning keeps the key's name: on success didReceiveData writes the new code
                // under adapter.getItem(position).
                learnPosition = position;
                controller.startLearn433or315();
                showStudyDialog();
                dialogInterface.dismiss();
            }
        });

        builder.setNeutralButton(getString(StringIds.yk_rename), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String name = adapter.getItem(position);
                showRenameDialog(name, position);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opened from the item menu and after every successful learn, when name is already in keyMap.
     * The dialog is not cancelable, and both buttons refresh the grid, which also saves keyMap.
     */
    private void showRenameDialog(final String name, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setCancelable(false);

        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_rename, null, false);

        final EditText editText = contentView.findViewById(ViewIds.et_key_name);
        final TextView error = contentView.findViewById(ViewIds.tv_show_error);
        final TextView tip = contentView.findViewById(ViewIds.tv_show_tip);
        tip.setVisibility(View.VISIBLE);
        tip.setText(StringIds.yk_study_ok_please_rename);
        if (name != null) {
            editText.setText(name);
            editText.setSelection(name.length());
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the stripped text before the six-character cut that Save applies,
                // and it reads RemoteHelper.hasSymbols as it stands after this stripSymbols call.
                final String newName = RemoteHelper.stripSymbols(editText.getText().toString().trim());
                boolean exist = false;
                ArrayList<String> list = new ArrayList<>(keyMap.keySet());
                for (String k : list) {
                    if (newName.equals(k)) {
                        exist = true;
                        break;
                    }
                }

                if (RemoteHelper.hasSymbols) {
                    error.setVisibility(View.VISIBLE);
                    error.setText(getString(StringIds.yk_name_onle_hanzi_num_az) + "\n");
                } else {
                    error.setVisibility(View.GONE);
                }

                // The duplicate warning replaces the symbol warning text, and the error view is
                // hidden only when neither applies. Keeping the original name is not counted as a
                // duplicate.
                if (exist && !newName.equals(name)) {
                    error.setVisibility(View.VISIBLE);
                    error.setText(StringIds.yk_name_exist_rename_else_save_cover);
                } else if (!RemoteHelper.hasSymbols) {
                    error.setVisibility(View.GONE);
                }
            }
        });
        builder.setView(contentView);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancel leaves keyMap as it is, so after a learn the code stays under its default
                // or existing name, and the refresh saves it.
                adapter.setKeysFromMap(keyMap);
                adapter.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String newName = RemoteHelper.stripSymbols(editText.getText().toString().trim());
                // Names are cut to six characters; for example "Button12" becomes "Button".
                if (newName.length() > 6) newName = newName.substring(0, 6);

                // An unchanged name needs no rename, but the grid is still refreshed, so a freshly
                // learned key appears and is saved.
                if (newName.equals(name)) {
                    dialogInterface.dismiss();
                    adapter.setKeysFromMap(keyMap);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // SceneManager receives the remote's name with the old and new key names before
                // the local map changes.
                SceneManager.getInstance().renameKey(entry.getName(), name, newName);

                String value = keyMap.get(name);

                // The map is rebuilt to keep insertion order, so the renamed key stays at the same
                // grid position. If newName matches another key, the two entries merge into one,
                // and the renamed key's value wins.
                Map<String, String> newMap = new LinkedHashMap<>();

                final ArrayList<String> keyNames = new ArrayList<>(keyMap.keySet());
                for (String k : keyNames) {
                    String currentValue = keyMap.get(k);
                    if (k.equals(name)) {
                        newMap.put(newName, value);
                    } else if (!k.equals(newName)) {
                        newMap.put(k, currentValue);
                    }
                }

                // keyMap is cleared and refilled rather than replaced, so the field keeps the same
                // map object.
                keyMap.clear();
                keyMap.putAll(newMap);

                adapter.setKeysFromMap(keyMap);
                adapter.notifyDataSetChanged();

                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Writes keyMap as JSON into the entry and insert-or-replaces the row; a positive row id
     * starts YKService. Without an entry, nothing is written.
     */
    private void saveEntry() {

        if (entry == null) return;

        final String json = new Gson().toJson(keyMap);
        entry.setStudyKey(json);

        if (DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry) > 0) {
            startService(new Intent(getBaseContext(), YKService.class));
        }
    }

    /**
     * 显示学习中的提示窗
     */
    private void showStudyDialog() {
        // A new dialog is built on each call. Its cancel button is the only manual way to close
        // it: it stops learning, and the stopped flag then silences the failure toast.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setTitle(getString(StringIds.yk_dialog_tip));


        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_ing, null, false);
        contentView.findViewById(ViewIds.cancel).setVisibility(View.VISIBLE);
        contentView.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller != null) {
                    controller.learnStop();
                    stopped = true;
                }
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.setView(contentView);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        switch (device.getNetStatus()) {
        }
    }

    @Override
    public void onDeviceUpdated(GizWifiDevice device) {
        // Only an update for the same MAC replaces the held device object, so later sends use the
        // newer state.
        if (this.device != null && this.device.getMacAddress().equals(device.getMacAddress())) {
            this.device = device;
        }
    }

    @Override
    public void didReceiveData(DeviceDataStatus code, String keyValue) {
        switch (code) {
            case DATA_SEND_OK:
                if (keyValue != null) {
                    if (keyValue.startsWith("YK")) {

                    }
                }
                break;

            // A failed learn stops learning and closes the study dialog. The failure toast shows
            // unless the user cancelled.
            case DATA_LEARNING_FAILED:
                controller.learnStop();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (stopped) {
                    stopped = false;
                    //不显示提示
                } else {
                    Toast.makeText(getApplicationContext(), getString(StringIds.yk_sutdy_failed), Toast.LENGTH_SHORT).show();

                }
                break;
            case DATA_LEARNING_SUCCESS_315:
            case DATA_LEARNING_SUCCESS_433:
                // A code from either band counts as learned. It is stored under a new or existing
                // name, and the rename dialog that follows refreshes the grid and saves.
                studied = true;

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                String name;
                // The count includes the "✚" tile, so with 3 learned keys the count is 4 and the
                // new key is named yk_study_key + "4", or the next free number if that name exists.
                if (learnPosition == adapter.getCount() - 1) {
                    int n = adapter.getCount();
                    while (keyMap.containsKey(getString(StringIds.yk_study_key) + n)) n++;
                    name = getString(StringIds.yk_study_key) + n;
                    keyMap.put(name, keyValue);
                } else {
                    name = adapter.getItem(learnPosition);
                    keyMap.put(name, keyValue);
                }

                showRenameDialog(name, learnPosition);

                break;
        }
    }


    @Override
    public void didGetHardwareInfo(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice device, ConcurrentHashMap<String, String> concurrentHashMap) {

    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice device) {
        if (gizWifiErrorCode == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void finish() {

        // The activity is closed before cleanup (which hands the device back to the registry's
        // listener). The listener is only flagged.
        super.finish();

        // Nulling the listener makes any later pass through finish skip this block.
        if (subscribeListener != null) {
            subscribeListener.detached = true;
            subscribeListener = null;
        }

        // With nothing learned, the entry is not written here; otherwise keyMap is saved after the
        // activity is closed.
        if (!studied) return;

        saveEntry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returns a MAC in the "mac" extra. The entry takes that MAC, and the device
        // and controller are rebound, or the not-found dialog shows when the registry lacks the
        // MAC.
        if (requestCode == 10001) {
            if (data == null) return;
            String mac = data.getStringExtra("mac");

            if (entry != null) entry.mac = mac;
            final GizWifiDevice gizDevice = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
            if (gizDevice == null) {
                showNotFoundDialog();
            } else {
                device = gizDevice;
                controller = new DeviceController(getApplicationContext(), gizDevice, this);
                controller.initLearn(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, entry and grid are set up before the base class's onCreate runs.
        setContentView(LayoutRes2.yk_act_study);

        checkEntry();
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onStop, so the registry reaches this activity only between
        // onResume and onStop.
        GizDeviceRegistry.getInstance(getBaseContext()).addDeviceListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GizDeviceRegistry.getInstance(getBaseContext()).removeDeviceListener(this);
    }
}
