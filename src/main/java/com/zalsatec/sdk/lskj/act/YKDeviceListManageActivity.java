/*
 * Shows a list of devices and lets the user rename, bind, unbind or poke each one. The activity
 * registers itself with GizDeviceRegistry as a DeviceListCallback on resume (or on a delayed
 * refresh), and onDevicesChanged copies each pushed list into deviceList on the UI thread.
 * DeviceAdapter renders that same list and wires per-row buttons to the rename and delete dialogs
 * or straight to registry and DeviceController calls. The listener is removed in both finish and
 * onDestroy, and skipNextResume lets one resume pass without adding it again.
 */
package com.zalsatec.sdk.lskj.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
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
import app.res2.ViewIds;
import app.res2.LayoutRes2;
import app.res2.StringIds;

import app.res2.callback.DeviceListCallback;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.calvito.lskj_base.helper.ToastUtils;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class YKDeviceListManageActivity extends YKBaseActivity implements DeviceListCallback {


    // -------------------------------view--------------------------------
    private ListView listView;
    // -----------------------------other---------------------------------
    private DeviceAdapter adapter;
    /**
     * Set by showRenameDialog; the next onResume clears it instead of adding this activity as a
     * registry listener, so that single resume skips the addListener call.
     */
    private boolean skipNextResume;

    // -----------------------------variable---------------------------------
    List<GizWifiDevice> deviceList = new ArrayList<GizWifiDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared device-list layout carries a next button and a selection tip, and this screen
        // hides both because it only manages devices.
        setContentView(LayoutRes2.yk_act_device_list);
        ((TextView) findViewById(ViewIds.tv_title)).setText(StringIds.yk_manage_apple_title);
        findViewById(ViewIds.btn_next).setVisibility(View.GONE);
        findViewById(ViewIds.tv_select_tip).setVisibility(View.GONE);
        initViews();
    }

    /**
     * Picks the LAN label when the device is reached locally and the network label otherwise;
     * getView puts it in front of the online text.
     */
    private String getConnectionLabel(boolean isLan) {
        return getString(isLan ? StringIds.yk_lan : StringIds.yk_net);
    }

    private void initViews() {
        listView = (ListView) findViewById(ViewIds.lv_device);
        adapter = new DeviceAdapter();
        listView.setAdapter(adapter);
        ((TextView) findViewById(ViewIds.tv_name)).setText(getString(StringIds.yk_return));
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only sets the refresh icon; the tap on this view is handled in onClick by matching its
        // id.
        findViewById(ViewIds.setting).setBackgroundResource(DeviceTypes.yk_refresh);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                // Returning true consumes the long press, so no click follows it and nothing else
                // happens.
                return true;
            }
        });
    }

    @Override
    public void onDevicesChanged(final List<GizWifiDevice> list) {
        // The callback may arrive off the main thread, and deviceList is read by the adapter, so
        // the swap and the notify both run on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An empty list sets the downloading message and sends 1, then a worker thread
                // sleeps one second and sends 0; a non-empty list sends 0 at once.
                if (list.size() == 0) {
                    progressDialog.setMessage(getString(StringIds.yk_data_downing));
                    progressDialog.sendMessage(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(1000);
                            progressDialog.sendMessage(0);
                        }
                    }).start();
                } else {
                    progressDialog.sendMessage(0);
                }
                // Clear and addAll keep the same list object the adapter reads, instead of holding
                // a reference to the caller's list.
                deviceList.clear();
                deviceList.addAll(list);
                adapter.notifyDataSetChanged();
            }

        });
    }

    private class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public GizWifiDevice getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the index, so it changes whenever the list is reordered or
            // replaced.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: a fresh row is inflated and its child views cached in the
            // tag, while a recycled row reads them back from the tag.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        LayoutRes2.yk_device_item, parent, false);
                holder = new ViewHolder();
                holder.typeIcon = (ImageView) view.findViewById(ViewIds.img_type);
                holder.nameText = (TextView) view.findViewById(ViewIds.tv_item);
                holder.onlineText = (TextView) view.findViewById(ViewIds.tv_online);
                holder.selectBox = (CheckBox) view.findViewById(ViewIds.cb_select);
                holder.bindButton = (TextView) view.findViewById(ViewIds.btn_bind);
                holder.unbindButton = (TextView) view.findViewById(ViewIds.btn_unbind);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // An online device shows two lines, for example "LAN" then "online" for a local
            // device; any other status shows only the offline text.
            if (GizDeviceRegistry.getInstance(getBaseContext()).isOnline(deviceList.get(position).getNetStatus())) {
                holder.onlineText.setText(getConnectionLabel(deviceList.get(position).isLAN()) + "\n" + getString(StringIds.yk_online));
            } else {
                holder.onlineText.setText(StringIds.yk_offline);
            }
            // Worked cases: bound and on LAN shows neither button, bound but remote shows unbind
            // only, and unbound shows bind only.
            if (deviceList.get(position).isBind()) {
                if (deviceList.get(position).isLAN()) {
                    holder.unbindButton.setVisibility(View.GONE);
                } else {
                    holder.unbindButton.setVisibility(View.VISIBLE);
                }
                holder.bindButton.setVisibility(View.GONE);
            } else {
                holder.unbindButton.setVisibility(View.GONE);
                holder.bindButton.setVisibility(View.VISIBLE);
            }
            holder.selectBox.setVisibility(View.GONE);
            holder.nameText.setText(deviceList.get(position).getAlias() + "\n" + deviceList.get(position).getMacAddress());
            // Listeners are set again on every call because a recycled row would otherwise keep
            // the position of the row it showed before.
            holder.nameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRenameDialog(position);
                }
            });
            holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            holder.typeIcon.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A throwaway controller with no listener sends the raw bytes of "LE+"; any
                    // reply is not handled here.
                    DeviceController dc = new DeviceController(getApplicationContext(), deviceList.get(position), null);
                    dc.sendTrunk("LE+".getBytes());
                    return true;
                }
            });
            holder.typeIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DeviceController dc = new DeviceController(getApplicationContext(), deviceList.get(position), null);
                    dc.sendNightLight();
                }
            });
            holder.unbindButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
            holder.bindButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Bind and subscribe are fired in sequence, and the toast shows right away
                    // without waiting for either result.
                    GizDeviceRegistry.getInstance(getBaseContext()).bindDevice(deviceList.get(position));
                    GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(deviceList.get(position), true);
                    ToastUtils.showToast(getString(StringIds.yk_bind_can_net_control));
                }
            });
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView typeIcon = null;
            TextView nameText = null;
            TextView bindButton = null;
            TextView unbindButton = null;
            TextView onlineText = null;
            CheckBox selectBox = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag, so only the one resume after a rename dialog skips adding the
        // listener.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            GizDeviceRegistry.getInstance(getBaseContext()).addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Also removed in finish; both paths call removeListener, so the registry drops this
        // activity however it goes away.
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        super.onDestroy();
    }

    private void showRenameDialog(final int position) {
        // Subscribes first if the device is not yet subscribed, so the alias change can go through
        // to it.
        if (!Utility.isEmpty(adapter.getItem(position))) {
            if (!adapter.getItem(position).isSubscribed()) {
                GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(adapter.getItem(position), true);
            }
        }
        // The controller is built only for its listener: a successful didSetCustomInfo refreshes
        // the list so the new alias shows, and the other callbacks do nothing.
        new DeviceController(getBaseContext(), deviceList.get(position), new IDeviceControllerListener() {
            @Override
            public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
                                           ConcurrentHashMap<String, String> hardwareInfo) {
            }
            @Override
            public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
                if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
            }
        });
        skipNextResume = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_rename));
        // The device is captured when the dialog opens, so Save targets it even if
        // onDevicesChanged replaces the list while the dialog is up.
        final GizWifiDevice device = deviceList.get(position);
        final String alias = adapter.getItem(position).getAlias();
        final EditText aliasInputText = new EditText(this);
        if (alias != null) {
            aliasInputText.setText(alias);
            // Places the cursor after the current alias so the user can keep typing; a null alias
            // leaves the field empty.
            aliasInputText.setSelection(alias.length());
        }
        builder.setView(aliasInputText);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        });
        builder.setPositiveButton(getString(StringIds.yk_dialog_save), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                // The input is trimmed before saving, so "  Kitchen " is stored as "Kitchen" under
                // the key "alias".
                String alias = aliasInputText.getText().toString().trim();
                device.setCustomInfo("alias", alias);
                di.dismiss();
            }
        });
        builder.show();
    }

    private void showDeleteDialog(final int position) {
        // Captured before the dialog so the removal below is by object, not index; if the list was
        // replaced meanwhile and no longer holds it, remove leaves the list unchanged.
        final GizWifiDevice device = deviceList.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.yk_dialog_tip));
        builder.setMessage(StringIds.yk_delete_can_not_net_control);
        builder.setNegativeButton(getString(StringIds.yk_dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        });
        builder.setPositiveButton(getString(StringIds.yk_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                // Unbinds through the registry, then drops the row locally at once instead of
                // waiting for the next device-list callback.
                GizDeviceRegistry.getInstance(YKDeviceListManageActivity.this.getBaseContext()).unbindDevice(device);
                deviceList.remove(device);
                adapter.notifyDataSetChanged();
                di.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void finish() {
        // Removes the listener before the activity closes, so list updates pushed after this point
        // are not delivered to it.
        GizDeviceRegistry.getInstance(getBaseContext()).removeListener(this);
        super.finish();
    }

    public void onClick(View v) {
        if (v.getId() == ViewIds.setting) {
            // Sets the downloading message and sends 1, then re-registers this activity half a
            // second later through a Handler on the calling thread's looper.
            progressDialog.setMessage(getString(StringIds.yk_data_downing));
            progressDialog.sendMessage(1);
            // refresh the device list shortly after showing the progress message
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GizDeviceRegistry.getInstance(getBaseContext()).registerListener(YKDeviceListManageActivity.this);
                }
            }, 500);
        }
    }

}
