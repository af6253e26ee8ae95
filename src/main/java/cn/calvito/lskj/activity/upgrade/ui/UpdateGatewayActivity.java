/*
 * Runs a gateway firmware upgrade screen. onCreate binds the views, reads the launch extras and
 * starts one updater over TCP, UDP or a raw or keyed channel, chosen by the isTCP, AES and NEW_BIN
 * extras and the gateway's firmware string. Without a NEW_BIN file, a VerifyThread first checks
 * the bundled image's model, MD5 and version before any updater starts. Updaters report through
 * messageHandler, which shows progress as a percentage or sets the result and finishes. A Timer
 * polls the active updater's static error count and shows a failure dialog at the limit, and
 * upgradeFinished decides whether back and return exit directly or ask first.
 */
package cn.calvito.lskj.activity.upgrade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.activity.firmware.GatewayUpgradeChecker;
import cn.calvito.lskj.activity.firmware.Md5Util;
import cn.calvito.lskj.activity.firmware.BinFileLoader;
import cn.calvito.lskj.activity.update.FileFirmwareUpdater;
import cn.calvito.lskj.activity.update.FirmwareUdpUpdater;
import cn.calvito.lskj.activity.update.KeyedRawFirmwareUpdater;
import cn.calvito.lskj.activity.update.RawFirmwareUpdater;
import cn.calvito.lskj.activity.update.tcp.FirmwareTcpUpdater;
import cn.calvito.theme.view.LeProcessView;
import cn.calvito.tools.StatusBarUtils;
import text.convert.StringTranslator;

import com.mnclighting.smart.R;

import java.net.DatagramSocket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 升级网关
 */

public class UpdateGatewayActivity extends Activity {
    public TextView hintText;
    public LeProcessView processView;
    /**
     * gatewayId starts empty so the TCP path, which never parses select, still puts a non-null id
     * in the result intent.
     */
    private String gatewayIp, gatewayId = "";
    private TextView returnView;
    /**
     * Set by parseModelType: 2 for M11, 3 for M20, and 4 for M20 when firmwareInfo contains "A".
     * Any other model leaves 0, which has no case in VerifyThread's switch.
     */
    private int upgradeType;
    private VerifyThread verifyThread;
    private DatagramSocket socket;
    private RawFirmwareUpdater plainUpdater;
    /**
     * Set once a success, failure or timeout outcome is reached. While it is false, back and
     * return open the confirm dialog instead of closing.
     */
    private boolean upgradeFinished;
    private Timer timer;
    private UpgradeTimeoutTask timeoutTask;
    private FileFirmwareUpdater modelAesUpdater;
    private KeyedRawFirmwareUpdater aesUpdater;
    private boolean useAes;
    private String selectInfo;
    private FirmwareUdpUpdater udpUpdater;
    /**
     * Third comma field of the select extra, read by position. Char 0 is a type flag, chars 2–4 a
     * version number, chars 6–7 a channel number, and everything from index 12 the model. It stays
     * null on the TCP path.
     */
    private String firmwareInfo;

