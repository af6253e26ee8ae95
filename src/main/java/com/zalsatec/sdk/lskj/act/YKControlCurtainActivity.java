/*
 * Lets the user control a curtain with 315/433 MHz RF codes that are learned and sent through a
 * Gizwits Wi-Fi device using the Yaokan DeviceController. onCreate calls checkEntry, which
 * resolves the device and the stored remote entry from the intent, and then initViews, which binds
 * the grid. The grid shows the learned key names plus a trailing add tile. Tapping a key sends its
 * code; tapping the add tile starts learning, subscribing the device first if needed.
 * didReceiveData stores each learned code and opens the rename dialog, and each adapter refresh
 * after the first writes remoteKeys as JSON into the entry.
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
 * Handles Yaokan controller callbacks, device-registry callbacks and the curtain buttons' click
 * and long-click events in one activity.
 */
public class YKControlCurtainActivity extends YKControlBaseActivity implements IDeviceControllerListener, LearnCodeListener,
        ConnectionListener, View.OnClickListener, View.OnLongClickListener
{
    private GridView studyGrid;


    /**
     * remoteType comes from the intent's "type" extra (-1 if absent); learnIndex is the grid
     * position whose code is being learned, -1 until a learn starts.
     */
    private int remoteType, learnIndex = -1;
    private GizWifiDevice device;
    private StudyAdapter adapter;
    private AlertDialog studyDialog;

    /**
     * learned starts from the intent's "study" extra and turns true on a successful learn; it
     * decides whether checkEntry may create a new entry and whether finish saves. learnCancelled
     * suppresses the failure toast once after the user cancels.
     */
    private boolean learned = false, learnCancelled = false;

    /**
     * Stays null if no device is found; it is created in checkEntry and created again after a
     * subscription succeeds or a device is picked in onActivityResult.
     */
    private DeviceController controller = null;

    //remoteKeys------>key=键名,value=码
    private LinkedHashMap<String, String> remoteKeys = new LinkedHashMap<String, String>();

    // 首次刷新列表时不保存
    private boolean skipNextNotify = true;

    /**
     * Holds key names in map order, followed by one "✚" add tile appended by notifyDataSetChanged,
     * so getCount is the number of keys plus one and the last position is always the add tile.
     */
    private class StudyAdapter extends BaseAdapter
    {
        List<String> items = new ArrayList<String>();

        public void setItems(List<String> items)
        {
            this.items = items;
        }

        /**
         * A null map leaves items untouched, including any tile already appended.
         */
        public void setItemsFromMap(Map<String, String> map)
        {
            if (map != null)
            {
                // Rebuilding from the key set drops the old tile, so the next notify appends
                // exactly one.
                items = new ArrayList<String>(map.keySet());
            }
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public String getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ItemHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(LayoutRes2.yk_study_item, parent, false);
                holder = new ItemHolder();
                holder.nameView = (TextView) convertView.findViewById(ViewIds.tv_yk_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position));
            return convertView;
        }

        /**
         * Every refresh after the first persists remoteKeys; the first is the call in initViews,
         * so freshly loaded keys are not written back. Because the tile is appended on each call,
         * callers rebuild items with setItems or setItemsFromMap before each notify.
         */
        @Override
        public void notifyDataSetChanged()
        {
            if (skipNextNotify)
            {
                skipNextNotify = false;
            }
            else
            {
                saveRemoteEntry();
            }
            items.add("✚");
            super.notifyDataSetChanged();
        }

        private class ItemHolder
        {
            TextView nameView = null;
        }
    }

    /**
     * Long-press menu for a learned key, offering delete, re-learn and rename; pos is copied into
     * a final local for the listeners.
     */
    private void showItemMenu(int position)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setMessage(StringIds.yk_action_select);

        final int pos = position;
        builder.setNegativeButton(getString(StringIds.yk_delete), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The name is read from the adapter before the map changes, because the positions
                // shift once the key is removed.
                String keyName = adapter.getItem(pos);
                remoteKeys.remove(keyName);
                adapter.setItemsFromMap(remoteKeys);
                // This notify rebuilds the grid and saves the entry with the key gone.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(StringIds.yk_study, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // 重新开始学习

                learnIndex = pos;
                // Setting learnIndex to an existing key's position makes didReceiveData overwrite
                // that key's code instead of creating a new name.
                controller.startLearn433or315();

                showStudyDialog();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(getString(StringIds.yk_rename), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String keyName = adapter.getItem(pos);
                showRenameDialog(keyName, pos);
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Used both after a successful learn and from the long-press menu; old is the key's current
     * name. Input is checked on every edit, then stripped and cut to six characters on save.
     */
    private void showRenameDialog(final String old, int index)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));

        builder.setCancelable(false);
        final View view = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_rename, null, false);
        final EditText keyNameEdit = (EditText) view.findViewById(ViewIds.et_key_name);
        final TextView errorView = (TextView) view.findViewById(ViewIds.tv_show_error);
        TextView tipView = (TextView) view.findViewById(ViewIds.tv_show_tip);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(StringIds.yk_study_ok_please_rename);


        if (old != null)
        {
            keyNameEdit.setText(old);

            keyNameEdit.setSelection(old.length());

        }

        keyNameEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // The text is stripped of symbols before comparison, so "A-1" and "A1" count as
                // the same name; the symbol warning depends on RemoteHelper.hasSymbols read after
                // this strip.
                final String currentName = RemoteHelper.stripSymbols(keyNameEdit.getText().toString().trim());
                boolean nameExist = false;

                List<String> keys = new ArrayList<String>();
                keys.addAll(remoteKeys.keySet());

                // The loop copies the key set so it works on a snapshot of the current names.
                for (String item : keys)
                {
                    if (currentName.equals(item))
                    {

                        nameExist = true;
                        break;
                    }
                }
                // The symbol message is set first; the duplicate check below can overwrite it, and
                // each else branch hides the view only when the other condition does not hold.
                if (RemoteHelper.hasSymbols)
                {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(getString(StringIds.yk_name_onle_hanzi_num_az) + "\n");
                }
                else
                {
                    // 必须还原
                    errorView.setVisibility(View.GONE);
                }

                // Keeping the key's own name raises no warning; matching another key warns that
                // saving will replace that key.
                if (nameExist && !currentName.equals(old))
                {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(StringIds.yk_name_exist_rename_else_save_cover);
                }
                else
                {
                    if (!RemoteHelper.hasSymbols)
                    {
                        errorView.setVisibility(View.GONE);
                    }
                }

            }
        });

        builder.setView(view);
        // Cancelling keeps the current map, so a just-learned code stays under its generated name;
        // the notify still saves it.
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                adapter.setItemsFromMap(remoteKeys);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String newKeyName = RemoteHelper.stripSymbols(keyNameEdit.getText().toString().trim());
                // Names are limited to six characters, for example "LivingRoom" becomes "Living".
                if (newKeyName.length() > 6)
                {
                    newKeyName = newKeyName.substring(0, 6);
                }
                // An unchanged name only refreshes the grid, which also saves.
                if (newKeyName.equals(old))
                {
                    dialog.dismiss();
                    adapter.setItemsFromMap(remoteKeys);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Scenes are renamed first, keyed by the entry's name, so stored scene steps
                // follow the new key name.
                SceneManager.getInstance().renameKey(entry.getName(), old , newKeyName);
                String code = remoteKeys.get(old);

                Map<String, String> replaced = new LinkedHashMap<String, String>();

                // The map is rebuilt so the renamed key keeps its position, and any other key
                // already called newKeyName is dropped. For example, {A:1, B:2, C:3} with B
                // renamed to C becomes {A:1, C:2}.
                for (String key : new ArrayList<String>(remoteKeys.keySet()))
                {
                    String value = remoteKeys.get(key);

                    if (key.equals(old))
                    {
                        replaced.put(newKeyName, code);
                    }
                    else if (!key.equals(newKeyName))
                    {
                        replaced.put(key, value);
                    }

                }

                // The map is refilled in place rather than replaced.
                remoteKeys.clear();
                remoteKeys.putAll(replaced);

                adapter.setItemsFromMap(remoteKeys);
                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Returns true when the activity cannot go on, either because no device is found or because
     * there is no entry and nothing was learned; onCreate then skips initViews. It reads the
     * extras "GizWifiDevice" (a MAC), "add", "type", "study" and "MyRemoteControlEntry" (a row id,
     * -1 if absent).
     */
    private boolean checkEntry()
    {
        Intent startIntent = getIntent();
        String mac = startIntent.getStringExtra("GizWifiDevice");

        device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
        pendingName = getIntent().getStringExtra("add");
        remoteType = getIntent().getIntExtra("type", -1);

        learned = (startIntent.getBooleanExtra("study", false));

        long entryId = startIntent.getLongExtra("MyRemoteControlEntry", -1);

        entry = DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().load(entryId);

        // The adapter is created before the device check, so it exists on every return path.
        adapter = new StudyAdapter();

        // With no device for the MAC, the not-found dialog is shown and neither the controller nor
        // the views are set up.
        if (device == null)
        {
            showNotFoundDialog();
            return true;
        }

        controller = new DeviceController(getBaseContext(), device, this);
        controller.initLearn(this);

        if (entry == null)
        {
            // Without a stored entry, a new one is created only when the intent reports a learned
            // code; otherwise the user is asked to try again and the activity closes.
            if (!learned || device == null)
            {
                showToast(getString(StringIds.yk_try_again));
                finish();
                return true;

            }
            else
            {
                // The new entry takes the pending name, the type and the device MAC, uses rid
                // "315", and is stored at once so later saves replace the same row.
                entry = new MyRemoteControlEntry();

                entry.setName(pendingName);
                entry.setType(remoteType);
                entry.mac = device.getMacAddress();
                entry.rid = "315";
                DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry);

            }
        }
        else// 就是为了加载数据
        {

            // The TypeToken makes Gson build a LinkedHashMap, so the stored key order is kept in
            // the grid.
            Type type = new TypeToken<LinkedHashMap<String, String>>()
            {
            }.getType();
            remoteKeys = new Gson().fromJson(entry.getStudyKey(), type);
            // Gson returns null when the stored JSON is missing; the empty map then leaves the
            // adapter with its empty list.
            if (remoteKeys == null)// 当按键信息没有了时，即被删除了。就自动创建了
            {
                remoteKeys = new LinkedHashMap<String, String>();
            }
            else
            {
                // 而且只有真正加载了才会更新
                adapter.setItems(new ArrayList<String>(remoteKeys.keySet()));// 先加了再显示
            }

        }
        return false;
    }

    /**
     * Receives the subscription result when the add tile is tapped on an unsubscribed device;
     * stopped is set in finish so that a late result does not start learning after the activity
     * has closed.
     */
    class DeviceSubscribeListener extends GizWifiDeviceListener
    {
        public boolean stopped = false;// 避免退出了再反回来

        @Override
        public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed)
        {
            // 操作结果回调
            Logger2.logDebug("study - didSetSubscribe " + result + " = " + device.getMacAddress() + " =  " + isSubscribed);
            if (stopped)
            {
                return;
            }
            switch (result)
            {
                // On success, the controller is rebuilt for the subscribed device object, the
                // progress dialog is hidden with message 0, that device is kept, and learning
                // starts with the study dialog.
                case GIZ_SDK_SUCCESS:
                {
                    controller = new DeviceController(getApplication().getBaseContext(), device, YKControlCurtainActivity.this);
                    controller.initLearn(YKControlCurtainActivity.this);
                    progressDialog.sendMessage(0);
                    YKControlCurtainActivity.this.device = device;
                    controller.startLearn433or315();

                    showStudyDialog();
                }

                break;

                // Any other result hides the progress dialog and closes the activity.
                default:
                {
                    progressDialog.sendMessage(0);
                    finish();
                }
                break;
            }

        }
    }

    /**
     * The three curtain buttons route to onClick and onLongClick, which take no action; the
     * long-click handler returns true, so long presses are consumed.
     */
    private void initViews()
    {
        findViewById(ViewIds.yk_curtain_open).setOnClickListener(this);
        findViewById(ViewIds.yk_curtain_pause).setOnClickListener(this);
        findViewById(ViewIds.yk_curtain_close).setOnClickListener(this);
        findViewById(ViewIds.yk_curtain_open).setOnLongClickListener(this);
        findViewById(ViewIds.yk_curtain_pause).setOnLongClickListener(this);
        findViewById(ViewIds.yk_curtain_close).setOnLongClickListener(this);

        // 上面３个

        studyGrid = (GridView) findViewById(ViewIds.gv_study);
        studyGrid.setAdapter(adapter);
        // This first notify only appends the add tile; skipNextNotify keeps it from saving.
        adapter.notifyDataSetChanged();
        studyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The device is looked up again by MAC in the SDK list, so the status checks below
                // use the SDK's current object; if there is no match, a not-found toast is shown.
                GizWifiDevice newOne = null;

                if (GizWifiSDK.sharedInstance().getDeviceList() != null
                        && GizWifiSDK.sharedInstance().getDeviceList().size() > 0)
                {
                    for (int i = 0; i < GizWifiSDK.sharedInstance().getDeviceList().size(); i++)
                    {
                        if (device.getMacAddress().equals(GizWifiSDK.sharedInstance().getDeviceList().get(i).getMacAddress()))
                        {
                            newOne = GizWifiSDK.sharedInstance().getDeviceList().get(i);
                            device = newOne;
                            break;
                        }
                    }
                }

                if (newOne != null)
                {

                    switch (device.getNetStatus())
                    {
                        case GizDeviceOffline:
                        {
                            showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                            return;
                        }

                        default:
                        {
                        }
                    }

                }

                if (newOne == null)
                {

                    showToast(getString(StringIds.yk_little_apple_not_exist));
                    return;
                }

                GizDeviceRegistry helper = GizDeviceRegistry.getInstance(getBaseContext());

                // The registry's online check runs after the offline case above and decides
                // between acting and the offline toast.
                if (helper.isOnline(device.getNetStatus()))
                {
                    // The last position is the add tile: learning starts at once, and if the
                    // device is not subscribed, a progress dialog is shown and
                    // DeviceSubscribeListener continues the flow after subscription.
                    if (position == adapter.getCount() - 1)
                    {
                        learnIndex = position;
                        controller.startLearn433or315();

                        // Index 0 exists here because the MAC loop above found a match in a
                        // non-empty list.
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).getNetStatus().toString());
                        Logger2.logDebug("add " + GizWifiSDK.sharedInstance().getDeviceList().get(0).isSubscribed());

                        if (!device.isSubscribed())
                        {
                            progressDialog.setMessage("Waiting...");
                            progressDialog.sendMessage(1);
                            device.setListener(deviceListener);
                            listenedDevice = device;
                            helper.subscribeDevice(device, true);
                        }
                        else
                        {// 已经订阅就直接使用
                            showStudyDialog();
                        }

                    }
                    else
                    {
                        // A tapped key sends its stored code on the 433 path; a missing or empty
                        // code does nothing.
                        String key = adapter.getItem(position);
                        String code = remoteKeys.get(key);
                        if (!TextUtils.isEmpty(code))
                        {
                            controller.send433(code);
                        }
                    }

                }
                else
                {
                    showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
                }

            }
        });
        studyGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Long-pressing the add tile is not consumed and opens no menu.
                if (position == adapter.getCount() - 1)
                {
                    return false;
                }
                showItemMenu(position);
                return true;
            }
        });
    }

    /**
     * Serializes the whole map into the entry and replaces the row; a positive result starts
     * YKService. With no entry, nothing is stored.
     */
    private void saveRemoteEntry()
    {
        if (entry == null)
        {
            return;
        }
        String json = new Gson().toJson(remoteKeys);
        entry.setStudyKey(json);
        if (DaoHelper.getInstance(getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(entry) > 0)
        {
            startService(new Intent(getBaseContext(), YKService.class));
        }
    }

    /**
     * Created with the activity and set to null in finish after being marked stopped.
     */
    private DeviceSubscribeListener deviceListener = new DeviceSubscribeListener();

    /**
     * The dialog cannot be dismissed by back or an outside touch; only its cancel button or a
     * learning result closes it.
     */
    private void showStudyDialog()
    {

        studyDialog = new AlertDialog.Builder(this).create();
        studyDialog.setCancelable(false);
        studyDialog.setTitle(getString(StringIds.yk_dialog_tip));
        View view = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_ing, null, false);
        view.findViewById(ViewIds.cancel).setVisibility(View.VISIBLE);
        view.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 取消--停止学习写入设备

                if (controller != null)
                {
                    // learnCancelled is set so that the next learning-failed callback shows no
                    // failure toast.
                    controller.learnStop();
                    learnCancelled = true;
                }
                studyDialog.dismiss();
                studyDialog = null;
            }
        });
        studyDialog.setView(view);
        if (!studyDialog.isShowing())
        {
            studyDialog.show();
        }

    }

    /**
     * Keeps the fresh device object when the registry reports an update for the same MAC; updates
     * for other devices are ignored.
     */
    @Override
    public void onDeviceUpdated(GizWifiDevice device)
    {
        if (this.device != null && this.device.getMacAddress().equals(device.getMacAddress()))
        {
            this.device = device;
        }
    }

    @Override
    public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo)
    {
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
        {

        }

    }

    /**
     * Handles learning success on either band by storing the code, learning failure by stopping,
     * and a send confirmation with no action.
     */
    @Override
    public void didReceiveData(DeviceDataStatus deviceDataStatus, String data)
    {
        switch (deviceDataStatus)
        {
            case DATA_LEARNING_SUCCESS_315:
            case DATA_LEARNING_SUCCESS_433:
            {
                learned = true;
                if (studyDialog != null && studyDialog.isShowing())
                {
                    studyDialog.dismiss();
                    studyDialog = null;
                }

                String nameOrigin = "";

                // learnIndex is the last position when the add tile was tapped. getCount()
                // includes the tile, so with two learned keys the count is 3 and the new key is
                // named with a trailing 3, or the next number not already in use.
                if (learnIndex == adapter.getCount() - 1)
                {
                    int suffix = adapter.getCount();
                    // Skips names already in use; for example, with keys named by suffixes 2 and 3
                    // the count is 3, suffix 3 is taken, so the new key gets suffix 4.
                    while (remoteKeys.containsKey(getString(StringIds.yk_study_key) + suffix))
                    {
                        suffix++;
                    }
                    nameOrigin = getString(StringIds.yk_study_key) + suffix;
                    remoteKeys.put(nameOrigin, data);
                }
                else
                {

                    // Re-learning keeps the key's name and position and only replaces its code.
                    String keyName = adapter.getItem(learnIndex);
                    remoteKeys.put(keyName, data);
                    nameOrigin = keyName;
                }

                // 马上
                showRenameDialog(nameOrigin, learnIndex);

            }

            break;

            case DATA_LEARNING_FAILED:
            {

                // Learning is stopped explicitly before the dialog is closed.
                controller.learnStop();

                if (studyDialog != null && studyDialog.isShowing())
                {
                    studyDialog.dismiss();
                    studyDialog = null;

                }
                // The flag is cleared here, so only the one failure that follows a cancel is
                // silent.
                if (learnCancelled)
                {
                    learnCancelled = false;
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getString(StringIds.yk_sutdy_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Send confirmations are received but change no state.
            case DATA_SEND_OK:
            {

                if (data != null)
                {
                    if (data.startsWith("YK"))
                    {
                    }
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device)
    {
         if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
        {

        }
    }

    @Override
    public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus)
    {

        switch (device.getNetStatus())
        {
            default:
                break;
        }

    }

    /**
     * Marks the subscription listener stopped before saving, and saves only when something was
     * learned. Because onBackPressed calls finish after super.onBackPressed, this may run twice;
     * the null check skips the listener cleanup the second time.
     */
    @Override
    public void finish()
    {
        super.finish();
        if (deviceListener != null)
        {
            deviceListener.stopped = true;
            deviceListener = null;
        }
        if (!learned)
        {
            return;
        }

        saveRemoteEntry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10001 returns a chosen device MAC; the entry takes the MAC before the lookup,
        // even if no device is found.
        if (requestCode == 10001 && data != null)
        {
            String mac = data.getStringExtra("mac");
            entry.mac = mac;

            GizDeviceRegistry helper = GizDeviceRegistry.getInstance(getBaseContext());

            GizWifiDevice device = helper.deviceMap.get(mac);

            if (device == null)
            {
                showNotFoundDialog();
            }
            else
            {
                this.device = device;
                // A new controller is bound to the chosen device and prepared for learning.
                controller = new DeviceController(getApplicationContext(), device, this);
                controller.initLearn(this);
            }

        }

    }

    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before checkEntry so that initViews can find its views; super.onCreate
        // runs on both paths, after initViews when the entry is valid.
        setContentView(LayoutRes2.yk_act_curtain);
        if (checkEntry())
        {
            super.onCreate(savedInstanceState);
            return;
        }
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onLongClick(View v)
    {
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GizDeviceRegistry helper = GizDeviceRegistry.getInstance(getBaseContext());
        // Registers for device updates on resume and removes the registration in onStop, so
        // onDeviceUpdated only runs between the two.
        helper.addDeviceListener(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GizDeviceRegistry helper = GizDeviceRegistry.getInstance(getBaseContext());
        helper.removeDeviceListener(this);
    }
}
