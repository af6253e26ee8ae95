/*
 * Keeps a singleton map from scene key to that scene's remote-control actions. The map is loaded
 * from preferences when the instance is first created and written back in full as JSON after each
 * save or actual removal. Available remotes and rename requests are not held here; they are
 * forwarded to a SceneCallback set by the remote module. Without a callback, remotes come back as
 * an empty list and renames do nothing. Several public methods are aliases that call one another.
 */
package com.calvito.lskj_base.yk.scene;

import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景里的遥控动作，按 "场景号-网关id第8到16位" 保存在本地
 */
public class SceneManager {
    private static final String PREFS_KEY = "yk_scene_list";
    private static SceneManager instance;
    private HashMap<String, ArrayList<YKinfo>> scenes;
    private SceneCallback callback;

    /**
     * A missing preference, or JSON that parses to null, leaves an empty map, so lookups never run
     * on a null map.
     */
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

    public ArrayList<YKinfo> getScenes(String key) {
        return getYkInfoList(key);
    }

    public ArrayList<YKinfo> getSceneYkInfoList(String key) {
        return getYkInfoList(key);
    }

    public void saveScene(String key, List<YKinfo> list) {
        // The list is copied, so later changes to the caller's list do not alter the stored scene
        // until it is saved again.
        scenes.put(key, new ArrayList<>(list));
        PrefsHelper.getInstance().put(PREFS_KEY, new Gson().toJson(scenes));
    }

    public void removeScene(String key) {
        // Preferences are rewritten only when the key was actually present.
        if (scenes.remove(key) != null) {
            PrefsHelper.getInstance().put(PREFS_KEY, new Gson().toJson(scenes));
        }
    }

    public void deleteScene(String key) {
        removeScene(key);
    }

    /**
     * 已添加的遥控器（由遥控模块通过 SceneCallback 提供），没有时为空列表
     */
    public List<YKinfo> getYkInfos() {
        return callback == null ? new ArrayList<YKinfo>() : callback.loadScenes();
    }

    public List<YKinfo> getYkInfoList() {
        return getYkInfos();
    }

    public void setCallback(SceneCallback callback) {
        this.callback = callback;
    }

    /** 遥控器改名后，场景里的遥控动作跟着改（remoteId 未用，按旧名匹配） */
    public void rename(String remoteId, String oldName, String newName) {
        if (callback != null) {
            // Passes null in the slot where renameKey passes the remote name, so the callback gets
            // only the old and new names.
            callback.renameAction(null, oldName, newName);
        }
    }

    /** 学习按键改名后，场景里该遥控器的动作跟着改 */
    public void renameKey(String remoteName, String oldKey, String newKey) {
        if (callback != null) {
            callback.renameAction(remoteName, oldKey, newKey);
        }
    }

    public interface SceneCallback {
        long renameAction(String oldName, String oldAction, String newAction);

        long saveScene(String name, List<YKinfo> ykInfo);

        List<YKinfo> loadScenes();

        void deleteScene(String name);

        List<YKinfo> loadScene(String name);
    }
}
