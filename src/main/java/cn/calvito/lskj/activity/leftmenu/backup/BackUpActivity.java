/*
 * Backs up the device names of the selected gateway to a remote key-value store through ApiClient,
 * and restores or deletes such backups. Each backup is a name string under "DevicesName:" plus the
 * gateway id, and a bean in the JSON list under "GatewayInfoBackup", which loadBackupList reads
 * into backupList for the adapter. startBackup saves the names and then the updated list.
 * deleteBackup blanks the names and rewrites the list, then reloads it. Restoring parses the name
 * string into a map keyed by MAC, and a worker thread renames the loaded devices while reporting
 * to a modal dialog through the handler.
 */
package cn.calvito.lskj.activity.leftmenu.backup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.base.GatewayInfoBackUpBean;
import cn.calvito.lskj.base.GatewayInfoBackUpRespon;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * initView reads the views from the layout named by getLayoutResId, starts the animation, begins
 * the asynchronous list load and then wires the backup button and the auto-backup checkbox.
 */
public class BackUpActivity extends BaseAppCompatActivity {

    /**
     * Two background circles that pulse together with one shared scale animation, which finish
     * clears.
     */
    private CircleImageView backupBgImageOne;
    private CircleImageView backupBgImageTwo;
    private ListView gatewayListView;
    private ProgressBar loadingView;
    private TextView emptyHintView;
    private Button backupButton;
    private CheckBox autoBackupCheckBox;
    /**
     * Indeterminate dialog shown by startBackup for the whole backup; dismissProgressDialog closes
     * it on each exit path.
     */
    private MaterialDialog progressDialog;

    private GatewayBackupAdapter adapter;
    /**
     * Backups shown in the list; replaced by a freshly parsed list on each successful load,
     * trimmed by deleteBackup and extended by startBackup before the list is saved back.
     */
    private ArrayList<GatewayInfoBackUpBean> backupList = new ArrayList<>();


    /**
     * Gateway selected when the screen opened; its id keys the name entry written by startBackup
     * and its title becomes the backup's display name.
     */
    private GatewayInfo currentGateway;
    /**
     * Modal loading dialog of a restore, with the hint text view that message 1 updates;
     * restoreDevices replaces both on every restore.
     */
    private Dialog restoreDialog;
    private TextView hintText;
    /**
     * Restore counters, written by the worker thread in restoreDevices and read by the handler for
     * progress and the final summary; restoreDevices resets all four before starting.
     */
    private int totalDeviceCount = 0;
    private int currentDeviceIndex = 0;
    /**
     * Incremented once per stored B2 channel name and once per device sent a new name;
     * unchangedCount counts devices whose backed-up name already equals their current one.
     */
    private int updatedCount = 0;
    private int unchangedCount = 0;

