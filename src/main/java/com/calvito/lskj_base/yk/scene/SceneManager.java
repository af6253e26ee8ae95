package com.calvito.lskj_base.yk.scene;

import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场景里的遥控动作，按 "场景号-网关id第8到16位" 保存在本地
 */
public class SceneManager {
    private static final String PREFS_KEY = "yk_scene_list";
    private static SceneManager instance;
    private HashMap<String, ArrayList<YKinfo>> scenes;

    private SceneManager() {
        String json = PrefsHelper.getInstance().getString(PREFS_KEY);
        if (!json.equals(PrefsHelper.UNKNOWN)) {
            scenes = new Gson().fromJson(json, new TypeToken<HashMap<String, ArrayList<YKinfo>>>() {
            }.getType());
        }
        if (scenes == null) {
            scenes = new HashMap<>();
        }
    }

    public static synchronized SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * 没有保存过时为 null
     */
    public ArrayList<YKinfo> getYkInfoList(String key) {
        return scenes.get(key);
    }

    public void removeScene(String key) {
        if (scenes.remove(key) != null) {
            PrefsHelper.getInstance().put(PREFS_KEY, new Gson().toJson(scenes));
        }
    }
}
