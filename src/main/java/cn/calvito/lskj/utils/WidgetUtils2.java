/*
 * Keeps home-screen widgets in step with gateway scene changes, but only while the
 * "notify_widget_enable" preference is on. On a general change, sceneListener starts WidgetService
 * with "updata_scene"; added or removed keys go to updateWidgetScene with isLocal false or true.
 * updateWidgetIfPresent runs on a new thread and calls the provider's static updateWidget when at
 * least one widget id exists. The service and provider classes are looked up by name, and failures
 * are caught and logged or printed.
 */
package cn.calvito.lskj.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import app.device.Logger2;
import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;

import java.lang.reflect.Method;

public class WidgetUtils2 {


    public static DeviceController2.GatewayCallback sceneListener = new DeviceController2.GatewayCallback() {


        @Override
        public void onChanged() {
            // Unlike updateWidgetScene, this path starts the service without checking for placed
            // widget ids.
            boolean isHasWidget = PrefsHelper.getInstance().getBoolean("notify_widget_enable");
            Logger2.logDebug("WidgetUtils:sceneChange:" + isHasWidget);
            if (isHasWidget) {
                try {
                    Class<?> widgetServiceClass = Class.forName("cn.calvito.lskj.service.WidgetService");
                    Intent intent = new Intent(SdkApplication.getInstance(), widgetServiceClass);
                    intent.putExtra("updata_scene", "updata_scene");
                    SdkApplication.getInstance().startService(intent);
                } catch (Exception e) {
                    Logger2.logDebug("WidgetUtils:sceneChange failed:" + e);
                }
            }

        }

        @Override
        public void onKeyAdded(String scene) {
            // An added key is passed as isLocal false, and a removed key as true.
            WidgetUtils2.updateWidgetScene(scene, false);
        }

        @Override
        public void onKeyRemoved(String scene) {
            WidgetUtils2.updateWidgetScene(scene, true);
        }



    };

    public static void updateWidgetIfPresent(final String sceneId) {
        // Each call starts its own thread, so overlapping calls have no fixed order.
        new Thread() {
            @Override
            public void run() {
                boolean isHasWidget = PrefsHelper.getInstance().getBoolean("notify_widget_enable");
                Logger2.logDebug("WidgetUtils:isHasWidget:" + sceneId + "_" + isHasWidget);
                if (isHasWidget) {
                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(SdkApplication.getInstance());
                        Class<?> mAppWidgetProviderClass = Class.forName("cn.calvito.lskj.receiver.MyAppWidgetProvider");
                        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(SdkApplication.getInstance(), mAppWidgetProviderClass));
                        if (appWidgetIds.length > 0) {
                            // getMethod with no argument types and invoke(null) require
                            // updateWidget to be public, static and parameterless; otherwise the
                            // exception is caught and printed.
                            Method method = mAppWidgetProviderClass.getMethod("updateWidget");
                            method.invoke(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }


    public static void updateWidgetScene(String sceneName, boolean isLocal) {
        // Unlike updateWidgetIfPresent, this runs on the caller's thread, including the widget id
        // lookup.
        AppWidgetManager awm = AppWidgetManager.getInstance(SdkApplication.getInstance());
        boolean isHasWidget = PrefsHelper.getInstance().getBoolean("notify_widget_enable");
        if (isHasWidget) {
            try {
                Class<?> mAppWidgetProviderClass = Class.forName("cn.calvito.lskj.receiver.MyAppWidgetProvider");
                int[] ids = awm.getAppWidgetIds(new ComponentName(SdkApplication.getInstance(), mAppWidgetProviderClass));
                if (ids.length > 0) {
                    Class<?> widgetServiceClass = Class.forName("cn.calvito.lskj.service.WidgetService");
                    Intent intent = new Intent(SdkApplication.getInstance(), widgetServiceClass);
                    // These extra keys must match the names WidgetService reads, spelling
                    // included.
                    intent.putExtra("updateScnen", sceneName);
                    intent.putExtra("updateScnenStatus", isLocal);
                    SdkApplication.getInstance().startService(intent);
                }
            } catch (Exception e) {
                Logger2.logDebug("WidgetUtils:updateWidgetScene failed:" + sceneName + "_" + e);
            }
        }


    }
}