    private boolean isTcp;
    private String newBin;
    private FirmwareTcpUpdater tcpUpdater;
    /**
     * Built with no Looper argument, so it handles messages on the thread that constructs the
     * activity, and updater threads can post to it safely.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            // A what of 5 carries a String: a finish or fail marker, or "done,total" progress. For
            // example, "30,120" gives 30*100/120 = 25 and shows "25%".
            if (msg.what == 5) { //TCP升级进度消息
                String data = (String) msg.obj;
                // Markers are matched as substrings of resource text. VerifyThread builds its
                // failure message from the same resource, so that message lands in the failure
                // branch.
                if (data.contains(getString(R.string.tcp_update_finish_txt))) {
                    Toast.makeText(UpdateGatewayActivity.this, getString(R.string.gateway_update_success), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    intent.putExtra("tip", needsLegacyUpgrade());
                    intent.putExtra("gatewayId", gatewayId);
                    UpdateGatewayActivity.this.setResult(RESULT_OK, intent);
                } else if (data.contains(getString(R.string.tcp_update_fail_txt))) {
                    Toast.makeText(UpdateGatewayActivity.this, getString(R.string.gateway_update_failed), Toast.LENGTH_LONG).show();
                } else {
                    String values[] = data.split(",");
                    int process = Integer.parseInt(values[0]) * 100 / Integer.parseInt(values[1]);
                    processView.setMessage(process + "%");
                    // Progress returns early, so the activity stays open and upgradeFinished stays
                    // false.
                    return;
                }
                upgradeFinished = true;
            } else {
                Toast.makeText(UpdateGatewayActivity.this, getString(R.string.gateway_update_success), Toast.LENGTH_LONG).show();
                processView.stopAnimation();
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                Intent intent = new Intent();
                intent.putExtra("success", true);
                intent.putExtra("tip", needsLegacyUpgrade());
                intent.putExtra("gatewayId", gatewayId);
                UpdateGatewayActivity.this.setResult(RESULT_OK, intent);
            }

            // Both success and failure end here. On failure no result is set, so the caller
            // receives the default cancelled result.
            finish();
        }
    };

    /**
     * Only M11 and M20 are mapped. The "A" test reads the whole firmwareInfo string, so an "A"
     * anywhere in it selects 4.
     */
    private void parseModelType(String modelType) {
        switch (modelType) {
            case "M11":
                upgradeType = 2;
                break;
            case "M20":
                upgradeType = 3;
                if (firmwareInfo.contains("A")) {
                    upgradeType = 4;
                }
                break;
        }
    }

    /**
     * Expects select as "ip,id,firmwareInfo". Fewer than three fields, or a firmwareInfo shorter
     * than 12 chars, throws here during onCreate.
     */
    private void readIntent() {
        isTcp = getIntent().getBooleanExtra("isTCP", false);
        if (!isTcp) {
            selectInfo = getIntent().getStringExtra("select");
            useAes = getIntent().getBooleanExtra("AES", false);
            String[] infos = selectInfo.split(",");
            gatewayIp = infos[0];
            gatewayId = infos[1];
            firmwareInfo = infos[2];
            String modelType = firmwareInfo.substring(12);
            parseModelType(modelType);
        }
        newBin = getIntent().getStringExtra("NEW_BIN");
        startUpgrade();
    }

    /**
     * The bundled image is laid out as 32 bytes of version text, then 32 bytes of MD5 text, then
     * the payload whose MD5 must equal that text.
     */
    private boolean verifyFirmware(int upgradeType) {
        try {
            byte[] buffer = BinFileLoader.loadBin(upgradeType, "");
            byte firmwareVersion[] = new byte[32];
            byte firmwareMD5[] = new byte[32];
            // An image shorter than 64 bytes makes this size negative and throws; the catch below
            // turns that into false.
            byte firmwareContent[] = new byte[buffer.length - 64];
            System.arraycopy(buffer, 0, firmwareVersion, 0, 32);
            System.arraycopy(buffer, 32, firmwareMD5, 0, 32);
            System.arraycopy(buffer, 64, firmwareContent, 0, buffer.length - 64);

            String newFirmwareVersion = new String(firmwareVersion);
            String newFirmwareMD5 = new String(firmwareMD5);
            String newModel = newFirmwareVersion.substring(12).trim();
            String md5 = Md5Util.md5(firmwareContent);
            // The new version comes from chars 2–4 of the image header, the same positions as in
            // firmwareInfo.
            int newVersion = Integer.parseInt(newFirmwareVersion.substring(2, 5));

            String currentModel = firmwareInfo.substring(12);

            String oldType = firmwareInfo.substring(0, 1);
            String currentVersion = firmwareInfo.substring(2, 5);
            // oldValue is one less than the current version, so newVersion - oldValue > 0 means
            // newVersion >= current. With current 105, oldValue is 104: a new 105 passes and a new
            // 104 fails.
            int oldValue = Integer.parseInt(currentVersion) - 1;


            // Type "i" skips the version test and needs only a matching model and MD5.
            if (oldType.equals("i")) {
                if (newModel.equals(currentModel) && newFirmwareMD5.equals(md5)) {
                    return true;
                } else {
                    String text = getString(R.string.gateway_update_error);
                }
            } else if (newModel.equals(currentModel) && newFirmwareMD5.equals(md5) && newVersion - oldValue > 0) {
                return true;
            } else if (newVersion - oldValue <= 0) {
                String text = getString(R.string.gateway_update_error_too_old);
            } else {
                String text = getString(R.string.gateway_update_error);
            }

        } catch (Exception e) {
            // Any other failure, such as non-numeric version text or a firmwareInfo too short for
            // these substrings, also ends as false.
            String text = getString(R.string.gateway_update_error);
        }
        return false;
    }

