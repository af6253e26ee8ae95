/*
 * Starts the SDK as soon as an instance is constructed and reports the result to a
 * NetworkStateCallback. On success it sets the static flag, reports true, and 500 ms later starts
 * an anonymous login on DeviceManager. Any other code is logged and reported as false.
 */
package com.zalsatec.sdk.lskj.service;

import android.content.Context;
import android.os.Handler;

import app.device.Logger2;

import app.res2.callback.NetworkStateCallback;

import com.yaokan.sdk.api.YkanSDKManager;
import com.yaokan.sdk.ir.InitYkanListener;
import com.yaokan.sdk.utils.Logger;
import com.yaokan.sdk.wifi.DeviceManager;

public class YkanSdkInitializer implements InitYkanListener {
    private Context context;
    private NetworkStateCallback initCallback;
    /**
     * Static, so it is shared by every instance; it is set only on success and never cleared here.
     */
    public static boolean initialized = false;

    public YkanSdkInitializer(Context context , NetworkStateCallback initCallback) {
        this.context = context;
        this.initCallback = initCallback;
        initSdk();
    }

    protected void initSdk() {
        Logger.mLogGrade = false;
        // The SDK answers through onInitStart and onInitFinish on this object; initCallback is
        // assigned before this call.
        YkanSDKManager.init(context, YkanSdkInitializer.this);
    }

    @Override
    public void onInitStart() {
    }

    @Override
    public void onInitFinish(int code, String msg) {
        // Only code 1 counts as success; every other code takes the failure branch.
        if (code == 1) {
            initialized = true;
            initCallback.onInitResult(true);
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one; the login runs 500 ms after success is reported.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceManager.instanceDeviceManager(context).userLoginAnonymous();
                }
            }, 500);
        } else {
            Logger2.logDebug("SDK INIT FAILED ERROR :" + code + " = " + msg);
            initCallback.onInitResult(false);
        }
    }
}
