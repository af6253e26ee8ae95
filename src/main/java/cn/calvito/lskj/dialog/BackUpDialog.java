/*
 * Keeps a cloud backup of device names for gateways and lets the user create, restore or delete
 * these backups. Backing up joins the names of every device the app knows into one "mac#name|..."
 * string and stores it under "DevicesName:<gatewayId>". It then updates a JSON list of backup
 * entries under "GatewayInfoBackup", which loadBackUpList reads back to fill the list view.
 * Restoring reads one name string back into a MAC-to-name map. A worker thread then pushes the
 * changed names to the devices and posts progress to the handler: message 1 updates the hint and
 * message 2 shows the summary. The counters are written by that thread and read by the handler,
 * and backUpList is shared by the adapter, backup and delete.
 */
package cn.calvito.lskj.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.Logger2;

import cloud.storage.api.ApiClient;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.base.GatewayInfoBackUpBean;
import cn.calvito.lskj.base.GatewayInfoBackUpRespon;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The list shows the backup entries stored for the current key, whichever gateway they belong to.
 * Creating a backup is only enabled when gatewayInfo is the gateway the app is currently connected
 * to.
 */
public class BackUpDialog extends Dialog {
    final Activity activity;
    private final GatewayInfo gatewayInfo;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView hintText;
    private View contentView;
    /**
     * Replaced by a new Gson-built list on each successful load, changed in place by backup and
     * delete, and handed to the adapter for display.
     */
    private ArrayList<GatewayInfoBackUpBean> backUpList = new ArrayList<>();
    private BackUpAdapter adapter;
    private Button backupButton;
    private MaterialDialog progressDialog;
    private Dialog loadingDialog;
    private TextView loadingHintText;
    /**
     * Shared with the worker thread in restoreDevices; the handler reads these four counters to
     * show progress and the final summary.
     */
    private int totalCount = 0;
    /**
     * Zero-based index of the device being processed, so for three devices the hint shows 0/3,
     * 1/3, 2/3 and never 3/3 before the summary appears.
     */
    private int progressIndex = 0;
    private int successCount = 0;
    private int skipCount = 0;

    /**
     * initView runs from the constructor, so the backup list request starts as soon as the dialog
     * is built, before show() is called.
     */
    public BackUpDialog(Activity activity, GatewayInfo gatewayInfo) {
        super(activity, R.style.BaseCustomDialog);
        this.activity = activity;
        this.gatewayInfo = gatewayInfo;
        initView();
    }


