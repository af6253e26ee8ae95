/*
 * Shows short toasts through one shared static Toast that is created on first use and then
 * refilled, so a new message replaces the visible one instead of queueing. showToastRes and
 * showToast do nothing until SdkApplication reports appReady. showToast also translates the text
 * when GlobalFlags.enabled is set. showToastForced skips both the ready check and the translation.
 * The two text methods center the message when the toast still has a view.
 */
package com.calvito.lskj_base.helper;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import com.calvito.lskj_base.state.GlobalFlags;
import text.convert.StringTranslator;

public class ToastUtils {
    private static Toast toast;
    /**
     * Id of the platform's "message" TextView, looked up once; 0 means not yet found, so a failed
     * lookup is retried on each call.
     */
    private static int messageViewId;

    /**
     * Shows the string resource as given, without translation or centering.
     */
    public static void showToastRes(int res) {
        if (!SdkApplication.getInstance().appReady) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(SdkApplication.getInstance(), res, Toast.LENGTH_SHORT);
        } else {
            toast.setText(res);
            toast.setDuration(Toast.LENGTH_SHORT);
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
            toast = Toast.makeText(SdkApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (messageViewId == 0) {
            messageViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        // Text toasts have no view from API 30 on; the text is then shown as the platform lays it out.
        if (toast.getView() != null) ((TextView) toast.getView().findViewById(messageViewId)).setGravity(Gravity.CENTER);
        toast.show();
    }

    public static void showToastForced(String text) {
        if (toast == null) {
            Logger2.logDebug("life_toast = null");
            toast = Toast.makeText(SdkApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (messageViewId == 0) {
            messageViewId = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        // Text toasts have no view from API 30 on; the text is then shown as the platform lays it out.
        if (toast.getView() != null) ((TextView) toast.getView().findViewById(messageViewId)).setGravity(Gravity.CENTER);
        toast.show();
    }
}
