package com.calvito.lskj_base.helper;

import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import com.calvito.lskj_base.state.GlobalFlags;
import text.convert.StringTranslator;

/**
 * One shared Toast is reused, so a new message replaces the shown text instead of queueing another
 * toast.
 */
public class ToastUtils {
    private static Toast toast;
    private static int messageViewId;

    public static void showToastRes(int res) {
        // Messages are dropped silently until the application reports appReady.
        if (!SdkApplication.getInstance().appReady) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.getInstance(), res, 0);
        } else {
            toast.setText(res);
            toast.setDuration(0);
        }
        toast.show();
    }

    public static void showToast(String text) {
        if (!SdkApplication.appReady) {
            return;
        }
        if (GlobalFlags.enabled) {
            text = StringTranslator.translate(text);
        }
        if (toast == null) {
            Logger2.logDebug("life_toast = null");
            toast = Toast.makeText(SdkApplication.getInstance(), text, 0);
        } else {
            toast.setText(text);
            toast.setDuration(0);
        }
        // 0 means not looked up yet. The platform id of the message view is resolved once and
        // cached, then its text is centred (gravity 17).
        if (messageViewId == 0) {
            messageViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        // Text toasts have no view from API 30 on; the text is then shown as the platform lays it out.
        if (toast.getView() != null) ((TextView) toast.getView().findViewById(messageViewId)).setGravity(17);
        toast.show();
    }

    /**
     * Skips the appReady check and translation, so the toast shows even before the app is ready.
     */
    public static void showToastForced(String text) {
        if (toast == null) {
            Logger2.logDebug("life_toast = null");
            toast = Toast.makeText(SdkApplication.getInstance(), text, 0);
        } else {
            toast.setText(text);
            toast.setDuration(0);
        }
        if (messageViewId == 0) {
            messageViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        // Text toasts have no view from API 30 on; the text is then shown as the platform lays it out.
        if (toast.getView() != null) ((TextView) toast.getView().findViewById(messageViewId)).setGravity(17);
        toast.show();
    }
}
