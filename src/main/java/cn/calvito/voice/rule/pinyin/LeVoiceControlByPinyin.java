/*
 * Turns a recognised pinyin voice phrase into a device action. PinyinRuleManager supplies
 * candidate rule matches; handleVoiceCommand ranks them, takes the first, and picks a branch by
 * the substrings in that match's command name. Each branch looks up its targets in a PinyinCache
 * map by a named parameter. It then either passes them to the private send helpers, or sets fields
 * on the DeviceInfo and sends it through LanCommandSender itself. The send helpers resolve an
 * LE_Status and an integer value from PinyinRuleManager's maps and announce only when the send
 * returns 0. The result is 1000 when nothing matched, 3 for a B6 switch, and otherwise the
 * helper's result or 0.
 */
package cn.calvito.voice.rule.pinyin;

import android.os.SystemClock;

import app.device.DeviceUtils;
import app.device.FanCommander;
import app.device.Logger2;
import app.device.YubaCommandBuilder;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.le_android_sdk.old.DeviceController2;
import cn.calvito.voice.command.DeviceSelection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.helper.VoiceAnnouncer;
import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.text.TextVariants;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;

import codec.text.TextCodec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every method is static and reads the PinyinCache maps, the
 * PinyinRuleManager singleton and SdkApplication's device lists, which must already be filled for
 * any phrase to resolve.
 */
public class LeVoiceControlByPinyin {

