/*
 * Turns the device and scene names held by SdkApplication into rule lines of the form key =
 * code1,code2 and hands them to PinyinRuleManager, filling the PinyinCache tables along the way.
 * syncType picks a branch by data type. Most branches call refreshNames to blank their own key and
 * collect every other non-empty line. buildNameLineWithPrefix then encodes each name, sorts the
 * codes, stores the new line in ruleMap and passes the whole set to updateRules. Each update
 * therefore carries all current lines, not only the changed one.
 */
package cn.calvito.voice.rule.pinyin;

import app.device.Logger2;
import cn.calvito.le_android_sdk.common.DataTypes;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.helper.NameComparator;
import com.calvito.lskj_base.text.TextVariants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VoiceNameRule {

    /**
     * Encodes every text variant of the device name (lowercased, spaces removed), adds the device
     * under each code and returns the codes in variant order. Two devices whose names encode alike
     * share one key, and the code is returned once per device, so it can appear twice in a rule
     * line.
     */
    private static List<String> collectDevicePinyin(Map<String, List<DeviceInfo>> map, DeviceInfo info, boolean expandZh) {
        List<String> codes = new ArrayList<String>();
        for (String variant : TextVariants.expandAll(info.getName(), expandZh)) {
            String name = codec.text.TextCodec.encode(variant, "").toLowerCase().replaceAll(" ", "");
            List<DeviceInfo> list = new ArrayList<>();
            if (map.get(name) != null) {
                list.addAll(map.get(name));
            }
            list.add(info);
            map.put(name, list);
            codes.add(name);
        }
        return codes;
    }

    /**
     * Scene counterpart of collectDevicePinyin, with the same encoding and insertion rules.
     */
    private static List<String> collectScenePinyin(Map<String, List<SceneInfo>> map, SceneInfo info, boolean expandZh) {
        List<String> codes = new ArrayList<String>();
        for (String variant : TextVariants.expandAll(info.getName(), expandZh)) {
            String name = codec.text.TextCodec.encode(variant, "").toLowerCase().replaceAll(" ", "");
            List<SceneInfo> list = new ArrayList<>();
            if (map.get(name) != null) {
                list.addAll(map.get(name));
            }
            list.add(info);
            map.put(name, list);
            codes.add(name);
        }
        return codes;
    }

    /**
     * Runs syncType once for each entry of DataTypes.allTypes, in that array's order.
     */
    public static void syncAllTypes() {
        for (int type : DataTypes.allTypes) {
            syncType(type);
        }
    }

    /**
     * Each branch rebuilds only the rule lines tied to its type code. A type matching no branch
     * changes nothing but still reaches PinyinCache.onSyncDone.
     */
    public static void syncType(int type) {
        if (type == 996) {
            // Type 996 empties the pinyin tables but leaves the rule lines in PinyinRuleManager as
            // they are.
            PinyinCache.clearAll();
        } else if (type == 4001) {
            // 灯及风扇名称
            List<String> strings = new ArrayList<>();
            strings.add("le_name");
            strings.add("le_fan_name");
            // Both keys are blanked together, so the collected list holds every other line and
            // neither an old light line nor an old fan line.
            refreshNames(strings);
            PinyinCache.lightPinyinMap.clear();
            PinyinCache.fanPinyinMap.clear();
            // With no lamp devices both keys stay blank in ruleMap and updateRules is not called.
            if (SdkApplication.getInstance().lampDevices.size() > 0) {
                List<String> strs_le = new ArrayList<>();
                List<String> strs_fan = new ArrayList<>();
                for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                    DeviceInfo deviceInfo = SdkApplication.getInstance().lampDevices.get(i);
                    // Names containing a question mark are kept out of both the tables and the
                    // rule line.
                    if (deviceInfo.getName().contains("?")) {
                        continue;
                    }
                    // Devices whose type string is "12" go to the fan table; all others go to the
                    // light table.
                    if (deviceInfo.getType().equals("12")) {
                        strs_fan.addAll(collectDevicePinyin(PinyinCache.fanPinyinMap, deviceInfo, true));
                    } else {
                        strs_le.addAll(collectDevicePinyin(PinyinCache.lightPinyinMap, deviceInfo, true));
                    }
                }
                // This fixed code is added before sorting, so it takes its sorted place and keeps
                // the light line from ever being empty.
                strs_le.add("suoyoudeng");
                try {
                    Collections.sort(strs_le, new NameComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (String name : strs_le) {
                    stringBuffer.append(name + ",");
                }
                // 灯
                String leName_pinyin = "le_name" + " = " + stringBuffer.substring(0, stringBuffer.length() - 1);
                PinyinRuleManager.getInstance().ruleMap.put("le_name", leName_pinyin);
                strings.add(leName_pinyin);
                // 风扇
                if (strs_fan.size() > 0) {
                    if (strs_fan.size() > 1) {
                        try {
                            Collections.sort(strs_fan, new NameComparator());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This fixed code is inserted after sorting, so it always leads the fan line.
                    strs_fan.add(0, "fengshan");
                    // List.toString gives "[a, b]"; removing spaces and then the brackets leaves
                    // "a,b".
                    String fanName = strs_fan.toString().replaceAll(" ", "");
                    String leFanName_pinyin = "le_fan_name" + " = " + fanName.substring(1, fanName.length() - 1);
                    PinyinRuleManager.getInstance().ruleMap.put("le_fan_name", leFanName_pinyin);
                    strings.add(leFanName_pinyin);
                }
                PinyinRuleManager.getInstance().updateRules(strings);
            }
        } else if (type == 12 || type == 4003) {
            // 场景名词
            List<String> strings = new ArrayList<>();
            strings.add("le_scene_name");
            refreshNames(strings);
            buildNameLine("le_scene_name", PinyinCache.scenePinyinMap, SdkApplication.getInstance().timerScenes, strings);
            // 区域名词
        } else if (type == 13 || type == 4002) {
            List<String> strings = new ArrayList<>();
            strings.add("le_area_name");
            refreshNames(strings);
            buildNameLine("le_area_name", PinyinCache.areaPinyinMap, SdkApplication.getInstance().sceneList, strings);

            // 窗帘设备名词
        } else if (type == 4006) {
            List<String> strings = new ArrayList<>();
            strings.add("le_curtain_name");
            refreshNames(strings);
            // The prefix is placed first after sorting and loses its inner space when the list is
            // flattened, so the line begins "chuanglian".
            buildNameLineWithPrefix("le_curtain_name", PinyinCache.curtainPinyinMap, SdkApplication.getInstance().groupDevices, strings, "chuang lian");

            // 浴霸设备名字
        } else if (type == 4007) {// 浴霸设备
            List<String> strings = new ArrayList<>();
            strings.add("le_yuba_name");
            refreshNames(strings);
            List<DeviceInfo> filterList = new ArrayList<>();// 过滤出真正的浴霸设备
            for (DeviceInfo deviceInfo : SdkApplication.getInstance().otherDevices) {
                // Only devices whose control string has "01" or "03" at characters 2 and 3 are
                // kept.
                String typeStr = deviceInfo.getControlStr32().substring(2, 4);
                if (typeStr.equals("01") || typeStr.equals("03")) {
                    filterList.add(deviceInfo);
                }
            }
            buildNameLine("le_yuba_name", PinyinCache.yubaPinyinMap, filterList, strings);
            // 智能开关名字
        } else if (type == 4004 || type == 4005) {
            List<String> strings = new ArrayList<>();
            strings.add("le_switch_name");
            refreshNames(strings);
            buildNameLine("le_switch_name", PinyinCache.switchPinyinMap, SdkApplication.getInstance().panelDevices, strings);

            // 处理智能插座的每个插座名字
            List<String> socketLines = new ArrayList<>();
            socketLines.add("le_socket_name");
            // The switch line built just above is already in ruleMap, so it is among the lines
            // collected here.
            refreshNames(socketLines);

            List<String> nameList = new ArrayList<>();
            // Socket codes are neither lowercased nor stripped of spaces. A later channel whose
            // name encodes to the same code replaces the earlier name.
            PinyinCache.socketNameMap.clear();
            for (int i = 0; i < SdkApplication.getInstance().panelDevices.size(); i++) {
                nameList.addAll(ControlCodeUtils.getChannelNameList(SdkApplication.getInstance().panelDevices.get(i)));
            }
            // With no channels the socket key stays blank and no update is sent.
            if (nameList.size() > 0) {
                List<String> pinyin_names = new ArrayList<>();
                for (String channelName : nameList) {
                    String key = codec.text.TextCodec.encode(channelName, "");
                    PinyinCache.socketNameMap.put(key, channelName);
                    pinyin_names.add(key);
                }
                nameList.clear();
                nameList.addAll(pinyin_names);

                if (nameList.size() > 1) {
                    try {
                        Collections.sort(nameList, new NameComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String socketName = nameList.toString().replaceAll(" ", "");
                String socketName_pinyin = "le_socket_name" + " = " + socketName.substring(1, socketName.length() - 1);
                PinyinRuleManager.getInstance().ruleMap.put("le_socket_name", socketName_pinyin);
                socketLines.add(socketName_pinyin);
                Logger2.logDebug(socketName_pinyin);
                PinyinRuleManager.getInstance().updateRules(socketLines);
            }
        }
        PinyinCache.onSyncDone();
    }

    private static void buildNameLine(String keyName, Map map, List<? extends LeBaseInfo> list, List<String> strings) {
        buildNameLineWithPrefix(keyName, map, list, strings, null);
    }

    /**
     * Clears the table before refilling it, so devices removed since the last sync drop out. Items
     * that are neither DeviceInfo nor SceneInfo are skipped. If every name contains a question
     * mark, the line is "key = " with nothing after it. With an empty source list nothing is
     * written, the key keeps the blank value set by refreshNames, and updateRules is not called.
     */
    private static void buildNameLineWithPrefix(String keyName, Map map, List<? extends LeBaseInfo> list, List<String> strings, String prefix) {
        map.clear();
        if (list.size() > 0) {
            List<String> strs = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().contains("?")) {
                    continue;
                }
                List<String> codes = (list.get(i) instanceof DeviceInfo)
                        ? collectDevicePinyin(map, (DeviceInfo) list.get(i), true)
                        : (list.get(i) instanceof SceneInfo) ? collectScenePinyin(map, (SceneInfo) list.get(i), true) : null;
                if (codes == null) continue;
                strs.addAll(codes);
            }
            if (strs.size() > 1) {
                // A failing comparator is caught and printed, and the line is built from the list
                // as it stands.
                try {
                    Collections.sort(strs, new NameComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (prefix != null && prefix.length() > 0) {
                strs.add(0, prefix);
            }
            String name = strs.toString().replaceAll(" ", "");
            String leName_pinyin = keyName + " = " + name.substring(1, name.length() - 1);
            PinyinRuleManager.getInstance().ruleMap.put(keyName, leName_pinyin);
            strings.add(leName_pinyin);
            PinyinRuleManager.getInstance().updateRules(strings);
        }
    }

    /**
     * Sets each given key to an empty string, then refills the list with every non-empty line in
     * ruleMap. Example: with le_name holding "le_name = a" and le_scene_name holding
     * "le_scene_name = s", passing [le_scene_name] leaves the list as ["le_name = a"], ready for
     * the new scene line.
     */
    private static void refreshNames(List<String> names) {
        for (String name : names) {
            PinyinRuleManager.getInstance().ruleMap.put(name, "");
        }
        names.clear();

        List<String> keyList = new ArrayList<String>(PinyinRuleManager.getInstance().ruleMap.keySet());
        for (String key : keyList) {
            if (PinyinRuleManager.getInstance().ruleMap.get(key) != null && PinyinRuleManager.getInstance().ruleMap.get(key).length() > 0) {
                names.add(PinyinRuleManager.getInstance().ruleMap.get(key));
            }
        }
    }

}
