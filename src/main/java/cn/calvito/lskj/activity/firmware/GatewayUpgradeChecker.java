/*
 * Decides whether a gateway can be upgraded from a firmware pair cached in app-private storage
 * and, if so, asks the user through a dialog and launches UpdateGatewayActivity. checkUpgrade
 * sends TCP gateways through hasNewerBin and others through checkBinVersion. Both validate the
 * cached pair and store the chosen file name in newBin. A message to the handler then shows the
 * dialog, and its confirm button starts the upgrade. The fields context, newBin, useAes and dialog
 * carry state between these steps, so a check must run before the dialog is shown.
 */
package cn.calvito.lskj.activity.firmware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.device.FileUtils;
import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.activity.upgrade.ui.UpdateGatewayActivity;

import com.mnclighting.smart.R;

import java.io.File;

public class GatewayUpgradeChecker {
    public static GatewayUpgradeChecker instance;
    private Context context;
    /**
     * Name of the opposite-slot file whose header was examined in the last check.
     */
    private String binName = "";
    /**
     * File name chosen for the upgrade, taken from the header's slot letter; set by a successful
     * check and cleared once copied into the launch intent.
     */
    private String newBin = "";
    private boolean useAes;//是否是加密固件
    private AlertDialog dialog;

    /**
     * Flag key "<last three version chars>bin" marks a cached firmware pair as present; every
     * validation failure that deletes the files also clears it.
     */
    public SharedPreferences prefs = SdkApplication.instance.getSharedPreferences("get_share", Context.MODE_PRIVATE);

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the singleton, and
     * dialogs are shown there. Message 1 is a TCP upgrade offer; messages 2 and 3 are UDP offers
     * that carry upgrade arguments.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String ver_last = (String) msg.obj;
                // The hint text is keyed by "<ver_last>txt"; if the key is absent, the empty
                // default leaves the layout's own message in place.
                String hintText = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                showHintDialog(R.layout.dialog_hint_gateway_upgrade, null, hintText, context);
            }
            if (msg.what == 2) {
                // Message object format is "<ver_last>#<ip>,<id>,<ver>"; parts[1] becomes the
                // select string passed on to startUpgrade.
                String[] parts = ((String) msg.obj).split("#");
                String ver_last = parts[0];
                String select = parts[1];
                String hintText = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                showHintDialog(R.layout.dialog_hint_gateway_must_upgrade, select, hintText, context);
            }
            if (msg.what == 3) {
                String[] parts = ((String) msg.obj).split("#");
                String ver_last = parts[0];
                String select = parts[1];
                String hintText;
                if (useAes) {
                    hintText = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                } else {
                    hintText = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                }

                showHintDialog(R.layout.dialog_hint_gateway_must_upgrade, select, hintText, context);
            }
            // Runs after the dialog is shown, so context is cleared only once no other offer
            // message is queued.
            releaseContextIfIdle();
        }
    };

    private GatewayUpgradeChecker() {
    }

    /**
     * Returns 2 when the cached file in the slot opposite to the gateway's current one has the
     * same type, a matching MD5 and a higher version; otherwise 0. On success it also sets newBin
     * and useAes for startUpgrade.
     */
    private int checkBinVersion(String select) {
        // The last three characters of the version string key both the preference flag and the
        // private directory name.
        String ver_last = select.substring(select.length() - 3);
        if (!prefs.getBoolean(ver_last + "bin", false)) {
            return 0;
        }
        File binDir = SdkApplication.instance.getDir(ver_last, Context.MODE_PRIVATE);
        if (!binDir.exists()) {
            binDir.mkdir();
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            return 0;
        }
        File[] files = binDir.listFiles();
        // A valid cache holds exactly two files, one per slot; any other count clears the flag and
        // deletes whatever is there.
        if (files == null || files.length != 2) {
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            if (files == null) {
                return 0;
            } else {
                for (File file : files) {
                    file.delete();
                }
                return 0;
            }
        }
        String binA = null;
        String binB = null;
        // A name containing "A" counts as slot A and any other name as slot B; two "A" names leave
        // binB null and return 0 without clearing the flag.
        for (File file : files) {
            if (file.getName().contains("A")) {
                binA = file.getName();
            } else {
                binB = file.getName();
            }
        }
        if (binA == null || binB == null) {
            return 0;
        }
        // The gateway version string holds the type from index 12 on and a six-digit version
        // number at indices 6 to 11.
        String typeStr = select.substring(12);
        int oldVersion = Integer.parseInt(select.substring(6, 12));
        // A gateway running slot A is upgraded with the B file, and the other way round; a version
        // with neither letter is not upgradable.
        if (select.contains("A")) {
            binName = binB;//说明要使用B升级的就是B
        } else if (select.contains("B")) {
            binName = binA;
        } else {
            return 0;
        }
        try {
            byte[] bytes = FileUtils.readBytesFromPath(binDir.getPath() + "/" + binName);
            // Anything shorter than the 64-byte header is treated as corrupt, so both files are
            // deleted and the flag is cleared.
            if (bytes.length < 64) {
                prefs.edit().putBoolean(ver_last + "bin", false).commit();
                for (File file : files) {
                    file.delete();
                }
                return 0;
            }
            // Header layout: bytes 0–31 hold the version text, bytes 32–63 hold the MD5 as hex
            // text, and the rest is the payload; a 1000-byte file gives 936 payload bytes.
            byte[] verBy = new byte[32];
            byte[] md5By = new byte[32];
            byte[] fileBy = new byte[bytes.length - 64];
            System.arraycopy(bytes, 0, verBy, 0, 32);
            System.arraycopy(bytes, 32, md5By, 0, 32);
            System.arraycopy(bytes, 64, fileBy, 0, bytes.length - 64);
            String verStr = new String(verBy);
            String md5Str_last = new String(md5By);
            String typeStr_last = verStr.substring(12);
            // Trimming removes space padding after the type in the fixed 32-byte field, so it can
            // match the gateway's type.
            typeStr_last = typeStr_last.trim();
            String md5Str = Md5Util.md5(fileBy);
            int newVersion = Integer.parseInt(verStr.substring(6, 12));
            // Versions compare as integers; for example, a gateway at "000100" and a header at
            // "000105" give 5 > 0, so the upgrade is offered.
            if (typeStr_last.equals(typeStr) && md5Str_last.equals(md5Str) && newVersion - oldVersion > 0) {
                // The upgrade file is chosen by the slot letter in the header text, not by the
                // file name.
                if (verStr.contains("A")) {
                    newBin = binA;
                } else {
                    newBin = binB;
                }
                // Encryption applies to M21-type firmware, or when characters 2–4 of the gateway
                // version read as a number above 103, for example "104".
                if (typeStr_last.contains("M21") || Integer.parseInt(select.substring(2, 5)) > 103)
                    useAes = true;
                else useAes = false;
                return 2;
            } else if (!md5Str_last.equals(md5Str)) {
                prefs.edit().putBoolean(ver_last + "bin", false).commit();
                for (File file : files) {
                    file.delete();
                }
                return 0;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Launches the UDP upgrade screen with the select arguments, the encryption flag and the
     * chosen file name.
     */
    private void startUpgrade(Context mContext, String select) {
        Intent intent = new Intent(mContext, UpdateGatewayActivity.class);
        intent.putExtra("select", select);
        intent.putExtra("AES", useAes);
        intent.putExtra("NEW_BIN", newBin);//固件名称，A或B
        // Clearing these after they are copied into the intent means a later launch cannot reuse a
        // stale file or flag without a new check.
        useAes = false;
        newBin = "";
        // An Activity caller receives the outcome through its result callback under request code
        // 1999.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1999);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * TCP variant: it passes no select string and no encryption flag, only the TCP marker and the
     * chosen file.
     */
    private void startUpgradeTcp(Context mContext, boolean isTCP) {
        Intent intent = new Intent(mContext, UpdateGatewayActivity.class);
        intent.putExtra("isTCP", isTCP);
        intent.putExtra("NEW_BIN", newBin);//固件名称，A或B
        newBin = "";
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1999);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Creates the single instance lazily on the first call and returns the same object after that.
     */
    public static GatewayUpgradeChecker getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new GatewayUpgradeChecker();
        }
        return instance;
    }

    /**
     * Runs the same cache validation as checkBinVersion but returns a boolean and leaves useAes
     * unchanged; on success it sets newBin.
     */
    private boolean hasNewerBin(GatewayInfo entity, Context mContext) {
        String ver_last = entity.getVer();
        ver_last = ver_last.substring(ver_last.length() - 3);
        boolean binExist = prefs.getBoolean(ver_last + "bin", false);
        Logger2.logDebug(ver_last + ":bin有是否已存在:" + binExist);
        if (!binExist) {
            return false;
        }
        File binDir = SdkApplication.instance.getDir(ver_last, Context.MODE_PRIVATE);
        if (!binDir.exists()) {
            binDir.mkdir();
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            return false;
        }
        File[] files = binDir.listFiles();
        if (files == null || files.length != 2) {
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            if (files == null) {
                return false;
            } else {
                for (File file : files) {
                    file.delete();
                }
                return false;
            }
        }
        String binA = null;
        String binB = null;
        for (File file : files) {
            if (file.getName().contains("A")) {
                binA = file.getName();
            } else {
                binB = file.getName();
            }
        }
        if (binA == null || binB == null) {
            return false;
        }
        String select = entity.getVer();
        String typeStr = select.substring(12);
        int oldVersion = Integer.parseInt(select.substring(6, 12));
        String versionInfo;
        if (select.contains("A")) {
            versionInfo = binB;//说明要使用B升级的就是B
            binName = binB;
        } else if (select.contains("B")) {
            versionInfo = binA;
            binName = binA;
        } else {
            return false;
        }
        // Only the opposite-slot file is read; the other file only has to exist for the pair to
        // count as valid.
        String filePath = binDir.getPath() + "/" + versionInfo;
        int newVersion = 0;
        try {
            byte[] bytes = FileUtils.readBytesFromPath(filePath);
            if (bytes.length < 64) {
                prefs.edit().putBoolean(ver_last + "bin", false).commit();
                for (File file : files) {
                    file.delete();
                }
                return false;
            }
            byte[] verBy = new byte[32];
            byte[] md5By = new byte[32];
            byte[] fileBy = new byte[bytes.length - 64];
            System.arraycopy(bytes, 0, verBy, 0, 32);
            System.arraycopy(bytes, 32, md5By, 0, 32);
            System.arraycopy(bytes, 64, fileBy, 0, bytes.length - 64);
            String verStr = new String(verBy);
            String md5Str_last = new String(md5By);
            String typeStr_last = verStr.substring(12);
            typeStr_last = typeStr_last.trim();
            String md5Str = Md5Util.md5(fileBy);
            newVersion = Integer.parseInt(verStr.substring(6, 12));
            Logger2.logDebug("版本比对：" + newVersion + "=======" + oldVersion);
            if (typeStr_last.equals(typeStr) && md5Str_last.equals(md5Str) && newVersion - oldVersion > 0) {
                if (verStr.contains("A")) {
                    newBin = binA;
                } else {
                    newBin = binB;
                }
                return true;
            } else if (!md5Str_last.equals(md5Str)) {
                prefs.edit().putBoolean(ver_last + "bin", false).commit();
                for (File file : files) {
                    file.delete();
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Nulls the field after dismissing it, so a later call cannot dismiss the same dialog twice.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows one dialog at a time by dismissing any earlier one first. When confirmed, a null
     * select starts the TCP upgrade and any other value starts the UDP upgrade with those
     * arguments.
     */
    protected void showHintDialog(int id, final String select, String message, final Context mContext) {
        dismissDialog();
        View dialogView = View.inflate(mContext, id, null);
        dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();
        final AlertDialog shown = dialog;
        // When the view leaves the window, the field is cleared only if it still refers to this
        // dialog, so a closing older dialog cannot null out a newer one.
        dialogView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) dialog = null;
            }
        });
        dialog.show();
        TextView messageText = dialogView.findViewById(R.id.show_message);
        TextView confirmButton = dialogView.findViewById(R.id.result);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        // An empty hint keeps the layout's default message text.
        if (message.length() != 0) messageText.setText(message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (select == null) {
                    startUpgradeTcp(mContext, true);
                } else {
                    //升级程序
                    startUpgrade(mContext, select);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * The entry point for a gateway: it picks the TCP or UDP check and queues a handler message
     * when an upgrade is available. It stores the caller's context for the dialog and releases it
     * when no offer is pending.
     */
    public void checkUpgrade(GatewayInfo gateway, Context callerContext) {
        // M21 gateways whose id has an "8" at index 6 are skipped entirely.
        if (gateway.getVer().contains("M21") && gateway.getId().substring(6, 7).equals("8")) return;
        // Set before any message is queued, because handleMessage reads this field to build the
        // dialog.
        context = callerContext;
        if (gateway.isTCP()) {
            if (hasNewerBin(gateway, callerContext)) {
                String ver_last = gateway.getVer().substring(gateway.getVer().length() - 3);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ver_last;
                handler.sendMessage(msg);
            }
        } else {
            // Non-TCP gateways in mode 2 are never checked.
            if (gateway.getMode() != 2) {
                int checkResult = checkBinVersion(gateway.getVer());
                if (checkResult != 0) {
                    StringBuffer argsBuffer = new StringBuffer();
                    argsBuffer.append(gateway.getIp());
                    argsBuffer.append(",");
                    argsBuffer.append(gateway.getId());
                    argsBuffer.append(",");
                    argsBuffer.append(gateway.getVer());
                    // A version beginning with "i" selects message 2 and any other version selects
                    // message 3.
                    boolean value = gateway.getVer().substring(0, 1).equals("i");
                    gateway.getTitle();
                    if (value) {
                        String ver_last = gateway.getVer().substring(gateway.getVer().length() - 3);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = ver_last + "#" + argsBuffer.toString();
                        handler.sendMessage(msg);
                    } else {
                        String ver_last = gateway.getVer().substring(gateway.getVer().length() - 3);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = ver_last + "#" + argsBuffer.toString();
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        // If no message was queued, this clears the context at once; otherwise handleMessage
        // clears it later.
        releaseContextIfIdle();
    }

    /**
     * The message being handled is no longer queued, so after the last offer is shown the context
     * reference is dropped.
     */
    private void releaseContextIfIdle() {
        if (!handler.hasMessages(1) && !handler.hasMessages(2) && !handler.hasMessages(3)) {
            context = null;
        }
    }
}
