package com.zalsatec.sdk.lskj.scene;

import app.scene.SceneInfo2;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the YK infrared blasters, looked up by the blaster's MAC (the 12-character code a B5
 * device carries in its control string).
 */
public class YkSceneUtil {

    /**
     * The blaster's display name. Blasters are known only through the YK device registry, which is
     * not built yet, so the MAC itself is shown for now.
     */
    public static String getSceneName(String mac) {
        return mac;
    }

    /**
     * The blaster's stored scenes, as YKSelectInfoListActivity saves them under "<mac>-scene";
     * empty when none.
     */
    public static List<SceneInfo2> getScenes(String mac) {
        List<SceneInfo2> scenes = new Gson().fromJson(SdkApplication.getInstance().sharedPreferences.getString(mac + "-scene", ""),
                new TypeToken<List<SceneInfo2>>() {
                }.getType());
        return scenes == null ? new ArrayList<SceneInfo2>() : scenes;
    }
}
