/*
 * Lets the user build a scene for one room slot on the device whose MAC arrives in the "mac"
 * extra; a scene is a map of labelled key codes picked from the stored remote controls. onCreate
 * finds the matching GizWifiDevice, wraps it in a DeviceController, loads every scene stored as
 * JSON under "<mac>-scene" in shared preferences, and reuses or creates the one whose index equals
 * the "room" extra. Tapping a remote row opens a key picker, and the chosen key is added to
 * currentScene's options. Save queues one handler message per option, 500 ms apart; the last
 * message writes the scene list and closes the screen. An edit mode with checkboxes renames or
 * deletes stored remotes by name, and finish() leaves edit mode instead of closing while it is on.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import app.res2.DeviceTypes;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;
import app.res2.callback.DeviceListCallback;
import app.res2.callback.NetworkStateCallback;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.scene.SceneInfo2;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.dialog.RenameControlDialog;
import com.zalsatec.sdk.lskj.dialog.SimpleRenameDialog;
import com.zalsatec.sdk.lskj.gen.MyRemoteControlEntryDao;
import com.zalsatec.sdk.lskj.scene.SceneAdapter;
import com.zalsatec.sdk.lskj.service.AddDevicePopup;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;
import com.zalsatec.sdk.lskj.service.YkanSdkInitializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements DeviceListCallback so row status text is refreshed when the registry's device list
 * changes, and LearnCodeListener because controller.initLearn(this) delivers device replies to
 * didReceiveData.
 */
public class YKSelectInfoListActivity extends YKBaseActivity implements View.OnClickListener, DeviceListCallback, LearnCodeListener {

    public ListView sceneListView;
    /**
     * Scene being edited, shared as a static; onCreate resets it to null first so a scene from an
     * earlier screen is never reused.
     */
    public static SceneInfo2 currentScene;
    private ArrayList<MyRemoteControlEntry> remoteEntries = new ArrayList<>();
    private TextView titleView;
    private RemoteAdapter remoteAdapter;
    private ImageView settingButton;
    private TextView tipView;
    private ListView remoteListView;
    private LinearLayout editLayout;
    private boolean editMode;
    /**
     * Selection keyed by remote name, not by row, so every row sharing a name is checked,
     * renamed-from or deleted together.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    private TextView selectButton;
    private TextView renameButton;
    private TextView deleteButton;
    /**
     * Tracks whether the select button is in "select all" or "select none" state; resetEditMode
     * returns it to false.
     */
    private boolean allSelected;
    /**
     * True between onResume and onStop; onDevicesChanged refreshes rows only while this is set.
     */
    private boolean visible;
    /**
     * Room slot from the "room" extra (0 when absent); matched against SceneInfo2.getIndex() and
     * passed to the device when saving or deleting.
     */
    private int roomId;
    /**
     * Stays null when no registered device has the requested MAC, in which case onCreate finishes
     * before any view is built.
     */
    private DeviceController controller;
    private String mac;
    /**
     * All scenes stored for this MAC; null on first use because Gson returns null for the empty
     * default string.
     */
    private List<SceneInfo2> sceneList;
    private SceneAdapter sceneAdapter;
    /**
     * Number of save messages handled since the last Save press; reset to 0 at the start of each
     * save.
     */
    private int savedCount;

