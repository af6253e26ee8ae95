/*
 * Lists the Gizwits devices that GizDeviceRegistry reports through DeviceListCallback and lets the
 * user pick an online one. The "change" extra selects between two modes. Change mode relabels the
 * screen, and finish writes the new mac into the remote entry it received. Add mode registers with
 * ActivityStack, and btn_next opens YKAddTypeActivity with the picked device. Every finish returns
 * the selected mac as the result and starts YKService. The listener is added in onResume and
 * removed in both finish and onDestroy. Long presses rename a device's alias, or raise a stored
 * scene delay.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.res2.DeviceTypes;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.res2.callback.DeviceListCallback;

import cn.calvito.tools.PrefsHelper;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.calvito.lskj_base.helper.ToastUtils;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.YKService;

import java.util.ArrayList;
import java.util.List;

public class YKDeviceListActivity extends YKBaseActivity implements
        DeviceListCallback {
    /**
     * Replaced as a whole on the UI thread by onDevicesChanged; the adapter, the click handlers
     * and btn_next all read it by position or by mac.
     */
    List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();
    private ListView listView;
    private DeviceListAdapter adapter;
    /**
     * An empty string means nothing is picked; btn_next refuses to go on while it is empty.
     */
    private String selectedMac = "";
    private int selectedIndex;
    private boolean skipResume;
    private boolean changeMode;
    /**
     * The mac the screen opened with; finish compares it with selectedMac to decide whether a
     * change-mode entry needs saving.
     */
    private String originalMac = "";
    private MyRemoteControlEntry remoteEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes2.yk_act_device_list);
        // With no "currentMac" extra, as in the add flow, selectedMac becomes "" and remoteEntry
        // stays null, so finish never writes to the database.
        this.selectedMac = this.getIntent().getStringExtra("currentMac");
        this.changeMode = this.getIntent().getBooleanExtra("change", false);
        if (this.changeMode) {
            ((TextView) this.findViewById(ViewIds.tv_title)).setText(StringIds.yk_change_apple);
            ((TextView) this.findViewById(ViewIds.btn_next)).setText(StringIds.yk_finish);
            ((TextView) this.findViewById(ViewIds.tv_select_tip)).setText(StringIds.yk_change_tip);
        } else {
            ActivityStack.getInstance().addActivity(this);
        }
        if (this.selectedMac == null) {
            this.selectedMac = "";
        } else {
            this.originalMac = this.selectedMac;
            this.remoteEntry = (MyRemoteControlEntry) this
                    .getIntent()
                    .getParcelableExtra("MyRemoteControlEntry");
        }
        this.bindViews();
    }

    private void bindViews() {
        this.findViewById(ViewIds.tv_select_tip).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Raises the scene delay by 50 ms, wrapping back to 300 ms above 1000 ms
                int ms = PrefsHelper.getInstance().getInt("yk_scene_delay_time");
                // Starting from 950 the step gives 1000, which is kept. Starting from 1000 it
                // gives 1050, which resets to 300.
                ms += 50;
                if (ms > 1000) {
                    ms = 300;
                }
                PrefsHelper.getInstance().put("yk_scene_delay_time", ms);
                ToastUtils.showToast("当前延时时间：" + ms + "ms\n需要重启app后才能生效");
                return true;
            }
        });
        this.listView = ((ListView) this.findViewById(ViewIds.lv_device));
        // Offline devices cannot be picked. Both index and mac are stored: the mac picks the
        // device passed on by btn_next and drives the checkbox in getView.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                boolean isOnline = GizDeviceRegistry.getInstance(YKDeviceListActivity.this.getBaseContext())
                        .isOnline(YKDeviceListActivity.this.devices.get(position).getNetStatus());
                if (!isOnline) {
                    YKDeviceListActivity.this.showToast(YKDeviceListActivity.this.getString(StringIds.yk_this_apple_offline_please_select_other));
                    return;
                }
                YKDeviceListActivity.this.selectedIndex = position;
                YKDeviceListActivity.this.selectedMac = YKDeviceListActivity.this.devices
                        .get(position).getMacAddress();
                YKDeviceListActivity.this.adapter.notifyDataSetChanged();
            }
        });
        this.adapter = new DeviceListAdapter();
        this.listView.setAdapter(adapter);
        ((TextView) this.findViewById(ViewIds.tv_name)).setText(this.getString(StringIds.yk_return));
        this.findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(ViewIds.setting).setBackgroundResource(DeviceTypes.yk_refresh);
        // Only online devices can be renamed. Returning true consumes the long press, so the item
        // click does not also fire.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                boolean isOnline = GizDeviceRegistry.getInstance(YKDeviceListActivity.this.getBaseContext())
                        .isOnline(adapter.getItem(position).getNetStatus());
                if (isOnline) {
                    YKDeviceListActivity.this.renameDevice(position);
                } else {
                    YKDeviceListActivity.this.showToast(YKDeviceListActivity.this.getString(StringIds.yk_offline_can_not_rename));
                }
                return true;
            }
        });
    }

    /**
     * Subscribes the device first when it is not yet subscribed. Saving sends the trimmed text as
     * the "alias" custom info through the SDK; the list is not updated here, and the new alias
     * only shows once the registry reports the devices again.
     */
    private void renameDevice(final int position) {
        if (!Utility.isEmpty(adapter.getItem(position))) {
            if (adapter.getItem(position).isSubscribed() == false) {
                GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(adapter.getItem(position), true);
            }
        }

        this.skipResume = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_rename));
        final GizWifiDevice device = adapter.getItem(position);
        String name = device.getAlias();
        final EditText input = new EditText(this);
        if (name != null) {
            input.setText(name);
            input.setSelection(name.length());
        }
        builder.setView(input);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(StringIds.yk_dialog_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String txt = input.getText().toString()
                                .trim();
                        device.setCustomInfo("alias", txt);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Marshals onto the UI thread before touching the views. An empty list sets the loading
     * message and sends 1, then a background thread sends 0 one second later. A non-empty list
     * sends 0 at once. In both cases the list is replaced and the adapter is refreshed.
     */
    @Override
    public void onDevicesChanged(final List<GizWifiDevice> newDevices) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (newDevices.size() == 0) {
                    YKDeviceListActivity.this.progressDialog.setMessage(YKDeviceListActivity.this.getString(StringIds.yk_data_downing));
                    YKDeviceListActivity.this.progressDialog.sendMessage(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(1000);
                            YKDeviceListActivity.this.progressDialog.sendMessage(0);
                        }
                    }).start();
                } else {
                    YKDeviceListActivity.this.progressDialog.sendMessage(0);
                }
                YKDeviceListActivity.this.devices.clear();
                YKDeviceListActivity.this.devices.addAll(newDevices);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.skipResume) {
            this.skipResume = false;
        } else {
            GizDeviceRegistry.getInstance(this.getBaseContext()).addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        if (!this.originalMac.equals(this.selectedMac) && this.remoteEntry != null) {
            if (this.changeMode) {
                this.remoteEntry.mac = this.selectedMac;
                DaoHelper.getInstance(this.getBaseContext()).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(this.remoteEntry);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("mac", this.selectedMac);
        // The caller reads "mac" from this intent, and it may be empty when nothing was picked.
        setResult(RESULT_OK, intent);
        Intent serviceIntent = new Intent(this.getBaseContext(),
                YKService.class);
        startService(serviceIntent);
        super.finish();
    }

    /**
     * In change mode, btn_next just finishes, and finish does the saving. In add mode, a selection
     * is required, and the listed device with selectedMac is passed on. The setting button shows the
     * loading message and registers the listener again after 500 ms.
     */
    public void onClick(View v) {
        // The device is found by mac rather than by selectedIndex, because the list can be
        // refreshed after a pick. A mac that has dropped out of the list gives the same toast as
        // no selection.
        if (v.getId() == ViewIds.btn_next) {
            if (this.changeMode) {
                this.finish();
            } else {
                if (this.selectedMac.length() == 0) {
                    this.showToast(this.getString(StringIds.yk_unselect_apple_unable_next));
                } else {
                    GizWifiDevice picked = null;
                    for (GizWifiDevice d : this.devices) {
                        if (this.selectedMac.equals(d.getMacAddress())) {
                            picked = d;
                            break;
                        }
                    }
                    if (picked == null) {
                        this.showToast(this.getString(StringIds.yk_unselect_apple_unable_next));
                    } else {
                        Intent intent = new Intent(this, YKAddTypeActivity.class);
                        intent.putExtra("GizWifiDevice", picked);
                        this.startActivity(intent);
                    }
                }
            }
        } else if (v.getId() == ViewIds.setting) {
            progressDialog.setMessage(this.getString(StringIds.yk_data_downing));
            progressDialog.sendMessage(1);
            // After 500 ms the activity is registered again with registerListener, which is a
            // different call from the addListener used in onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GizDeviceRegistry gizDeviceRegistry = GizDeviceRegistry
                            .getInstance(getBaseContext());
                    gizDeviceRegistry.registerListener(YKDeviceListActivity.this);
                }
            }, 500);
        }
    }

    /**
     * Reads the activity's devices list directly, so callers must call notifyDataSetChanged after
     * changing the list.
     */
    private class DeviceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return YKDeviceListActivity.this.devices.size();
        }

        @Override
        public GizWifiDevice getItem(int position) {
            return YKDeviceListActivity.this.devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(YKDeviceListActivity.this.getApplicationContext())
                        .inflate(LayoutRes2.yk_device_item, parent, false);
                holder = new ViewHolder();
                holder.typeIcon = (ImageView) convertView
                        .findViewById(ViewIds.img_type);
                holder.nameText = (TextView) convertView
                        .findViewById(ViewIds.tv_item);
                holder.statusText = (TextView) convertView
                        .findViewById(ViewIds.tv_online);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(ViewIds.cb_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            boolean isOnline = GizDeviceRegistry.getInstance(
                    YKDeviceListActivity.this.getBaseContext()).isOnline(
                    YKDeviceListActivity.this.devices.get(position)
                            .getNetStatus());
            if (isOnline) {
                holder.statusText.setText(connectionLabel(
                        YKDeviceListActivity.this.devices.get(position).isLAN()) + "\n"
                        + YKDeviceListActivity.this.getString(StringIds.yk_online));
            } else {
                holder.statusText.setText(StringIds.yk_offline);
            }
            // A tap on the type icon sends the night-light command to that row's device, through a
            // new controller that has no listener.
            holder.typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DeviceController(YKDeviceListActivity.this.getApplicationContext(),
                            YKDeviceListActivity.this.devices.get(position), null).sendNightLight();
                }
            });
            // The check mark follows selectedMac rather than the position, so it stays on the
            // right device after the list is refreshed or reordered.
            if (YKDeviceListActivity.this.selectedMac.equals(YKDeviceListActivity.this.devices.get(position).getMacAddress())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.nameText.setText(YKDeviceListActivity.this.devices.get(position).getAlias() + "\n" + YKDeviceListActivity.this.devices.get(position).getMacAddress());
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView typeIcon = null;
            TextView nameText = null;
            TextView statusText = null;
            CheckBox checkBox = null;
        }
    }

    /**
     * Returns the LAN label when the device is reached on the local network, and the network label
     * otherwise.
     */
    private String connectionLabel(boolean usesLAN) {
        return getString(usesLAN ? StringIds.yk_lan : StringIds.yk_net);
    }
}
