/*
 * Shows the remote-control entries stored in a greenDAO table and, for each one, the linked
 * Gizwits device, which is found by MAC in GizDeviceRegistry and shown with its alias and online
 * status. Tapping an entry opens its control screen when that device exists. A long press switches
 * to an edit mode where entries can be checked, renamed or deleted. onCreate wires the views and
 * may start the Yaokan SDK before registering for device updates, onResume reloads the table each
 * time, and onDevicesChanged re-binds rows while the screen is resumed. The entries list, the
 * name-keyed checkedItems map and the editMode flag are shared by the adapter, the click handlers
 * and the dialogs.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import com.mnclighting.smart.R;
import app.res2.callback.DeviceListCallback;
import app.res2.callback.NetworkStateCallback;
import com.zalsatec.sdk.lskj.db.DaoHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.TextEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.dialog.RenameControlDialog;
import com.zalsatec.sdk.lskj.gen.MyRemoteControlEntryDao;
import com.zalsatec.sdk.lskj.scene.HorizontalListView;
import com.zalsatec.sdk.lskj.scene.SceneAdapter;
import com.zalsatec.sdk.lskj.service.AddDevicePopup;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YkanSdkInitializer;
import com.zalsatec.sdk.lskj.service.YKService;

import cn.calvito.tools.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Implements DeviceListCallback so the registry can push device-list changes into
 * onDevicesChanged, and handles the add button itself through onClick.
 */
