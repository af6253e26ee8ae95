/*
 * A lazily created singleton that initializes the Tuya SDK with the application instance, turns
 * its debug mode off, and registers itself as the SDK's need-login listener. Once the SDK reports
 * that login is needed, the flag stays set, because nothing here clears it.
 */
package cn.calvito.tuya.camera;

import android.content.Context;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;

public class LeTuyaSdk implements INeedLoginListener {
    private boolean isNeedLogin = false;
    private static LeTuyaSdk instance;

    public static LeTuyaSdk getInstance() {
        if (instance == null) {
            instance = new LeTuyaSdk();
        }
        return instance;
    }


    private LeTuyaSdk() {
        init();
        TuyaSdk.setOnNeedLoginListener(this);
    }

    private void init() {
        Logger2.logDebug("[Tuya]init");
        TuyaSdk.init(SdkApplication.getInstance());
        TuyaSdk.setDebugMode(false);
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    @Override
    public void onNeedLogin(Context context) {
        isNeedLogin = true;
    }
}
