/*
 * Lets the user pick which kind of remote to add for a connected device and opens the matching
 * setup screen. The device arrives either as a parcelable extra or as a MAC looked up in the
 * device registry. In the MAC case the activity also requests hardware info and opens a naming
 * dialog. The grid's list of types comes first from the local database cache in onResume. When the
 * cache is empty or the refresh button is pressed, DeviceTypeFetchThread fetches the list from the
 * network and writes the cache. Every change to the list passes through the adapter's
 * notifyDataSetChanged, which filters it and appends the curtain, airer and custom entries.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.device.Logger2;

import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.res2.callback.ConnectionListener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.state.GlobalFlags;
import com.zalsatec.sdk.lskj.bean_dao.DeviceTypeEntry;
import com.zalsatec.sdk.lskj.dialog.StudyTypeDialog;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.yaokan.sdk.api.JsonParser;
import com.yaokan.sdk.api.YkanSDKManager;
import com.yaokan.sdk.ir.YKanHttpListener;
import com.yaokan.sdk.ir.YkanIRInterface;
import com.yaokan.sdk.ir.YkanIRInterfaceImpl;
import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.DeviceType;
import com.yaokan.sdk.model.DeviceTypeResult;
import com.yaokan.sdk.model.YKError;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import text.convert.StringTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class YKAddTypeActivity extends YKBaseActivity implements ConnectionListener {

    /**
     * The device every action targets. onDeviceUpdated replaces it when the registry reports a
     * newer object with the same MAC, and a null value makes grid taps close the screen.
     */
    private GizWifiDevice device;
    private GridView gridView;
    private DeviceTypeAdapter deviceTypeAdapter;
    /**
     * Backing list for the grid, changed from background work only through runOnUiThread. After
     * any adapter refresh its last element is null, which stands for the custom entry.
     */
    private List<DeviceType> deviceTypes = new ArrayList<DeviceType>();
    /**
     * Created only when the activity is started with a "mac" extra; the save button of the rename
     * dialog reaches the device through it.
     */
    private DeviceController deviceController;
    private YkanIRInterface irInterface;

    @Override
    public void finish() {
        super.finish();
        // Sends 0, the same message used wherever loading ends, so a loading dialog still pending
        // is closed when the screen goes away.
        progressDialog.sendMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_act_add_type);
        // Registering here lets ActivityStack.finishAll, called after some picks, close this
        // screen along with the other stacked ones.
        ActivityStack.getInstance().addActivity(this);
        initViews();
        // First source of the device: a parcelable extra, which is subscribed through the registry
        // if it is not subscribed yet.
        device = getIntent().getParcelableExtra("GizWifiDevice");
        if (device != null && !device.isSubscribed())
            GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(device, true);
        irInterface = new YkanIRInterfaceImpl(this.getApplicationContext());

        // Second source: a "mac" extra overrides any parcelable device. An unknown MAC ends the
        // activity before a controller is created.
        String mac = getIntent().getStringExtra("mac");
        if (mac != null) {
            device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);
            if (device == null) {
                finish();
                return;
            }
            // The listener callbacks only log; nothing in this screen depends on them.
            deviceController = new DeviceController(this.getApplicationContext(), device, new IDeviceControllerListener() {
                @Override
                public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
                    Logger2.logDebug("netStatus = " + netStatus);
                }

                @Override
                public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
                    Logger2.logDebug(device.getMacAddress() + " = " + result);
                }

                @Override
                public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
                    Logger2.logDebug("获取设备信息 :" + device.getMacAddress());
                }
            });

            // Requests hardware info and then opens the naming dialog prefilled with the default
            // name. showRenameDialog relies on deviceController having been set just above.
            deviceController.getDevice().getHardwareInfo();
            showRenameDialog(getString(R.string.yk_little_apple));
        }
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gv_type);
        deviceTypeAdapter = new DeviceTypeAdapter();
        // Starts with an empty list; the first fill comes from onResume.
        gridView.setAdapter(deviceTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (device == null) {
                    YKAddTypeActivity.this.finish();
                    showToast(getString(R.string.yk_execption_re_select));
                    return;
                }
                Intent intent;
                // The custom entry is the null item the adapter always puts last, so count-1
                // identifies it. For example, with tids 1 and 7 loaded the list is [1, 7, 18, 19,
                // null] and position 4 is custom.
                if (position == deviceTypeAdapter.getCount() - 1) {    //自定义
                    // A device with this product name, or one reporting version 2 or higher, gets
                    // the study-type dialog instead of the study screen.
                    if ("小苹果2".equals(device.getProductName())
                            || YkanSDKManager.getLittleAppleVersion(YKAddTypeActivity.this, device) >= 2) {
                        new StudyTypeDialog(YKAddTypeActivity.this, device.getMacAddress()).show();
                        return;
                    }
                    intent = new Intent(YKAddTypeActivity.this, YKControlStudyActivity.class);
                    intent.putExtra("GizWifiDevice", device.getMacAddress());
                    intent.putExtra("study", true);
                    // The "add" extra carries a new remote name built from the custom label plus
                    // RemoteHelper's time tag.
                    intent.putExtra("add", getString(R.string.yk_custom) + RemoteHelper.currentTimeTag());
                } else {
                    // Curtain and airer need the same product or version check as the custom
                    // dialog. Otherwise a toast is shown and nothing opens.
                    if (deviceTypes.get(position).getTid() == 18) {    //窗帘
                        if (!"小苹果2".equals(device.getProductName())
                                && YkanSDKManager.getLittleAppleVersion(YKAddTypeActivity.this, device) < 2) {
                            ToastUtils.showToast("此小苹果暂不支持添加窗帘类型，请通过自定义方式添加");
                            return;
                        }
                        intent = new Intent(YKAddTypeActivity.this, YKControlCurtainActivity.class);
                        intent.putExtra("GizWifiDevice", device.getMacAddress());
                        intent.putExtra("study", true);
                        intent.putExtra("add", getString(R.string.yk_custom) + RemoteHelper.currentTimeTag());
                        intent.putExtra("type", 18);
                    } else if (deviceTypes.get(position).getTid() == 19) {    //晾衣架
                        if (!"小苹果2".equals(device.getProductName())
                                && YkanSDKManager.getLittleAppleVersion(YKAddTypeActivity.this, device) < 2) {
                            ToastUtils.showToast("此小苹果暂不支持添加晾衣架类型");
                            return;
                        }
                        intent = new Intent(YKAddTypeActivity.this, YKControlAirerActivity.class);
                        intent.putExtra("GizWifiDevice", device.getMacAddress());
                        intent.putExtra("study", true);
                        intent.putExtra("add", getString(R.string.yk_custom) + RemoteHelper.currentTimeTag());
                        intent.putExtra("type", 19);
                    } else {
                        // Every other type goes to the brand list with the DeviceType itself
                        // attached. This screen stays open and only the loading dialog is closed.
                        intent = new Intent(YKAddTypeActivity.this, YKBrandListActivity.class);
                        intent.putExtra("GizWifiDevice", device.getMacAddress());
                        intent.putExtra("DeviceType", (Parcelable) deviceTypes.get(position));
                        startActivity(intent);
                        progressDialog.sendMessage(0);
                        return;
                    }
                }
                // On the study, curtain and airer paths the new screen starts first, then this
                // activity and every screen in ActivityStack are finished.
                startActivity(intent);
                YKAddTypeActivity.this.finish();
                ActivityStack.getInstance().finishAll();
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the custom entry opens the study-type dialog with no product or
                // version check, unlike a plain tap.
                if (device != null && position == deviceTypeAdapter.getCount() - 1) {    //自定义
                    new StudyTypeDialog(YKAddTypeActivity.this, device.getMacAddress()).show();
                    return true;
                }
                return false;
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.yk_return);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.yk_select_device_type);
        findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YKAddTypeActivity.this.finish();
            }
        });
        findViewById(R.id.setting).setBackgroundResource(R.mipmap.yk_refresh);
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh: shows the loading text, then refetches from the network, bypassing the
                // cache check in onResume.
                progressDialog.setMessage(getString(R.string.yk_data_downing));
                progressDialog.sendMessage(1);
                // The Handler is created on the main thread, so the runnable runs there and only
                // starts the background fetch 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceTypeFetchThread(1).start();
                    }
                }, 500);
            }
        });
    }


    @Override
    public void onDeviceUpdated(GizWifiDevice device) {
        // An update replaces the held device only when the MACs match; while no device is held,
        // updates are ignored.
        if (this.device != null) {
            if (this.device.getMacAddress().equals(device.getMacAddress())) {
                this.device = device;
            }
        }
    }

    //只显示重命名，不显示是否连接热点
    public void showRenameDialog(final String lastName) {
        // Precondition: device and deviceController are non-null. The only caller is the "mac"
        // branch of onCreate, after both are set.
        if (!device.isSubscribed())
            GizDeviceRegistry.getInstance(getBaseContext()).subscribeDevice(device, true);
        AlertDialog.Builder builderEdit = new AlertDialog.Builder(this);
        builderEdit.setTitle(R.string.yk_dialog_tip);
        // The dialog is not cancelable, so it closes only through save or cancel, and both write
        // an alias.
        builderEdit.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.yk_dialog_study_rename, null, false);
        final EditText nameEt = (EditText) view.findViewById(R.id.et_key_name);
        final TextView textView = (TextView) view.findViewById(R.id.tv_show_error);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_show_tip);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(R.string.yk_connect_ok_set_name);
        if (lastName != null) {
            nameEt.setText(lastName);
            nameEt.setSelection(lastName.length());
        }
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed text against the alias of every registered device to warn
                // about duplicates.
                String name = nameEt.getText().toString().trim();
                boolean isExist = false;
                for (GizWifiDevice registeredDevice : GizDeviceRegistry.getInstance(getBaseContext()).getDevices()) {
                    if (name.equals(registeredDevice.getAlias())) {
                        isExist = true;
                        break;
                    }
                }
                // The warning only informs; saving a duplicate name is not blocked.
                if (isExist) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.yk_name_exist_rename_other);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });
        builderEdit.setView(view);
        builderEdit.setNegativeButton(R.string.yk_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still writes lastName as the alias, so the device gets the default name
                // when the dialog is dismissed.
                device.setCustomInfo("alias", lastName);
                dialog.dismiss();
            }
        });
        builderEdit.setPositiveButton(R.string.yk_dialog_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = nameEt.getText().toString().trim();
                // Empty or whitespace-only input falls back to the default name.
                if (newName.length() == 0) {
                    newName = getString(R.string.yk_little_apple);
                }
                deviceController.getDevice().setCustomInfo("alias", newName);
                dialog.dismiss();
            }
        });
        builderEdit.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GizDeviceRegistry.getInstance(getBaseContext()).addDeviceListener(YKAddTypeActivity.this);
        // A filled list means the user came back from another screen, so neither the cache nor the
        // network is queried again.
        if (deviceTypes.size() > 0) {//没有数据去取
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; the list itself is only changed
                // inside the posted runnable.
                progressDialog.sendMessage(1);
                List<DeviceTypeEntry> cachedEntries = DaoHelper.getInstance(YKAddTypeActivity.this.getBaseContext()).getDaoSession().getDeviceTypeEntryDao().loadAll();
                // An empty cache falls through to the network fetch, which then closes the loading
                // dialog itself.
                if (cachedEntries == null || cachedEntries.size() == 0) {
                    YKAddTypeActivity.this.new DeviceTypeFetchThread(1).start();
                } else {
                    final List<DeviceType> loaded = new ArrayList<DeviceType>();
                    for (DeviceTypeEntry entry : cachedEntries) {
                        String json = entry.getJson();
                        // Rows with a null or empty JSON string are skipped; the rest are parsed
                        // back into DeviceType objects.
                        if (json == null || json.length() <= 0) {
                            continue;
                        }
                        DeviceType deviceType = new JsonParser().parseObjecta(json, DeviceType.class);
                        loaded.add(deviceType);
                    }
                    // The swap is posted to the UI thread. notifyDataSetChanged then filters the
                    // list and appends the extra entries.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceTypes.clear();
                            deviceTypes.addAll(loaded);
                            deviceTypeAdapter.notifyDataSetChanged();
                        }
                    });
                    progressDialog.sendMessage(0);
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GizDeviceRegistry.getInstance(getBaseContext()).removeDeviceListener(YKAddTypeActivity.this);
    }

    /**
     * Background thread that asks for the device types of the held device's MAC. Only mode 1 does
     * anything; any other value ends the thread at once.
     */
    class DeviceTypeFetchThread extends Thread {
        private int fetchMode;

        public DeviceTypeFetchThread(int fetchMode) {
            this.fetchMode = fetchMode;
        }

        @Override
        public void run() {
            switch (fetchMode) {
                case 1:
                    if (device == null) {
                        progressDialog.sendMessage(0);
                        break;
                    }
                    // The request is asynchronous. Its callbacks change the list only through
                    // runOnUiThread.
                    irInterface.getDeviceType(device.getMacAddress(), new YKanHttpListener() {
                        @Override
                        public void onFail(YKError error) {
                            // On failure the list is cleared; after the refresh the grid still
                            // shows the curtain, airer and custom entries.
                            progressDialog.sendMessage(0);
                            showToastOnUiThread(getString(R.string.yk_get_data_failed) + (error != null ? ": " + error.getError() : ""));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deviceTypes.clear();
                                    deviceTypeAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            // This local name shadows the field, which is why the field is
                            // qualified with YKAddTypeActivity.this below.
                            final List<DeviceType> deviceTypes = ((DeviceTypeResult) result).getRs();
                            final List<DeviceType> supportedTypes = new ArrayList<DeviceType>();
                            // Only tids 1, 2, 10, 7, 3 and 6 are kept; every other type is dropped
                            // before it is displayed or cached.
                            for (DeviceType type : deviceTypes) {
                                if (type.getTid() == 1
                                        || type.getTid() == 2
                                        || type.getTid() == 10
                                        || type.getTid() == 7
                                        || type.getTid() == 3
                                        || type.getTid() == 6)
                                    supportedTypes.add(type);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    YKAddTypeActivity.this.deviceTypes.clear();
                                    YKAddTypeActivity.this.deviceTypes.addAll(supportedTypes);
                                    deviceTypeAdapter.notifyDataSetChanged();
                                }
                            });
                            // The loading dialog closes before caching, so the grid is usable
                            // while the rows are written.
                            progressDialog.sendMessage(0);
                            try {
                                for (DeviceType type : supportedTypes) {
                                    if (type == null) continue;
                                    // Each row is keyed by its tid as a string, and
                                    // insertOrReplace makes a refetch overwrite the row rather
                                    // than add another. An exception stops the remaining writes
                                    // and is only printed.
                                    DeviceTypeEntry entry = new DeviceTypeEntry("" + type.getTid(), new JsonParser().toJson(type));
                                    DaoHelper.getInstance(getBaseContext()).getDaoSession().getDeviceTypeEntryDao().insertOrReplace(entry);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                    default:break;
            }

        }
    }

    private class DeviceTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the appended curtain, airer and custom entries.
            return deviceTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new views; recycled views reuse their holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(YKAddTypeActivity.this.getApplicationContext()).inflate(R.layout.yk_add_type_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (CircleImageView) convertView.findViewById(R.id.img_type);
                holder.title = (TextView) convertView.findViewById(R.id.tv_yk_name);
                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }
            // A null item is drawn as the custom add button.
            if (deviceTypes.get(position) != null) {
                // When GlobalFlags.enabled is set, the type name is shown through
                // StringTranslator.
                if (GlobalFlags.enabled) {
                    holder.title.setText(StringTranslator.translate(deviceTypes.get(position).getName()));
                } else {
                    holder.title.setText(deviceTypes.get(position).getName());
                }
                holder.icon.setImageResource(RemoteHelper.getDeviceType(deviceTypes.get(position).getTid()));
            } else {
                holder.icon.setImageResource(R.mipmap.yk_btn_add);
                holder.title.setText(R.string.yk_custom);
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilds deviceTypes in place. Only non-null items with a supported tid are kept,
            // then curtain 18, airer 19 and a null custom slot are appended. The filter drops 18,
            // 19 and null, so repeated calls never duplicate them: [1, 7, 18, 19, null] becomes
            // [1, 7] and then [1, 7, 18, 19, null] again.
            final List<DeviceType> supportedTypes = new ArrayList<DeviceType>();

            for (DeviceType type : deviceTypes) {
                if (type == null) continue;
                if (type.getTid() == 1
                        || type.getTid() == 2
                        || type.getTid() == 10
                        || type.getTid() == 7
                        || type.getTid() == 3
                        || type.getTid() == 6)
                    supportedTypes.add(type);
            }
            deviceTypes.clear();
            deviceTypes.addAll(supportedTypes);


            Logger2.logDebug("-------------" + "{\"name\":\"机顶盒\",\"tid\":1}");
            // Both extra entries are parsed from the same fixed JSON template, and their name and
            // tid are then overwritten, so only the values set here matter.
            DeviceType dType = new JsonParser().parseObjecta("{\"name\":\"机顶盒\",\"tid\":1}", DeviceType.class);
            dType.setName("窗帘");
            dType.setTid(18);
            deviceTypes.add(dType);

            dType = new JsonParser().parseObjecta("{\"name\":\"机顶盒\",\"tid\":1}", DeviceType.class);
            dType.setName("晾衣架");
            dType.setTid(19);
            deviceTypes.add(dType);

            //末尾空项为自定义
            deviceTypes.add(null);
            // The base notify runs only after the list is final, so the grid redraws with every
            // entry.
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            CircleImageView icon = null;
            TextView title = null;
        }
    }
}
