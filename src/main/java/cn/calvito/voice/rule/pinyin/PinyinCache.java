/*
 * Holds shared, static lookup tables that map a pinyin code to the devices or scenes whose names
 * produce that code. A further table maps a code back to a socket channel name. VoiceNameRule
 * fills each table while rebuilding a rule line, and clearAll empties all eight together.
 */
package cn.calvito.voice.rule.pinyin;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pinyin lookup caches (pinyin code -> devices/scenes).
 */
public class PinyinCache {

    /**
     * Each list value is replaced by a new list on every insert, so entries keep the order in
     * which devices were added.
     */
    public static Map<String, List<DeviceInfo>> lightPinyinMap = new HashMap<String, List<DeviceInfo>>();
    public static Map<String, List<DeviceInfo>> fanPinyinMap = new HashMap<String, List<DeviceInfo>>();
    public static Map<String, List<DeviceInfo>> yubaPinyinMap = new HashMap<String, List<DeviceInfo>>();
    public static Map<String, List<SceneInfo>> areaPinyinMap = new HashMap<String, List<SceneInfo>>();
    public static Map<String, List<SceneInfo>> scenePinyinMap = new HashMap<String, List<SceneInfo>>();
    public static Map<String, List<DeviceInfo>> curtainPinyinMap = new HashMap<String, List<DeviceInfo>>();
    public static Map<String, List<DeviceInfo>> switchPinyinMap = new HashMap<String, List<DeviceInfo>>();
    public static Map<String, String> socketNameMap = new HashMap<>();

    public static void clearAll() {
        lightPinyinMap.clear();
        fanPinyinMap.clear();
        yubaPinyinMap.clear();
        areaPinyinMap.clear();
        scenePinyinMap.clear();
        curtainPinyinMap.clear();
        switchPinyinMap.clear();
        socketNameMap.clear();
    }

    public static void onSyncDone() {
    }
}