    // 解析拼音语音指令并控制对应设备，返回 0 表示已处理，1000 表示未找到匹配
    public static int handleVoiceCommand(String text) {
        // Both full-width and ASCII commas are stripped before matching, so the phrase is matched
        // as one unbroken run of text.
        text = text.replace("，", "");
        text = text.replace(",", "");
        DeviceInfo deviceInfo;
        int r = 0;
        // A null result and an empty match list both return 1000 before any device is touched.
        PinyinRuleManager.MatchResult match = PinyinRuleManager.getInstance().match(text);
        if (match == null)
            return 1000;
        if (match.getMatches() == null || match.getMatches().size() == 0) {
            return 1000;
        }
        // Ranking only runs with two or more candidates; a single match is used as it is.
        if (match.getMatches().size() > 1) {
            List matchs = new ArrayList();
            matchs.addAll(match.getMatches());
            try {
                // The matches are round-tripped through Gson JSON, so the list is rebuilt from
                // newly deserialized RuleMatch objects; if deserialization yields null, the
                // original references are kept and sorted instead.
                String json = new Gson().toJson(matchs);
                Type type = new TypeToken<List<PinyinRuleManager.RuleMatch>>() {
                }.getType();
                List<PinyinRuleManager.RuleMatch> copies = new Gson().fromJson(json, type);
                if (null != copies) {
                    matchs.clear();
                    matchs.addAll(copies);
                }
                // Order is nulls first, then more params first. With equal param counts, the
                // longer value under the first key containing "name" goes first, and with equal
                // name lengths the larger number under the last key containing "num" goes first.
                // Example: {le_name=keting, num=5} against {le_name=woshi, num=8} ranks keting
                // first (6 chars against 5); were both names 5 chars long, the 8 would win.
                Collections.sort(matchs, new Comparator<PinyinRuleManager.RuleMatch>() {
                    @Override
                    public int compare(PinyinRuleManager.RuleMatch o1, PinyinRuleManager.RuleMatch o2) {
                        if (o1 == null && o2 == null) {
                            return 0;
                        } else if (o1 == null) {
                            return -1;
                        } else if (o2 == null) {
                            return 1;
                        }
                        //都有值的情况下
                        if (o1.getParams().size() > o2.getParams().size()) {
                            return -1;
                        } else if (o1.getParams().size() == o2.getParams().size()) {
                            //取到o1的name
                            List<String> head1Keys = new ArrayList<>(o1.getParams().keySet());
                            List<String> head2keys = new ArrayList<>(o2.getParams().keySet());
                            String o1Name = "";
                            // Only the first key containing "name" is read; both "le_name" and
                            // "le_area_name" qualify, so which one is used depends on the map's
                            // key order.
                            for (String key : head1Keys) {
                                if (key.contains("name")) {
                                    o1Name = o1.getParams().get(key);
                                    break;
                                }
                            }
                            String o2Name = "";
                            //取到o2的name
                            for (String key : head2keys) {
                                if (key.contains("name")) {
                                    o2Name = o2.getParams().get(key);
                                    break;
                                }
                            }
                            String o1Num = "";
                            // Unlike the name loops there is no break, so the last key containing
                            // "num" in iteration order supplies the value.
                            for (String key : head1Keys) {
                                if (key.contains("num")) {
                                    o1Num = o1.getParams().get(key);
                                }
                            }
                            String o2Num = "";
                            for (String key : head2keys) {
                                if (key.contains("num")) {
                                    o2Num = o2.getParams().get(key);
                                }
                            }
                            // The names start as empty strings, so null here only comes from a key
                            // that is present with a null value.
                            if (o1Name == null && o2Name == null) {
                                return 0;
                            } else if (o1Name == null) {
                                return -1;
                            } else if (o2Name == null) {
                                return 1;
                            }
                            // nameMore stays 1, placing o1 after o2, when o1's name is shorter or
                            // its number is smaller.
                            int nameMore = 1;
                            if (o1Name.length() > o2Name.length()) {
                                nameMore = -1;
                            } else if (o1Name.length() == o2Name.length()) {
                                // A missing or non-numeric num makes parseInt throw, and the pair
                                // is then ranked as equal.
                                try {
                                    int num1 = Integer.parseInt(o1Num);
                                    int num2 = Integer.parseInt(o2Num);
                                    if (num1 > num2) {
                                        nameMore = -1;
                                    } else if (num1 == num2) {
                                        nameMore = 0;
                                    }
                                } catch (Exception e) {
                                    nameMore = 0;
                                }
                            }
                            return nameMore;
                        }
                        // Reached only when o1 has fewer params than o2, which places it after o2.
                        return 1;
                    }
                });
                // The sorted list replaces the match list, so get(0) below reads the best-ranked
                // match.
                match.setMatches(matchs);
            } catch (Exception e) {
                // Any exception from the Gson copy or the sort lands here, and the original
                // unsorted matches stay in effect.
                e.printStackTrace();
            }
        }
        // Only the first match is acted on; the remaining candidates are ignored.
        PinyinRuleManager.RuleMatch topMatch = match.getMatches().get(0);
        if (null == topMatch) {
            return 1000;
        }
        // Branches test substrings in this order and the first hit wins, so "area_1_" must stay
        // ahead of the plain "area_" test, and any command that also contains "lamp_" goes to the
        // lamp branch.
        String command = topMatch.getCommand();
        if (command.contains("lamp_")) {
            // 设置灯
            String key = topMatch.getParams().get("le_name");
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            // && binds tighter than ||, so a lamp_all command targets every lamp even when le_name
            // is missing. The target is a placeholder DeviceInfo whose only field set is the
            // serial "FF".
            if (key != null && key.equals("suoyoudeng") || command.contains("lamp_all")) {
                DeviceInfo allLamps = new DeviceInfo();
                allLamps.setSn("FF");
                deviceInfoList.add(allLamps);
            } else {
                // An unknown or null name yields no devices and falls through to 1000.
                if (PinyinCache.lightPinyinMap.get(key) != null) {
                    deviceInfoList.addAll(PinyinCache.lightPinyinMap.get(key));
                }
            }
            if (deviceInfoList.size() == 1) {
                r = sendDeviceCommand(deviceInfoList.get(0), command, topMatch.getParams());
            } else if (deviceInfoList.size() > 1) {
                // Several lamps under one name go out as one command: the first device is cloned
                // and its serial replaced by all serials joined with commas. For example, A1 and
                // B2 build ",A1,B2", and substring(1) leaves "A1,B2".
                try {
                    DeviceInfo valueInfo = (DeviceInfo) deviceInfoList.get(0).clone();
                    StringBuffer nSn = new StringBuffer();
                    for (DeviceValueInfo info : deviceInfoList) {
                        nSn.append(",");
                        nSn.append(info.getSn());
                    }
                    valueInfo.setSn(nSn.substring(1));
                    r = sendDeviceCommand(valueInfo, command, topMatch.getParams());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    r = 1000;
                }
            } else {
                r = 1000;
            }
        } else if (command.contains("area_1_")) {
            // 设置区域中的某个灯
            String area_key = topMatch.getParams().get("le_area_name");
            String key_lamp_name = topMatch.getParams().get("le_name");
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            // Only the first area stored under the spoken area name is used.
            if (PinyinCache.areaPinyinMap.get(area_key) != null && PinyinCache.areaPinyinMap.get(area_key).size() > 0) {
                SceneInfo area = PinyinCache.areaPinyinMap.get(area_key).get(0);
                // For the all-lamps keyword, the first lamp is cloned as a template, typed "FF"
                // and given the area's joined group serials; an empty lamp list adds nothing and
                // ends in 1000.
                if (key_lamp_name != null && key_lamp_name.equals("suoyoudeng")) {
                    if (area.getLampList().size() > 0) {
                        try {
                            DeviceInfo valueInfo = (DeviceInfo) area.getLampList().get(0).clone();
                            valueInfo.setType("FF");
                            valueInfo.setSn(DeviceController2.joinGroupSns(area.getLampList()));
                            deviceInfoList.add(valueInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Each lamp name is expanded into variants, and each variant is encoded with
                    // TextCodec; a lamp is added once when any encoding equals le_name. A null
                    // le_name makes equals throw inside the try, so every lamp is skipped and the
                    // result is 1000.
                    for (DeviceInfo device : area.getLampList()) {
                        try {
                            List<String> nameList = TextVariants.expand(device.getName());
                            for (String variant : nameList) {
                                String variantPinyin = TextCodec.encode(variant, "");
                                if (key_lamp_name.equals(variantPinyin)) {
                                    deviceInfoList.add(device);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Same dispatch as the lamp branch: one device is sent directly, and several are
            // merged under a comma-joined serial.
            if (deviceInfoList.size() == 1) {
                r = sendDeviceCommand(deviceInfoList.get(0), command, topMatch.getParams());
            } else if (deviceInfoList.size() > 1) {
                try {
                    DeviceInfo valueInfo = (DeviceInfo) deviceInfoList.get(0).clone();
                    StringBuffer nSn = new StringBuffer();
                    for (DeviceValueInfo info : deviceInfoList) {
                        nSn.append(",");
                        nSn.append(info.getSn());
                    }
                    valueInfo.setSn(nSn.substring(1));
                    r = sendDeviceCommand(valueInfo, command, topMatch.getParams());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    r = 1000;
                }
            } else {
                r = 1000;
            }
        } else if (command.contains("area_")) {
            // 给灯组发送命令
            String key = topMatch.getParams().get("le_area_name");
            List<SceneInfo> deviceInfoList = new ArrayList<>();
            if (PinyinCache.areaPinyinMap.get(key) != null) {
                deviceInfoList.addAll(PinyinCache.areaPinyinMap.get(key));
            }
            // When several areas share the name, only the first is controlled, exactly as with a
            // single hit.
            if (deviceInfoList.size() == 1) {
                r = sendSceneValueCommand(deviceInfoList.get(0), command, topMatch.getParams());
            } else if (deviceInfoList.size() > 1) {
                r = sendSceneValueCommand(deviceInfoList.get(0), command, topMatch.getParams());
            } else {
                r = 1000;
            }
        } else if (command.contains("scene_")) {
            // 设置场景 发送命令

            String key = topMatch.getParams().get("le_scene_name");
            List<SceneInfo> deviceInfoList = new ArrayList<>();
            if (PinyinCache.scenePinyinMap.get(key) != null) {
                deviceInfoList.addAll(PinyinCache.scenePinyinMap.get(key));
            }
            if (deviceInfoList.size() > 0) {
                if (command.contains("open")) {
                    // 打开场景时 先执行关联的遥控动作
                    if (SdkApplication.instance.currentGateway != null) {
                        // The lookup key is the scene number, a dash, and characters 8 to 15 of
                        // the gateway id, so scene 3 gives "3-" plus those eight characters. An id
                        // shorter than 16 characters throws here, outside any try.
                        List<YKinfo> list = SceneManager.getInstance().getYkInfoList(deviceInfoList.get(0).getNum() + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                        if (list != null && list.size() > 0) {
                            for (YKinfo ykInfo : list) {
                                if (null != ykInfo.getSaveAction() && ykInfo.getSaveAction().length() > 0) {
                                    ParseManager.getInstance().parse(ykInfo.getName() + ykInfo.getSaveAction());
                                }
                                // With more than one action, a 20 ms pause follows each one, the
                                // last included, spacing out the commands that are sent.
                                if (list.size() > 1) {
                                    SystemClock.sleep(20);
                                }
                            }
                        }
                    }

                }
            }

            // The scene command is sent after the replay, to the first scene found under the name.
            if (deviceInfoList.size() == 1) {
                r = sendSceneCommand(deviceInfoList.get(0), command);
            } else if (deviceInfoList.size() > 1) {
                r = sendSceneCommand(deviceInfoList.get(0), command);
            } else {
                r = 1000;
            }
        } else if (command.contains("fan_")) {
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            // 风扇
            String key = topMatch.getParams().get("le_fan_name");
            if (PinyinCache.fanPinyinMap.get(key) != null) {
                deviceInfoList.addAll(PinyinCache.fanPinyinMap.get(key));
            }
            if (deviceInfoList.size() == 1) {
                new FanCommander().handleCommand(deviceInfoList.get(0), command, topMatch.getParams());
                VoiceAnnouncer.announceFan(deviceInfoList.get(0), command, topMatch.getParams());
                r = 0;
            } else if (deviceInfoList.size() > 1) {
                new FanCommander().handleCommand(deviceInfoList.get(0), command, topMatch.getParams());
                VoiceAnnouncer.announceFan(deviceInfoList.get(0), command, topMatch.getParams());
                r = 0;
            } else if (PinyinCache.fanPinyinMap.size() == 1) {
                List<String> fanKeys = new ArrayList<>(PinyinCache.fanPinyinMap.keySet());
                List<DeviceInfo> fans = PinyinCache.fanPinyinMap.get(fanKeys.get(0));
                new FanCommander().handleCommand(fans.get(0), command, topMatch.getParams());
                VoiceAnnouncer.announceFan(fans.get(0), command, topMatch.getParams());
                r = 0;
            } else {
                r = 1000;
            }
        } else if (command.contains("switch_")) {
            // 开关
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            String key = topMatch.getParams().get("le_switch_name");
            if (PinyinCache.switchPinyinMap.get(key) != null) {
                deviceInfoList.addAll(PinyinCache.switchPinyinMap.get(key));
            }
            if (deviceInfoList.size() == 1) {
                deviceInfo = deviceInfoList.get(0);
                // A B6 switch returns 3 at once, before any status is set or anything is sent.
                if (deviceInfo.getType().equals("B6")) {
                    return 3;
                }
                // Open sets status 02 and sub FF, and close sets 01 and 00; any other switch
                // command sends the device unchanged. The list holds the same DeviceInfo objects
                // as PinyinCache, so these settings stay on the cached device.
                if (command.equals("switch_open")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setSub("FF");
                } else if (command.equals("switch_close")) {
                    deviceInfo.setStatus("01");
                    deviceInfo.setSub("00");
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
                VoiceAnnouncer.announceSocket(deviceInfo, command);
            } else if (deviceInfoList.size() > 1) {
                deviceInfo = deviceInfoList.get(0);
                if (deviceInfo.getType().equals("B6")) {
                    return 3;
                }
                if (command.equals("switch_open")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setSub("FF");
                } else if (command.equals("switch_close")) {
                    deviceInfo.setStatus("01");
                    deviceInfo.setSub("00");
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
                VoiceAnnouncer.announceSocket(deviceInfo, command);
            } else {
                r = 1000;
            }
        } else if (command.contains("curtain_")) {
            // 窗帘
            List<DeviceInfo> curtains = new ArrayList<>();
            String key = topMatch.getParams().get("le_curtain_name");
            if (PinyinCache.curtainPinyinMap.get(key) != null) {
                curtains.addAll(PinyinCache.curtainPinyinMap.get(key));
            }
            // With no named curtain, the first entry of SdkApplication's groupDevices is used; if
            // that list is empty the method returns 1000.
            DeviceInfo curtain;
            if (curtains.size() == 1) {
                curtain = curtains.get(0);
            } else if (curtains.size() > 1) {
                curtain = curtains.get(0);
            } else {
                if (SdkApplication.getInstance().groupDevices.size() < 1) {
                    return 1000;
                }
                curtain = SdkApplication.getInstance().groupDevices.get(0);
            }
            // Open and close both set brightness 1000 and differ only in status. For
            // curtain_value, the resolved number is divided by 10 with integer division before
            // percentToLevel, so 755 becomes 75. Other curtain commands send the device with its
            // fields unchanged.
            if (command.equals("curtain_open")) {
                curtain.setStatus("02");
                curtain.setBrightness(1000);
            } else if (command.equals("curtain_close")) {
                curtain.setStatus("01");
                curtain.setBrightness(1000);
            } else if (command.equals("curtain_value")) {
                curtain.setStatus("02");
                int value = resolveCommandValue(command, topMatch.getParams());
                int level = DeviceUtils.percentToLevel(value / 10);
                curtain.setBrightness(level);
            }
            // The announcement runs before the LAN send and resolves the value a second time; r
            // stays 0 for every curtain command.
            VoiceAnnouncer.announceCurtain(curtain, command, resolveCommandValue(command, topMatch.getParams()));
            LanCommandSender.getInstance().sendDate(curtain);
        } else if (command.contains("socket_")) {
            // 插座
            String key = topMatch.getParams().get("le_socket_name");
            // The spoken socket name is mapped through socketNameMap before the search over panel
            // channels.
            String pinyin = PinyinCache.socketNameMap.get(key);
            // A null cached pinyin matches no socket, so 1000 is returned.
            DeviceSelection selection = findSocketMatching(pinyin);
            // On a hit, the selection carries the panel device and the index of the channel whose
            // name matched.
            if (selection == null) {
                return 1000;
            }
            // Only socket_open and socket_close build and send a control code; any other socket
            // command sends nothing and returns 0.
            String cmdData;
            if (command.equals("socket_open")) {
                cmdData = ControlCodeUtils.buildControlCodeFiltered(selection.getDevice(), selection.getIndex(), true);
                // A null or empty control code is logged and r is returned, which is still 0 here,
                // so nothing is sent but the phrase still counts as handled.
                if (cmdData == null || cmdData.length() <= 0) {
                    Logger2.logDebug("socket cmdData == null");
                    return r;
                }
                LanCommandSender.getInstance().setBrightness(selection.getDevice(), cmdData);
                VoiceAnnouncer.announceTough(selection.getDevice(), command);
            } else if (command.equals("socket_close")) {
                cmdData = ControlCodeUtils.buildControlCodeFiltered(selection.getDevice(), selection.getIndex(), false);
                if (cmdData == null || cmdData.length() <= 0) {
                    Logger2.logDebug("socket cmdData == null");
                    return r;
                }
                LanCommandSender.getInstance().setBrightness(selection.getDevice(), cmdData);
                VoiceAnnouncer.announceTough(selection.getDevice(), command);
            }
        } else if (command.contains("yuba_")) {
            Logger2.logDebug("浴霸：".concat(command));
            // 浴霸
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            //获取浴霸
            String key = topMatch.getParams().get("le_yuba_name");
            if (PinyinCache.yubaPinyinMap.get(key) != null) {
                deviceInfoList.addAll(PinyinCache.yubaPinyinMap.get(key));
            }
            // As in the other branches, several yuba devices under one name act on the first only,
            // and r is 0 whatever the builder does.
            if (deviceInfoList.size() == 1) {
                new YubaCommandBuilder().applyCommand(deviceInfoList.get(0), command, topMatch.getParams());
                VoiceAnnouncer.announceYuba(deviceInfoList.get(0), command);
                r = 0;
            } else if (deviceInfoList.size() > 1) {
                new YubaCommandBuilder().applyCommand(deviceInfoList.get(0), command, topMatch.getParams());
                VoiceAnnouncer.announceYuba(deviceInfoList.get(0), command);
                r = 0;
            } else {
                r = 1000;
            }
        }
        // A command that fits none of the prefixes keeps r at 0.
        return r;
    }

    /**
     * Looks up the LE_Status for the command and its numeric value, then runs the device command
     * and announces only when it returns 0; a null status from findStatus is passed on as it is.
     */
    private static int sendDeviceCommand(DeviceInfo deviceInfo, String command, Map<String, String> map) {
        LE_Status status = findStatus(command);
        int value = 0;
        int r;
        value = resolveCommandValue(command, map);
        r = DeviceController2.deviceCommand(deviceInfo, status, value);

        if (r == 0) {
            VoiceAnnouncer.announceDevice(deviceInfo, status, value);
        }
        return r;
    }

    /**
     * Scene variant without a value: the status comes from statusMap, and the announcement plays
     * only when controlScene returns 0.
     */
    private static int sendSceneCommand(SceneInfo sceneInfo, String command) {
        LE_Status status = findStatus(command);
        int r;
        r = DeviceController2.controlScene(sceneInfo, status);
        if (r == 0) {
            VoiceAnnouncer.announceScene(sceneInfo, status);
        }
        return r;
    }

    /**
     * Used by area commands; like sendDeviceCommand, except that the value goes to a scene-level
     * command and the announcement is an area one.
     */
    private static int sendSceneValueCommand(SceneInfo sceneInfo, String command, Map<String, String> map) {
        LE_Status status = findStatus(command);
        int r;
        int value = resolveCommandValue(command, map);
        r = DeviceController2.sceneCommand(sceneInfo, status, value);
        if (r == 0) {
            VoiceAnnouncer.announceArea(sceneInfo, status, value);
        }
        return r;
    }

    /**
     * Three cases by substring, checked in order. A command with "rgb" parses the lamp_rgb param
     * as a colour; one with "value" looks up the num param in valueMap; any other looks up the
     * command itself in valueMap and falls back to 0. A command containing both words is treated
     * as rgb.
     */
    private static int resolveCommandValue(String command, Map<String, String> map) {
        int value = 0;
        if (command.contains("rgb")) {
            value = parseColor(map.get("lamp_rgb"));
        } else if (command.contains("value")) {
            value = PinyinRuleManager.getInstance().valueMap.get(map.get("num"));
        } else {
            if (null != PinyinRuleManager.getInstance().valueMap.get(command)) {
                value = PinyinRuleManager.getInstance().valueMap.get(command);
            }
        }
        return value;
    }

    /**
     * Walks every panel device's channel names, skipping the "unKown" entries, and returns the
     * first selection whose expanded variants contain the target, after storing the matched
     * position j as its index. Returns null when nothing matches, including for a null target.
     */
    private static DeviceSelection findSocketMatching(String target) {
        ArrayList<DeviceSelection> list = buildSocketList();
        for (int i = 0; i < list.size(); i++) {
            DeviceSelection selection = list.get(i);
            for (int j = 0; j < selection.getNames().size(); j++) {
                String name = selection.getNames().get(j);
                if (!name.equals("unKown")) {
                    for (String variant : TextVariants.expandAll(name, false)) {
                        Logger2.logDebug("socket ：" + target + "== " + variant);
                        if (target != null && target.equals(variant)) {
                            selection.setIndex(j);
                            return selection;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a new selection for each panel device on every call, so the current panelDevices list
     * is always read. Each selection holds the device, its serial passed to handleText, and its
     * full channel name list, whose positions findSocketMatching uses as the index.
     */
    private static ArrayList<DeviceSelection> buildSocketList() {
        ArrayList<DeviceSelection> selections = new ArrayList<>();
        for (int i = 0; i < SdkApplication.getInstance().panelDevices.size(); i++) {
            DeviceInfo deviceInfo = SdkApplication.getInstance().panelDevices.get(i);
            DeviceSelection selection = new DeviceSelection();
            selection.handleText(deviceInfo.getSn());
            selection.setDevice(deviceInfo);
            selection.setNames(ControlCodeUtils.getChannelNameListAll(deviceInfo));
            selections.add(selection);
        }
        return selections;
    }

    /**
     * Returns the constant for the first substring found, testing in the order shown, or 0 when
     * none is present; a name containing several keys takes the earliest tested. A null name
     * throws NullPointerException.
     */
    private static int parseColor(String name) {
        int value = 0;
        if (name.contains("hong")) {
            value = 0xFF0000;
        } else if (name.contains("cheng")) {
            value = 0xFF7F00;
        } else if (name.contains("huang")) {
            value = 0xFFFF00;
        } else if (name.contains("lv")) {
            value = 0xFF00;
        } else if (name.contains("lan")) {
            value = 0xFF;
        } else if (name.contains("qing")) {
            value = 0xFFFF;
        } else if (name.contains("zi")) {
            value = 0x8B00FF;
        }
        return value;
    }

    /**
     * Returns null for a command with no entry in statusMap.
     */
    private static LE_Status findStatus(String command) {
        return PinyinRuleManager.getInstance().statusMap.get(command);
    }
}