    private void bindViews() {
        returnView = findViewById(R.id.tv_return);
        // The return link acts like onBackPressed. It exits only after an outcome; otherwise it
        // asks for confirmation.
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upgradeFinished) {
                    finish();
                } else {
                    showUpgradeDialog(R.layout.pop_show_upgrade_back);
                }
            }
        });
        //处理几个进程显示的进度条
        hintText = findViewById(R.id.update_hint_txt);
        processView = findViewById(R.id.update_lepv);
        // The arrow stays until startUpgrade replaces it with "0%".
        processView.setMessage("↑");
    }

    /**
     * The dialog ignores outside touches and back, so only the layout's result and cancel views
     * close it. result also finishes the activity; cancel leaves the upgrade running. Both the
     * leave-confirm and the failure layouts must contain these two ids.
     */
    private void showUpgradeDialog(int layoutId) {
        View view = View.inflate(this, layoutId, null);//用于对话框修改
        final Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView submitButton = view.findViewById(R.id.result);
        TextView cancelButton = view.findViewById(R.id.cancel);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UpdateGatewayActivity.this.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Used only for M11 (upgradeType 2). The AES extra picks the keyed variant, and the field that
     * gets set is the one the timeout task and onDestroy check.
     */
    private void startUpdater(int resourceId) {
        if (useAes) {
            aesUpdater = new KeyedRawFirmwareUpdater(gatewayIp, gatewayId, resourceId, messageHandler, this);
            aesUpdater.start();
        } else {
            plainUpdater = new RawFirmwareUpdater(gatewayIp, gatewayId, resourceId, messageHandler, this);
            plainUpdater.start();
        }
    }

    /**
     * Sent back as the tip extra. It is true only for M20 firmware below version 108 on a channel
     * below 18. For example, version 105 on channel 12 gives true, and version 108 gives false. A
     * non-numeric field is logged and leaves false.
     */
    private boolean needsLegacyUpgrade() {
        boolean needsLegacy = false;
        if (firmwareInfo != null && firmwareInfo.length() >= 5) {
            String currentVersion = firmwareInfo.substring(2, 5);
            String channel = firmwareInfo.substring(6, 8);
            try {
                int versionNum = Integer.valueOf(currentVersion);
                int channelNum = Integer.valueOf(channel);
                if (versionNum < 108 && (firmwareInfo.contains("M20") && channelNum < 18)) {
                    needsLegacy = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return needsLegacy;
    }

    private void startUpgrade() {
        // The timeout task first runs after 4 s, then every 3 s, until onDestroy cancels it.
        timer = new Timer();
        timeoutTask = new UpgradeTimeoutTask();
        timer.schedule(timeoutTask, 4000, 3000);
        hintText.setText(R.string.gateway_updating);
        processView.startAnimation();
        processView.setMessage("0%");
        if (isTcp) {
            // TCP takes its target from the SDK's current gateway rather than from the select
            // extra.
            GatewayInfo gatewayInfo = SdkApplication.instance.currentGateway;
            if (gatewayInfo == null) {
                String message = "网关已断开连接，无法升级";
                // The fixed message is passed through StringTranslator only when the global flag
                // is on.
                if (com.calvito.lskj_base.state.GlobalFlags.enabled) {
                    message = StringTranslator.translate("网关已断开连接，无法升级");
                }
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
                UpdateGatewayActivity.this.finish();
            } else {
                tcpUpdater = new FirmwareTcpUpdater(gatewayInfo, messageHandler, true, newBin);
                tcpUpdater.start();
            }
        } else {
            // A non-empty NEW_BIN file goes straight to the file-based updaters. Otherwise the
            // bundled image is verified first.
            if (newBin.length() > 0) {
                startUpgradeThread();
            } else {
                startVerifyThread(upgradeType);
            }
        }
    }

    /**
     * Sends the file only to the slot the gateway is not running: a file with "A" when
     * firmwareInfo contains "B", or a file with "B" when it contains "A". AES uses
     * FileFirmwareUpdater with M21 or M20, taken from the file name; plain mode always uses the
     * UDP updater as M20. Any other pairing, such as both containing "A", falls through and
     * finishes without upgrading.
     */
    protected void startUpgradeThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (useAes) {
                    if (newBin.contains("A") && firmwareInfo.contains("B")) {
                        if (newBin.contains("M21")) {
                            modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M21", "A",
                                    messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        } else {
                            modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M20", "A",
                                    messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        }
                        modelAesUpdater.start();
                        return;
                    } else if (newBin.contains("B") && firmwareInfo.contains("A")) {
                        if (newBin.contains("M21")) {
                            modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M21", "B",
                                    messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        } else {
                            modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M20", "B",
                                    messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        }
                        modelAesUpdater.start();
                        return;
                    }
                } else {
                    if (newBin.contains("A") && firmwareInfo.contains("B")) {
                        //差异升级
                        udpUpdater = new FirmwareUdpUpdater(gatewayIp, gatewayId, "M20", "A",
                                messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        udpUpdater.start();
                        return;
                    } else if (newBin.contains("B") && firmwareInfo.contains("A")) {
                        udpUpdater = new FirmwareUdpUpdater(gatewayIp, gatewayId, "M20", "B",
                                messageHandler, UpdateGatewayActivity.this, true, UpdateGatewayActivity.this.newBin);
                        udpUpdater.start();
                        return;
                    }
                }
                UpdateGatewayActivity.this.finish();
            }
        }).start();
    }

    /**
     * Verification loads and hashes the whole image, so it runs off the UI thread. VerifyThread
     * reads the upgradeType field itself.
     */
    protected void startVerifyThread(int upgradeType) {
        verifyThread = null;
        verifyThread = new VerifyThread();
        verifyThread.start();
    }

    @Override
    public void onBackPressed() {
        if (upgradeFinished)
            super.onBackPressed();
        else {
            showUpgradeDialog(R.layout.pop_show_upgrade_back);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_updategw);
        bindViews();
        readIntent();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // Stops polling before the updaters below are cancelled and cleared.
        if (timer != null) {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            timer.cancel();
            timer = null;
        }
        // Only the first non-null updater in this order is cancelled. The TCP updater is checked
        // separately after it.
        if (udpUpdater != null) {
            udpUpdater.cancel();
            udpUpdater = null;
        } else if (plainUpdater != null) {
            plainUpdater.cancel();
            plainUpdater = null;
        } else if (modelAesUpdater != null) {
            modelAesUpdater.cancel();
            modelAesUpdater = null;
        } else if (aesUpdater != null) {
            aesUpdater.cancel();
            aesUpdater = null;
        }
        if (tcpUpdater != null) {
            tcpUpdater.cancel();
        }
        verifyThread = null;
        // Clears the checker's shared static instance, so a later check starts without it.
        GatewayUpgradeChecker.instance = null;
        super.onDestroy();
    }

    /**
     * Runs on the Timer's thread, so every UI change is posted with runOnUiThread. It checks the
     * updaters in the same order as onDestroy and gives up once that class's static errorCode
     * reaches 15. It then cancels the updater, sets upgradeFinished and shows the failure dialog,
     * after which back and return close directly.
     */
    class UpgradeTimeoutTask extends TimerTask {

        @Override
        public void run() {
            if (udpUpdater != null) {
                if (FirmwareUdpUpdater.errorCode >= 15) {
                    udpUpdater.cancel();
                    udpUpdater = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upgradeFinished = true;
                            showUpgradeDialog(R.layout.pop_show_upgrade_fail);
                        }
                    });
                }
            } else if (plainUpdater != null) {
                if (RawFirmwareUpdater.errorCode >= 15) {
                    plainUpdater.cancel();
                    plainUpdater = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upgradeFinished = true;
                            showUpgradeDialog(R.layout.pop_show_upgrade_fail);
                        }
                    });
                }
            } else if (modelAesUpdater != null) {
                if (FileFirmwareUpdater.errorCode >= 15) {
                    modelAesUpdater.cancel();
                    modelAesUpdater = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upgradeFinished = true;
                            showUpgradeDialog(R.layout.pop_show_upgrade_fail);
                        }
                    });
                }
            } else if (aesUpdater != null) {
                if (KeyedRawFirmwareUpdater.errorCode >= 15) {
                    aesUpdater.cancel();
                    aesUpdater = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            upgradeFinished = true;
                            showUpgradeDialog(R.layout.pop_show_upgrade_fail);
                        }
                    });
                }
            }
            // The TCP updater is checked on every tick, apart from the chain above. Once it
            // reports finished, it is dropped and the failure dialog is shown.
            if (tcpUpdater != null && tcpUpdater.isFinished()) {
                tcpUpdater = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upgradeFinished = true;
                        showUpgradeDialog(R.layout.pop_show_upgrade_fail);
                    }
                });
            }
        }
    }

    /**
     * Runs verifyFirmware and then starts the updater for upgradeType. Type 2 goes through
     * startUpdater with resource 0. Types 3 and 4 send the bundled image to M20 target "A" or "B",
     * over UDP or through FileFirmwareUpdater when AES is on. They pass false and an empty path,
     * where startUpgradeThread passes true and the NEW_BIN file.
     */
    class VerifyThread extends Thread {
        @Override
        public void run() {
            try {
                if (verifyFirmware(upgradeType)) {
                    int i = 0;
                    switch (upgradeType) {
                        case 2:
                            i = 0;
                            startUpdater(i);
                            break;
                        case 3:
                            if (!useAes) {
                                udpUpdater = new FirmwareUdpUpdater(gatewayIp, gatewayId, "M20", "A",
                                        messageHandler, UpdateGatewayActivity.this, false, "");
                                udpUpdater.start();
                            } else {
                                modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M20", "A",
                                        messageHandler, UpdateGatewayActivity.this, false, "");
                                modelAesUpdater.start();
                            }
                            break;
                        case 4:
                            if (!useAes) {
                                udpUpdater = new FirmwareUdpUpdater(gatewayIp, gatewayId, "M20", "B",
                                        messageHandler, UpdateGatewayActivity.this, false, "");
                                udpUpdater.start();
                            } else {
                                modelAesUpdater = new FileFirmwareUpdater(gatewayIp, gatewayId, "M20", "B",
                                        messageHandler, UpdateGatewayActivity.this, false, "");
                                modelAesUpdater.start();
                            }

                            break;
                    }
                } else {
                    // A failed verification reports the failure text, not the success of code 2.
                    messageHandler.obtainMessage(5, getString(R.string.tcp_update_fail_txt)).sendToTarget();
                    return;
                }
            } catch (Exception e) {
                // Sent only when an exception was swallowed; a started updater reports its own
                // result.
                messageHandler.sendEmptyMessage(2);
            }
        }
    }
}