    @Override
    public void finish() {
        backupBgImageOne.clearAnimation();
        backupBgImageTwo.clearAnimation();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_backup;
    }


    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.app_left_backup));
        backupBgImageOne = mRootView.findViewById(R.id.civ_backup_bg_1);
        backupBgImageTwo = mRootView.findViewById(R.id.civ_backup_bg_2);
        gatewayListView = mRootView.findViewById(R.id.lv_gateway_backup);
        loadingView = mRootView.findViewById(R.id.pb_gateway_backup);
        emptyHintView = findViewById(R.id.tv_gateway_backup_hint);
        backupButton = mRootView.findViewById(R.id.btn_gateway_backup);
        autoBackupCheckBox = findViewById(R.id.cb_auto_backup);

        //动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 100% to 110% about the view centre over 800 ms, then reverses; with
        // Integer.MAX_VALUE repeats and fill-after it keeps pulsing while the screen is open, and
        // both circles share this one animation object.
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
        backupBgImageOne.startAnimation(scaleAnimation);
        backupBgImageTwo.startAnimation(scaleAnimation);

        //数据处理
        loadBackupList();

        //初始化备份按钮
        currentGateway = SdkApplication.getInstance().currentGateway;
        // Without a selected gateway the button is disabled and keeps its default label.
        if (currentGateway == null) {
            backupButton.setEnabled(false);
        } else {
            // The label is the backup text followed by the gateway title in brackets, e.g. "
            // [Hall]" for a gateway titled Hall.
            backupButton.setText(getString(R.string.app_backup_curren_gw) + " [" + currentGateway.getTitle() + "]");
        }

        // currentGateway was read from the same source just above, so this branch is taken when no
        // gateway is selected; the button is then greyed and its listener only shows an error
        // toast.
        if (null == SdkApplication.getInstance().currentGateway
                || !SdkApplication.getInstance().currentGateway.getId().equals(currentGateway.getId())) {
            backupButton.setBackgroundResource(R.drawable.base_shape_grey_bg);
            backupButton.setTextColor(getResources().getColor(R.color.txt999));
            backupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(getString(R.string.app_backup_error_1));
                }
            });
        } else {
            // Only this listener starts a backup, so startBackup runs with a non-null
            // currentGateway.
            backupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startBackup();
                }
            });
        }

        //自动备份
        autoBackupCheckBox.setChecked(PrefsHelper.getInstance().getBoolean("BACKUP_AUTO_FLAG"));
        // The checkbox mirrors the stored "BACKUP_AUTO_FLAG" preference and writes each change
        // straight back; this screen only stores the flag.
        autoBackupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().put("BACKUP_AUTO_FLAG", isChecked);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_safe_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens HelpActivity with a help page address passed as the "URL" extra, its
        // language parameter taken from the country code; every item, help included, still goes to
        // the superclass.
        if (item.getItemId() == R.id.menu_safe_help) {
            String url = "http://app.vendor.example/native/app/help/BackUpHelp.php?language=" + AppHelper.getCountryCode();
            Logger2.logDebug("url:" + url);
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds one backup bean per row; the restore and delete icons of each row get listeners that
     * keep this adapter and the bean, and reach the activity through the activity field.
     */
    class GatewayBackupAdapter extends BaseListAdapter<GatewayInfoBackUpBean> {
        //供恢复/删除的点击监听访问所在的Activity
        final BackUpActivity activity = BackUpActivity.this;

        public GatewayBackupAdapter(Context context, List<GatewayInfoBackUpBean> listData) {
            super(context, listData, R.layout.item_gateway_backup);
        }

        @Override
        public void bindView(ViewHolder holder, GatewayInfoBackUpBean data) {
            holder.getTextView(R.id.iv_item_backup_name).setText(data.getName());
            holder.getTextView(R.id.iv_item_backup_id).setText("[" + data.getId() + "]");
            long timeLong = Long.parseLong(data.getTime());
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(timeLong);
            holder.getTextView(R.id.iv_item_backup_time).setText(context.getString(R.string.app_backup_date) + sdf.format(date));
            // Fresh listeners on every bind tie each icon to the bean of the row it now shows,
            // which matters when the list view reuses row views.
            holder.getViewById(R.id.iv_gateway_backup).setOnClickListener(new RestoreClickListener(this, data));
            holder.getViewById(R.id.iv_gateway_backup_delete).setOnClickListener(new DeleteClickListener(this, data));
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper; the restore worker posts what 1 for progress and what 2 for
     * completion, keeping all view changes on this thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Formats the zero-based index of the last device handled and the total, e.g.
                // three devices all renamed post 0/3, 1/3 and 2/3; a device whose name was
                // unchanged posts nothing, so the text can skip values.
                case 1:
                    if (restoreDialog != null && restoreDialog.isShowing()) {
                        hintText.setText(String.format(getString(R.string.app_re_backuping), currentDeviceIndex, totalDeviceCount));
                    }
                    break;
                // Closes the restore dialog and opens a summary of updatedCount and
                // unchangedCount; e.g. one B2 with two stored channel names and a new device name,
                // plus one device already named as backed up, gives 3 updated and 1 unchanged.
                case 2:
                    if (restoreDialog != null) {
                        restoreDialog.dismiss();
                        MaterialDialog.Builder resultAlert = new MaterialDialog.Builder(BackUpActivity.this);
                        resultAlert.title(R.string.app_re_backup_success_txt);
                        String resultStr = String.format(getString(R.string.app_re_backup_success_1), updatedCount)
                                + "\n" + String.format(getString(R.string.app_re_backup_success_2), unchangedCount);
                        resultAlert.content(resultStr);
                        resultAlert.positiveText(R.string.hint_upgrade_ok_skip_ok);
                        resultAlert.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从备份恢复
     */
    final void restoreFromGateway(GatewayInfoBackUpBean backUpBean) {
        // Fetches the saved name string for this gateway id and applies it to the devices now
        // loaded. Empty replies, failed replies and a null key end silently with no dialog shown;
        // a network error shows a toast.
        final String id = backUpBean.getId();
        // Reads the entry startBackup writes under "DevicesName:" plus the backup's gateway id.
        ApiClient.query(SdkApplication.getInstance().getCurrentKey(), "DevicesName:" + id, 2, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                if (json.length() > 0) {
                    Gson gson = new Gson();
                    GatewayInfoBackUpRespon response = gson.fromJson(json, GatewayInfoBackUpRespon.class);
                    if (response.isSuccess()) {
                        Logger2.logDebug("[BackUpDialog] backupToCurrenGateway：" + response.getResult());
                        if (response.getResult().getKey() != null) {
                            // The value is the "mac#name|mac#name" string built by startBackup.
                            String jsonStr = response.getResult().getValue();
                            Logger2.logDebug("[BackUpDialog] backupToCurrenGateway：" + jsonStr);
                            HashMap<String, String> nameHashMap = new HashMap<>();
                            //将字符串转化为map,用于查询，注意key是mac
                            String[] nameEntries = jsonStr.split("\\|");
                            String[] entryParts;
                            // Each "|"-separated entry must split on "#" into exactly two parts;
                            // e.g. "AA#Hall|AA@01#Left|BB" gives {AA=Hall, AA@01=Left} and drops
                            // "BB", and a name that itself contains "#" is dropped too. A repeated
                            // key keeps its last value.
                            for (String entry : nameEntries) {
                                entryParts = entry.split("#");
                                if (entryParts.length == 2) {
                                    nameHashMap.put(entryParts[0], entryParts[1]);
                                }
                            }
                            Logger2.logDebug("[BackUpDialog] nameHashMap size：" + nameHashMap.size());
                            //采集设备列表
                            ArrayList<DeviceInfo> allDevices = collectDevices();
                            // Names are matched by MAC against every device now loaded, whichever
                            // gateway the backup was taken from.
                            restoreDevices(allDevices, nameHashMap);
                        }
                    }
                }
            }

            @Override
            public void onError(AppException e) {
                // The restore dialog is not yet shown at this point, so only a toast appears.
                ToastUtils.showToast(getString(R.string.app_backup_get_error_txt) + e.getMessage());
            }
        });
    }

    /**
     * 恢复设备列表
     */
    private void restoreDevices(final ArrayList<DeviceInfo> deviceInfos, final HashMap<String, String> nameHashMap) {
        // Counters are reset on the calling thread before the worker starts, because the handler
        // reads them for both the progress text and the summary.
        currentDeviceIndex = 0;
        totalDeviceCount = deviceInfos.size();
        updatedCount = 0;
        unchangedCount = 0;
        // The dialog opens at 0 of the device count; with an empty device list the worker posts
        // only message 2, going straight to the summary.
        restoreDialog = DialogFactory.createLoadingDialog(BackUpActivity.this,
                String.format(getString(R.string.app_re_backuping),
                        0, deviceInfos.size())
        );
        // hintText comes from this dialog's layout, so message 1 updates the dialog just created.
        hintText = restoreDialog.findViewById(R.id.dialog_loading_hint_txt);
        // Neither back nor an outside touch closes it; message 2 is what dismisses it.
        restoreDialog.setCancelable(false);
        restoreDialog.setCanceledOnTouchOutside(false);
        restoreDialog.show();
        // The loop sleeps between devices, so it runs off the main thread and reaches the views
        // only through handler messages.
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < deviceInfos.size(); i++) {
                        DeviceInfo device = deviceInfos.get(i);
                        currentDeviceIndex = i;
                        // The plain MAC looks up the device's own name; B2 channel names use
                        // MAC@00 to MAC@03.
                        String name = nameHashMap.get(device.getMac());
                        //B2单独处理
                        if (device.getType().equals("B2")) {
                            // For a B2, each of the four channels whose name is stored and
                            // non-empty is written to preferences under the device key plus the
                            // channel digit and counted as updated, without comparing it with the
                            // current channel name.
                            for (int channel = 0; channel < 4; channel++) {
                                String channelMac = device.getMac() + "@0" + channel;
                                String channelName = nameHashMap.get(channelMac);
                                Logger2.logDebug("tongbu---" + channelMac + "===" + name);
                                if (channelName != null && !TextUtils.isEmpty(channelName)) {
                                    updatedCount++;
                                    PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(device) + channel, channelName);
                                }
                            }
                        }
                        //普通灯
                        if (name != null && !name.equals("")) {
                            // A name equal to the current one costs 100 ms, counts as unchanged
                            // and skips the progress message.
                            if (name.equals(device.getName())) {
                                Thread.sleep(100);
                                unchangedCount++;
                                continue;
                            } else {
                                // A different name is set on the device object, the same instance
                                // the SDK's device lists hold, and sent over the LAN, then a 200
                                // ms pause follows; e.g. ten devices to rename take at least two
                                // seconds.
                                device.setName(name);
                                LanCommandSender.getInstance().sendName(device);
                                updatedCount++;
                                Thread.sleep(200);
                            }
                        }
                        // Devices with no stored name also post progress.
                        handler.sendEmptyMessage(1);
                    }
                    handler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 删除备份
     */
    final void deleteBackup(GatewayInfoBackUpBean backUpBean) {
        //将备份内容置空
        ApiClient.save(SdkApplication.getInstance().getCurrentKey(), "DevicesName:" + backUpBean.getId(), "", 2, new StringCallback() {
            // Overwrites the gateway's names entry with an empty string; the outcome is only
            // logged, and this save and the list save below are started together with no ordering
            // between them.
            @Override
            public void onSuccess(String json) {
                Logger2.logDebug("[BackUpDialog]deleteBackUp 0：" + json);
            }

            @Override
            public void onError(AppException e) {
            }
        });
        //删除备份key
        backupList.remove(backUpBean);
        String jsonStr = new Gson().toJson(backupList);
        Logger2.logDebug("[BackUpDialog]deleteBackUp1：" + jsonStr);
        //上传新的备份列表
        ApiClient.save(SdkApplication.getInstance().getCurrentKey(),
                "GatewayInfoBackup",
                jsonStr, 2, new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger2.logDebug("[BackUpDialog]deleteBackUp 2：" + json);
                        // An empty reply shows no toast but the list is still reloaded.
                        if (json.length() > 0) {
                            Gson gson = new Gson();
                            ResponseMessage response = gson.fromJson(json, ResponseMessage.class);
                            if (response.isSuccess()) {
                                ToastUtils.showToastRes(R.string.delete_succe);
                            } else {
                                ToastUtils.showToast(getString(R.string.app_backup_delete_error_txt) + response.getErrorMsg());
                            }
                        }
                        loadBackupList();
                    }

                    @Override
                    public void onError(AppException e) {
                        ToastUtils.showToast(getString(R.string.app_backup_delete_error_txt) + e.getMessage());
                        loadBackupList();
                    }
                });
        // The list is reloaded only once the list save has answered.
    }


    /**
     * Can be called more than once and before any dialog exists; only a showing dialog is
     * dismissed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 备份数据
     */
    private void startBackup() {
        // The progress dialog must be closed on every exit path below, including an empty server
        // reply at either save step.
        MaterialDialog.Builder progressDialogBuilder = new MaterialDialog.Builder(this);
        progressDialogBuilder.theme(Theme.LIGHT);
        progressDialogBuilder.content(R.string.app_backuping);
        progressDialogBuilder.progress(true, 0);
        progressDialog = progressDialogBuilder.show();
        //采集设备列表
        ArrayList<DeviceInfo> allDevices = collectDevices();
        //生成备份数据
        StringBuffer buffer = new StringBuffer();
        // Each device named other than "?" adds "mac#name|"; a B2 also adds "mac@0N#name|" for
        // each non-empty channel name N from 0 to 3. E.g. a B2 with MAC AA named Hall, with only
        // channel 1 named Left, adds "AA#Hall|AA@01#Left|".
        for (DeviceInfo device : allDevices) {
            //普通灯
            if (!device.getName().equals("?")) {
                buffer.append(device.getMac());
                buffer.append("#");
                buffer.append(device.getName());
                buffer.append("|");
            }
            //B2单独处理
            if (device.getType().equals("B2")) {
                HashMap<Integer, String> itemNames = ControlCodeUtils.getChannelNameMap(device);
                for (int channel = 0; channel < 4; channel++) {
                    String channelName = itemNames.get(channel);
                    if (channelName != null && !TextUtils.isEmpty(channelName)) {
                        buffer.append(device.getMac());
                        buffer.append("@");
                        buffer.append("0");
                        buffer.append(channel);
                        buffer.append("#");
                        buffer.append(channelName);
                        buffer.append("|");
                    }
                }
            }
        }
        // Drops the trailing "|", so the example becomes "AA#Hall|AA@01#Left"; with an empty
        // buffer lastIndexOf returns -1 and the string stays empty.
        int index = buffer.lastIndexOf("|");
        String backupStr = "";
        if (index > 0) {
            backupStr = buffer.deleteCharAt(index).toString();
        } else {
            backupStr = buffer.toString();
        }
        Logger2.logDebug("[BackUpDialog]备份3：" + backupStr);
        // With no names to save, no network call is made.
        if (backupStr.equals("")) {
            ToastUtils.showToast(getString(R.string.app_backup_error_2));
            dismissProgressDialog();
            return;
        }
        //存储设备名备份
        ApiClient.save(SdkApplication.getInstance().getCurrentKey(),
                "DevicesName:" + currentGateway.getId(),
                backupStr, 2, new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger2.logDebug("[BackUpDialog]备份4：" + json);
                        if (json.length() > 0) {
                            Gson gson = new Gson();
                            ResponseMessage response = gson.fromJson(json, ResponseMessage.class);
                            // A bean for this gateway is built only after the names are saved,
                            // timestamped with the current epoch milliseconds as a string, which
                            // the adapter later parses back.
                            if (response.isSuccess()) {
                                GatewayInfoBackUpBean backupBean = new GatewayInfoBackUpBean();
                                backupBean.setId(currentGateway.getId());
                                backupBean.setName(currentGateway.getTitle());
                                backupBean.setTime("" + System.currentTimeMillis());
                                // indexOf uses the bean's equals; a match is replaced at its
                                // position, otherwise the bean is appended, and the whole list is
                                // then saved.
                                int index = backupList.indexOf(backupBean);
                                if (index == -1) {
                                    backupList.add(backupBean);
                                } else {
                                    backupList.set(index, backupBean);
                                }
                                // The list save runs only after the names save succeeds; if it
                                // fails, the names entry is stored but the list is not updated.
                                String jsonStr = new Gson().toJson(backupList);
                                Logger2.logDebug("[BackUpDialog]备份5：" + jsonStr);
                                //上传新的备份列表
                                ApiClient.save(SdkApplication.getInstance().getCurrentKey(),
                                        "GatewayInfoBackup",
                                        jsonStr, 2, new StringCallback() {
                                            @Override
                                            public void onSuccess(String json) {
                                                Logger2.logDebug("[BackUpDialog]备份6：" + json);
                                                if (json.length() > 0) {
                                                    Gson gson = new Gson();
                                                    ResponseMessage response = gson.fromJson(json, ResponseMessage.class);
                                                    // The list is reloaded only when both saves succeed.
                                                    if (response.isSuccess()) {
                                                        ToastUtils.showToastRes(R.string.app_backup_success_txt);
                                                        loadBackupList();
                                                    } else {
                                                        ToastUtils.showToast(getString(R.string.app_backup_error_txt) + response.getErrorMsg());
                                                    }
                                                }
                                                // Closes the dialog whether the reply was empty,
                                                // failed or succeeded.
                                                dismissProgressDialog();
                                            }

                                            @Override
                                            public void onError(AppException e) {
                                                ToastUtils.showToast(getString(R.string.app_backup_error_txt) + e.getMessage());
                                                dismissProgressDialog();
                                            }
                                        });
                            } else {
                                ToastUtils.showToast(getString(R.string.app_backup_error_txt) + response.getErrorMsg());
                                dismissProgressDialog();
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        ToastUtils.showToast(getString(R.string.app_backup_error_txt) + e.getMessage());
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Concatenates the eight device category lists of the SDK application, in a fixed order, into
     * a new list that holds the SDK's own device objects, so renaming them in a restore changes
     * those instances.
     */
    private ArrayList<DeviceInfo> collectDevices() {
        ArrayList<DeviceInfo> allDevices = new ArrayList<>();
        allDevices.addAll(SdkApplication.getInstance().lampDevices);
        allDevices.addAll(SdkApplication.getInstance().curtainDevices);
        allDevices.addAll(SdkApplication.getInstance().sensorDevices);
        allDevices.addAll(SdkApplication.getInstance().remoteDevices);
        allDevices.addAll(SdkApplication.getInstance().panelDevices);
        allDevices.addAll(SdkApplication.getInstance().sceneDevices);
        allDevices.addAll(SdkApplication.getInstance().groupDevices);
        allDevices.addAll(SdkApplication.getInstance().otherDevices);
        return allDevices;
    }

    /**
     * Fetches the list of backed-up gateways. A null key, an empty list, a failed reply or an
     * error show the empty hint. An empty reply body shows the empty hint as well.
     */
    private void loadBackupList() {
        // Queries the same "GatewayInfoBackup" entry that startBackup and deleteBackup overwrite.
        ApiClient.query(SdkApplication.getInstance().getCurrentKey(),
                "GatewayInfoBackup",
                2,
                new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger2.logDebug("[BackUpDialog]查询备份成功1：" + json);
                        if (json.length() > 0) {
                            Gson gson = new Gson();
                            GatewayInfoBackUpRespon response = gson.fromJson(json, GatewayInfoBackUpRespon.class);
                            if (response.isSuccess()) {
                                Logger2.logDebug("[BackUpDialog]查询备份成功2：" + response.getResult());
                                if (response.getResult().getKey() != null) {
                                    String jsonStr = response.getResult().getValue();
                                    Logger2.logDebug("[BackUpDialog]查询备份成功3：" + jsonStr);
                                    //将json字符串转化成list
                                    Type type = new TypeToken<ArrayList<GatewayInfoBackUpBean>>() {
                                    }.getType();
                                    if (null != backupList && backupList.size() > 0) {
                                        backupList.clear();
                                    }
                                    // The stored value is the JSON array of beans that startBackup
                                    // and deleteBackup serialize with Gson.
                                    backupList = gson.fromJson(jsonStr, type);
                                    // Only a non-empty list is shown; every other path, including
                                    // a failed reply after its toast, falls through to
                                    // showEmptyState.
                                    if (backupList.size() != 0) {
                                        showBackupList();
                                        return;
                                    }
                                }
                            } else {
                                ToastUtils.showToast(getString(R.string.app_backup_get_error_txt) + response.getErrorMsg());
                            }
                        }
                        showEmptyState();
                    }

                    @Override
                    public void onError(AppException e) {
                        ToastUtils.showToast(getString(R.string.app_backup_get_error_txt) + e.getMessage());
                        showEmptyState();
                    }
                });
    }

    /**
     * The first call creates the adapter; later calls pass it the list object now held in
     * backupList, since each load replaces that object.
     */
    private void showBackupList() {
        loadingView.setVisibility(View.GONE);
        gatewayListView.setVisibility(View.VISIBLE);
        emptyHintView.setVisibility(View.GONE);
        if (null == adapter) {
            adapter = new GatewayBackupAdapter(this, backupList);
            gatewayListView.setAdapter(adapter);
        } else {
            adapter.setItems(backupList);
        }
    }

    /**
     * Hides the spinner and the list and shows the empty hint.
     */
    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        gatewayListView.setVisibility(View.GONE);
        emptyHintView.setVisibility(View.VISIBLE);
    }
}
