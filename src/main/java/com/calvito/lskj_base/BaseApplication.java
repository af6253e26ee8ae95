/*
 * Starts process-wide helpers when the application is created and exposes the running instance and
 * one shared sound player through static fields.
 */
package com.calvito.lskj_base;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.calvito.lskj_base.helper.SoundPlayer;

public class BaseApplication extends SdkApplication {

    private static BaseApplication baseInstance;
    public static SoundPlayer soundPlayer;
    public static BaseApplication getInstance() {
        return baseInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        soundPlayer = new SoundPlayer(this);
        // Set after the SoundPlayer is built, so getInstance() returns null while that constructor
        // runs.
        baseInstance = this;
        PrefsHelper.init(this);
        ToastUtil2.init(this);
        Logger2.debugEnabled =false;
    }
}
