/*
 * Keeps static counts of activity starts, stops, resumes and pauses through the lifecycle
 * callbacks that MyApplication registers, and treats the app as foreground while more activities
 * have started than stopped. When an activity resumes after the app was in the background, it
 * sends a heartbeat to the current gateway unless that gateway is in mode 2, or posts message 100
 * to MyApplication.handler when no gateway is set. Resume and stop copy the foreground state into
 * SdkApplication.appInForeground, and a qualifying destroy calls BaseApplication exitApp.
 */
package cn.calvito.lskj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.common.SdkApplication;

import com.calvito.lskj_base.BaseApplication;

/**
 * 监听应用的前后台生命周期
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The counters are static, so every tracker instance shares them, and they only ever grow;
     * only startedCount and stoppedCount decide isForeground.
     */
    private static int resumedCount = 0;
    private static int pausedCount = 0;
    private static int startedCount = 0;
    private static int stoppedCount = 0;


    /**
     * 判断程序是否在前台
     */
    public static boolean isForeground() {
        // Example: two starts and one stop give 2 > 1, so true; after a second stop, 2 > 2 is
        // false.
        return (startedCount > stoppedCount);
    }

    private static volatile boolean inForeground;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String tag = "onActivityCreated " + activity.getLocalClassName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String tag = "onActivityStarted " + activity.getLocalClassName() + "=" + ++startedCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String tag = "onActivityResumed " + activity.getLocalClassName() + "=" + ++resumedCount;
        // inForeground still holds the state from the previous resume or stop here, so this runs
        // on the first resume after going to the background and on first launch, where it starts
        // false.
        if (!inForeground) {
            if (SdkApplication.getInstance().currentGateway != null) {
                if (SdkApplication.getInstance().currentGateway.getMode() != 2)
                {
                    ServiceStarter.getInstance(activity).sendHeartbeat(SdkApplication.getInstance().currentGateway);
                }

            } else if (MyApplication.handler != null) {
                MyApplication.handler.sendEmptyMessage(100);
            }

        }
        inForeground = isForeground();
        SdkApplication.getInstance().appInForeground = inForeground;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        String tag = "onActivityPaused " + activity.getLocalClassName() + "=" + ++pausedCount;
    }
    @Override
    public void onActivityStopped(Activity activity) {
        String tag = "onActivityStopped " + activity.getLocalClassName() + "=" + ++stoppedCount;
        //监听是否在前台
        inForeground = isForeground();
        SdkApplication.getInstance().appInForeground = inForeground;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String tag = "onActivityDestroyed " + activity.getLocalClassName();
        // onAppExit runs on every destroy while no activity is started, except when the activity is
        // recreated for a configuration change. In the else branch started
        // always exceeds stopped, so the equality check always returns early.
        if (activity.isChangingConfigurations()) {
            return;
        }
        if (!isForeground()) {
            Logger2.logDebug("应用被销毁");
        } else {
            if (startedCount != stoppedCount) {
                return;
            }
            Logger2.logDebug("应用退出");
        }
        BaseApplication.getInstance().exitApp();
    }

}