public class YKInfoListActivity extends YKBaseActivity implements View.OnClickListener, DeviceListCallback {
    public YKInfoListActivity() {
        // 保存红外情景码到设备（该Handler未被引用）
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 is handled; every other code falls through to the base
                // handler alone.
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    int size = GizWifiSDK.sharedInstance().getDeviceList().size();
                    DeviceController controller = null;
                    // When the SDK device list is empty the controller stays null and nothing is
                    // written or logged.
                    if (size > 0) {
                        // Always targets the first device in the SDK list, whichever entry the
                        // code belongs to.
                        GizWifiDevice device = GizWifiSDK.sharedInstance().getDeviceList().get(0);
                        controller = new DeviceController(getApplicationContext(), device, null);
                    }
                    if (controller != null) {
                        Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + data.getInt("size"));
                        Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + data.getInt("room"));
                        Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + data.getInt("position"));
                        Logger2.logDebug("\u7ea2\u5916\u60c5\u666f:" + data.getString("code"));
                        // The bundle must carry size, room and position as ints and code as a
                        // string, matching the keys read here.
                        controller.saveCodeInDevice(data.getInt("size"), data.getInt("room"), data.getInt("position"),
                                data.getString("code"));
                    }
                }
            }
        };
    }

    @Override
    public void finish() {
        // While editing, finishing only leaves edit mode and the activity stays open; a second
        // finish then removes the listener and closes it.
        if (editMode) {
            exitEditMode();
        } else {
            GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10001 that carry data are handled; an absent "mac" extra
        // is ignored.
        if (requestCode == 10001 && data != null) {
            String mac = data.getStringExtra("mac");
            if (mac != null) {
                // Offers to name the newly returned device, prefilled with the default name;
                // showAliasDialog returns on its own if the MAC is not in deviceMap.
                showAliasDialog(getString(R.string.yk_little_apple), GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac));
                GizWifiDevice device = GizDeviceRegistry.getInstance(null).deviceMap.get(mac);
                if (!Utility.isEmpty(device)) {
                    // Subscribes only devices not yet subscribed, so a repeated result does not
                    // subscribe twice.
                    if (!device.isSubscribed()) {
                        GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(device, true);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The setting button is the only view that uses this listener; it opens the add-device
        // popup anchored to that button.
        if (v.getId() == R.id.setting) {
            AddDevicePopup.show(settingButton, this);
        }
    }

    private TextView tv_dir;
    private ImageView img_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_act_info_list);
        tv_dir = (TextView) findViewById(R.id.tv_dir);
        img_other = (ImageView) findViewById(R.id.iv_other);
        // Class.forName checks whether the infrared plugin activity is on the classpath; if it is,
        // the other icon opens a choice menu, and if not, the icon is shrunk to zero size.
        try {
            Class.forName("cn.calvito.plugin.infrared.activity.main.InfraredMainActivity");
            img_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(YKInfoListActivity.this);
                    builder.title(R.string.base_other_txt);
                    builder.items(new String[]{getString(R.string.base_cancel_default), getString(R.string.base_goto_lemesh_infrared),});
                    builder.itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // Item 0 is the cancel entry and only drops the stored tip flag; item
                            // 1 stores the selection type, posts the GOTO_LEMESH event and closes
                            // this screen.
                            if (position == 0) {
                                PrefsHelper.getInstance().remove("IS_TIP_SELECT_INFRARED");
                            } else if (position == 1) {
                                PrefsHelper.getInstance().put("SELECT_INFRARED_TYPE", "1");
                                EventBus.getInstance().notifyChange(new TextEvent("GOTO_LEMESH", null));
                                finish();
                            }
                        }
                    });
                    builder.show();
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            img_other.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        }

        mScenes_HListView = (HorizontalListView) findViewById(R.id.yk_scene_hlistview);
        // The scene strip is hidden, but it still gets its adapter and listeners so that it works
        // if it is made visible.
        mScenes_HListView.setVisibility(View.GONE );  //隐藏
        mScenes = createSceneItems();
        mSceneAdapter = new SceneAdapter(mScenes, getApplicationContext());
        mScenes_HListView.setAdapter(mSceneAdapter);
        mScenes_HListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap sends scene number position to the first SDK device; with no device only
                // the toast appears.
                ToastUtils.showToast("test " + position);
                if (GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
                    GizWifiDevice device = GizWifiSDK.sharedInstance().getDeviceList().get(0);
                    DeviceController controller = new DeviceController(getApplicationContext(), device, null);
                    controller.sendScene(position);


                }
            }
        });

        mScenes_HListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the selection screen for room index position on the first
                // device's MAC, or shows a toast when no device is found.
                if (GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
                    GizWifiDevice device = GizWifiSDK.sharedInstance().getDeviceList().get(0);
                    Intent intent = new Intent(getBaseContext(), YKSelectInfoListActivity.class);
                    intent.putExtra("room", position);
                    intent.putExtra("mac", device.getMacAddress());
                    startActivity(intent);
                } else {
                    ToastUtils.showToastRes(R.string.yk_not_found_apple);
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        // Device types are set up before any row is bound, because getView reads RemoteHelper.
        RemoteHelper.initDeviceTypes();
        // The SDK is started only when it is not yet initialized; sendMessage(1) shows the
        // progress dialog and sendMessage(0) hides it, here and in loadEntries.
        if (!YkanSdkInitializer.initialized) {
            progressDialog.setMessage("Waiting...");
            progressDialog.sendMessage(1);
            new YkanSdkInitializer(getBaseContext(), new NetworkStateCallback() {
                @Override
                public void onInitResult(boolean available) {
                    progressDialog.sendMessage(0);
                    // The registry listener is registered only when init reports availability, and
                    // then after a 500 ms delay; on failure the dialog is just hidden.
                    if (available) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GizDeviceRegistry.getInstance(getBaseContext()).registerListener(YKInfoListActivity.this);
                            }
                        }, 500);
                    }
                }
            });
        }
        // initViews creates the adapter, so it must run before loadEntries or any
        // notifyDataSetChanged call.
        initViews();
    }

    /**
     * Controls whether rows show checkboxes, whether a tap toggles a check or opens the control
     * screen, and whether finish closes the activity.
     */
    private boolean editMode;// 是否处于编辑模式

    private EntryAdapter adapter;

    /**
     * The adapter's backing list; loadEntries refills this same instance in place, so the adapter
     * never needs a new list.
     */
    private ArrayList<MyRemoteControlEntry> entries = new ArrayList<MyRemoteControlEntry>();

    /**
     * Caches one row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView nameText = null;
        TextView macText = null;
        ImageView typeIcon = null;
        CheckBox selectBox = null;
    }

    /**
     * Reads the activity's entries, checkedItems and editMode fields directly, so any change to
     * them needs notifyDataSetChanged to show.
     */
    private class EntryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 instead of failing when entries is null.
            return entries == null ? 0 : entries.size();
        }

        @Override
        public MyRemoteControlEntry getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new row only when the list has no recycled view to reuse; otherwise the
            // holder comes from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.yk_info_item, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_yk_name);
                holder.macText = (TextView) convertView.findViewById(R.id.tv_mac_name);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);
                holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (editMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }
            String name = entries.get(position).getName();
            holder.nameText.setText(name);

            // Check state is looked up by entry name, so two entries with the same name always
            // show the same checkbox state; a missing key counts as unchecked.
            if (checkedItems.get(name) != null && checkedItems.get(name)) {
                holder.selectBox.setChecked(true);
            } else {
                holder.selectBox.setChecked(false);
            }
            // A MAC that is not in deviceMap leaves the row with the default name and the
            // not-exist text instead of alias and status.
            GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(adapter.getItem(position).getMac());
            if (device != null) {
                String status;
                if (GizDeviceRegistry.getInstance(getBaseContext()).isOnline(device.getNetStatus())) {
                    status = getString(R.string.yk_online);
                } else {
                    status = getString(R.string.yk_offline);
                }
                holder.macText.setText(getString(R.string.yk_little_apple) + "\n" + device.getAlias() + "\n" + status);
            } else {
                holder.macText.setText(getString(R.string.yk_little_apple) + "\n" + getString(R.string.yk_not_exist));
            }
            //获取设备类型图片
            if (entries.get(position).getType() == null || RemoteHelper.defaultType == entries.get(position).getType()) {
                // An entry with a null or default type gets one of two fixed icons chosen by its
                // rid; every other entry gets its icon from RemoteHelper.
                if ("315".equals(entries.get(position).getRid())) {
                    holder.typeIcon.setImageResource(R.drawable.yk_shepin);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.yk_study);
                }
            } else {
                // Types 18 and 19 map straight to an icon, for example getDeviceType(18); other
                // types go through the entry's remote control and its tId.
                if (entries.get(position).getType() == 18 || entries.get(position).getType() == 19) {
                    holder.typeIcon.setImageResource(RemoteHelper.getDeviceType(entries.get(position).getType()));
                } else {
                    // With no remote control the icon is cleared and the row is returned early; no
                    // other field is left to bind at this point.
                    if (RemoteHelper.getRemoteControl(entries.get(position)) == null) {
                        holder.typeIcon.setImageDrawable(null);
                        return convertView;
                    } else {
                        holder.typeIcon.setImageResource(RemoteHelper.getDeviceType(RemoteHelper.getRemoteControl(entries.get(position)).gettId()));
                    }
                }
            }
            return convertView;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                deviceListView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows progress, sleeps delay ms on the calling thread (every caller shown passes 0), loads
     * all rows, sorts them by id, refreshes the list and starts YKService in both branches.
     */
    private void loadEntries(int delay) {
        progressDialog.sendMessage(1);
        SystemClock.sleep(delay);
        List<MyRemoteControlEntry> list = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().loadAll();
        // A null or empty result goes to the else branch, which clears entries so deleted rows
        // disappear.
        if (list != null && list.size() != 0) {
            entries.clear();
            entries.addAll(list);
            try {
                // 对集合进行排序
                Collections.sort(entries, new Comparator<MyRemoteControlEntry>() {
                    @Override
                    public int compare(MyRemoteControlEntry lhs, MyRemoteControlEntry rhs) {
                        // Null entries sort before non-null ones, and two nulls count as equal.
                        if (lhs == null && rhs == null) {
                            return 0;
                        }
                        if (lhs == null) {
                            return -1;
                        }
                        if (rhs == null) {
                            return 1;
                        }
                        // Sorts by ascending id by subtracting the ids; for example, ids 7 and 3
                        // give 4, so the entry with id 3 comes first.
                        return (int) (lhs.getId() - rhs.getId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            progressDialog.sendMessage(0);
            startService(new Intent(getBaseContext(), YKService.class));
        } else {
            progressDialog.sendMessage(0);
            entries.clear();
            // The empty branch posts its refresh to the UI thread, while the filled branch calls
            // notifyDataSetChanged directly on the current thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    startService(new Intent(getBaseContext(), YKService.class));
                }
            });
        }
    }

    private List<String> mScenes;
    private HorizontalListView mScenes_HListView;
    private SceneAdapter mSceneAdapter;

    /**
     * Builds ten labels, "hello   0" to "hello   9", for the hidden scene strip.
     */
    public List<String> createSceneItems() {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            labels.add("hello   " + i);
        }

        return labels;
    }

    private View tipView;
    private ListView deviceListView;
    private LinearLayout editLayout;
    private TextView selectButton;
    private TextView renameButton;
    private TextView deleteButton;
    private ImageView settingButton;

    /**
     * Tracks which label the select button shows; it is reset when edit mode ends.
     */
    private boolean allSelected;
    /**
     * Maps entry name to checked state; keys hold only true or false, and any name that is absent
     * counts as unchecked.
     */
    private Map<String, Boolean> checkedItems = new HashMap<String, Boolean>();
    /**
     * True from onResume until onStop; while it is false, device updates are not drawn.
     */
    private boolean resumed;

    /**
     * Clears every selection and resets the select button so that the next edit session starts
     * with nothing checked.
     */
    private void exitEditMode() {
        tv_dir.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        editMode = false;
        adapter.notifyDataSetChanged();
        checkedItems.clear();
        allSelected = false;
        selectButton.setText(R.string.yk_all_select);
    }

    /**
     * Checks are left as they are here; only exitEditMode and the rename and delete flows clear
     * them.
     */
    private void enterEditMode() {
        tv_dir.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        editMode = true;
        adapter.notifyDataSetChanged();
    }

    private void showRenameDialog(final int position) {
        // position indexes the adapter, which is the same list as entries.
        String name = adapter.getItem(position).getName();
        new RenameControlDialog(this, null, name, new RenameControlDialog.RenameListener() {
            @Override
            public void onNameChanged(String newName, boolean silent) {
                // A silent change does not touch the database, but the reload and the clearing of
                // checks still happen, and edit mode stays on.
                if (!silent) {
                    adapter.getItem(position).setName(newName);
                    DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(adapter.getItem(position));
                }
                loadEntries(0);
                checkedItems.clear();
            }
        }).show();
    }

    public void showAliasDialog(final String newName, final GizWifiDevice device) {
        // Without a device there is nothing to name, so no dialog appears.
        if (device == null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.yk_dialog_tip));
        // The dialog cannot be cancelled, so the alias is always set by one of its two buttons.
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.yk_dialog_study_rename,
                null, false);
        final EditText et_key_name = (EditText) view
                .findViewById(R.id.et_key_name);
        final TextView tv_show_error = (TextView) view.findViewById(R.id.tv_show_error);
        final TextView tv_show_tip = (TextView) view.findViewById(R.id.tv_show_tip);
        tv_show_tip.setVisibility(View.VISIBLE);
        tv_show_tip.setText(R.string.yk_connect_ok_set_name);
        if (newName != null) {
            et_key_name.setText(newName);
            et_key_name.setSelection(newName.length());
        }

        // Only a warning is shown: a name that matches the alias of any registered device still
        // saves.
        et_key_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed before the comparison, so "  Lamp " is checked as "Lamp".
                String name = et_key_name.getText().toString().trim();
                boolean isExist = false;
                for (GizWifiDevice registeredDevice : GizDeviceRegistry.getInstance(getBaseContext()).getDevices()) {
                    if (name.equals(registeredDevice.getAlias())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    tv_show_error.setVisibility(View.VISIBLE);
                    tv_show_error.setText(getString(R.string.yk_name_exist_rename_other));
                } else {
                    tv_show_error.setVisibility(View.GONE);
                }
            }
        });
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still sets the alias, using the suggested newName rather than the typed
                // text.
                device.setCustomInfo("alias", newName);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.yk_dialog_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = et_key_name.getText().toString().trim();
                // An empty or all-space entry falls back to the default name instead of saving a
                // blank alias.
                if (name.length() == 0) {
                    name = getString(R.string.yk_little_apple);
                }
                device.setCustomInfo("alias", name);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void initViews() {
        tipView = findViewById(R.id.tip);

        deviceListView = (ListView) findViewById(R.id.lv_device);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In edit mode a tap flips the entry's check by name: unset or false becomes true,
                // and true becomes false.
                if (editMode) {
                    if (checkedItems.get(adapter.getItem(position).getName()) != null && checkedItems.get(adapter.getItem(position).getName())) {
                        checkedItems.put(adapter.getItem(position).getName(), false);
                    } else {
                        checkedItems.put(adapter.getItem(position).getName(), true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the entry's MAC must resolve to a device in deviceMap;
                    // otherwise only a toast appears.
                    GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(adapter.getItem(position).getMac());
                    if (device == null) {
                        //没有绑定该设备
                        showToast(getString(R.string.yk_user_not_exist_apple));
                    } else {
                        //进入操作界面
                        startControlActivity(device, entries.get(position));
                    }
                }
            }
        });
        adapter = new EntryAdapter();
        deviceListView.setAdapter(adapter);

        settingButton = (ImageView) findViewById(R.id.setting);
        settingButton.setOnClickListener(this);
        settingButton.setImageResource(R.drawable.ic_add_72px);

        ((TextView) findViewById(R.id.tv_name)).setText(getString(R.string.yk_return));
        findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing editMode first makes finish() close the activity right away instead of
                // only leaving edit mode.
                editMode = false;
                finish();
            }
        });
        deviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Enters edit mode only once; it returns false, so the long press is not marked as
                // consumed.
                if (!editMode) {
                    enterEditMode();
                }
                return false;
            }
        });

        editLayout = (LinearLayout) findViewById(R.id.ll_edit);

        selectButton = (TextView) findViewById(R.id.btn_select);
        renameButton = (TextView) findViewById(R.id.btn_rename);
        deleteButton = (TextView) findViewById(R.id.btn_delete);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between checking every entry name and clearing the whole map, and the
                // button label follows the new state.
                if (allSelected) {
                    allSelected = false;
                    checkedItems.clear();
                    selectButton.setText(R.string.yk_all_select);
                } else {
                    allSelected = true;
                    for (MyRemoteControlEntry control : entries) {
                        checkedItems.put(control.getName(), true);
                    }
                    selectButton.setText(R.string.yk_all_not_select);
                }
                adapter.notifyDataSetChanged();
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selected = new ArrayList<String>();
                // Iterates over a copy of the key set and keeps only names whose value is true.
                for (String key : new ArrayList<String>(checkedItems.keySet())) {
                    if (checkedItems.get(key)) {
                        selected.add(key);
                    }
                }
                if (selected.size() == 0) {
                    showToast(getString(R.string.yk_unselect_info_to_rename));
                } else if (selected.size() <= 1) {
                    int position = 0;
                    for (int i = 0; i < entries.size(); i++) {
                        String name = adapter.getItem(i).getName();
                        if (selected.get(0).equals(name)) {
                            position = i;
                            break;
                        }
                    }
                    showRenameDialog(position);
                } else {
                    // With more than one name selected, the toast reports the count, for example
                    // 3, instead of renaming.
                    showToast(getString(R.string.yk_only_can_select_one) + selected.size() + getString(R.string.yk_num_info));
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selected = new ArrayList<String>();
                for (String key : new ArrayList<String>(checkedItems.keySet())) {
                    if (checkedItems.get(key)) {
                        selected.add(key);
                    }
                }
                // Any number of selected names, one or more, goes to the confirmation dialog.
                if (selected.size() == 0) {
                    showToast(getString(R.string.yk_unselect_info_to_delete));
                } else {
                    showDeleteDialog(selected);
                }
            }
        });

        findViewById(R.id.tv_device_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(YKInfoListActivity.this, YKDeviceListManageActivity.class));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Clears the stack held by ActivityStack each time this screen resumes.
        ActivityStack.getInstance().finishAll();
        // Re-adds the listener and reloads the table on every resume, so changes made on other
        // screens appear here.
        GizDeviceRegistry.getInstance(getBaseContext()).addListener(this);
        loadEntries(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Device changes that arrive after onStop are not drawn; the reload in onResume catches
        // up.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener here as well as in finish, so the registry stops calling back on
        // either path.
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDevicesChanged(List<GizWifiDevice> devices) {
        // Only re-binds rows, which refreshes aliases and online status; the table is not reloaded
        // from the database.
        if (resumed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void showDeleteDialog(final List<String> names) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.yk_dialog_tip));
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.yk_dialog_sure_delete,
                null, false);
        TextView tv_show_tip = (TextView) view.findViewById(R.id.tv_show_tip);
        // One name gets the singular message, and more than one gets the message with the count.
        if (names.size() == 1) {
            tv_show_tip.setText(R.string.yk_sure_delete_this_info);
        } else {
            tv_show_tip.setText(getString(R.string.yk_sure_delete_these) + names.size() + getString(R.string.yk_num_info_ques));
        }
        builder.setView(view);
        builder.setNegativeButton(getString(R.string.yk_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yk_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every row whose name matches, so two rows both named TV are both removed
                // when TV is selected.
                for (String name : names) {
                    QueryBuilder<MyRemoteControlEntry> builder = DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().queryBuilder();
                    builder.where(MyRemoteControlEntryDao.Properties.Name.eq(name));
                    List<MyRemoteControlEntry> list = builder.list();
                    for (MyRemoteControlEntry control : list) {
                        DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().delete(control);
                    }
                }
                // Reloads from the table so the list and the tip view show what is left after the
                // delete.
                loadEntries(0);
                dialog.dismiss();
            }
        });

        // Runs on both cancel and delete, so edit mode always ends and all checks are cleared when
        // the dialog closes.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                exitEditMode();
            }
        });
        builder.show();
    }
}
