package cn.calvito.lskj.utils;

import android.content.Intent;

import cn.calvito.le_android_sdk.common.SdkApplication;

/**
 * Tells the app's notification widget about a change, by a broadcast inside the app's package.
 */
public class WidgetNotifier {

    public static void send(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(SdkApplication.getInstance().getPackageName());
        SdkApplication.getInstance().sendBroadcast(intent);
    }
}
