/*
 * Drives an optional camera utility class purely through reflection. init loads that class by name
 * and stores the object returned by its static getInstance(Activity). show, hide, pause and resume
 * then each call a no-argument method on that object by name. init must run first: until the class
 * is loaded, the other methods do nothing, and every reflective failure is printed and swallowed.
 */
package cn.calvito.lskj.utils;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * 涂鸦摄像机功能桥接类
 * 用于在可选模块中不将模块中Jar引入到主APP而调用子APP中的工具类
 */
public class TuyaCameraBridge {

    // 需要对应的功能类
    private static Class cameraClass;
    private static Object instance;

    public static void hide() {//隐藏功能
        if (cameraClass != null) {
            try {
                Method method = cameraClass.getMethod("hiddenShow");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * If the class loads but getInstance fails, cameraClass stays set while instance stays null.
     * Later calls then fail inside their try blocks and are only printed.
     */
    public static void init(Activity activity) {
        try {
            cameraClass = Class.forName("cn.calvito.tuya.camera.utils.MyTuyaCameraUtil");
            Method method = cameraClass.getMethod("getInstance",Activity.class);
            instance = method.invoke(null,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (cameraClass != null) {
            try {
                Method method = cameraClass.getMethod("pauseShow");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void resume() {
        if (cameraClass != null) {
            try {
                Method method = cameraClass.getMethod("resumeShow");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show() {//显示摄像机
        if (cameraClass != null) {
            try {
                Method method = cameraClass.getMethod("showView");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
