/*
 * Runs a three-page wizard that adds a camera-like device to the user's cloud account. Config
 * page, then bind page, then result page. The central messageHandler is a state machine keyed on
 * message codes, and every SDK callback funnels into it. Wi-Fi credentials are pushed with
 * LCOpenSDK_ConfigWifi. checkOnline then polls the cloud every 2 seconds, and once the device is
 * online it is found on the LAN, initialized by account or by IP, its unbind info is queried, and
 * it is bound. The flags searching, offline and initDone, plus initType, retryCount, checkMode and
 * devicePassword, are shared by all these callbacks and decide which step runs next.
 */
package com.lorreno.demo.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;

import cn.calvito.tools.StatusBarUtils;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.lskj.view.MyViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.session.DeviceManager2.SdkResult;
import com.lorreno.demo.business.entity.QrData_lc;
import com.lorreno.demo.manager.a.StepThreePage;
import com.lorreno.demo.manager.a.StepTwoPage;
import com.lorreno.demo.manager.a.c.CountdownPage;
import com.lorreno.demo.manager.a.c.StepOnePage;
import com.lorreno.demo.old.LCnotifyMessage;
import com.lorreno.demo.old.LCobservable;
import com.lorreno.demo.pager.BasePage;
import com.lorreno.demo.pager.PageAdapter;
import com.lorreno.demo.view.StepView;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lorreno.opensdk.api.bean.DeviceOnline;
import com.lorreno.opensdk.configwifi.LCOpenSDK_ConfigWifi;
import com.lorreno.opensdk.media.DeviceInitInfo;
import com.calvito.lskj_base.helper.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

/**
 * Implements CountdownPage.TimeoutListener so that onTimeout runs when the config page's countdown
 * expires. The listener is attached in onCreate and re-attached in resetSteps if setupPages
 * dropped it.
 */
public class LC_DeviceAddActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, CountdownPage.TimeoutListener {
    /**
     * Decides how checkOnline reacts to a reply. In query mode, Wi-Fi config is stopped on an
     * online reply or an error. In wired mode, an offline reply shows a toast and polling stops
     * without a retry. wifipair is set by message 1000 and otherwise follows the normal retry
     * path.
     */
    private enum CheckMode {
        query,
        wifipair,
        wired,
    }

    private StepView step1View;
    private StepView step2View;
    private StepView step3View;
    private MyViewPager viewPager;
    private AlertDialog loginWaitDialog;

    /**
     * Guards against starting a second LAN search. It is set when startSearchDevices is first
     * triggered, and cleared on search or init-by-IP failure and in resetSteps.
     */
    private boolean searching = false;
    /**
     * Set by message 24. While a search is already running, message 17 calls queryUnbindDeviceInfo
     * only once this is true.
     */
    private boolean initDone = false;
    /**
     * Selects the path in initDevice: 1 means init by user account, 0 means init by IP. Message 25
     * switches it to 0 and message 26 restores 1.
     */
    private int initType = 1;

    private String deviceId;
    /**
     * Sent to init-by-IP and to bindDevice. It is filled from the password dialog, the QR
     * registration code or the security-code prompt. An empty value means binding goes ahead
     * without a key.
     */
    private String devicePassword = "";

    private LeEditText snEdit;
    private LeEditText wifiPasswordEdit;
    private WifiInfo wifiInfo;
    private LeEditText ssidEdit;
    /**
     * True from configWifiStart until stopConfigWifi, so configWifiStop is called at most once per
     * start.
     */
    private boolean wifiConfigRunning;

    private StepOnePage configPage;
    private StepTwoPage bindPage;
    private StepThreePage resultPage;
    private LeEditText regCodeEdit;

