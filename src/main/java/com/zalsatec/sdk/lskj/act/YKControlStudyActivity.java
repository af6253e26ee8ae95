/*
 * Lets the user teach an infrared remote's keys to a Gizwits device through the Yaokan
 * DeviceController. The learned keys show as a grid that ends in an add tile, and tapping a key
 * sends its stored code. checkEntry finds the device and the database entry from the intent and
 * loads the saved name-to-code map into learnedCodes, and initViews then binds the grid. A learn
 * starts from the add tile or from a key's menu and records learnIndex. It ends in didReceiveData,
 * which stores the code and opens the rename dialog. Every adapter refresh except the first writes
 * learnedCodes back to the entry as JSON through saveRecords, and finish saves again once
 * hasLearned is set.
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

import com.calvito.lskj_base.ColorRes2;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import com.calvito.lskj_base.StyleRes2;
import app.res2.ViewIds;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.res2.callback.ConnectionListener;

import cn.calvito.tools.StatusBarUtils;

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
 * 学习码代替遥控器
 *
 */

public class YKControlStudyActivity extends YKControlBaseActivity implements IDeviceControllerListener, LearnCodeListener, ConnectionListener {

    /**
     * Replaced by a fresh lookup in the SDK list on each tap, by onDeviceUpdated, after a
     * subscribe succeeds and after a device is picked.
     */
    private GizWifiDevice device;
    /**
     * Stays null when checkEntry finds no device; rebuilt when a subscribe succeeds or another
     * device is picked.
     */
    private DeviceController controller = null;
    private StudyAdapter adapter;
    /**
     * Maps key name to learned code; its iteration order is the grid order and the order saved as
     * JSON.
     */
    private LinkedHashMap<String, String> learnedCodes = new LinkedHashMap<>();
    private GridView gridView;
    /**
     * Grid position being learned; it equals the add tile's position when a new key is being
     * learned, which is how didReceiveData tells a new key from a re-learn.
     */
    private int learnIndex = -1;
    /**
     * Set from the "study" extra and by each successful learn; finish saves only when it is true.
     */
    private boolean hasLearned = false;
    private AlertDialog studyDialog;
    private StudyDeviceListener deviceListener = new StudyDeviceListener();
    /**
     * Set when the user cancels learning, so the failure callback that follows shows no toast.
     */
    private boolean stopRequested = false;

