/*
 * Builds name rules of the form "key = name1,name2,..." from the lamp, scene, area, group and
 * panel lists held by SdkApplication. Each rule is stored in RuleStore's nameValues map under its
 * key and then submitted through RuleStore.applyRules. applyType picks the key or keys and the
 * source list for a type code. refreshNameValues first blanks those keys and gathers every other
 * non-empty stored rule, so each submission carries the new rule together with the rules already
 * stored for other types.
 */
package cn.calvito.voice.rule;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.DataTypes;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.text.TextVariants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Per-type voice-name rule generators.
 *
 * Covers: lights and fans (4001), scenes (12, 4003), areas (13, 4002),
 * curtains (4006), switches and sockets (4004, 4005).
 */
public class VoiceNameRules {

    /** Regenerate all type rules. */
    public static void applyAllTypes() {
        // Types are handled one after another, and each call reads nameValues as the previous
        // calls left it, so a later type's submission includes rules stored by earlier ones.
        for (int codeListType : DataTypes.VOICE_RULE_TYPES) {
            applyType(codeListType);
        }
    }

    /** Regenerate the rule(s) for one type. */
    public static void applyType(int codeListType) {
        List<String> ruleLines;
        ArrayList<SceneInfo> scenes;

        // Codes that no branch matches return at once without touching nameValues.
        if (codeListType == 4001) {
            ruleLines = new ArrayList<>();
            ruleLines.add("le_name");
            ruleLines.add("le_fan_name");
            // After this call ruleLines no longer holds the two keys: it holds every non-empty
            // rule stored for other keys, and le_name and le_fan_name are now empty.
            refreshNameValues(ruleLines);
            // With no lamp devices, the two keys stay blank and applyRules is not called for this
            // type.
            if (SdkApplication.getInstance().lampDevices.size() <= 0) {
                return;
            }
            List<String> lampNameList = new ArrayList<>();
            List<String> fanNameList = new ArrayList<>();
            for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                // Names containing "?" are skipped entirely, so they add no entry to either list.
                if (!SdkApplication.getInstance().lampDevices.get(i).getName().contains("?")) {
                    // A device whose type string is "12" feeds the fan rule and every other device
                    // feeds le_name, each name expanded into its variants by TextVariants.expand.
                    if (SdkApplication.getInstance().lampDevices.get(i).getType().equals("12")) {
                        fanNameList.addAll(TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName()));
                    } else {
                        lampNameList.addAll(TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName()));
                    }
                }
            }
            // This fixed term is added before sorting, so it is placed by its length like any
            // device name and le_name is never empty.
            lampNameList.add("所有灯");
            try {
                // The comparator puts nulls first and longer strings before shorter ones;
                // Collections.sort is stable, so equal-length names keep their insertion order. If
                // sorting throws, the trace is printed and the list is used unsorted.
                Collections.sort(lampNameList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        if ((o1 == null) && (o2 == null)) return 0;
                        if (o1 == null) return -1;
                        if (o2 == null) return 1;
                        if (o1.length() > o2.length()) return -1;
                        if (o2.length() > o1.length()) return 1;
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For names "AB" and "ABCD", sorting gives [ABCD, 所有灯, AB]. toString turns that into
            // "[ABCD, 所有灯, AB]", and removing spaces gives "[ABCD,所有灯,AB]". Because replaceAll
            // removes every space, spaces inside names are lost too.
            String nameRule = lampNameList.toString().replaceAll(" ", "");
            // The substring drops the surrounding brackets, giving "le_name = ABCD,所有灯,AB".
            nameRule = "le_name = " + nameRule.substring(1, nameRule.length() - 1);
            RuleStore.getInstance().nameValues.put("le_name", nameRule);
            ruleLines.add(nameRule);

            if (fanNameList.size() > 0) {
                if (fanNameList.size() > 1) {
                    try {
                        Collections.sort(fanNameList, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                if ((o1 == null) && (o2 == null)) return 0;
                                if (o1 == null) return -1;
                                if (o2 == null) return 1;
                                if (o1.length() > o2.length()) return -1;
                                if (o2.length() > o1.length()) return 1;
                                return 0;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The leading term is inserted after sorting, so it always stays first whatever
                // its length.
                fanNameList.add(0, "风扇");
                nameRule = fanNameList.toString().replaceAll(" ", "");
                nameRule = "le_fan_name = " + nameRule.substring(1, nameRule.length() - 1);
                RuleStore.getInstance().nameValues.put("le_fan_name", nameRule);
                ruleLines.add(nameRule);
                Logger2.logDebug(nameRule);
            }
        } else if (codeListType == 12 || codeListType == 4003) {
            // 场景
            ruleLines = new ArrayList<>();
            ruleLines.add("le_scene_name");
            refreshNameValues(ruleLines);
            scenes = SdkApplication.getInstance().timerScenes;
            // Scenes and areas pass false as the expand flag to TextVariants.expandAll, and the
            // helper applies the rules itself, so these branches return instead of reaching the
            // shared applyRules call.
            buildNameEntryFlagged("le_scene_name", scenes, false, ruleLines);
            return;
        } else if (codeListType == 13 || codeListType == 4002) {
            // 区域
            ruleLines = new ArrayList<>();
            ruleLines.add("le_area_name");
            refreshNameValues(ruleLines);
            scenes = SdkApplication.getInstance().sceneList;
            buildNameEntryFlagged("le_area_name", scenes, false, ruleLines);
            return;
        } else if (codeListType == 4006) {
            // 窗帘
            ruleLines = new ArrayList<>();
            ruleLines.add("le_curtain_name");
            refreshNameValues(ruleLines);
            // Group devices get expansion and the fixed leading term 窗帘.
            buildNameEntryWithPrefix("le_curtain_name", SdkApplication.getInstance().groupDevices, true, ruleLines, "窗帘");
            return;
        } else if (codeListType == 4004 || codeListType == 4005) {
            ruleLines = new ArrayList<>();
            ruleLines.add("le_switch_name");
            refreshNameValues(ruleLines);
            // The helper submits the switch rule along with whatever socket rule is still stored,
            // since le_socket_name is only blanked by the next refresh.
            buildNameEntry("le_switch_name", SdkApplication.getInstance().panelDevices, ruleLines);
            // 获取到一般 le_socket_name 的参数
            ruleLines = new ArrayList<>();
            ruleLines.add("le_socket_name");
            // This refresh runs after the switch rule was stored, so the socket submission carries
            // the fresh switch rule.
            refreshNameValues(ruleLines);

            List<String> socketNames = new ArrayList<>();
            for (int i = 0; i < SdkApplication.getInstance().panelDevices.size(); i++) {
                // Channel names from every panel device are collected as returned, with no "?"
                // filter and no variant expansion.
                socketNames.addAll(ControlCodeUtils.getChannelNameList(SdkApplication.getInstance().panelDevices.get(i)));
            }
            // With no channel names, le_socket_name stays blank and no socket submission is made.
            if (socketNames.size() <= 0) {
                return;
            }
            if (socketNames.size() > 1) {
                try {
                    Collections.sort(socketNames, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            if ((o1 == null) && (o2 == null)) {
                                return 0;
                            }
                            if (o1 == null) {
                                return -1;
                            }
                            if (o2 == null) {
                                return 1;
                            }
                            if (o1.length() > o2.length()) return -1;
                            if (o2.length() > o1.length()) return 1;
                            return 0;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String socketRule = socketNames.toString().replaceAll(" ", "");
            socketRule = "le_socket_name = " + socketRule.substring(1, socketRule.length() - 1);
            RuleStore.getInstance().nameValues.put("le_socket_name", socketRule);
            ruleLines.add(socketRule);
            Logger2.logDebug(socketRule);
        } else {
            return;
        }
        // Reached only by the lamp/fan and socket branches; every other path returns earlier or
        // has already applied through the helper.
        RuleStore.getInstance().applyRules(ruleLines);
    }

    /** Build + append one rule with expansion on and no leading term. */
    private static void buildNameEntry(String codeName, List<? extends LeBaseInfo> deviceList, List<String> expressionList) {
        buildNameEntryWithPrefix(codeName, deviceList, true, expressionList, null);
    }

    /** Build + append one rule (expand flag configurable, no prefix). */
    private static void buildNameEntryFlagged(String codeName, List<? extends LeBaseInfo> deviceList, boolean expandFlag, List<String> expressionList) {
        buildNameEntryWithPrefix(codeName, deviceList, expandFlag, expressionList, null);
    }

    /** Build + append one rule (expand flag + optional leading term, e.g. 窗帘). */
    private static void buildNameEntryWithPrefix(String codeName, List<? extends LeBaseInfo> deviceList, boolean expandFlag, List<String> expressionList, String prefix) {
        // An empty list leaves the key blanked by the caller and skips both storing and
        // applyRules.
        if (deviceList.size() > 0) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                // If every name contains "?", names stays empty. "[]" then reduces to "", and
                // the rule becomes "codeName = " with no names.
                if (!deviceList.get(i).getName().contains("?")) {
                    // The expand flag is passed through, so scenes and areas get a different
                    // expansion from panel and group devices.
                    names.addAll(TextVariants.expandAll(deviceList.get(i).getName(), expandFlag));
                }
            }
            if (names.size() > 1) {
                Collections.sort(names, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        if ((o1 == null) && (o2 == null)) {
                            return 0;
                        }
                        if (o1 == null) {
                            return -1;
                        }
                        if (o2 == null) {
                            return 1;
                        }
                        if (o1.length() > o2.length()) {
                            return -1;
                        }
                        if (o2.length() > o1.length()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            }
            // A null or empty prefix adds nothing. Otherwise the prefix goes in front after
            // sorting, so it always comes first.
            if (prefix != null && prefix.length() > 0) {
                names.add(0, prefix);
            }
            // For names "Hall" and "Bedroom" with prefix 窗帘, this yields "key = 窗帘,Bedroom,Hall".
            String ruleString = names.toString().replaceAll(" ", "");
            ruleString = codeName + " = " + ruleString.substring(1, ruleString.length() - 1);
            RuleStore.getInstance().nameValues.put(codeName, ruleString);
            expressionList.add(ruleString);
            Logger2.logDebug(ruleString);
            // The whole expression list is submitted here, including any rules the caller gathered
            // through refreshNameValues.
            RuleStore.getInstance().applyRules(expressionList);
        }
    }

    /** 刷新名字参数. */
    private static void refreshNameValues(List<String> typeCodesTemp) {
        // Each given key is blanked before the list is rebuilt, so its stale rule is not
        // resubmitted. The same list object then serves as the output.
        for (String code : typeCodesTemp) {
            //  每次使用前先 清空一遍
            RuleStore.getInstance().nameValues.put(code, "");
        }

        // Refill with every non-empty stored rule
        typeCodesTemp.clear();

        // A snapshot of the keys is taken, and the collected rules follow that key order.
        List<String> keyList = new ArrayList<>(RuleStore.getInstance().nameValues.keySet());
        for (String key : keyList) {
            // Null and empty values are skipped, so blanked keys and keys whose rule was never
            // built contribute nothing.
            if (RuleStore.getInstance().nameValues.get(key) != null && RuleStore.getInstance().nameValues.get(key).length() > 0) {
                typeCodesTemp.add(RuleStore.getInstance().nameValues.get(key));
            }
        }
    }
}
