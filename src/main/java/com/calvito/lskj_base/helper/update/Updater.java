/*
 * Checks the cloud for a newer app version. checkVersion posts the installed version name, app
 * name and platform to app/version and parses the reply with Gson. When the reply succeeds and its
 * version compares higher, it shows a dialog whose download button opens fileHost plus filePath.
 * Otherwise, and on network error, a toast appears only when showToast is set, so silent checks
 * stay quiet. Version names are compared segment by segment as integers.
 */
package com.calvito.lskj_base.helper.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.lskj.config.ServerUrls;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.NewUpdateBean;
import com.calvito.lskj_base.helper.ToastUtils;
import com.google.gson.Gson;
import com.mnclighting.smart.R;

/**
 * 检查应用新版本：云端有更新的版本时弹窗提示下载，否则按需提示已是最新
 */
public class Updater {

    /**
     * showToast gates only the "latest version" and error toasts; the update dialog appears
     * whenever a newer version is found.
     */
    public static void checkVersion(final Context context, final boolean showToast) {
        final String version = getVersionName(context);
        CloudClient.post("app/version", new StringCallback() {
            @Override
            public void onSuccess(String data) {
                NewUpdateBean bean = new Gson().fromJson(data, NewUpdateBean.class);
                // A null bean, a null result, a failed reply or a version that is not higher all
                // fall through to the else branch.
                final NewUpdateBean.ResultBean result = bean == null ? null : bean.getResult();
                if (bean != null && bean.isSuccess() && result != null && compare(result.getVersion(), version) > 0) {
                    new MaterialDialog.Builder(context)
                            .title(context.getString(R.string.update_new_version, result.getVersion()))
                            .content(result.getDesc() == null ? "" : result.getDesc())
                            .positiveText(R.string.update_download)
                            .negativeText(R.string.dialog_canlce_txt)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The download URL is the two fields concatenated with no
                                    // separator added, so any slash between host and path has to
                                    // come from the server values.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getFileHost() + result.getFilePath())));
                                }
                            })
                            .show();
                } else if (showToast) {
                    ToastUtils.showToastRes(R.string.update_latest);
                }
            }

            @Override
            public void onError(AppException e) {
                if (showToast) {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, "app", ServerUrls.appName, "version", version, "platform", "android");
    }

    /**
     * Falls back to "0" when the name is missing or the package lookup fails, so a server version
     * such as 1.0 still compares higher.
     */
    private static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * 按点分的数字逐段比较版本号，如 1.10 比 1.9 新
     */
    static int compare(String a, String b) {
        // A missing server version counts as older, so no dialog is shown.
        if (a == null) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // The shorter version is padded with zero segments, so "1.2" equals "1.2.0". Comparing
        // "2.0" with "1.9.9" returns 2 - 1 = 1 at the first segment.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            // Missing or non-numeric segments count as 0. For example, "2.1-beta" splits into "2"
            // and "1-beta", and the second segment reads as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