    @SuppressLint("HandlerLeak")

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = "msg.what" + msg.what;
            switch (msg.what) {
                // Device reported online. The first arrival starts the LAN search. Trace: 17 with
                // searching false starts the search, the search result arrives as 27, initDevice
                // runs, 24 sets initDone, and because offline is now false, 24 resends 17. That
                // second 17 finds searching and initDone both true and queries the unbind info.
                case 17:// device online
                    stopConfigWifi();
                    if (!searching) {
                        searching = true;
                        startSearchDevices();
                    } else {
                        if (initDone) {
                            queryUnbindDeviceInfo();
                        }
                    }
                    break;
                // Bind succeeded, so the channel list is reloaded, the bind countdown stops and
                // the pager moves to the result page at index 2. deviceId is the serial captured
                // by checkOnline, and it is returned to the caller as DEVICEID when it is
                // non-empty.
                case 19:    // bind success
                    LCmediaPlayApp.loadChannelList();
                    bindPage.cancel();
                    viewPager.setCurrentItem(2);
                    if (!deviceId.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("DEVICEID", deviceId);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    break;
                // A poll tick. It is scheduled 2 seconds ahead by checkOnline's retry branches and
                // by message 1000.
                case 16:// query device
                    checkOnline();
                    break;
                case 18:
                    break;
                // Ignored once the device is known to be online. Otherwise the mode switches to
                // wifipair and Wi-Fi config is stopped. Any pending poll is replaced by a single
                // poll 2 seconds later, because removeMessages keeps polls from stacking. A LAN
                // search starts only if none is running.
                case 1000:
                    if (!offline) {
                        break;
                    }
                    checkMode = CheckMode.wifipair;
                    stopConfigWifi();
                    messageHandler.removeMessages(16);
                    messageHandler.sendEmptyMessageDelayed(16, 2000);
                    if (searching) {
                        break;
                    }
                    searching = true;
                    startSearchDevices();
                    break;
                // Init succeeded. If the cloud has not yet reported the device online, it is
                // checked first. Otherwise the flow continues with 17, which now leads to the
                // unbind query.
                case 24://device init success
                    initDone = true;
                    if (offline) {
                        checkOnline();
                    } else {
                        messageHandler.obtainMessage(17).sendToTarget();
                    }
                    break;
                // Account init failed, so the next search result reaches initDevice with flag 0
                // (init by IP). searching stays true across this retry.
                case 25://device initByUserAccount failed, go to initByIP
                    Logger2.logDebug("deviceInitFailed: " + (String) msg.obj);
                    initType = 0;
                    startSearchDevices();
                    break;
                // Init by IP failed or the password dialog was cancelled. The flags return to
                // their start values: account init, not searching, offline. retryCount becomes 0,
                // so the next offline reply in checkOnline takes the give-up branch at once
                // instead of polling, unless checkBindStatus or onTimeout sets a marker first.
                case 26://device initByIp failed
                    message = "deviceInitByIPFailed: " + (String) msg.obj;
                    initType = 1;
                    searching = false;
                    offline = true;
                    retryCount = 0;
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }

                    ToastUtils.showToast("搜索设备失败，请重试。");
                    break;
                // msg.obj is the DeviceInitInfo posted by startSearchDevices, and it is
                // initialized with the current initType.
                case 27:
                    initDevice((DeviceInitInfo) msg.obj, initType);
                    break;
                // Search failed, or the unbind-info query failed. searching and offline are reset
                // so a later 17 can start a fresh search. initType keeps its value.
                case 28://search device failed
                    message = "deviceSearchFailed:" + (String) msg.obj;
                    ToastUtils.showToast("搜索设备失败，请重试");

                    searching = false;
                    offline = true;

                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }
                    break;
                default:
                    message = "default：" + msg.obj;
                    break;
            }
        }
    };
    /**
     * Stays true until the cloud reports the device online. checkOnline drops every reply once it
     * is false, so polls still in flight cannot send 17 twice.
     */
    private boolean offline = true;
    private CheckMode checkMode = CheckMode.query;

    /**
     * Registered on LCobservable in onCreate and removed in finish and onDestroy. Each
     * notification closes the login wait dialog. A failure offers a retry through userLogin or an
     * exit. The dialog body is the error object's text, or a network-error string that includes
     * LCmediaPlayApp.phone.
     */
    private Observer loginObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            LCnotifyMessage notify = (LCnotifyMessage) arg;
            if (loginWaitDialog != null && loginWaitDialog.isShowing()) {
                loginWaitDialog.dismiss();
            }
            switch (notify.type) {
                case "UserLoginSuccess":
                    break;
                case "UserLoginFail":
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LC_DeviceAddActivity.this);
                    builder.title(StringRes2.lc_login_fail);
                    builder.content((notify.object != null) ? notify.object.toString() : (getString(StringRes2.lc_login_net_error_try) + "(" + LCmediaPlayApp.phone + ")"));
                    builder.positiveText(StringRes2.lc_try_again);
                    builder.negativeText(StringRes2.lc_exit);
                    builder.positiveColor(Color.RED);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            LCmediaPlayApp.userLogin(LC_DeviceAddActivity.this);
                        }
                    });
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    /**
     * Serves both as a poll budget and as a marker. A positive value is the number of 2-second
     * polls left while offline, so 20 gives about 40 seconds. Negative markers never count down,
     * so they give exactly one check. -1 (unbound) only resets. -2 (bound to this account) closes
     * the dialog and shows config page 1. -3 (countdown timeout) shows the timeout dialog. The
     * budget is refilled to 20 after giving up.
     */
    private int retryCount = 20;

    /**
     * 检测设备是否已联网
     */
    private void checkOnline() {
        // Captured here because message 19 reads it to return the device id.
        deviceId = snEdit.getText();
        // Asks the cloud whether the device with this serial is online. The reply's what code
        // picks the branch: 0 carries a DeviceOnline response, -1000 is retried silently, and any
        // other code is an error.
        DeviceManager2.getInstance().checkOnline(snEdit.getText(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String message = "两秒轮询isOffline : " + offline + "== time:" + retryCount;
                // Replies that arrive after the device was seen online are discarded, so only one
                // 17 is sent.
                if (!offline) {
                    return;
                }
                SdkResult result = (SdkResult) msg.obj;


                switch (msg.what) {
                    case 0:

                        DeviceOnline.Response deviceResponse = (DeviceOnline.Response) result.response;
                        // onLine "1" means online. The device is marked online and message 17
                        // drives the search, init and bind chain.
                        if (deviceResponse.data.onLine.equals("1")) {//在线
                            switch (checkMode) {
                                case query:
                                    stopConfigWifi();
                                    break;
                            }
                            offline = false;
                            messageHandler.obtainMessage(17).sendToTarget();
                        } else {
                            // In wired mode, an offline reply ends checking without retrying or
                            // touching retryCount.
                            if (checkMode == CheckMode.wired) {
                                showToast("offline");
                                return;
                            }

                            // Example: starting from 20, each offline reply decrements the count
                            // and schedules message 16 in 2 seconds. After 20 such replies the
                            // count is 0, and the 21st offline reply falls through to give up.
                            if (retryCount > 0) {
                                message = "offline..... try again checkOnline" + retryCount;
                                retryCount--;
                                messageHandler.sendEmptyMessageDelayed(16, 2000);
                                break;
                            } else {
                                message = "offline..... try again max" + retryCount;
                            }

                            // Only the negative markers set by checkBindStatus and onTimeout reach
                            // these branches. Any other exhausted count shows the "offline" toast
                            // instead.
                            if (retryCount == -1 || retryCount == -2 || retryCount == -3) {
                                if (retryCount == -2) {
                                    if (searchDialog != null && searchDialog.isShowing()) {
                                        searchDialog.dismiss();
                                    }
                                    configPage.setPage(1);
                                } else if (retryCount == -3) {
                                    configPage.getCountdownPage().showTimeoutDialog();
                                }
                            } else {
                                showToast("offline");
                            }
                            // Refilled so that a later round of checking gets a full poll budget
                            // again.
                            retryCount = 20;

                            if (searchDialog != null && searchDialog.isShowing()) {
                                searchDialog.dismiss();
                            }
                        }
                        break;
                    // Retries on the same budget without a toast. Once the budget reaches 0, only
                    // the check dialog is closed, and retryCount stays at 0.
                    case -1000:
                        if (retryCount > 0) {
                            retryCount--;
                            messageHandler.sendEmptyMessageDelayed(16, 2000);
                        } else {
                            if (searchDialog != null && searchDialog.isShowing()) {
                                searchDialog.dismiss();
                            }
                        }
                        break;

                    // Any other result code shows an error dialog, which finishes the activity
                    // when acknowledged, and stops the bind page countdown.
                    default:
                        switch (checkMode) {
                            case query:
                                stopConfigWifi();
                                break;
                        }
                        showErrorDialog(result.errorMessage);
                        bindPage.cancel();
                        break;
                }
            }
        });
    }

    /**
     * Created by showCheckDeviceDialog. Every close path checks it for null and for isShowing,
     * because some flows reach those paths before any dialog was built.
     */
    private AlertDialog searchDialog;

    /**
     * Searches the LAN for the serial with a 15-second timeout. A negative result becomes message
     * 28, labelled "device not found" for -2. Otherwise the found DeviceInitInfo is forwarded as
     * message 27, so init starts on messageHandler.
     */
    private void startSearchDevices() {
        String sn = snEdit.getText().toString();
        DeviceManager2.getInstance().searchDevice(sn, 15 * 1000, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what < 0) {
                    messageHandler.obtainMessage(28, msg.what == -2 ? "device not found" : "StartSearchDevices failed").sendToTarget();
                    return;
                }

                messageHandler.obtainMessage(27, msg.obj).sendToTarget();
            }
        });
    }

    // init the found device
    public void initDevice(final DeviceInitInfo info, int flag) {
        // Any open check dialog is closed first, because the account path may show a password
        // dialog next.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }

        // Init by IP uses the MAC and IP from the search together with devicePassword. Reply 0
        // becomes 24 and any other reply becomes 26, which ends the attempt.
        if (flag == 0) {// init by ip
            DeviceManager2.getInstance().initDeviceByIp(info.mMac, info.mIp, devicePassword, new Handler() {
                public void handleMessage(Message msg) {
                    String message = (String) msg.obj;
                    if (msg.what == 0) {
                        messageHandler.obtainMessage(24, message).sendToTarget();
                    } else {
                        messageHandler.obtainMessage(26, message).sendToTarget();
                    }
                }
            });
        } else {// init by user account
            // 实例化一个EditText对象，用来接收用户输入的密码
            final EditText editText = new EditText(this);
            String sn = snEdit.getText().toString();
            // mStatus from the search decides what happens. Status 0 needs no password:
            // devicePassword is cleared and 24 follows at once. Status 1 asks the user to set a
            // new password, then initializes by MAC, with failure falling back to IP through 25.
            // Status 2 asks for the existing device password and goes straight to 24, keeping it
            // for binding.
            final int status = info.mStatus;
            Logger2.logDebug("camera status " + status);
            switch (status) {
                case 0:
                    DeviceManager2.getInstance();

                    devicePassword = "";

                    messageHandler.obtainMessage(24, "inner, go bind without key").sendToTarget();
                    break;
                default:
                    editText.setHint(status == 1 ? "输入8-32位密码(数字、字母组合)" : "输入设备密码");
                    // 创建一个输入提示框，要求用户输入密码
                    final AlertDialog pwdInputDialog =
                            new AlertDialog.Builder(this).setTitle("设置密码").setView(editText).setPositiveButton("确定", null)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        // Cancelling is reported as an init failure (26), which
                                        // resets the flow to its start values.
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            messageHandler.obtainMessage(26, "Init has been cancelled").sendToTarget();
                                        }
                                    }).create();

                    // Only the buttons can close this dialog.
                    pwdInputDialog.setCanceledOnTouchOutside(false);
                    pwdInputDialog.show();

                    // The positive listener is replaced after show(), because getButton needs a
                    // shown dialog. The replacement does not auto-dismiss, so the dialog stays
                    // open when the input is invalid.
                    pwdInputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            devicePassword = editText.getText().toString().trim();
                            // Requires 8 to 32 characters, including at least one digit and one
                            // letter, checked after trimming. "abc12345" passes; "12345678" and
                            // "abc1" fail.
                            Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(.{8,32})$");
                            boolean valid = pattern.matcher(devicePassword).matches();

                            if (!valid) {
                                ToastUtils.showToast("密码需要8-32位数字、字母组合");
                                return;
                            }
                            pwdInputDialog.dismiss();
                            // Status 1 initializes through the SDK with the new password. Status 2
                            // skips SDK init, and devicePassword stays set for bindDevice.
                            switch (status) {
                                case 1:
                                    String mac = info.mMac;
                                    DeviceManager2.getInstance().initDevice(mac, devicePassword, new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            String message = (String) msg.obj;
                                            if (msg.what == 0) {
                                                messageHandler.obtainMessage(24, message).sendToTarget();
                                            } else {
                                                messageHandler.obtainMessage(25, message).sendToTarget();
                                            }
                                        }
                                    });
                                    break;
                                case 2:
                                case 0:
                                    DeviceManager2.getInstance();
                                    messageHandler.obtainMessage(24, "Inner, go bind with key").sendToTarget();
                                    break;
                            }

                        }
                    });
                    break;
            }
        }
    }

    /**
     * Status 1 warns that the password is empty and lets the user go on through
     * configPage.submitConfig. Status 2 only reports that the password is too short. Any other
     * status shows a dialog with the title alone.
     */
    public void showInputHint(int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.hint_txt);
        switch (status) {
            case 1:
                builder.setMessage(StringRes2.hint_your_pwd_empty);
                builder.setNegativeButton(StringRes2.cancel_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(StringRes2.next_step_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        configPage.submitConfig();
                    }
                });
                break;
            case 2:
                builder.setMessage(StringRes2.hint_input_pwd_to_short);
                builder.setPositiveButton(StringRes2.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        builder.show();
    }

    @SuppressLint("HandlerLeak")
    public void checkBindStatus() {
        // Shows the check dialog, then asks the cloud whether the serial is bound. It sets a
        // retryCount marker before a single checkOnline: -1 for unbound (config page 1 is shown
        // first) and -2 for bound to this account. Bound to another account shows a dialog that
        // finishes the activity, with no online check. A query error shows a toast and closes the
        // check dialog.
        showCheckDeviceDialog();

        DeviceManager2.getInstance().checkBindOrNot(snEdit.getText().toString(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SdkResult result = (SdkResult) msg.obj;
                if (msg.what == 0) {
                    CheckDeviceBindOrNot.ResponseData data = ((CheckDeviceBindOrNot.Response) result.response).data;

                    if (!data.isBind) {
                        configPage.setPage(1);
                        retryCount = -1;
                    } else if (data.isBind && data.isMine) {
                        retryCount = -2;
                    } else {
                        if (searchDialog != null && searchDialog.isShowing()) {
                            searchDialog.dismiss();
                        }
                        showBoundByOtherDialog();
                        return;
                    }
                    checkOnline();
                } else {
                    showToast(result.errorMessage);
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns to the first page with searching cleared and offline set. The config pages are
     * rebuilt, and the timeout listener is re-attached if it was lost. initDone, initType and
     * retryCount keep their current values.
     */
    public void resetSteps() {
        searching = false;
        offline = true;
        configPage.setupPages();
        viewPager.setCurrentItem(0);
        if (configPage.getCountdownPage() != null && configPage.getCountdownPage().getListener() == null) {
            configPage.getCountdownPage().setListener(this);
        }
    }

    public void startWifiConfig() {
        // Quotes are stripped because Android reports the SSID wrapped in double quotes. The SSID
        // comes from the connection captured in onCreate, not from ssidEdit. capabilities is null
        // when the network is not in the scan list. A 120-second timeoutTask stops config if
        // nothing else does first.
        String ssid = wifiInfo.getSSID().replaceAll("\"", "");
        String password = wifiPasswordEdit.getText();
        String sn = snEdit.getText().toUpperCase();
        String capabilities = getWifiCapabilities(ssid);
        messageHandler.postDelayed(timeoutTask, 120 * 1000);
        wifiConfigRunning = true;
        LCOpenSDK_ConfigWifi.configWifiStart(sn, ssid, password, capabilities, messageHandler);
    }

    public void exitActivity() {
        finish();
    }

    /**
     * Request code 111 is the one onActivityResult handles.
     */
    public void openQrScanner() {
        Intent intent = new Intent(LC_DeviceAddActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 111);
    }

    /**
     * Finds the scan entry whose SSID matches, and only when the phone is currently connected to
     * that same SSID. The first match wins, and its capabilities string, the security flags, is
     * returned. The result is null when Wi-Fi is unavailable, the SSID differs or no scan entry
     * matches.
     */
    private String getWifiCapabilities(String ssid) {
        //查看该wifi的加密方式  1.需要获取扫描结果，是否包含所需的wifi 2. 所需的wifi名称要和系统名称相同
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        ScanResult scanResult = null;

        if (wifi != null) {
            WifiInfo connectionInfo = wifi.getConnectionInfo();
            if (connectionInfo != null && connectionInfo.getSSID() != null && connectionInfo.getSSID().replaceAll("\"", "").equals(ssid)) {
                List<ScanResult> scanResultList = wifi.getScanResults();
                if (scanResultList != null) {
                    for (ScanResult result : scanResultList) {
                        if (result.SSID.replaceAll("\"", "").equals(ssid)) {
                            scanResult = result;
                            break;
                        }
                    }
                }
            }
        }

        return (scanResult != null) ? scanResult.capabilities : null;
    }

    @Override
    public void onTimeout() {
        Logger2.logDebug("stop config");
        stopConfigWifi();
        retryCount = -3;
        checkOnline();
    }

    @Override
    public void finish() {
        // Every exit path (back arrow, error dialogs, login exit) comes through here. Besides
        // closing, it removes the observer, stops Wi-Fi config and both countdowns, and clears
        // every pending message and runnable, so no queued poll or login prompt runs afterwards.
        // Dialogs are dismissed so none outlives the window.
        super.finish();
        LCobservable.getInstance().deleteObserver(loginObserver);
        stopConfigWifi();
        if (configPage != null && configPage.getCountdownPage() != null) {
            configPage.getCountdownPage().cancel();
        }
        if (bindPage != null) {
            bindPage.cancel();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        if (loginWaitDialog != null && loginWaitDialog.isShowing()) {
            loginWaitDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the QR scanner started with 111. A missing intent or missing extras are
        // ignored.
        if (requestCode == 111) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                Logger2.logDebug(result);
                try {
                    // The JSON fields SN and RC fill the serial and registration-code boxes. The
                    // registration code also becomes devicePassword, and focus moves to the Wi-Fi
                    // password box.
                    QrData_lc qrData = new Gson().fromJson(result, QrData_lc.class);
                    if (qrData != null) {
                        qrData.getDT();
                        snEdit.setText(qrData.getSN());
                        regCodeEdit.setText(qrData.getRC());
                        devicePassword = regCodeEdit.getText().toString().trim();
                        if (regCodeEdit.getText().trim().length() > 0) {
                            regCodeEdit.hideClearButton();
                        }
                        wifiPasswordEdit.requestFocus();
                    }

                } catch (Exception e) {
                    // When Gson throws, the raw text is searched for a "{SN:" marker followed by
                    // "}".
                    e.printStackTrace();
                    // 尝试按 {SN:...} 格式解析
                    if (result == null) {
                        return;
                    }

                    try {
                        if (result.contains("{SN:")) {
                            if (result.contains("}")) {
                                // Example: for "{SN:ABC123}", start is 0 + 4 = 4, the remainder is
                                // "ABC123}", the closing brace sits at index 6, and the serial is
                                // "ABC123". Both the registration code and devicePassword are then
                                // cleared.
                                int start = result.indexOf("{SN:");
                                if (start != -1) {
                                    start = start + 4;
                                    String sn = result.substring(start);
                                    int end = sn.indexOf("}");
                                    if (end != -1) {
                                        sn = sn.substring(0, end);
                                        snEdit.setText(sn);
                                        regCodeEdit.setText("");
                                        devicePassword = "";
                                        return;
                                    }

                                }
                                // Reached only when both markers are present but no serial could
                                // be cut out.
                                Toast.makeText(getBaseContext(), StringRes2.hint_analysis_failed, Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e1) {
                    }
                }

            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(getBaseContext(), StringRes2.hint_analysis_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are added in a fixed order, and indices 0, 1 and 2 are used by setCurrentItem
        // throughout. snEdit and the other edit fields come from the config page's input page, so
        // every later method depends on this setup having run. The SSID is prefilled unless
        // Android reports it as unknown.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, ColorRes2.colorPrimaryDark);
        setContentView(LayoutIds.fragment_device_add_lc);
        LCobservable.getInstance().addObserver(loginObserver);
        ZXingLibrary.initDisplayOpinion(getBaseContext());
        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (MyViewPager) findViewById(ViewIds.vp_add_devices);
        step1View = (StepView) findViewById(ViewIds.step_1);
        step2View = (StepView) findViewById(ViewIds.step_2);
        step3View = (StepView) findViewById(ViewIds.step_3);

        ArrayList<BasePage> pages = new ArrayList<>();
        configPage = new StepOnePage(this);
        pages.add(configPage);
        bindPage = new StepTwoPage(this);
        pages.add(bindPage);
        resultPage = new StepThreePage(this);
        pages.add(resultPage);
        viewPager.setAdapter(new PageAdapter(pages));
        configPage.getCountdownPage().setListener(this);
        snEdit = configPage.getInputPage().snField;
        wifiPasswordEdit = configPage.getInputPage().wifiPwdField;
        ssidEdit = configPage.getInputPage().ssidField;
        regCodeEdit = configPage.getInputPage().deviceCodeField;

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifi != null) {
            wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID().replaceAll("\"", "");
                if (!ssid.contains("unknown")) {
                    ssidEdit.setText(ssid);
                    if (ssidEdit.getText().trim().length() > 0) {
                        ssidEdit.hideClearButton();
                    }
                }
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    step1View.setCheck(true);
                } else if (position == 1) {
                    configPage.getCountdownPage().cancel();
                    step2View.setCheck(true);
                } else if (position == 2) {
                    configPage.getCountdownPage().cancel();
                    bindPage.cancel();
                    step2View.setCheck(true);
                    step3View.setCheck(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Repeats the observer removal and Wi-Fi stop for destruction that does not go through
        // finish. retryCount 0 ends any further budgeted polling.
        if (loginWaitDialog != null && loginWaitDialog.isShowing()) {
            loginWaitDialog.dismiss();
        }
        super.onDestroy();
        LCobservable.getInstance().deleteObserver(loginObserver);
        retryCount = 0;
        stopConfigWifi();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Wi-Fi config starts only when exactly one permission was requested and it was granted.
        // Otherwise a toast explains that location permission is needed.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startWifiConfig();
        } else {
            showToast(getString(StringRes2.lc_add_view_location_permission));
        }
    }

    @Override
    protected void onResume() {
        // Without an access token, the login prompt is posted through messageHandler with a 500 ms
        // delay, so finish can still cancel it. loginObserver closes the wait dialog when the
        // login result arrives.
        super.onResume();
        if (DeviceManager2.getInstance().getAccessToken() == null || DeviceManager2.getInstance().getAccessToken().equals("")) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginWaitDialog();
                    LCmediaPlayApp.userLogin(LC_DeviceAddActivity.this);
                }
            }, 500);
        } else {
            Logger2.logDebug("[LC_DeviceAddAcitivty]已经正常登录");
        }
    }

    /**
     * Posted by startWifiConfig and removed by stopConfigWifi, so it fires only if config is still
     * running 120 seconds later.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopConfigWifi();
        }
    };

    private void showErrorDialog(String message) {
        // A message containing "OP1009" is replaced with a dedicated string. The dialog cannot be
        // cancelled, and acknowledging it finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_dialog_titel_tip);
        if (message != null && message.contains("OP1009")) {
            builder.setMessage(StringRes2.lc_error_code_op1009);
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(StringRes2.lc_dialog_know, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("HandlerLeak")
    private void bindDevice() {
        // The page switch and countdowns run on the UI thread. Binding uses the serial and
        // devicePassword. A reply of 0, or an error message containing DV1008 or DV1003, is
        // handled as success through 19. Any other error shows a toast and the pager stays on the
        // bind page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindPage.reset();
                viewPager.setCurrentItem(1);
                bindPage.startCountdown();
                configPage.getCountdownPage().cancel();
            }
        });

        DeviceManager2.getInstance().bindDevice(snEdit.getText().toString(), devicePassword, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SdkResult result = (SdkResult) msg.obj;
                if (msg.what == 0 || result.errorMessage.contains("DV1008") || result.errorMessage.contains("DV1003")) {
                    messageHandler.obtainMessage(19).sendToTarget();
                } else {
                    showToast(result.errorMessage);
                }
                if (searchDialog != null && searchDialog.isShowing()) {
                    searchDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询未绑定设备信息
     */

    private void queryUnbindDeviceInfo() {
        DeviceManager2.getInstance();
        // The reply text decides the key. "Auth" keeps devicePassword as set during init.
        // "RegCode" takes it from the registration-code box, or prompts when that box is empty.
        // Anything else clears it. A failure whose text contains "data is null" still binds, and
        // other failures become message 28.
        DeviceManager2.getInstance().unbindDeviceInfo(snEdit.getText().toString(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String reply = (String) msg.obj;

                if (msg.what == 0) {
                    if (reply.contains("Auth")) {

                    } else if (reply.contains("RegCode")) {
                        // The prompt path returns early because its button calls bindDevice
                        // itself. Falling through would bind twice.
                        if (regCodeEdit.getText().toString().trim().length() == 0) {
                            final EditText confirmPwdInputET = new EditText(LC_DeviceAddActivity.this);
                            final android.app.AlertDialog pwdInputDialog =
                                    new android.app.AlertDialog.Builder(LC_DeviceAddActivity.this).setTitle("请输入设备安全码").setView(confirmPwdInputET)
                                            .setPositiveButton("确定", null).setNegativeButton("取消", null).create();

                            pwdInputDialog.setCanceledOnTouchOutside(false);
                            pwdInputDialog.show();
                            pwdInputDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(confirmPwdInputET.getText())) {
                                        showToast("Input can't be empty");
                                        return;
                                    }

                                    // The entered code is used untrimmed, unlike the trimmed
                                    // registration-code box.
                                    devicePassword = confirmPwdInputET.getText().toString();

                                    bindDevice();
                                    pwdInputDialog.dismiss();

                                }
                            });

                            return;
                        }

                        devicePassword = regCodeEdit.getText().toString().trim();
                    } else {
                        devicePassword = "";
                    }
                } else {
                    if (reply != null && reply.contains("data is null")) {
                    } else {
                        messageHandler.obtainMessage(28, "unBindDeviceInfo error").sendToTarget();
                        return;
                    }
                }
                bindDevice();
            }
        });
    }

    private void showLoginWaitDialog() {
        // Built once and reused on later resumes. Its cancel button closes the dialog and finishes
        // the activity.
        if (loginWaitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringRes2.lc_dialog_titel_tip);
            View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.lc_dialog_bind_ing, null, false);
            ((TextView) view.findViewById(ViewIds.tv_show_tip)).setText(StringRes2.lc_add_view_check_login_state);
            builder.setView(view);
            builder.setCancelable(false);
            view.findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginWaitDialog.dismiss();
                    finish();
                }
            });
            loginWaitDialog = builder.create();
        }

        if (loginWaitDialog != null && !loginWaitDialog.isShowing()) {
            loginWaitDialog.show();
        }
    }

    private void showBoundByOtherDialog() {
        // Shown when the device is bound to another account. Acknowledging it finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_dialog_titel_tip);
        builder.setMessage(StringRes2.lc_add_view_other_bind_must_delete);
        builder.setPositiveButton(StringRes2.lc_dialog_know, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void showCheckDeviceDialog() {
        // Each call builds a new non-cancellable dialog and stores it in searchDialog, which is
        // the dialog every dismiss path closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_dialog_titel_tip);
        builder.setMessage(StringRes2.lc_add_view_check_device_state);
        builder.setCancelable(false);
        searchDialog = builder.create();
        searchDialog.show();
    }

    private void stopConfigWifi() {
        // Can be called repeatedly: it removes the pending timeout and calls configWifiStop only
        // while a start is outstanding.
        if (messageHandler != null && timeoutTask != null) {
            messageHandler.removeCallbacks(timeoutTask);
        }
        if (wifiConfigRunning) {
            wifiConfigRunning = false;
            LCOpenSDK_ConfigWifi.configWifiStop();
        }
    }
}