    // Writes one scene code to the device; once all codes are written the scene list is persisted
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; each such message carries the option count, room, the
            // option's position and its code, all set by the Save button.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + bundle.getInt("size"));
                Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + bundle.getInt("room"));
                Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + bundle.getInt("position"));
                Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + bundle.getString("code"));
                // Writes one code to the device at the given position of the room's scene;
                // messages arrive 500 ms apart, so writes never overlap in time.
                controller.saveCodeInDevice(bundle.getInt("size"),
                        bundle.getInt("room"),
                        bundle.getInt("position"),
                        bundle.getString("code"));
                savedCount++;
                // The scene is persisted only after the last option's message. Example: three
                // options are queued at 0, 500 and 1000 ms; the third message raises savedCount to
                // 3, which equals the option count, so the list is written and the screen closes.
                if (savedCount == currentScene.getOptions().size()) {
                    if (sceneList != null) {
                        boolean found = false;
                        // When a stored scene has this room index, currentScene is that same
                        // object taken from sceneList in onCreate, so the list already holds the
                        // edits and nothing is appended.
                        for (SceneInfo2 scene : sceneList) {
                            if (scene.getIndex() == roomId) {
                                scene = currentScene;
                                found = true;
                                break;
                            }
                        }
                        // A scene created fresh in onCreate is not in the list yet, so it is
                        // appended here.
                        if (!found) {
                            sceneList.add(currentScene);
                        }

                    } else {
                        // Nothing was stored for this MAC before, so the list starts with just
                        // this scene.
                        sceneList = new ArrayList<>();
                        sceneList.add(currentScene);
                    }
                    // The whole list for this MAC is serialized again; commit() writes
                    // synchronously before the toast and finish.
                    SdkApplication.getInstance().sharedPreferences.edit()
                            .putString(mac + "-scene", new Gson().toJson(sceneList)).commit();
                    ToastUtils.showToast("保存成功");
                    finish();
                }
            }
        }
    };

    /**
     * Leaves edit mode: hides the edit bar, drops every selection and restores the select-all
     * label. The adapter refresh hides the row checkboxes because editMode is now false.
     */
    private void resetEditMode() {
        editLayout.setVisibility(View.GONE);
        editMode = false;
        remoteAdapter.notifyDataSetChanged();
        selectedMap.clear();
        allSelected = false;
        selectButton.setText(StringIds.yk_all_select);
    }

    @Override
    public void onClick(View v) {

        // Only the setting button is handled here; it opens the add-device popup anchored to that
        // button.
        if (v.getId() == ViewIds.setting) {
            AddDevicePopup.show(settingButton, this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.yk_act_select_info_list);
        currentScene = null;
        // Both extras must be read before the device lookup and the scene lookup below, which
        // depend on them.
        roomId = getIntent().getIntExtra("room", 0);
        mac = getIntent().getStringExtra("mac");
        List<GizWifiDevice> gizWifiDevices = GizWifiSDK.sharedInstance().getDeviceList();
        // Finds the device by exact MAC string; the first match gets a controller and the loop
        // stops.
        for (GizWifiDevice gizWifiDevice : gizWifiDevices) {
            if (gizWifiDevice.getMacAddress().equals(mac)) {
                controller = new DeviceController(getApplicationContext(), gizWifiDevice, null);
                break;
            }
        }
        // Without a controller nothing on this screen can work, so the user is told and the
        // activity closes; the return keeps the rest of onCreate from running.
        if (controller == null) {
            ToastUtils.showToast("没有发现对应小苹果，请查看小苹果的状态，确保小苹果已在设备列表中");
            finish();
            return;
        }
        // Learning is started only for an online device; an offline one shows a toast and closes
        // the screen the same way as a missing one.
        if (GizDeviceRegistry.getInstance(getBaseContext()).isOnline(controller.getDevice().getNetStatus())) {
            controller.initLearn(this);
        } else {
            ToastUtils.showToast("小苹果离线，无法设置场景，请查看小苹果的状态");
            finish();
            return;
        }
        // Scenes are stored per device under "<mac>-scene"; the "" default makes fromJson return
        // null, handled below.
        String storedJson = SdkApplication.getInstance().sharedPreferences.getString(mac + "-scene", "");
        Type sceneListType = new TypeToken<List<SceneInfo2>>() {
        }.getType();
        sceneList = new Gson().fromJson(storedJson, sceneListType);
        if (sceneList != null) {
            // Picks the first stored scene whose index equals the room; later duplicates are
            // ignored.
            for (SceneInfo2 scene : sceneList) {
                if (scene.getIndex() == roomId) {
                    currentScene = scene;
                    break;
                }
            }
        }

        if (currentScene == null) {
            // New scene for this room, with the MAC as its name hint; it joins sceneList only when
            // Save finishes.
            currentScene = new SceneInfo2();
            currentScene.setNameHint(mac);
            currentScene.setIndex(roomId);
        }
        RemoteHelper.initDeviceTypes();
        // The SDK is initialized only once per process; the progress dialog is shown with 1 and
        // hidden with 0 through progressDialog.sendMessage.
        if (!YkanSdkInitializer.initialized) {

            progressDialog.setMessage("Waiting...");
            progressDialog.sendMessage(1);
            new YkanSdkInitializer(getBaseContext(), new NetworkStateCallback() {
                @Override
                public void onInitResult(boolean connected) {
                    progressDialog.sendMessage(0);
                    if (connected) {
                        // On a successful connection this screen registers with the device
                        // registry after a 500 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GizDeviceRegistry.getInstance(getBaseContext()).registerListener(YKSelectInfoListActivity.this);
                            }
                        }, 500);
                    }
                }
            });
        }

        // Must run after currentScene is settled, since initViews reads its name and options.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        ActivityStack.getInstance().finishAll();
        GizDeviceRegistry.getInstance(getBaseContext()).addListener(this);
        // Reloads stored remotes each time the screen returns, so remotes added elsewhere appear.
        reloadList(0);
        // Rebinds the option list and scrolls to its last entry, the most recently added key.
        sceneAdapter.setOptions(currentScene.getOptions());
        sceneListView.setSelection(sceneAdapter.getCount() - 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    private void initViews() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        titleView.setVisibility(View.VISIBLE);
        // Shows the scene name; tapping it opens a dialog that changes the name only in memory
        // until Save writes the list.
        titleView.setText(currentScene.getName());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleEditDialog(currentScene.getName());
            }
        });
        // Device-manage and setting controls are hidden on this screen.
        findViewById(ViewIds.tv_device_manage).setVisibility(View.GONE);
        findViewById(ViewIds.setting).setVisibility(View.GONE);
        tipView = (TextView) findViewById(ViewIds.tip);
        // The tip is visible only when no remotes are stored (see
        // RemoteAdapter.notifyDataSetChanged); tapping it opens the device list screen.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YKSelectInfoListActivity.this, YKDeviceListActivity.class);
                startActivity(intent);
            }
        });
        remoteListView = (ListView) findViewById(ViewIds.lv_device);
        remoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A remote is usable only if the device recorded for it (by MAC) is currently in
                // the registry.
                GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext())
                        .deviceMap.get(remoteAdapter.getItem(position).getMac());
                if (device == null) {
                    showToast(getString(StringIds.yk_user_not_exist_apple));
                    return;
                }
                // A scene holds at most 10 options; the limit is checked before any picker opens.
                if (currentScene.getOptions().size() >= 10) {
                    ToastUtils.showToast("现在的任务已经满10个，请删除一个后再添加");
                    return;
                }
                // Type 7 remotes get their own setup screen, which receives the device, the entry
                // id and the name.
                if (remoteEntries.get(position).getType() != null && remoteEntries.get(position).getType() == 7) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), YKSetSceneActivity.class);
                    intent.putExtra("GizWifiDevice", device);
                    intent.putExtra("MyRemoteControlEntry", remoteEntries.get(position).getId());
                    intent.putExtra("name", remoteEntries.get(position).getName());
                    startActivity(intent);
                } else if (remoteEntries.get(position).getType() == null ||
                        remoteEntries.get(position).getType() == RemoteHelper.defaultType ||
                        remoteEntries.get(position).getType() == 18 ||
                        remoteEntries.get(position).getType() == 19) {
                    // Learned or default-type remotes (and types 18 and 19) keep their keys as
                    // JSON in studyKey; a LinkedHashMap keeps the learned order for the picker.
                    Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
                    Map<String, String> keys = new Gson().fromJson(remoteEntries.get(position).getStudyKey(), type);
                    showKeySelectDialog(keys, remoteEntries.get(position).getName());
                } else {
                    // Other remotes turn their command table into key name to source code; in a
                    // HashMap, keys with the same name keep only the last code seen.
                    HashMap<String, KeyCode> keyCodeHashMap = remoteEntries.get(position).getRemoteControl().getRcCommand();
                    Map<String, String> keys = new HashMap<>();
                    for (KeyCode item : keyCodeHashMap.values()) {
                        keys.put(item.getKn(), item.getSrcCode());
                    }
                    showKeySelectDialog(keys, remoteEntries.get(position).getName());
                }
            }
        });
        remoteAdapter = new RemoteAdapter();
        remoteListView.setAdapter(remoteAdapter);
        settingButton = (ImageView) findViewById(ViewIds.setting);
        settingButton.setOnClickListener(this);
        settingButton.setImageResource(DeviceTypes.ic_add_72px);
        ((TextView) findViewById(ViewIds.tv_name)).setText(getString(StringIds.yk_return));
        // Clearing editMode first makes finish() actually close the screen instead of only leaving
        // edit mode.
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = false;
                finish();
            }
        });

        editLayout = (LinearLayout) findViewById(ViewIds.ll_edit);
        selectButton = (TextView) findViewById(ViewIds.btn_select);
        renameButton = (TextView) findViewById(ViewIds.btn_rename);
        deleteButton = (TextView) findViewById(ViewIds.btn_delete);
        // Toggles between selecting every stored remote by name and clearing the selection, then
        // redraws the checkboxes.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    allSelected = false;
                    selectedMap.clear();
                    selectButton.setText(StringIds.yk_all_select);
                } else {
                    allSelected = true;
                    for (MyRemoteControlEntry item : remoteEntries) {
                        selectedMap.put(item.getName(), true);
                    }
                    selectButton.setText(StringIds.yk_all_not_select);
                }
                remoteAdapter.notifyDataSetChanged();
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers names marked true; renaming needs exactly one, and a wrong count
                // produces a toast naming how many are selected.
                List<String> names = new ArrayList<>(selectedMap.keySet());
                List<String> selected = new ArrayList<>();
                for (String key : names) {
                    if (selectedMap.get(key)) {
                        selected.add(key);
                    }
                }
                if (selected.size() == 0) {
                    showToast(getString(StringIds.yk_unselect_info_to_rename));
                } else if (selected.size() > 1) {
                    showToast(getString(StringIds.yk_only_can_select_one) + selected.size() + getString(StringIds.yk_num_info));
                } else {
                    int index = 0;
                    // Finds the first row carrying the selected name; index stays 0 when no row
                    // matches.
                    for (int i = 0; i < remoteEntries.size(); i++) {
                        String name = remoteAdapter.getItem(i).getName();
                        if (selected.get(0).equals(name)) {
                            index = i;
                            break;
                        }
                    }
                    showRenameDialog(index);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gathers names marked true; any non-empty set goes to the confirmation dialog.
                List<String> names = new ArrayList<>(selectedMap.keySet());
                List<String> selected = new ArrayList<>();
                for (String key : names) {
                    if (selectedMap.get(key)) {
                        selected.add(key);
                    }
                }
                if (selected.size() == 0) {
                    showToast(getString(StringIds.yk_unselect_info_to_delete));
                } else {
                    showDeleteDialog(selected);
                }
            }
        });

        findViewById(ViewIds.tv_device_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YKSelectInfoListActivity.this, YKDeviceListManageActivity.class));
            }
        });

        sceneListView = (ListView) findViewById(ViewIds.yk_scene_hlistview);
        sceneAdapter = new SceneAdapter(getApplicationContext());
        sceneAdapter.setOptions(currentScene.getOptions());
        sceneListView.setAdapter(sceneAdapter);

        findViewById(ViewIds.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before queueing so the handler's count starts from zero for this save.
                savedCount = 0;
                if (currentScene.getOptions().size() == 0) {
                    ToastUtils.showToast("您还没有选择功能键呢！");
                } else {
                    ToastUtils.showToast("正在保存，请稍等...");
                    // Position in the device's scene follows the iteration order of the options
                    // map.
                    int i = 0;
                    // codes are sent to the device one by one, 500 ms apart
                    for (String key : currentScene.getOptions().values()) {
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // Every message repeats the total count so the device call receives the
                        // scene size with each code.
                        bundle.putInt("size", currentScene.getOptions().size());
                        bundle.putInt("room", roomId);
                        bundle.putInt("position", i);
                        bundle.putString("code", key);
                        message.what = 1;
                        message.setData(bundle);
                        // Message i is delayed i * 500 ms. Example: four options are sent at 0,
                        // 500, 1000 and 1500 ms, and the fourth triggers persistence.
                        handler.sendMessageDelayed(message, i * 500);
                        i++;
                    }

                }
            }
        });
        findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(ViewIds.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(YKSelectInfoListActivity.this);
                builder.setTitle(getString(StringIds.yk_dialog_tip));
                builder.setMessage("是否要删除此场景");
                builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(StringIds.yk_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sceneList != null) {
                            // Removes the first scene with this room index; the break stops
                            // iterating right after removing from the list being walked.
                            for (SceneInfo2 scene : sceneList) {
                                if (scene.getIndex() == roomId) {
                                    sceneList.remove(scene);
                                    break;
                                }
                            }
                            SdkApplication.getInstance().sharedPreferences.edit()
                                    .putString(mac + "-scene", new Gson().toJson(sceneList)).commit();
                        }
                        // The device is told to drop the room's scene even when nothing was stored
                        // locally.
                        controller.deleteScene(roomId);
                        ToastUtils.showToast("删除成功");
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the device registry so no callbacks reach this destroyed screen.
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // While editing, finish() only leaves edit mode; the screen closes on the next call.
        if (editMode) {
            resetEditMode();
        } else {
            GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
            super.finish();
        }
    }

    /**
     * Reloads every stored remote, sorts them by id and refreshes the list, then starts YKService.
     * The delay is 0 at every call here.
     */
    private void reloadList(int delay) {
        progressDialog.sendMessage(1);
        SystemClock.sleep(delay);
        List<MyRemoteControlEntry> loaded = DaoHelper.getInstance(getBaseContext()).getSession()
                .getMyRemoteControlEntryDao().loadAll();
        // With no stored remotes the list is emptied and the adapter refreshed, which shows the
        // add-remote tip; YKService is started in both branches.
        if (loaded == null || loaded.size() == 0) {
            progressDialog.sendMessage(0);
            remoteEntries.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteAdapter.notifyDataSetChanged();
                    startService(new Intent(getBaseContext(), YKService.class));
                }
            });

            return;
        }
        remoteEntries.clear();
        remoteEntries.addAll(loaded);
        try {
            // Entries are ordered by id ascending; null entries sort first.
            Collections.sort(remoteEntries, new Comparator<MyRemoteControlEntry>() {
                @Override
                public int compare(MyRemoteControlEntry lhs, MyRemoteControlEntry rhs) {
                    //为空判断，以防抛出npe异常
                    if (null == lhs && null == rhs) {
                        return 0;
                    } else if (null == lhs) {
                        return -1;
                    } else if (null == rhs) {
                        return 1;
                    }
                    // Difference of ids gives the order. Example: ids 5 and 3 give 2, so id 3
                    // comes first.
                    return (int) (lhs.getId() - rhs.getId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshing the adapter also switches between the list and the empty tip.
        remoteAdapter.notifyDataSetChanged();
        progressDialog.sendMessage(0);
        startService(new Intent(getBaseContext(), YKService.class));
    }

    private void showRenameDialog(int index) {
        final int setIndex = index;
        // The old name is read before the dialog opens, since the list may be reloaded afterwards.
        final String oldName = remoteAdapter.getItem(setIndex).getName();
        RenameControlDialog renameControlDialog = new RenameControlDialog(this, null, oldName, new RenameControlDialog.RenameListener() {
            @Override
            public void onNameChanged(String name, boolean cancel) {
                if (!cancel) {
                    // Renames the entry in memory, then insertOrReplace writes it back under its
                    // existing key.
                    remoteAdapter.getItem(setIndex).setName(name);
                    DaoHelper.getInstance(getBaseContext()).getSession().getMyRemoteControlEntryDao()
                            .insertOrReplace(remoteAdapter.getItem(setIndex));
                }
                // Runs whether or not the user cancelled; selections are cleared because they are
                // keyed by name and the old name may be gone.
                reloadList(0);
                selectedMap.clear();
            }
        });
        renameControlDialog.show();
    }

    private void showTitleEditDialog(String oldName) {
        SimpleRenameDialog simpleRenameDialog = new SimpleRenameDialog(YKSelectInfoListActivity.this, oldName,
                new SimpleRenameDialog.SimpleRenameListener() {
                    @Override
                    public void onNameChanged(String name, boolean cancel) {
                        // The new name goes to the title and to currentScene only; it is stored
                        // when Save completes.
                        titleView.setText(name);
                        currentScene.setName(name);
                    }
                });
        simpleRenameDialog.show();
    }

    public void showRenameDeviceDialog(final String oldName, final GizWifiDevice device) {
        // No dialog for an unknown device, since both buttons write to it.
        if (device == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_rename, null, false);
        final EditText nameInput = (EditText) view.findViewById(ViewIds.et_key_name);
        final TextView errorView = (TextView) view.findViewById(ViewIds.tv_show_error);
        TextView tipView = (TextView) view.findViewById(ViewIds.tv_show_tip);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(StringIds.yk_connect_ok_set_name);
        if (oldName != null) {
            nameInput.setText(oldName);
            nameInput.setSelection(oldName.length());
        }
        // Warns when the trimmed text equals the alias of any registered device; the warning does
        // not block saving.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = nameInput.getText().toString().trim();
                boolean isExist = false;
                for (GizWifiDevice device : GizDeviceRegistry.getInstance(getBaseContext()).getDevices()) {
                    if (text.equals(device.getAlias())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(StringIds.yk_name_exist_rename_other));
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }
        });
        builder.setView(view);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel writes the original name back as the alias.
                device.setCustomInfo("alias", oldName);
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = nameInput.getText().toString().trim();
                String rename;
                // An empty name falls back to the default device name resource.
                if (text.length() == 0) {
                    rename = getString(StringIds.yk_little_apple);
                } else {
                    rename = text;
                }
                device.setCustomInfo("alias", rename);
                dialog.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public void onDevicesChanged(List<GizWifiDevice> devices) {
        // Only refreshes while visible; runOnUiThread makes sure the adapter is redrawn on the UI
        // thread, which updates each row's online status text.
        if (visible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Lets the user pick one key of a remote; keys maps key name to code, and the grid shows the
     * key names.
     */
    public void showKeySelectDialog(final Map<String, String> keys, final String remoteName) {
        final AlertDialog selectDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择一个功能键");
        View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes2.yk_dialog_scene_select, null, false);
        GridView gridView = (GridView) view.findViewById(ViewIds.gv_select);
        final HotKeyAdapter adapter = new HotKeyAdapter();
        adapter.setKeys(keys);
        gridView.setAdapter(adapter);
        builder.setView(view);
        builder.setNegativeButton(StringIds.base_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(StringIds.base_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK with no key picked leaves the scene unchanged.
                if (adapter.selectedIndex != -1) {
                    int index = adapter.selectedIndex;
                    // Option key is "<remote>-<key>" and its value is the code. Example: remote
                    // "TV" and key "power" give "TV-power"; picking that pair again overwrites the
                    // entry, so the option count does not grow.
                    currentScene.getOptions().put(remoteName + "-" + adapter.getItem(index), keys.get(adapter.getItem(index)));
                    sceneAdapter.setOptions(currentScene.getOptions());
                    sceneAdapter.notifyDataSetChanged();
                    // Scrolls to the newest option so the user sees what was added.
                    sceneListView.setSelection(sceneAdapter.getCount() - 1);
                }
            }
        });
        selectDialog = builder.create();
        selectDialog.show();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the tapped key; the redraw colours it red and every other key black.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();

            }
        });
    }

    public void showDeleteDialog(final List<String> names) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_sure_delete, null, false);
        TextView tipView = (TextView) view.findViewById(ViewIds.tv_show_tip);

        // One name gets a singular prompt; several names get a prompt with their count.
        if (names.size() == 1) {
            tipView.setText(StringIds.yk_sure_delete_this_info);
        } else {
            tipView.setText(getString(StringIds.yk_sure_delete_these) + names.size() + getString(StringIds.yk_num_info_ques));
        }
        builder.setView(view);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(StringIds.yk_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every stored remote whose name equals each selected name, so duplicates
                // under one name all go.
                for (String name : names) {
                    // 同名删除
                    QueryBuilder<MyRemoteControlEntry> builder = DaoHelper.getInstance(null).getSession()
                            .getMyRemoteControlEntryDao().queryBuilder();
                    builder.where(MyRemoteControlEntryDao.Properties.Name.eq(name));
                    List<MyRemoteControlEntry> list = builder.list();
                    for (MyRemoteControlEntry item : list) {
                        DaoHelper.getInstance(null).getSession()
                                .getMyRemoteControlEntryDao().delete(item);
                    }
                }
                // Reload after deleting so the list and empty tip reflect the database.
                reloadList(0);
                dialog.dismiss();
            }
        });
        // Any dismissal, from either button, leaves edit mode and clears the selection.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetEditMode();
            }
        });
        builder.show();

    }

    @Override
    public void didReceiveData(DeviceDataStatus status, String command) {
        // Only a save-success status from the device is logged; every other status is ignored.
        switch (status) {
            case DATA_SAVE_SUCCESS:
                Logger2.logDebug("测试  保存成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returns the MAC of a newly added device; it is offered for renaming and
        // subscribed if not already.
        if (requestCode == 10001) {
            if (data != null) {
                String mac = data.getStringExtra("mac");
                if (mac != null) {
                    showRenameDeviceDialog(getString(StringIds.yk_little_apple),
                            GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac));
                    GizWifiDevice gizDevice = GizDeviceRegistry.getInstance(null).deviceMap.get(mac);
                    if (!Utility.isEmpty(gizDevice)) {
                        if (!gizDevice.isSubscribed()) {
                            GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(gizDevice, true);
                        }
                    }
                }

            }
        }
    }

    /**
     * Rows for remoteEntries: name, the recorded device's alias and online status, a type icon,
     * and a checkbox shown only in edit mode.
     */
    private class RemoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return remoteEntries == null ? 0 : remoteEntries.size();
        }

        @Override
        public MyRemoteControlEntry getItem(int position) {
            return remoteEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RemoteHolder holder;

            // Reuses recycled row views through the holder, so every field set below must be set
            // on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(LayoutRes2.yk_info_item, parent, false);
                holder = new RemoteHolder();
                holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_yk_name);
                holder.macView = (TextView) convertView.findViewById(ViewIds.tv_mac_name);
                holder.typeIcon = (ImageView) convertView.findViewById(ViewIds.img_type);
                holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.cb_select);
                convertView.setTag(holder);
            } else {
                holder = (RemoteHolder) convertView.getTag();
            }
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            String name = remoteEntries.get(position).getName();
            holder.nameView.setText(name);
            // The null check keeps unboxing a missing selection from throwing; unselected names
            // show unchecked.
            if (selectedMap.get(name) != null && selectedMap.get(name)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The device is looked up by the entry's MAC; a missing one shows a not-exist line
            // instead of alias and status.
            GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(remoteAdapter.getItem(position).getMac());
            if (device != null) {
                String statusString = GizDeviceRegistry.getInstance(getBaseContext())
                        .isOnline(device.getNetStatus()) ? getString(StringIds.yk_online) : getString(StringIds.yk_offline);
                holder.macView.setText(getString(StringIds.yk_little_apple) + "\n" + device.getAlias() + "\n" + statusString);
            } else {
                holder.macView.setText(getString(StringIds.yk_little_apple) + "\n" + getString(StringIds.yk_not_exist));
            }
            // Learned or default-type remotes use rid "315" to choose between two icons; types 18
            // and 19 take their icon from the type itself.
            if (remoteEntries.get(position).getType() == null ||
                    RemoteHelper.defaultType == remoteEntries.get(position).getType()) {
                if ("315".equals(remoteEntries.get(position).getRid())) {
                    holder.typeIcon.setImageResource(DeviceTypes.yk_shepin);
                } else {
                    holder.typeIcon.setImageResource(DeviceTypes.yk_study);
                }
            } else {
                if (remoteEntries.get(position).getType() == 18 || remoteEntries.get(position).getType() == 19) {
                    holder.typeIcon.setImageResource(RemoteHelper.getDeviceType(remoteEntries.get(position).getType()));
                } else {
                    // When no remote control can be resolved, the row clears its icon and returns.
                    if (RemoteHelper.getRemoteControl(remoteEntries.get(position)) == null) {
                        // Clearing the icon stops a recycled row from showing the previous row's
                        // icon.
                        holder.typeIcon.setImageDrawable(null);
                        return convertView;
                    }
                    // Other remotes take their icon from the resolved remote control's type id.
                    holder.typeIcon.setImageResource(RemoteHelper.getDeviceType(RemoteHelper.getRemoteControl(remoteEntries.get(position)).gettId()));
                }
            }
            return convertView;
        }

        /**
         * Each refresh also swaps between the list and the empty tip, so callers need no extra
         * visibility handling.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                remoteListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText("当前无遥控器，" + "点击添加遥控器？");
            } else {
                tipView.setVisibility(View.GONE);
                remoteListView.setVisibility(View.VISIBLE);
            }
        }

        private class RemoteHolder {
            TextView nameView = null;
            TextView macView = null;
            ImageView typeIcon = null;
            CheckBox checkBox = null;
        }
    }

    /**
     * Grid adapter for the key picker; holds the key names and which one is picked.
     */
    private class HotKeyAdapter extends BaseAdapter {

        List<String> keyNames = new ArrayList<>();
        /**
         * -1 means no key is picked. Positions index into keyNames.
         */
        private int selectedIndex = -1;

        public void setKeys(Map<String, String> keys) {
            // Key order follows the map's iteration, which is the learned order when a
            // LinkedHashMap is passed.
            this.keyNames = new ArrayList<>(keys.keySet());
        }

        @Override
        public int getCount() {
            return keyNames.size();
        }

        @Override
        public String getItem(int position) {
            return keyNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotKeyHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes2.yk_item_select_hot_key,
                        parent, false);
                holder = new HotKeyHolder();
                holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_yk_name);
                convertView.setTag(holder);
            } else {
                holder = (HotKeyHolder) convertView.getTag();
            }
            holder.nameView.setText(keyNames.get(position));
            // The picked key is drawn red and all others black; selectedIndex -1 leaves every key
            // black.
            holder.nameView.setTextColor(Color.parseColor(selectedIndex == position ? "#ff0000" : "#000000"));

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private class HotKeyHolder {
            TextView nameView = null;
        }
    }
}
