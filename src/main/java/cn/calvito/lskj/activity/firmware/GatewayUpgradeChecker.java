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
    private String binName = "";
    private String newBin = "";
    private boolean useAes;//是否是加密固件
    private AlertDialog dialog;

    public SharedPreferences prefs = SdkApplication.instance.getSharedPreferences("get_share", Context.MODE_PRIVATE);

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String ver_last = (String) msg.obj;
                String prestrs = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                showHintDialog(R.layout.dialog_hint_gateway_upgrade, null, prestrs, context);
            }
            if (msg.what == 2) {
                String[] s = ((String) msg.obj).split("#");
                String ver_last = s[0];
                String select = s[1];
                String prestrs = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                showHintDialog(R.layout.dialog_hint_gateway_must_upgrade, select, prestrs, context);
            }
            if (msg.what == 3) {
                String[] s = ((String) msg.obj).split("#");
                String ver_last = s[0];
                String select = s[1];
                String prestrs;
                if (useAes) {
                    prestrs = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                } else {
                    prestrs = SdkApplication.instance.sharedPreferences.getString(ver_last + "txt", "");
                }

                showHintDialog(R.layout.dialog_hint_gateway_must_upgrade, select, prestrs, context);
            }
            releaseContextIfIdle();
        }
    };

    private GatewayUpgradeChecker() {
    }

    private int checkBinVersion(String select) {
        String ver_last = select.substring(select.length() - 3);
        if (!prefs.getBoolean(ver_last + "bin", false)) {
            return 0;
        }
        File file3 = SdkApplication.instance.getDir(ver_last, Context.MODE_PRIVATE);
        if (!file3.exists()) {
            file3.mkdir();
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            return 0;
        }
        File[] files = file3.listFiles();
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
        String typeStr = select.substring(12);
        int oldVersion = Integer.parseInt(select.substring(6, 12));
        if (select.contains("A")) {
            binName = binB;//说明要使用B升级的就是B
        } else if (select.contains("B")) {
            binName = binA;
        } else {
            return 0;
        }
        try {
            byte[] bytes = FileUtils.readBytesFromPath(file3.getPath() + "/" + binName);
            if (bytes.length < 64) {
                prefs.edit().putBoolean(ver_last + "bin", false).commit();
                for (File file : files) {
                    file.delete();
                }
                return 0;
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
            int newVersion = Integer.parseInt(verStr.substring(6, 12));
            if (typeStr_last.equals(typeStr) && md5Str_last.equals(md5Str) && newVersion - oldVersion > 0) {
                if (verStr.contains("A")) {
                    newBin = binA;
                } else {
                    newBin = binB;
                }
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

    private void startUpgrade(Context mContext, String select) {
        Intent it = new Intent(mContext, UpdateGatewayActivity.class);
        it.putExtra("select", select);
        it.putExtra("AES", useAes);
        it.putExtra("NEW_BIN", newBin);//固件名称，A或B
        useAes = false;
        newBin = "";
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(it, 1999);
        } else {
            mContext.startActivity(it);
        }
    }

    private void startUpgradeTcp(Context mContext, boolean isTCP) {
        Intent it = new Intent(mContext, UpdateGatewayActivity.class);
        it.putExtra("isTCP", isTCP);
        it.putExtra("NEW_BIN", newBin);//固件名称，A或B
        newBin = "";
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(it, 1999);
        } else {
            mContext.startActivity(it);
        }
    }

    public static GatewayUpgradeChecker getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new GatewayUpgradeChecker();
        }
        return instance;
    }

    private boolean hasNewerBin(GatewayInfo entity, Context mContext) {
        String ver_last = entity.getVer();
        ver_last = ver_last.substring(ver_last.length() - 3);
        boolean binExist = prefs.getBoolean(ver_last + "bin", false);
        Logger2.logDebug(ver_last + ":bin有是否已存在:" + binExist);
        if (!binExist) {
            return false;
        }
        File file3 = SdkApplication.instance.getDir(ver_last, Context.MODE_PRIVATE);
        if (!file3.exists()) {
            file3.mkdir();
            prefs.edit().putBoolean(ver_last + "bin", false).commit();
            return false;
        }
        File[] files = file3.listFiles();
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
        String filePath = file3.getPath() + "/" + versionInfo;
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

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showHintDialog(int id, final String select, String bg, final Context mContext) {
        dismissDialog();
        View inflate = View.inflate(mContext, id, null);
        dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
        final AlertDialog shown = dialog;
        inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) dialog = null;
            }
        });
        dialog.show();
        TextView show_message = inflate.findViewById(R.id.show_message);
        TextView result = inflate.findViewById(R.id.result);
        TextView cancel = inflate.findViewById(R.id.cancel);
        if (bg.length() != 0) show_message.setText(bg);
        result.setOnClickListener(new View.OnClickListener() {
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

    public void checkUpgrade(GatewayInfo result, Context m) {
        if (result.getVer().contains("M21") && result.getId().substring(6, 7).equals("8")) return;
        context = m;
        if (result.isTCP()) {
            if (hasNewerBin(result, m)) {
                String ver_last = result.getVer().substring(result.getVer().length() - 3);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ver_last;
                handler.sendMessage(msg);
            }
        } else {
            if (result.getMode() != 2) {
                int result_code = checkBinVersion(result.getVer());
                if (result_code != 0) {
                    StringBuffer argsBuffer = new StringBuffer();
                    argsBuffer.append(result.getIp());
                    argsBuffer.append(",");
                    argsBuffer.append(result.getId());
                    argsBuffer.append(",");
                    argsBuffer.append(result.getVer());
                    boolean value = result.getVer().substring(0, 1).equals("i");
                    result.getTitle();
                    if (value) {
                        String ver_last = result.getVer().substring(result.getVer().length() - 3);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = ver_last + "#" + argsBuffer.toString();
                        handler.sendMessage(msg);
                    } else {
                        String ver_last = result.getVer().substring(result.getVer().length() - 3);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = ver_last + "#" + argsBuffer.toString();
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        releaseContextIfIdle();
    }

    private void releaseContextIfIdle() {
        if (!handler.hasMessages(1) && !handler.hasMessages(2) && !handler.hasMessages(3)) {
            context = null;
        }
    }
}