    /**
     * Menu for a key tile: delete removes the key and refreshes the grid, which also saves; learn
     * re-learns this key's code in place; rename opens the rename dialog for this key.
     */
    private void showItemMenu(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(YKControlStudyActivity.this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setMessage(StringIds.yk_action_select);
        builder.setNegativeButton(getString(StringIds.yk_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = adapter.getItem(position);
                learnedCodes.remove(item);
                adapter.setItems(learnedCodes);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(StringIds.yk_study, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 创建Study Dialog
                learnIndex = position;
                // learnIndex is set before learning starts because didReceiveData uses it to
                // choose which key receives the code.
                controller.startLearn();
                showStudyDialog();
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(getString(StringIds.yk_rename), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRenameDialog(adapter.getItem(position), position);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rename prompt shown after each successful learn and from the key menu. oldName is the key's
     * current name.
     */
    private void showRenameDialog(final String oldName, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(YKControlStudyActivity.this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        // Not cancelable, so the dialog ends only through Cancel or Save, and both refresh the
        // grid, which also saves the map.
        builder.setCancelable(false);
        View contentView;
        contentView = LayoutInflater.from(YKControlStudyActivity.this).inflate(LayoutRes2.yk_dialog_study_rename, null, false);
        final EditText et_key_name = (EditText) contentView.findViewById(ViewIds.et_key_name);
        final TextView tv_show_error = (TextView) contentView.findViewById(ViewIds.tv_show_error);
        TextView tv_show_tip = (TextView) contentView.findViewById(ViewIds.tv_show_tip);
        tv_show_tip.setVisibility(View.VISIBLE);
        tv_show_tip.setText(StringIds.yk_study_ok_please_rename);
        if (oldName != null) {
            et_key_name.setText(oldName);
            et_key_name.setSelection(oldName.length());
        }
        et_key_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This live check uses the stripped name but not the 6 character cut applied on
                // save, so two names that differ only after the sixth character show no clash
                // here.
                String name = RemoteHelper.stripSymbols(et_key_name.getText().toString().trim());
                //查找是否有重复的按键名
                boolean repeat = false;
                ArrayList<String> keys = new ArrayList<>(learnedCodes.keySet());
                for (String key : keys) {
                    if (name.equals(key)) {
                        repeat = true;
                        break;
                    }
                }
                // The symbols check reads RemoteHelper.hasSymbols after stripSymbols has run on
                // the current text; the duplicate message below is set later, so it replaces this
                // one when both apply.
                if (RemoteHelper.hasSymbols) {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(getString(StringIds.yk_name_onle_hanzi_num_az) + "\n");
                } else {
                    tv_show_error.setVisibility(View.GONE);
                }
                // Typing the key's own old name back does not count as a clash.
                if (repeat && !name.equals(oldName)) {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(StringIds.yk_name_exist_rename_else_save_cover);
                } else {
                    if (!RemoteHelper.hasSymbols) {
                        tv_show_error.setVisibility(View.GONE);
                    }
                }
            }
        });

        builder.setView(contentView);

        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A code just learned is already stored under its default name, so cancelling
                // keeps that key and this refresh saves it.
                adapter.setItems(learnedCodes);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = et_key_name.getText().toString().trim();
                name = RemoteHelper.stripSymbols(name);
                // Names are cut to 6 characters on save; for example abcdefgh is stored as abcdef.
                if (name.length() > 6) {
                    name = name.substring(0, 6);
                }

                // An unchanged name only refreshes the grid; scenes and the map are left as they
                // are.
                if (name.equals(oldName)) {
                    dialog.dismiss();
                    adapter.setItems(learnedCodes);
                    adapter.notifyDataSetChanged();
                } else {
                    //开始更新数据
                    //1.更新场景关联
                    SceneManager sceneManager = SceneManager.getInstance();
                    // Scenes are updated first, passing the remote's name with the old and new key
                    // names, so scene links follow the rename.
                    sceneManager.renameKey(entry.getName(), oldName, name);
                    //2.更新learn内key值
                    String value = learnedCodes.get(oldName);
                    // Rebuilding the map keeps the renamed key at its old position, since
                    // LinkedHashMap cannot rename a key in place. If name already belongs to
                    // another key, the two merge into one entry, and the renamed key supplies the
                    // code.
                    Map<String, String> rebuiltCodes = new LinkedHashMap<>();
                    ArrayList<String> keys = new ArrayList<>(learnedCodes.keySet());
                    for (String key : keys) {
                        String currentValue = learnedCodes.get(key);
                        if (key.equals(oldName)) {
                            rebuiltCodes.put(name, value);
                        } else if (!key.equals(name)) {
                            rebuiltCodes.put(key, currentValue);
                        }
                    }
                    // The map is cleared and refilled rather than replaced, so learnedCodes stays
                    // the same object.
                    learnedCodes.clear();
                    learnedCodes.putAll(rebuiltCodes);
                    adapter.setItems(learnedCodes);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Grid adapter over a list of key names. Each notifyDataSetChanged appends the add tile, so
     * after a refresh getCount is the key count plus one and the last position is the add tile.
     */
    private class StudyAdapter extends BaseAdapter {
        List<String> items = new ArrayList<>();

        /**
         * Keeps the given list itself, so the next refresh appends the add tile to that list.
         */
        public void setItems(List<String> items) {
            this.items = items;
        }

        /**
         * Copies the map's keys in iteration order; a null map leaves the current list in place.
         */
        public void setItems(Map<String, String> items) {
            if (items != null) {
                this.items = new ArrayList<>(items.keySet());
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            if (convertView == null) {
                // New rows keep their ViewHolder in the view tag, so recycled rows skip the
                // findViewById lookup.
                convertView = LayoutInflater.from(YKControlStudyActivity.this.getApplicationContext()).inflate(LayoutRes2.yk_study_item, parent, false);
                vh = new ViewHolder();
                vh.nameView = (TextView) convertView.findViewById(ViewIds.tv_yk_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.nameView.setText(items.get(position));
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The first refresh, from initViews, skips saving, so opening the screen does not
            // rewrite the entry; each later refresh saves before redrawing. Each refresh also
            // appends one add tile to the current list, which is why callers reset the list with
            // setItems first.
            if (skipNextSave) {
                skipNextSave = false;
            } else {
                saveRecords();
            }
            // 末尾的添加按钮
            items.add("✚");
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView nameView = null;
        }
    }

    /**
     * Starts true so that only the first refresh skips saving.
     */
    private boolean skipNextSave = true;

    /**
     * Finds the device by the MAC in the GizWifiDevice extra and the database entry by the id in
     * the MyRemoteControlEntry extra, with -1 used when no id was passed.
     */
    private void checkEntry() {
        Intent intent = getIntent();
        String mac = intent.getStringExtra("GizWifiDevice");
        device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
        pendingName = getIntent().getStringExtra("add");
        hasLearned = intent.getBooleanExtra("study", false);
        long entryId = intent.getLongExtra("MyRemoteControlEntry", -1);
        entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(entryId);

        // 创建DataAdapter
        adapter = new StudyAdapter();
        // The adapter exists before this return, so initViews can still bind the grid; the
        // controller then stays null and no saved keys are loaded.
        if (device == null) {
            showNotFoundDialog();
            return;
        }
        controller = new DeviceController(getBaseContext(), device, this);
        controller.initLearn(this);
        // With no stored entry, a new one is created only when the study extra is set: it is named
        // from the add extra, given the default type, tied to this device's MAC and inserted.
        // Otherwise the screen shows a retry message and closes.
        if (entry == null) {
            if (hasLearned && device != null) {
                entry = new MyRemoteControlEntry();
                entry.setName(pendingName);
                entry.setType(RemoteHelper.defaultType);
                entry.mac = device.getMacAddress();
                DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry);
            } else {
                showToast(getString(StringIds.yk_try_again));
                finish();
                return;
            }
        } else {
            // The TypeToken keeps the LinkedHashMap type, so Gson restores the keys in their saved
            // order.
            Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            learnedCodes = new Gson().fromJson(entry.getStudyKey(), type);
            // A null parse result falls back to an empty map, and the grid then shows only the add
            // tile.
            if (learnedCodes == null) {
                learnedCodes = new LinkedHashMap<>();
            } else {
                adapter.setItems(new ArrayList<>(learnedCodes.keySet()));
            }
        }
    }

    /**
     * 初始化网格及其点击事件
     **/
    private void initViews() {
        // Binding and then refreshing puts the add tile on the grid; because skipNextSave starts
        // true, this first refresh does not save.
        gridView = (GridView) findViewById(ViewIds.gv_study);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The device is looked up again by MAC in the SDK's current list, so the status
                // checks below use the latest object.
                GizWifiDevice latestDevice = null;
                if (GizWifiSDK.sharedInstance().getDeviceList() != null
                        && GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
                    for (int k = 0; k < GizWifiSDK.sharedInstance().getDeviceList().size(); k++) {
                        if (device.getMacAddress().equals(GizWifiSDK.sharedInstance()
                                .getDeviceList().get(k).getMacAddress())) {
                            latestDevice = GizWifiSDK.sharedInstance().getDeviceList().get(k);
                            device = latestDevice;
                            break;
                        }
                    }
                }

                if (latestDevice != null) {
                    // An offline device stops the tap here with a message naming the device.
                    switch (device.getNetStatus()) {
                        case GizDeviceOffline:

                            showToast(device.getAlias() +
                                    getString(StringIds.yk_little_apple_offline_check_power));
                            return;
                        default:
                            break;
                    }
                }

                // A device missing from the SDK list blocks both learning and sending.
                if (latestDevice == null) {
                    showToast(getString(StringIds.yk_little_apple_not_exist));
                    return;
                }

                // isOnline decides between acting on the tap and a second offline message.
                if (GizDeviceRegistry.getInstance(getBaseContext()).isOnline(device.getNetStatus())) {
                    // The last position is the add tile, so tapping it learns a new key.
                    if (position == adapter.getCount() - 1) {
                        //开始学习
                        learnIndex = position;
                        controller.startLearn();
                        // Logs the first device in the SDK list, which may not be this device. The
                        // list is non-empty here because latestDevice was found in it.
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList()
                                .get(0).getNetStatus().toString());
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList()
                                .get(0).isSubscribed());

                        // An unsubscribed device is subscribed first, and the study dialog is not
                        // shown yet. After a successful subscribe, StudyDeviceListener rebuilds
                        // the controller, starts learning again and shows the dialog.
                        if (!device.isSubscribed()) {
                            progressDialog.setMessage("Waiting...");
                            progressDialog.sendMessage(1);
                            device.setListener(deviceListener);
                            listenedDevice = device;
                            GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice
                                    (device, true);
                        } else {
                            showStudyDialog();
                        }

                    } else {

                        // Other tiles send the code stored under that key name; an empty or
                        // missing code sends nothing.
                        String item = adapter.getItem(position);
                        String command = learnedCodes.get(item);
                        if (!TextUtils.isEmpty(command)) {
                            controller.sendCMD(command);
                        }
                    }
                } else {
                    showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false on the add tile leaves the long press unhandled, so no menu
                // opens.
                if (position == adapter.getCount() - 1) {
                    return false;
                }
                showItemMenu(position);
                return true;
            }
        });
    }

    /**
     * 保存记录到数据库
     */
    private void saveRecords() {
        // Without an entry nothing is stored, which covers the case where checkEntry found no
        // device.
        if (entry == null) return;

        // 使用HashMap来保存对应关系
        this.entry.setStudyKey(new Gson().toJson(learnedCodes));
        // 更新数据库
        if (DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(this
                .entry) > 0) {
            // YKService is started only when insertOrReplace returns a positive row id.
            startService(new Intent(getBaseContext(), YKService.class));
        }
    }

    private void showStudyDialog() {
        // A new non-cancelable dialog is built on each call and kept in studyDialog, where
        // didReceiveData looks for it to close it.
        studyDialog = new AlertDialog.Builder(this, StyleRes2.AlertDialog).create();// 创建对话框
        studyDialog.setCancelable(false);
        studyDialog.setTitle(getString(StringIds.yk_dialog_tip));
        View contentView = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_ing, null, false);
        contentView.findViewById(ViewIds.cancel).setVisibility(View.VISIBLE);
        contentView.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRequested is set only when there is a controller to stop, so the failure
                // callback that follows is treated as the user's cancel.
                if (controller != null) {
                    controller.learnStop();
                    stopRequested = true;
                }
                studyDialog.dismiss();
                studyDialog = null;
            }
        });
        studyDialog.setView(contentView);

        if (!studyDialog.isShowing()) {
            studyDialog.show();
            StatusBarUtils.setDialogColor(studyDialog, getResources().getColor(ColorRes2.theme_pager_item_text));
        }
    }

