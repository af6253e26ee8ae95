/*
 * Supplies start-up values: a fixed list of default icon ids, and a routine that writes feature
 * and module flags into MyApplication and logging and credential fields into the SDK configuration
 * in a single pass.
 */
package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.PrefsHelper;
import cloud.sdk.config.AppConfig;

import com.mnclighting.smart.R;

import java.util.ArrayList;

public class AppSetup {
    /**
     * Builds a new list on each call, in the order ic_1, ic_2, ic_3.
     */
    public static ArrayList<Integer> getDefaultIcons() {
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(Integer.valueOf(R.drawable.ic_1));
        icons.add(Integer.valueOf(R.drawable.ic_2));
        icons.add(Integer.valueOf(R.drawable.ic_3));
        return icons;
    }

    public static void initAppFlags() {
        MyApplication.gatewayReady = false;
        MyApplication.openSdkReady = true;
        MyApplication.speechReady = true;
        MyApplication.hasTtLockModule = true;
        MyApplication.hasYkanModule = true;
        MyApplication.isWifiOnly = false;
        MyApplication.airkissEnabled = true;
        // The SDK start tags are cleared only when the IS_CLEAR_FILTERNAME preference is true;
        // otherwise they keep their current contents.
        if (PrefsHelper.getInstance().getBoolean("IS_CLEAR_FILTERNAME")) {
            SdkApplication.startTags.clear();
        }
        SdkApplication.logEnabled = true;
        AppConfig.clientId = "YOUR_CLIENT_ID";
        AppConfig.clientSecret = "YOUR_CLIENT_SECRET";
        AppConfig.productKey = "YOUR_PRODUCT_KEY";
        AppConfig.deviceSecret = "YOUR_DEVICE_SECRET";
    }
}