    /**
     * Guarded so that it can be called from several callbacks and from dismiss() even when no
     * backup was ever started.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the stored name string for the backup's gateway id and rebuilds a map from it, then
     * applies that map to the current app device lists. An empty response, a failed response, a
     * null key or a request error restore nothing and show no message.
     */
    final void restoreBackUp(GatewayInfoBackUpBean bean) {
        String gatewayId = bean.getId();
        ApiClient.getKeyValue(SdkApplication.getInstance().getCurrentKey(), "DevicesName:" + gatewayId, 2, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                if (response.length() > 0) {
                    Gson gson = new Gson();
                    GatewayInfoBackUpRespon respon = gson.fromJson(response, GatewayInfoBackUpRespon.class);
                    if (respon.isSuccess()) {
                        Logger2.logDebug("[BackUpDialog] backupToCurrenGateway："
                                + respon.getResult());
                        if (respon.getResult().getKey() != null) {
                            String deviceNameMapString = respon.getResult().getValue();
                            Logger2.logDebug("[BackUpDialog] backupToCurrenGateway："
                                    + deviceNameMapString);
                            HashMap<String, String> nameHashMap = new HashMap<>();
                            // The pipe is escaped because split takes a regex. "AA#Lamp|BB@00#Ch1"
                            // yields {AA=Lamp, BB@00=Ch1}. Any piece that does not split into
                            // exactly two parts on '#', such as "AA" or "AA#x#y", is dropped.
                            String[] deviceNames = deviceNameMapString.split("\\|");
                            for (String deviceName : deviceNames) {
                                String[] nameMap = deviceName.split("#");
                                if (nameMap.length == 2) {
                                    nameHashMap.put(nameMap[0], nameMap[1]);
                                }

                            }
                            Logger2.logDebug("[BackUpDialog] nameHashMap size：" + nameHashMap.size());
                            ArrayList<DeviceInfo> devices = getAllDevices();
                            restoreDevices(devices, nameHashMap);
                        }
                    }
                }

            }

            @Override
            public void onError(AppException e) {
            }
        });
    }

    /**
     * Resets the counters and shows a non-cancelable loading dialog that starts at 0 of the device
     * count. It then walks the devices on a background thread so the sleeps and LAN sends do not
     * block the UI thread.
     */
    private void restoreDevices(final ArrayList<DeviceInfo> devices, final HashMap<String, String> nameHashMap) {
        progressIndex = 0;
        totalCount = devices.size();
        successCount = 0;
        skipCount = 0;
        loadingDialog = DialogFactory.createLoadingDialog(getContext(), String.format(activity.getString(R.string.app_re_backuping), 0, devices.size()));
        loadingHintText = (TextView) loadingDialog.findViewById(R.id.dialog_loading_hint_txt);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < devices.size(); i++) {
                        DeviceInfo deviceInfo = devices.get(i);
                        progressIndex = i;
                        String name = nameHashMap.get(deviceInfo.getMac());
                        // For B2 devices, channel names are looked up under "mac@00" to "mac@03"
                        // and saved to preferences under the device key plus the channel index.
                        // Each channel name found adds to successCount, so successCount can be
                        // larger than the number of devices.
                        if (deviceInfo.getType().equals("B2")) {
                            for (int j = 0; j < 4; j++) {
                                String b2mac = deviceInfo.getMac() + "@0" + j;
                                String nameB2 = nameHashMap.get(b2mac);
                                Logger2.logDebug("tongbu---" + b2mac + "===" + name);
                                if (nameB2 != null && !TextUtils.isEmpty(nameB2)) {
                                    successCount++;
                                    PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(deviceInfo) + j, nameB2);
                                }
                            }
                        }
                        // A device name equal to the current one is only counted as skipped.
                        // Because of the continue, no progress message is posted for that device.
                        // A device with no entry in the map still posts progress but changes
                        // neither counter.
                        if (name != null && !name.equals("")) {
                            if (name.equals(deviceInfo.getName())) {
                                Thread.sleep(100);
                                skipCount++;
                                continue;
                            } else {
                                deviceInfo.setName(name);
                                // The name is sent to the device through LanCommandSender, and the
                                // 200 ms pause spaces out consecutive sends. Example: devices A
                                // (same name), B (new name) and C (no entry) give successCount 1,
                                // skipCount 1 and two progress messages.
                                LanCommandSender.getInstance().sendName(deviceInfo);
                                successCount++;
                                Thread.sleep(200);
                            }
                        }
                        handler.sendEmptyMessage(1);
                    }
                    // Posted only after the loop finishes. An InterruptedException ends the thread
                    // without posting it.
                    handler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds a fresh list from the eight SdkApplication device collections. Backup and restore
     * match devices by MAC, so the order of the collections does not affect the result.
     */
    private ArrayList<DeviceInfo> getAllDevices() {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.addAll(SdkApplication.getInstance().lampDevices);
        devices.addAll(SdkApplication.getInstance().curtainDevices);
        devices.addAll(SdkApplication.getInstance().sensorDevices);
        devices.addAll(SdkApplication.getInstance().remoteDevices);
        devices.addAll(SdkApplication.getInstance().panelDevices);
        devices.addAll(SdkApplication.getInstance().sceneDevices);
        devices.addAll(SdkApplication.getInstance().groupDevices);
        devices.addAll(SdkApplication.getInstance().otherDevices);
        return devices;
    }

    /**
     * Overwrites the gateway's name string with an empty value, removes the entry from the local
     * list and uploads the shortened list. It then requests a fresh load. These three requests are
     * sent one after another without waiting for each other.
     */
    final void deleteBackUp(GatewayInfoBackUpBean bean) {
        ApiClient.setKeyValue(SdkApplication.getInstance().getCurrentKey(), "DevicesName:" + bean.getId(), "", 2, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("[BackUpDialog]deleteBackUp 0：" + response);
            }

            @Override
            public void onError(AppException e) {
            }
        });
        // Finding the entry relies on how GatewayInfoBackUpBean defines equality, just as indexOf
        // does in backupToGateway.
        backUpList.remove(bean);
        String json = new Gson().toJson(backUpList);
        Logger2.logDebug("[BackUpDialog]deleteBackUp1：" + json);
        ApiClient.setKeyValue(SdkApplication.getInstance().getCurrentKey(), "GatewayInfoBackup", json, 2, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                Logger2.logDebug("[BackUpDialog]deleteBackUp 2：" + result);
                if (result.length() > 0) {
                    Gson gson = new Gson();
                    ResponseMessage message = gson.fromJson(result, ResponseMessage.class);
                    if (message.isSuccess()) {
                        ToastUtils.showToastRes(R.string.delete_succe);
                    } else {
                        ToastUtils.showToast(activity.getString(R.string.app_backup_delete_error_txt) +
                                message.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(AppException e) {
                ToastUtils.showToast(activity.getString(R.string.app_backup_delete_error_txt) +
                        e.getMessage());
            }
        });
        // Started right away, not from the upload callback.
        loadBackUpList();

    }

    /**
     * Sizes the window to 7/8 of the screen width (945 px on a 1080 px screen) with wrap-content
     * height. It finds the views, starts loading the list and wires the backup button according to
     * the current gateway.
     */
    private void initView() {
        contentView = View.inflate(getContext(), R.layout.dialog_gateway_backup, null);
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 7f / 8);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        listView = (ListView) contentView.findViewById(R.id.lv_gateway_backup);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_gateway_backup);
        hintText = (TextView) findViewById(R.id.tv_gateway_backup_hint);
        backupButton = (Button) contentView.findViewById(R.id.btn_gateway_backup);
        loadBackUpList();
        // Backing up is only allowed for the gateway that is currently connected
        if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getId().equals(gatewayInfo.getId())) {
            backupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backupToGateway();
                }
            });
        } else {
            // The greyed-out button stays clickable but only shows an explanation toast.
            backupButton.setBackgroundResource(R.drawable.base_shape_grey_bg);
            backupButton.setTextColor(getContext().getResources().getColor(R.color.txt999));
            backupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(activity.getString(R.string.app_backup_error_1));
                }
            });
        }
    }

    /**
     * Requests the stored backup list. A successful response with a key and a non-empty list shows
     * the list and returns. A successful response with a null key or an empty list, a failure
     * response and a request error all end in the error hint. An empty response string leaves the
     * progress bar showing.
     */
    private void loadBackUpList() {
        ApiClient.getKeyValue(SdkApplication.getInstance().getCurrentKey(), "GatewayInfoBackup", 2, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("[BackUpDialog]查询备份成功1：" + response);
                if (response.length() > 0) {
                    Gson gson = new Gson();
                    GatewayInfoBackUpRespon respon = gson.fromJson(response, GatewayInfoBackUpRespon.class);
                    if (respon.isSuccess()) {
                        Logger2.logDebug("[BackUpDialog]查询备份成功2：" + respon.getResult());
                        if (respon.getResult().getKey() != null) {
                            String listJson = respon.getResult().getValue();
                            Logger2.logDebug("[BackUpDialog]查询备份成功3：" + listJson);
                            Type type = new TypeToken<ArrayList<GatewayInfoBackUpBean>>() {
                            }.getType();
                            // The old list is cleared, and Gson then builds a new list that
                            // replaces the field. This is why showBackUpList passes the new
                            // reference to an existing adapter.
                            if (backUpList != null && backUpList.size() > 0) {
                                backUpList.clear();
                            }
                            backUpList = (ArrayList<GatewayInfoBackUpBean>) gson.fromJson(listJson, type);
                            if (backUpList.size() != 0) {
                                showBackUpList();
                                return;
                            }
                        }
                    } else {
                        ToastUtils.showToast(activity.getString(R.string.app_backup_get_error_txt) +
                                respon.getErrorMsg());
                    }
                    showLoadError();
                }

            }

            @Override
            public void onError(AppException e) {
                ToastUtils.showToast(activity.getString(R.string.app_backup_get_error_txt) +
                        e.getMessage());
                showLoadError();
            }
        });
    }

    /**
     * Creates the adapter on the first load. Later loads hand it the newly parsed list, because
     * backUpList now refers to a different object.
     */
    private void showBackUpList() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new BackUpAdapter(getContext(), backUpList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(backUpList);
        }
    }

    /**
     * Shown for a failed load or an empty result. The list stays hidden so stale entries are not
     * displayed.
     */
    private void showLoadError() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an indeterminate progress dialog and builds the name string. It then uploads in two
     * steps: first the names under "DevicesName:<id>", and only after that succeeds, the updated
     * entry list. The progress dialog is closed on each error path, on a failed response and after
     * the second upload returns.
     */
    private void backupToGateway() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(R.string.app_backuping);
        builder.progress(true, 0);
        progressDialog = builder.show();
        ArrayList<DeviceInfo> devices = getAllDevices();
        // Entries are "mac#name" joined by '|'; B2 channels use "mac@0N" as the key
        StringBuffer sb = new StringBuffer();
        for (DeviceInfo deviceInfo : devices) {
            // Devices named "?" are left out, but their B2 channel names are still added, because
            // the channel check below is independent.
            if (!deviceInfo.getName().equals("?")) {
                sb.append(deviceInfo.getMac());
                sb.append("#");
                sb.append(deviceInfo.getName());
                sb.append("|");
            }
            if (deviceInfo.getType().equals("B2")) {
                HashMap<Integer, String> nameMap = ControlCodeUtils.getChannelNameMap(deviceInfo);
                for (int j = 0; j < 4; j++) {
                    String name = nameMap.get(j);
                    if (name != null && !TextUtils.isEmpty(name)) {
                        sb.append(deviceInfo.getMac());
                        sb.append("@0");
                        sb.append(j);
                        sb.append("#");
                        sb.append(name);
                        sb.append("|");
                    }
                }
            }
        }
        // Removes the trailing separator: "AA#Lamp|BB@00#Ch1|" becomes "AA#Lamp|BB@00#Ch1". When
        // nothing was appended, lastIndexOf returns -1 and the string stays empty, which triggers
        // the abort below.
        int index = sb.lastIndexOf("|");
        String channelNameResultStr = "";
        if (index > 0)
            channelNameResultStr = sb.deleteCharAt(index).toString();
        else
            channelNameResultStr = sb.toString();
        Logger2.logDebug("[BackUpDialog]备份3：" + channelNameResultStr);
        if (channelNameResultStr.equals("")) {
            ToastUtils.showToast(activity.getString(R.string.app_backup_error_2));
            dismissProgressDialog();
            return;
        }
        ApiClient.setKeyValue(SdkApplication.getInstance().getCurrentKey(),
                "DevicesName:" + gatewayInfo.getId(), channelNameResultStr, 2, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.logDebug("[BackUpDialog]备份4：" + response);
                        if (response.length() > 0) {
                            Gson gson = new Gson();
                            ResponseMessage respon = gson.fromJson(response, ResponseMessage.class);
                            if (respon.isSuccess()) {
                                GatewayInfoBackUpBean backUpBean = new GatewayInfoBackUpBean();
                                backUpBean.setId(gatewayInfo.getId());
                                backUpBean.setName(gatewayInfo.getTitle());
                                // The time is stored as decimal milliseconds in a string, which
                                // bindView turns back into a date with Long.parseLong.
                                backUpBean.setTime("" + System.currentTimeMillis());
                                // An entry equal to an existing one replaces it, so backing up
                                // again is meant to refresh that gateway's entry rather than add a
                                // second one.
                                int oldIndex = backUpList.indexOf(backUpBean);
                                if (oldIndex == -1) {
                                    backUpList.add(backUpBean);
                                } else {
                                    backUpList.set(oldIndex, backUpBean);
                                }
                                String json = new Gson().toJson(backUpList);
                                Logger2.logDebug("[BackUpDialog]备份5：" + json);
                                ApiClient.setKeyValue(SdkApplication.getInstance().getCurrentKey(), "GatewayInfoBackup", json, 2, new StringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Logger2.logDebug("[BackUpDialog]备份6：" + result);
                                        if (result.length() > 0) {
                                            Gson gson = new Gson();
                                            ResponseMessage message = gson.fromJson(result, ResponseMessage.class);
                                            if (message.isSuccess()) {
                                                ToastUtils.showToastRes(R.string.app_backup_success_txt);
                                                // Reloading replaces backUpList with the server
                                                // copy, so the list shows the new entry only as the
                                                // server returns it.
                                                loadBackUpList();

                                            } else {
                                                ToastUtils.showToast(activity.getString(R.string.app_backup_error_txt) +
                                                        message.getErrorMsg());
                                            }
                                            dismissProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onError(AppException e) {
                                        ToastUtils.showToast(activity.getString(R.string.app_backup_error_txt) +
                                                e.getMessage());
                                        dismissProgressDialog();
                                    }
                                });
                            } else {
                                ToastUtils.showToast(activity.getString(R.string.app_backup_error_txt) +
                                        respon.getErrorMsg());
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        ToastUtils.showToast(activity.getString(R.string.app_backup_error_txt) +
                                e.getMessage());
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Closes the backup progress dialog and drops pending progress and summary messages, so
     * nothing is posted to this dialog after it closes.
     */
    @Override
    public void dismiss() {
        dismissProgressDialog();
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Shows each backup entry with its gateway name, its id in brackets and its creation time,
     * plus restore and delete buttons. Each button's listener holds that row's entry.
     */
    class BackUpAdapter extends BaseListAdapter<GatewayInfoBackUpBean> {

        public BackUpAdapter(Context context, List<GatewayInfoBackUpBean> items) {
            super(context, items, R.layout.item_gateway_backup);
        }

        @Override
        public void bindView(ViewHolder holder, GatewayInfoBackUpBean info) {
            holder.getTextView(R.id.iv_item_backup_name).setText(info.getName());
            holder.getTextView(R.id.iv_item_backup_id).setText("[" + info.getId() + "]");
            // Throws NumberFormatException if the stored time is not a decimal number. Entries
            // written by backupToGateway always hold one.
            long time = Long.parseLong(info.getTime());
            Date date = new Date(time);
            // A new formatter is built for each row. It uses the device's default locale and time
            // zone, so the same backup can show different times on different devices.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.getTextView(R.id.iv_item_backup_time).setText(context.getString(R.string.app_backup_date) + sdf.format(date));
            holder.getViewById(R.id.iv_gateway_backup).setOnClickListener(new RestoreClickListener(info));
            holder.getViewById(R.id.iv_gateway_backup_delete).setOnClickListener(new DeleteClickListener(info));
        }

        /**
         * Asks for confirmation, with the confirm button in red, before restoring. Restoring
         * renames devices and cannot be undone from this dialog.
         */
        class RestoreClickListener implements View.OnClickListener {
            private final GatewayInfoBackUpBean bean;

            RestoreClickListener(GatewayInfoBackUpBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.content(R.string.app_backup_sure_goon);
                builder.positiveText(R.string.base_dialog_ok);
                builder.positiveColor(getContext().getResources().getColor(R.color.delete_red));
                builder.onPositive(new RestoreConfirmListener());
                builder.negativeText(R.string.base_cancel);
                builder.negativeColor(getContext().getResources().getColor(R.color.txt999));
                builder.show();
            }

            /**
             * Runs only on the positive button. Cancelling just closes the confirmation.
             */
            class RestoreConfirmListener implements MaterialDialog.SingleButtonCallback {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    restoreBackUp(bean);
                }
            }
        }

        /**
         * Asks for confirmation before deleting. The delete clears the stored names and removes
         * the entry from the uploaded list.
         */
        class DeleteClickListener implements View.OnClickListener {
            private final GatewayInfoBackUpBean bean;

            DeleteClickListener(GatewayInfoBackUpBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.content(R.string.app_backup_sure_to_delete);
                builder.positiveText(R.string.base_dialog_ok);
                builder.onPositive(new DeleteConfirmListener());
                builder.negativeText(R.string.base_cancel);
                builder.negativeColor(getContext().getResources().getColor(R.color.txt999));
                builder.show();
            }

            /**
             * Runs only on the positive button, then calls deleteBackUp with the entry captured
             * for this row.
             */
            class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    deleteBackUp(bean);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. That lets
     * the restore worker thread change views safely through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates the loading text only while that dialog is showing, using the latest
                // progressIndex and totalCount.
                case 1:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingHintText.setText(String.format(activity.getString(R.string.app_re_backuping), progressIndex, totalCount));
                    }
                    break;
                // Closes the loading dialog and shows a summary with successCount and skipCount.
                // Both counts are read only after the worker has posted this final message.
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                        builder.title(R.string.app_re_backup_success_txt);
                        builder.content(String.format(activity.getString(R.string.app_re_backup_success_1), successCount) + "\n" + String.format(activity.getString(R.string.app_re_backup_success_2), skipCount));
                        builder.positiveText(R.string.hint_upgrade_ok_skip_ok);
                        builder.show();
                    }
                    break;

            }
        }
    };

}