    /**
     * Swaps in the updated device object when its MAC matches the one held.
     */
    @Override
    public void onDeviceUpdated(GizWifiDevice device) {
        //如果修改了
        if (this.device != null && this.device.getMacAddress().equals(device.getMacAddress()))
            this.device = device;
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void didReceiveData(DeviceDataStatus status, String data) {
        switch (status) {
            // Success closes the study dialog and stores the code, either under a new generated
            // name or under the key at learnIndex, and then asks for a name.
            case DATA_LEARNING_SUCCESS: {
                hasLearned = true;
                // 学习成功
                if (studyDialog != null && studyDialog.isShowing()) {
                    studyDialog.dismiss();
                    studyDialog = null;
                }

                String keyName;
                // The add tile was learned, so the new key is named yk_study_key followed by the
                // tile count. For example, with 3 keys the count is 4 and the name ends in 4. If
                // that name is already taken, the number goes up until the name is unused.
                if (learnIndex == adapter.getCount() - 1) {
                    // 新的KeyCode
                    int n = adapter.getCount();
                    while (learnedCodes.containsKey(getString(StringIds.yk_study_key) + n)) {
                        n++;
                    }
                    keyName = getString(StringIds.yk_study_key) + n;
                    learnedCodes.put(keyName, data);
                } else {
                    // 直接修改KeyCode
                    keyName = adapter.getItem(learnIndex);
                    learnedCodes.put(keyName, data);
                }
                // The rename dialog gets the name just stored as its old name, so saving it
                // unchanged leaves the map as it is.
                showRenameDialog(keyName, learnIndex);
            }
            break;
            case DATA_LEARNING_FAILED: {
                // Failure stops learning and closes the dialog. A failure that follows the user's
                // cancel is swallowed once and clears the flag; any other failure shows a toast.
                controller.learnStop();
                if (studyDialog != null && studyDialog.isShowing()) {
                    studyDialog.dismiss();
                    studyDialog = null;
                }
                if (stopRequested) {
                    stopRequested = false;
                } else {
                    // 学习失败
                    Toast.makeText(this.getApplicationContext(), getString(StringIds.yk_sutdy_failed), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case DATA_SEND_OK: {
                if (data == null) return;
                if (data.startsWith("YK")) {
                }
            }
            break;
        }
    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device,
                                   GizWifiDeviceNetStatus netStatus) {
        switch (device.getNetStatus()) {
            default:
                break;
        }
    }

    /**
     * super.finish runs first. The subscribe listener is then cut off so a late subscribe result
     * cannot restart learning, and the map is saved only when hasLearned is set.
     */
    @Override
    public void finish() {
        super.finish();
        // deviceListener is disabled and then nulled, so a repeated finish call skips this block.
        if (deviceListener != null) {
            deviceListener.ignoreEvents = true;
            deviceListener = null;
        }

        if (!hasLearned) return;
        saveRecords();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returns a chosen device MAC, which is stored on the entry even when no
        // device is found for it. A found device becomes the current one and gets a new controller
        // ready for learning.
        if (requestCode == 10001) {
            if (data != null) {
                String mac = data.getStringExtra("mac");
                entry.mac = mac;
                GizWifiDevice chosenDevice = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap
                        .get(mac);
                if (chosenDevice == null) {
                    showNotFoundDialog();
                } else {
                    device = chosenDevice;
                    controller = new DeviceController(getApplicationContext(), chosenDevice, this);
                    controller.initLearn(this);
                }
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
        // The layout is set and checkEntry runs before the base onCreate, so the grid view exists
        // when initViews looks it up.
        setContentView(LayoutRes2.yk_act_study);
        checkEntry();
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity listens only between onResume and onStop, so onDeviceUpdated keeps the
        // device current only while the screen is visible.
        GizDeviceRegistry.getInstance(getBaseContext()).addDeviceListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GizDeviceRegistry.getInstance(getBaseContext()).removeDeviceListener(this);
    }

    /**
     * Receives the subscribe result for a device subscribed from the add tile.
     */
    class StudyDeviceListener extends GizWifiDeviceListener {
        public boolean ignoreEvents = false;

        @Override
        public void didSetSubscribe(GizWifiErrorCode result,
                                    GizWifiDevice device, boolean isSubscribed) {
            Logger2.logDebug("study - didSetSubscribe " + result + " = " + device.getMacAddress
                    () + " =  " + isSubscribed);

            // Set by finish, so results that arrive after the screen closes are dropped once the
            // log line is written.
            if (ignoreEvents) return;
            switch (result) {
                case GIZ_SDK_SUCCESS:
                    // On success the controller is rebuilt for the subscribed device, the progress
                    // message is closed, and learning starts again on the new controller with the
                    // study dialog shown.
                    controller = new DeviceController(getApplication().getBaseContext(), device,
                            YKControlStudyActivity.this);
                    controller.initLearn(YKControlStudyActivity.this);
                    progressDialog.sendMessage(0);
                    YKControlStudyActivity.this.device = device;
                    controller.startLearn();
                    showStudyDialog();
                    break;
                // Any other result closes the progress message and the screen.
                default:
                    progressDialog.sendMessage(0);
                    finish();
                    break;
            }
        }

    }

}
