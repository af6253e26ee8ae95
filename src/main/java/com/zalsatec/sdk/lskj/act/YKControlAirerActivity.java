/*
 * Runs a learned-code remote screen whose grid of named keys is backed by keyCodes, an ordered map
 * from key name to captured code that is stored as JSON in the entry's study key. onCreate first
 * resolves the device and the entry from the intent, and only then lets the base class run. After
 * that, tapping a key sends its stored code through the DeviceController. Tapping the trailing add
 * tile starts learning instead, and subscribes the device first if it is not yet subscribed.
 * Learning results arrive in didReceiveData, which stores the code and opens the key rename
 * dialog. Every adapter refresh after the first writes the map back through saveEntry, and finish
 * saves again once a code has been learned or the intent asked for it.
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

import app.res2.callback.ConnectionListener;

import com.zalsatec.sdk.lskj.db.DaoHelper;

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
import com.zalsatec.sdk.lskj.service.YKService;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YKControlAirerActivity extends YKControlBaseActivity implements IDeviceControllerListener, LearnCodeListener, ConnectionListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Type code from the intent's "type" extra; it is only copied onto a newly created entry.
     */
    private int deviceType;

    /**
     * Key name to learned code, in grid order. The grid shows these keys followed by an add tile,
     * so each grid position below the last matches the map's insertion order.
     */
    private LinkedHashMap<String, String> keyCodes = new LinkedHashMap<>();

    /**
     * The gateway device. It is replaced when the registry reports an update for the same MAC,
     * when a tap finds it in the SDK list, after a successful subscription, and after a
     * device-list pick.
     */
    private GizWifiDevice device;

    /**
     * Learns and sends codes through device. It is rebuilt after a successful subscription or
     * after a device is picked in the device list.
     */
    private DeviceController controller = null;

    private GridView studyGrid;

    private KeyAdapter adapter;

    private AlertDialog studyDialog;

    /**
     * Grid position that the current learning run belongs to. The add tile's position means a new
     * key; any other position means an existing key whose code is overwritten.
     */
    private int pendingIndex = -1;

    /**
     * When true, finish saves the map. It is set from the intent's "study" extra or by any
     * successful learn.
     */
    private boolean studyRequested = false;

    /**
     * Set when the user cancels learning, so the next learning-failed report is swallowed once
     * instead of being shown as an error.
     */
    private boolean learnCancelled = false;

    /**
     * Lets the adapter's first refresh, made while the grid is being built, skip saving.
     */
    private boolean skipSave = true;

    /**
     * Long-press menu for an existing key, offering delete, re-learn and rename. It is never
     * opened for the add tile.
     */
    private void showItemMenu(final int position) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(StringIds.yk_dialog_tip));
        dlg.setMessage(StringIds.yk_action_select);
        dlg.setNegativeButton(getString(StringIds.yk_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Deleting rebuilds the adapter list from the map and refreshes, which also saves
                // the map and re-appends the add tile.
                String keyName = adapter.getItem(position);
                keyCodes.remove(keyName);
                adapter.setKeys(keyCodes);
                adapter.notifyDataSetChanged();
                di.dismiss();
            }
        });
        dlg.setPositiveButton(StringIds.yk_study, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // When a key is re-learned, didReceiveData later overwrites the code under this
                // key's name, so the key keeps its place in the grid.
                pendingIndex = position;
                controller.startLearn433or315();
                showStudyDialog();
                di.dismiss();
            }
        });

        dlg.setNeutralButton(getString(StringIds.yk_rename), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                showRenameDialog(adapter.getItem(position), position);
                di.dismiss();
            }
        });
        dlg.show();
    }

    //重命名按键名称
    private void showRenameDialog(final String oldName, final int position) {

        // Key rename dialog, shown from the menu and after every successful learn. By then
        // keyCodes already holds the code under oldName, so even cancelling keeps that code and
        // saves it. This is an overload distinct from the base class's one-argument
        // showRenameDialog, which renames the whole remote.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(StringIds.yk_dialog_tip));
        dlg.setCancelable(false);

        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_rename, null, false);
        final EditText nameEdit = (EditText) contentView.findViewById(ViewIds.et_key_name);
        final TextView tv_show_error = (TextView) contentView.findViewById(ViewIds.tv_show_error);
        TextView tv_show_tip = (TextView) contentView.findViewById(ViewIds.tv_show_tip);
        tv_show_tip.setVisibility(View.VISIBLE);
        tv_show_tip.setText(StringIds.yk_study_ok_please_rename);
        if (oldName != null) {
            nameEdit.setText(oldName);
            nameEdit.setSelection(oldName.length());
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live check only: the entered text is stripped the same way as on save and
                // compared with every key name, and nothing is changed here.
                String newName = RemoteHelper.stripSymbols(nameEdit.getText().toString().trim());
                List<String> names = new ArrayList<>(keyCodes.keySet());
                boolean has = false;
                for (String name : names) {
                    if (newName.equals(name)) {
                        has = true;
                        break;
                    }
                }
                // The symbol warning follows RemoteHelper's static hasSymbols flag, read right
                // after the strip call.
                if (RemoteHelper.hasSymbols) {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(getString(StringIds.yk_name_onle_hanzi_num_az) + "\n");
                } else {
                    tv_show_error.setVisibility(View.GONE);
                }
                // A clash with another key's name overrides the symbol warning. Keeping the name
                // unchanged does not count as a clash.
                if (has && !newName.equals(oldName)) {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(StringIds.yk_name_exist_rename_else_save_cover);
                } else if (!RemoteHelper.hasSymbols) {
                    tv_show_error.setVisibility(View.GONE);
                }
            }
        });

        dlg.setView(contentView);

        // 添加按钮
        dlg.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Cancel refreshes the grid, and that refresh saves the current map as it is.
                adapter.setKeys(keyCodes);
                adapter.notifyDataSetChanged();
                di.dismiss();
            }
        });

        dlg.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                String newName = RemoteHelper.stripSymbols(nameEdit.getText().toString().trim());
                // Names are cut to six characters after stripping; a stripped eight-character
                // name, for example, keeps only its first six characters.
                if (newName.length() > 6) {
                    newName = newName.substring(0, 6);
                }

                // An unchanged name still refreshes the grid, which saves, because a freshly
                // learned code lives only in memory until a refresh.
                if (newName.equals(oldName)) {
                    di.dismiss();
                    adapter.setKeys(keyCodes);
                    adapter.notifyDataSetChanged();
                    return;
                }

                //重命名按键名称
                SceneManager.getInstance().renameKey(entry.getName(), oldName, newName);
                String code = keyCodes.get(oldName);

                // The map is rebuilt so the renamed key keeps its grid position. If newName
                // already names another key, the two collapse into one entry, and the renamed
                // key supplies the code.
                Map<String, String> tempCodes = new LinkedHashMap<>();
                // Worked example: with keys A, B, C and B renamed to C, the loop yields A followed
                // by C carrying B's code, and the old C is dropped.
                List<String> keys = new ArrayList<>(keyCodes.keySet());
                for (String key : keys) {
                    String value = keyCodes.get(key);
                    if (key.equals(oldName)) {
                        tempCodes.put(newName, code);
                    } else if (!key.equals(newName)) {
                        tempCodes.put(key, value);
                    }
                }
                keyCodes.clear();
                keyCodes.putAll(tempCodes);

                adapter.setKeys(keyCodes);
                adapter.notifyDataSetChanged();
                di.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and this class's own checkEntry and initViews run before super.onCreate. The
        // base's checkEntry then closes the screen if entry is still null, and otherwise sets up
        // the title. The private methods of the two classes are separate and do not override each
        // other. super.onCreate is still called on the early exit, as Activity requires.
        setContentView(LayoutRes2.yk_act_airer);

        boolean finish = checkEntry();
        if (finish) {
            super.onCreate(savedInstanceState);
            return;
        }
        initViews();

        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the MAC, pending name, type, study flag and entry id from the intent. It returns true
     * when the screen is closing or is showing the not-found dialog; in that case controller stays
     * null and the grid is never wired.
     */
    private boolean checkEntry() {
        Intent intent = getIntent();
        String mac = intent.getStringExtra("GizWifiDevice");
        // Only devices already present in the registry's map are found here. A MAC that is not in
        // the map leads to the not-found dialog.
        device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
        pendingName = getIntent().getStringExtra("add");
        deviceType = getIntent().getIntExtra("type", -1);
        studyRequested = intent.getBooleanExtra("study", false); //是否已学习没学习，true已学习
        long entryId = intent.getLongExtra("MyRemoteControlEntry", -1);
        entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(entryId);
        adapter = new KeyAdapter();
        if (device == null) {
            showNotFoundDialog();
            return true;
        }
        controller = new DeviceController(getBaseContext(), device, this);
        controller.initLearn(this);

        // With no stored entry, a new one is created only when the intent says a code was learned,
        // and its key map starts out empty.
        if (entry == null) {
            //空控就加场景遥控
            if (studyRequested && device != null) {
                //已学习，无场景实体
                entry = new MyRemoteControlEntry();
                entry.setName(pendingName);
                entry.setType(deviceType);
                entry.mac = device.getMacAddress();
                entry.rid = "315";
                DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry);
            } else {
                showToast(getString(StringIds.yk_try_again));
                finish();
                return true;
            }
        } else {
            Type mapType = new TypeToken<LinkedHashMap<String, String>>() {
            }.getType();
            // Gson yields null for a null or empty study key, hence the empty-map fallback.
            keyCodes = new Gson().fromJson(entry.getStudyKey(), mapType);
            if (keyCodes == null) {
                keyCodes = new LinkedHashMap<>();
            } else {
                // The adapter gets a copy of the names, so the add tile that the refresh appends
                // never lands in keyCodes.
                adapter.setKeys(new ArrayList<>(keyCodes.keySet()));
            }
        }
        return false;
    }

    private void initViews() {
        // The three fixed views get click and long-click handlers that do nothing; the long-click
        // handler returns true, so the press is consumed.
        findViewById(ViewIds.yk_curtain_open).setOnClickListener(this);
        findViewById(ViewIds.yk_curtain_pause).setOnClickListener(this);
        findViewById(ViewIds.yk_curtain_close).setOnClickListener(this);

        findViewById(ViewIds.yk_curtain_open).setOnLongClickListener(this);
        findViewById(ViewIds.yk_curtain_pause).setOnLongClickListener(this);
        findViewById(ViewIds.yk_curtain_close).setOnLongClickListener(this);

        studyGrid = (GridView) findViewById(ViewIds.gv_study);
        studyGrid.setAdapter(adapter);
        // First refresh: skipSave makes it save nothing, but it still appends the add tile.
        adapter.notifyDataSetChanged();
        studyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Before any action the device is looked up again by MAC in the SDK's current
                // list, and device is switched to the instance found there.
                GizWifiDevice gizDevice = null;

                if (GizWifiSDK.sharedInstance().getDeviceList() != null && GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
                    for (int i = 0; i < GizWifiSDK.sharedInstance().getDeviceList().size(); i++) {
                        String mac = device.getMacAddress();
                        if (mac.equals((GizWifiSDK.sharedInstance().getDeviceList().get(i)).getMacAddress())) {
                            gizDevice = GizWifiSDK.sharedInstance().getDeviceList().get(i);
                            device = gizDevice;
                            break;
                        }
                    }
                }
                // Offline and missing devices stop here with a toast. The registry's isOnline
                // check below shows the offline toast for any other state it does not treat as
                // online.
                if (gizDevice != null) {
                    switch (device.getNetStatus()) {
                        case GizDeviceOffline:
                            showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                            return;
                    }
                }

                if (gizDevice == null) {
                    showToast(getString(StringIds.yk_little_apple_not_exist));
                    return;
                }

                boolean isOnline = GizDeviceRegistry.getInstance(getBaseContext()).isOnline(device.getNetStatus());
                if (isOnline) {
                    // 最后一项为添加按键
                    if (position == adapter.getCount() - 1) {
                        // Learning starts before the subscription check. On the subscribe path it
                        // is started again on a new controller once the subscription succeeds.
                        pendingIndex = position;
                        controller.startLearn433or315();
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).getNetStatus().toString());
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).isSubscribed());
                        if (!device.isSubscribed()) {
                            // The progress dialog is shown with message 1 and hidden with 0 in
                            // SubscribeListener. Setting listenedDevice lets the base finish hand
                            // the device's listener back to the registry.
                            progressDialog.setMessage("Waiting...");
                            progressDialog.sendMessage(1);
                            device.setListener(subscribeListener);
                            listenedDevice = device;
                            GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(device, true);
                        } else {
                            showStudyDialog();
                        }
                    } else {
                        // Tapping a learned key sends its stored code, and a key whose code is
                        // empty does nothing.
                        String keyName = adapter.getItem(position);
                        String rfData = keyCodes.get(keyName);
                        if (!TextUtils.isEmpty(rfData)) {
                            controller.send433(rfData);
                        }
                    }
                } else {
                    showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));

                }


            }
        });
        studyGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false leaves a long press on the add tile unhandled, so it gets no
                // menu.
                if (position == adapter.getCount() - 1) return false;
                showItemMenu(position);
                return true;
            }
        });
    }

    private SubscribeListener subscribeListener = new SubscribeListener();

    /**
     * Receives the subscription result for a device subscribed from the add tile. Once finish sets
     * the finished flag, later callbacks do nothing.
     */
    class SubscribeListener extends GizWifiDeviceListener {
        public boolean finished = false;

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice subscribedDevice, boolean isSubscribed) {
            Logger2.logDebug("study - didSetSubscribe " + result + " = " + subscribedDevice.getMacAddress() + " =  " + isSubscribed);
            if (finished) {
                return;
            }
            switch (result) {
                case GIZ_SDK_SUCCESS:
                    // On success the controller is rebuilt for the subscribed instance, learning
                    // restarts on it, and the study dialog opens. Any other result closes the
                    // screen.
                    controller = new DeviceController(getApplication().getBaseContext(), subscribedDevice, YKControlAirerActivity.this);
                    controller.initLearn(YKControlAirerActivity.this);

                    progressDialog.sendMessage(0);
                    //保存新设备信息
                    device = subscribedDevice;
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

    /**
     * Writes the whole map as JSON into entry and persists it, starting YKService only when
     * insertOrReplace returns a row id above zero. With no entry, nothing is saved.
     */
    private void saveEntry() {
        if (entry == null) {
            return;
        }
        entry.setStudyKey(new Gson().toJson(keyCodes));
        if (DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry) > 0) {
            startService(new Intent(getBaseContext(), YKService.class));
        }
    }

    //显示学习界面，可取消
    private void showStudyDialog() {
        // Shown while waiting for a code. It cannot be cancelled by the back key or an outside
        // touch, only by its cancel view or by didReceiveData.
        studyDialog = new AlertDialog.Builder(this).create();
        studyDialog.setCancelable(false);
        studyDialog.setTitle(getString(StringIds.yk_dialog_tip));

        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_ing, null, false);
        contentView.findViewById(ViewIds.cancel).setVisibility(View.VISIBLE);
        contentView.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops learning and sets learnCancelled, so a failed-learning report that
                // follows shows no toast. With no controller, the dialog simply closes.
                if (controller != null) {
                    controller.learnStop();
                    learnCancelled = true;
                }
                studyDialog.dismiss();
                studyDialog = null;
            }
        });

        studyDialog.setView(contentView);
        if (!studyDialog.isShowing()) {
            studyDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered while in front so onDeviceUpdated keeps device current.
        GizDeviceRegistry.getInstance(getBaseContext()).addDeviceListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GizDeviceRegistry.getInstance(getBaseContext()).removeDeviceListener(this);
    }

    @Override
    public void finish() {
        // The base finish runs first and returns a taken-over device's listener to the registry.
        // The subscription listener is then disabled so late results are ignored. The final save
        // happens only when studyRequested is set.
        super.finish();
        if (subscribeListener != null) {
            subscribeListener.finished = true;
            subscribeListener = null;
        }
        if (!studyRequested) {
            return;
        }
        saveEntry();
    }

    @Override
    public void onDeviceUpdated(GizWifiDevice gizWifiDevice) {
        // Keeps device pointing at the newest instance that the registry reports for the same MAC.
        if (device != null && device.getMacAddress().equals(gizWifiDevice.getMacAddress())) {
            device = gizWifiDevice;
        }
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        switch (result) {
            case GIZ_SDK_SUCCESS:
                break;
            default:
                break;
        }
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode gizWifiErrorCode, GizWifiDevice gizWifiDevice, ConcurrentHashMap<String, String> concurrentHashMap) {

    }


    @Override
    public void didReceiveData(DeviceDataStatus status, String keyCode) {
        switch (status) {
            case DATA_LEARNING_FAILED:
                controller.learnStop();
                if (studyDialog != null && studyDialog.isShowing()) {
                    studyDialog.dismiss();
                    studyDialog = null;
                }

                if (learnCancelled) {
                    learnCancelled = false;
                    break;
                }

                Toast.makeText(getApplicationContext(), getString(StringIds.yk_sutdy_failed), Toast.LENGTH_SHORT).show();

                break;
            case DATA_LEARNING_SUCCESS_315:
            case DATA_LEARNING_SUCCESS_433:
                // A learned code makes finish save the map.
                studyRequested = true;

                if (studyDialog != null && studyDialog.isShowing()) {
                    studyDialog.dismiss();
                    studyDialog = null;
                }
                String newKeyName = null;
                // New key named from the string plus the count, which includes the add tile: two
                // keys plus "✚" give count 3 and the suffix 3. The suffix is raised until the
                // name is not already used.
                if (pendingIndex == adapter.getCount() - 1) {
                    int suffix = adapter.getCount();
                    while (keyCodes.containsKey(getString(StringIds.yk_study_key) + suffix)) {
                        suffix++;
                    }
                    newKeyName = getString(StringIds.yk_study_key) + suffix;
                    keyCodes.put(newKeyName, keyCode);

                } else {
                    // Re-learning an existing key replaces its code; a LinkedHashMap put on an
                    // existing key keeps that key's original position.
                    newKeyName = adapter.getItem(pendingIndex);
                    keyCodes.put(newKeyName, keyCode);
                }
                //弹出键名更改界面
                showRenameDialog(newKeyName, pendingIndex);
                break;

            case DATA_SEND_OK:
                if (keyCode != null && keyCode.startsWith("YK")) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
        switch (device.getNetStatus()) {
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {
            String mac = data.getStringExtra("mac"); //当前设备
            entry.mac = mac;
            GizWifiDevice gizDevice = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
            if (gizDevice == null) {
                showNotFoundDialog();
            } else {
                device = gizDevice;
                controller = new DeviceController(getApplicationContext(), gizDevice, this);
                controller.initLearn(this);
            }
        }
    }


    //每个按键信息
    private class KeyAdapter extends BaseAdapter {

        /**
         * Grid names. notifyDataSetChanged appends the add tile to this list, so every refresh
         * must follow a setKeys call that replaces the list, or a second tile appears.
         */
        private List<String> keys = new ArrayList<>();

        public KeyAdapter() {
        }

        /**
         * Keeps the caller's list itself rather than a copy.
         */
        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        /**
         * Copies the map's names; a null map leaves the current list as it is.
         */
        public void setKeys(Map<String, String> keyMap) {
            if (keyMap != null) {
                this.keys = new ArrayList<>(keyMap.keySet());
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled, with the name view cached in the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes2.yk_study_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_yk_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = keys.get(position);
            holder.nameView.setText(name);
            return convertView;
        }

        // 首次刷新不保存，之后每次刷新都保存；末尾追加添加按键项
        @Override
        public void notifyDataSetChanged() {
            if (skipSave) {
                skipSave = false;
            } else {
                // Because saving happens here, each change to keyCodes reaches storage through the
                // refresh that follows it.
                saveEntry();
            }
            // After a refresh, getCount is the key count plus one, and the last position is the
            // add tile.
            keys.add("✚");
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView nameView = null;
        }
    }
}
