/*
 * Turns a recognised voice phrase into device commands sent over the LAN, by one of two paths.
 * func converts the raw text to pinyin with TextCodec and looks for a target among the lamp, panel
 * and group device lists, timer scenes and areas held by SdkApplication. It then tries a
 * percentage brightness, then a keyword or pattern handler from ruleList, then a colour choice.
 * funcNew instead asks RuleStore for a structured match, sorts the match's items and dispatches on
 * the first item's type prefix to DeviceController2, LanCommandSender or FanCommander. Both paths
 * share the static ruleList, which is filled on first use, and lastControlInfo, the last non-scene
 * target, which func reuses when a phrase names no device.
 */
package cn.calvito.voice.utils;

import android.os.SystemClock;

import app.device.DeviceUtils;
import app.device.FanCommander;
import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.DeviceController2;
import cn.calvito.le_android_sdk.old.LE_Control_Type;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.DeviceSelection;
import cn.calvito.voice.command.VoiceCommand;
import cn.calvito.voice.handler.BrightnessDownHandler;
import cn.calvito.voice.handler.BrightnessMaxHandler;
import cn.calvito.voice.handler.BrightnessUpHandler;
import cn.calvito.voice.handler.ColdLightHandler;
import cn.calvito.voice.handler.GatewayStatusHandler;
import cn.calvito.voice.handler.NeutralLightHandler;
import cn.calvito.voice.handler.NightLightHandler;
import cn.calvito.voice.handler.RefreshDevicesHandler;
import cn.calvito.voice.handler.TurnOffHandler;
import cn.calvito.voice.handler.TurnOnHandler;
import cn.calvito.voice.handler.WarmLightHandler;
import cn.calvito.voice.rule.RuleStore;
import cn.calvito.voice.rule.RuleStore.RuleMatch;
import cn.calvito.voice.rule.RuleStore.RuleItem;

import com.google.gson.Gson;
import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.text.TextVariants;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;

import codec.text.TextCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceControl {
    /**
     * Handlers that func tries in insertion order. The first match wins, so the order set in init
     * is their priority. The list is filled lazily by init on the first call to func.
     */
    private static List<VoiceCommand> ruleList = new ArrayList<>();
    /**
     * Optional callback, set through setDataWatchListener. func notifies it just before running a
     * handler whose skipDeviceCheck flag is set.
     */
    private static DataWatchListener dataWatchListener;
    /**
     * Last non-scene target, written by saveBaseInfo and cleared whenever a scene is targeted.
     * func falls back to it when a phrase names no device, so a follow-up phrase with only an
     * action reaches the device addressed before.
     */
    public static ControlCommand lastControlInfo;

    /**
     * Returns 0 after a direct send. Otherwise it returns the chosen handler's result, the
     * colorSelect result, or -1 when neither a handler nor a target is found. Two early phrase
     * checks return the fixed codes 2000 and 2001 before any lookup.
     */
    public static int func(String input) {
        int rs;
        String text = input;
        // The list is empty only before the first call, so init runs once and the handler order
        // stays fixed from then on.
        if (ruleList.size() == 0) {
            init();
        }
        // These checks run before the pinyin conversion and the device lookup, so matching phrases
        // never touch any device state.
        if (input.contains("")) {
            return 2000;
        }
        if (input.contains("")) {
            return 2001;
        }
        // Converts the phrase to space-separated pinyin and folds near-homophones into "deng". The
        // "shuo yao dang" replacement must come first: after "dang" becomes "deng", the phrase
        // would read "shuo yao deng" and would no longer be normalised to "suo you deng".
        String pinyin = TextCodec.encode(input, " ").replace("shuo yao dang", "suo you deng").replace("dang", "deng").replace("", "deng").replace("", "deng").replace("dong", "deng");
        ControlCommand nameSNinfo = null;
        // Phrases addressed to all lamps skip the name lookup and get a broadcast target in the
        // else branch. The two-character checks limit that to short phrases, so a longer phrase
        // that merely contains such a word still goes through the name lookup.
        if (!pinyin.contains("suo you deng") && !pinyin.contains("quan bu") && !pinyin.contains("") && ((!pinyin.contains("") || input.length() != 2) && (!pinyin.contains("guan deng") || input.length() != 2))) {
            // Searches lamps, then panels, then groups, then timer scenes, then areas, and takes
            // the first hit.
            nameSNinfo = findSnByName(pinyin);
            // Removes the matched device name from the text, so the name's own characters cannot
            // trigger keyword, percentage or colour matching further down.
            if (nameSNinfo != null && input.contains(nameSNinfo.getPayload())) {
                text = input.replace(nameSNinfo.getPayload(), "");
            }
            // With no device matched, a touch-switch channel named in the phrase is switched at
            // once with that channel's control code. This path returns 0 without changing
            // lastControlInfo.
            if (nameSNinfo == null) {
                DeviceSelection switchBean = findTouchSwitchBean(pinyin);
                if (switchBean != null) {
                    LanCommandSender.getInstance().setBrightness(switchBean.getDevice(), ControlCodeUtils.buildControlCode(switchBean.getDevice(), switchBean.getIndex()));
                    return 0;
                }
            }
            // Falls back to the previous target only when the phrase named nothing, including no
            // switch channel.
            if (nameSNinfo == null && lastControlInfo != null) {
                nameSNinfo = lastControlInfo;
            }
        } else {
            // Broadcast target: sn "FF" with lamp type. This makes the brightness branch below
            // take its "FF" path instead of searching lampDevices.
            nameSNinfo = new ControlCommand();
            nameSNinfo.setPayload("");
            nameSNinfo.setSn("FF");
            nameSNinfo.setControlType(LE_Control_Type.lamp);
        }
        // For a scene target, the text is rebuilt from the scene's name unless it already carries
        // the keyword, so that handler matching below can still work. lastControlInfo is cleared
        // so a later phrase without a name does not replay the scene.
        if (nameSNinfo != null && nameSNinfo.getControlType() == LE_Control_Type.scene) {
            if (!text.contains("")) {
                text = "" + nameSNinfo.getPayload();
            }
            lastControlInfo = null;
        }
        // Percentage brightness is tried only for a device, broadcast or area target, never for a
        // scene.
        if (!(nameSNinfo == null || nameSNinfo.getControlType() == LE_Control_Type.scene)) {
            // Maps certain words onto "100%" or "1%", so they go through the same digit parsing as
            // a spoken percentage.
            String num = text.replace("", "100%").replace("", "100%").replace("", "1%");
            // Walks back from the first '%' over contiguous digits. For "set 50%", the walk starts
            // at '0', then takes '5', and stops at the space, which gives "50".
            if (num.contains("") && containsDigit(num) && num.contains("%")) {
                String digits = "";
                int pos = num.indexOf("%");
                if (pos != -1) {
                    pos--;
                    while (pos >= 0 && Character.isDigit(num.charAt(pos))) {
                        digits = num.charAt(pos) + digits;
                        pos--;
                    }
                }
                try {
                    // With no digit directly before '%', digits stays empty. Integer.valueOf then
                    // throws NumberFormatException, which the catch below absorbs, and matching
                    // continues with the handlers.
                    int percent = Integer.valueOf(digits).intValue();
                    if (nameSNinfo.getControlType() == LE_Control_Type.lamp) {
                        DeviceInfo bean;
                        if (nameSNinfo.getSn().equals("FF")) {
                            bean = new DeviceInfo();
                            bean.setSn("FF");
                            bean.setType("FF");
                            // The percentage is scaled by ten, so 50 becomes a brightness of 500.
                            bean.setBrightness(percent * 10);
                            LanCommandSender.getInstance().sendBrightness(bean);
                            saveBaseInfo(nameSNinfo);
                            return 0;
                        }
                        // Linear scan by sn; the first lamp that matches is updated in place and
                        // sent. If none matches, control falls through to handler matching.
                        for (int j = 0; j < SdkApplication.getInstance().lampDevices.size(); j++) {
                            bean = SdkApplication.getInstance().lampDevices.get(j);
                            if (bean.getSn().equals(nameSNinfo.getSn())) {
                                bean.setBrightness(percent * 10);
                                LanCommandSender.getInstance().sendBrightness(bean);
                                saveBaseInfo(nameSNinfo);
                                return 0;
                            }
                        }
                    } else if (nameSNinfo.getControlType() == LE_Control_Type.area) {
                        // The area's lamp numbers are split into a comma list by getListNumsByNums
                        // and sent as one "FF"-typed device, so all lamps in the area get a single
                        // brightness command.
                        for (SceneInfo bean : SdkApplication.getInstance().sceneList) {
                            if (bean.getNum().equals(nameSNinfo.getSn())) {
                                DeviceInfo beanDevice = new DeviceInfo();
                                beanDevice.setSn(getListNumsByNums(bean.getLampNumS()));
                                beanDevice.setType("FF");
                                beanDevice.setBrightness(percent * 10);
                                LanCommandSender.getInstance().sendBrightness(beanDevice);
                                saveBaseInfo(nameSNinfo);
                                return 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Pinyin is recomputed from text, which may have had the device name removed or been
        // rebuilt for a scene, not from the original input.
        String textPinyin = TextCodec.encode(text, " ").replace("shuo yao dang", "suo you deng").replace("dang", "deng").replace("", "deng").replace("", "deng").replace("dong", "deng");
        VoiceCommand suitableHandler = null;
        // First pass: a literal keyword match on the text. The pinyin pattern pass below runs only
        // when no handler's keyword is found.
        for (VoiceCommand rule : ruleList) {
            if (rule.containsKeyword(text)) {
                suitableHandler = rule;
                break;
            }
        }
        if (suitableHandler == null) {
            for (VoiceCommand rule : ruleList) {
                if (rule.matchesPattern(textPinyin)) {
                    suitableHandler = rule;
                    break;
                }
            }
        }
        if (suitableHandler != null) {
            // The listener is notified before execute, so it is in place before the handler acts.
            if (suitableHandler.skipDeviceCheck && dataWatchListener != null) {
                dataWatchListener.addDataWatcher();
            }
            if (nameSNinfo != null) {
                // The target is remembered before execute runs, so lastControlInfo is updated
                // whatever the handler returns.
                saveBaseInfo(nameSNinfo);
                rs = suitableHandler.execute(nameSNinfo);
            } else {
                // A handler matched but no target exists, so the handler decides the outcome on
                // its own.
                rs = suitableHandler.onNoTarget();
            }
        } else if (nameSNinfo != null) {
            // With no handler, the phrase may still name a colour. A 1000 result means no colour
            // word was found, and the target is then not remembered.
            rs = colorSelect(text, nameSNinfo);
            if (rs != 1000) {
                saveBaseInfo(nameSNinfo);
            }
        } else {
            rs = -1;
        }
        return rs;
    }

    /**
     * Structured path built on RuleStore. It returns 1000 when nothing matches, the match has no
     * items, the first item is null or no named device is found. Otherwise it returns the
     * controller's result or 0 after a direct send.
     */
    public static int funcNew(String input) {
        input = input.replace("", "");
        // Commas are removed before matching, so punctuation from recognition does not break the
        // rule patterns.
        input = input.replace(",", "");
        RuleMatch matchRuleBean = RuleStore.getInstance().match(input);
        if (matchRuleBean != null) {
            if (matchRuleBean.getItems() == null || matchRuleBean.getItems().size() == 0) {
                return 1000;
            }
            // Only matches with several items are sorted. The sort works on a copy and replaces
            // the match's items only if it completes; any exception is printed and the original
            // order kept.
            if (matchRuleBean.getItems().size() > 1) {
                List<RuleItem> list = new ArrayList<>();
                list.addAll(matchRuleBean.getItems());
                try {
                    // Nulls sort first. Among non-null items, those with more parameters come
                    // first. With equal counts, the item whose first "name" parameter is longer
                    // comes first: for example "bedroom lamp" (12 characters) sorts ahead of
                    // "lamp" (4).
                    Collections.sort(list, new Comparator<RuleItem>() {
                        @Override
                        public int compare(RuleItem a, RuleItem b) {
                            if (a == null && b == null) {
                                return 0;
                            }
                            if (a == null) {
                                return -1;
                            }
                            if (b == null) {
                                return 1;
                            }
                            int c = 1;
                            if (a.getParams().size() > b.getParams().size()) {
                                return -1;
                            }
                            if (a.getParams().size() != b.getParams().size()) {
                                return 1;
                            }
                            String nameA = "";
                            String nameB = "";
                            // Each name is taken from the first key containing "name" in the map's
                            // key iteration order. It stays empty when no key contains "name".
                            List<String> keysA = new ArrayList(a.getParams().keySet());
                            List<String> keysB = new ArrayList(b.getParams().keySet());
                            for (String key : keysA) {
                                if (key.contains("name")) {
                                    nameA = a.getParams().get(key);
                                    break;
                                }
                            }
                            for (String key : keysB) {
                                if (key.contains("name")) {
                                    nameB = b.getParams().get(key);
                                    break;
                                }
                            }
                            if (nameA == null && nameB == null) {
                                return 0;
                            }
                            if (nameA == null) {
                                return -1;
                            }
                            if (nameB == null) {
                                return 1;
                            }
                            if (nameA.length() > nameB.length()) {
                                c = -1;
                            } else if (nameA.length() == nameB.length()) {
                                return 1;
                            }
                            return c;
                        }
                    });
                    matchRuleBean.setItems(list);
                    // Logs the sorted items as JSON.
                    Logger2.logDebug("new list：" + new Gson().toJson(matchRuleBean.getItems()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first item, after sorting, is acted on.
            RuleItem ruleItem = matchRuleBean.getItems().get(0);
            if (ruleItem == null) {
                return 1000;
            }
            // Dispatch is by substring, in the order tested. "area_1_" must be tested before
            // "area_", which it also contains, and "lamp_all" falls into the "lamp_" branch.
            String action = ruleItem.getType();
            if (action.contains("lamp_")) {
                String name = ruleItem.getParams().get("le_name");
                List<DeviceInfo> selectDevices = new ArrayList();
                boolean selectAll = name != null && name.equals("");
                // Both the select-all name and any "lamp_all" action yield one broadcast device
                // with sn "FF".
                if (selectAll || action.contains("lamp_all")) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSn("FF");
                    selectDevices.add(deviceInfo);
                } else {
                    // A lamp is selected when any expanded variant of its name equals the spoken
                    // name exactly. Each lamp is added at most once.
                    for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                        List<String> nameList = TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName());
                        for (String s : nameList) {
                            if (name.equals(s)) {
                                selectDevices.add(SdkApplication.getInstance().lampDevices.get(i));
                                break;
                            }
                        }
                    }
                }
                // A single device is passed as it is. For several devices, a clone of the first
                // carries all their sns joined by commas, for example "01,02,05", so one command
                // reaches every one of them.
                if (selectDevices.size() == 1) {
                    return DeviceController2.deviceCommand(selectDevices.get(0), getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                } else if (selectDevices.size() > 1) {
                    try {
                        DeviceInfo clone = (DeviceInfo) selectDevices.get(0).clone();
                        StringBuffer sns = new StringBuffer();
                        for (DeviceInfo d : selectDevices) {
                            sns.append(",");
                            sns.append(d.getSn());
                        }
                        // substring(1) drops the leading comma that the loop adds before every sn.
                        clone.setSn(sns.substring(1));
                        return DeviceController2.deviceCommand(clone, getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        return 1000;
                    }
                } else {
                    return 1000;
                }
            } else if (action.contains("area_1_")) {
                String areaName = ruleItem.getParams().get("le_area_name");
                String name = ruleItem.getParams().get("le_name");
                List<DeviceInfo> selectDevices = new ArrayList();
                for (int i = 0; i < SdkApplication.getInstance().sceneList.size(); i++) {
                    if (areaName.equals(SdkApplication.getInstance().sceneList.get(i).getName())) {
                        // The whole-area case becomes one "FF"-typed device whose sn is built from
                        // the area's lamp list by joinGroupSns.
                        if (name != null && name.equals("")) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setType("FF");
                            deviceInfo.setSn(DeviceController2.joinGroupSns(SdkApplication.getInstance().sceneList.get(i).getLampList()));
                            selectDevices.add(deviceInfo);
                        } else {
                            for (LeBaseInfo leBaseInfo : SdkApplication.getInstance().sceneList.get(i).getLampList()) {
                                List<String> nameList = TextVariants.expand(leBaseInfo.getName());
                                for (String s : nameList) {
                                    if (name.equals(s)) {
                                        // The cast relies on the area's lamp list holding
                                        // DeviceInfo instances.
                                        selectDevices.add((DeviceInfo) leBaseInfo);
                                        break;
                                    }
                                }
                            }
                        }
                        // only the first area with a matching name is used
                        break;
                    }
                }
                if (selectDevices.size() == 1) {
                    return DeviceController2.deviceCommand(selectDevices.get(0), getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                } else if (selectDevices.size() > 1) {
                    try {
                        DeviceInfo clone = (DeviceInfo) selectDevices.get(0).clone();
                        StringBuffer sns = new StringBuffer();
                        for (DeviceInfo d : selectDevices) {
                            sns.append(",");
                            sns.append(d.getSn());
                        }
                        clone.setSn(sns.substring(1));
                        return DeviceController2.deviceCommand(clone, getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        return 1000;
                    }
                } else {
                    return 1000;
                }
            } else if (action.contains("area_")) {
                String areaName = ruleItem.getParams().get("le_area_name");
                List<SceneInfo> selectAreas = new ArrayList();
                for (int i = 0; i < SdkApplication.getInstance().sceneList.size(); i++) {
                    for (String s : TextVariants.expand(SdkApplication.getInstance().sceneList.get(i).getName())) {
                        if (areaName.equals(s)) {
                            selectAreas.add(SdkApplication.getInstance().sceneList.get(i));
                            break;
                        }
                    }
                }
                if (selectAreas.size() == 1) {
                    return DeviceController2.sceneCommand(selectAreas.get(0), getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                }
                if (selectAreas.size() > 1) {
                    return DeviceController2.sceneCommand(selectAreas.get(0), getSdkAction(action), getSdkValue(action, ruleItem.getParams()));
                }
                return 1000;
            } else if (action.contains("scene_")) {
                // Scenes are looked up among timerScenes by expanded name variants.
                String name = ruleItem.getParams().get("le_scene_name");
                List<SceneInfo> selectScenes = new ArrayList();
                for (int i = 0; i < SdkApplication.getInstance().timerScenes.size(); i++) {
                    for (String s : TextVariants.expand(SdkApplication.getInstance().timerScenes.get(i).getName())) {
                        if (name.equals(s)) {
                            selectScenes.add(SdkApplication.getInstance().timerScenes.get(i));
                            break;
                        }
                    }
                }
                // Opening a scene while a gateway is selected first replays the saved
                // remote-control actions. They are keyed by the scene number, a dash and the
                // characters at indexes 8 to 15 of the gateway id.
                if (selectScenes.size() > 0 && action.contains("open") && SdkApplication.instance.currentGateway != null) {
                    List<YKinfo> ykInfos = SceneManager.getInstance().getYkInfoList(selectScenes.get(0).getNum() + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                    if (ykInfos != null && ykInfos.size() > 0) {
                        for (YKinfo yKinfo : ykInfos) {
                            if (yKinfo.getSaveAction() != null && yKinfo.getSaveAction().length() > 0) {
                                // Each entry with a non-empty saved action is passed to
                                // ParseManager as its name followed by that action.
                                ParseManager.getInstance().parse(yKinfo.getName() + yKinfo.getSaveAction());
                            }
                            if (ykInfos.size() > 1) {
                                // When there are several entries, a 20 ms pause follows each one,
                                // including the last, to space the parsed commands. It blocks the
                                // calling thread.
                                SystemClock.sleep(20);
                            }
                        }
                    }
                }
                // One or several matches both control the first scene found; no match gives 1000.
                if (selectScenes.size() == 1) {
                    return DeviceController2.controlScene(selectScenes.get(0), getSdkAction(action));
                } else if (selectScenes.size() > 1) {
                    return DeviceController2.controlScene(selectScenes.get(0), getSdkAction(action));
                } else {
                    return 1000;
                }
            } else if (action.contains("")) {
                String lightName = ruleItem.getParams().get("");
                List<DeviceInfo> selectDevices = new ArrayList();
                List<DeviceInfo> openLamps = new ArrayList();
                for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                    // Only lamps of type "12" are considered, and all of them are collected as
                    // fallback candidates. Among these, a name match picks the device; if nothing
                    // matches but exactly one such lamp exists, that lamp is used.
                    if (SdkApplication.getInstance().lampDevices.get(i).getType().equals("12")) {
                        openLamps.add(SdkApplication.getInstance().lampDevices.get(i));
                        for (String s : TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName())) {
                            if (lightName.equals(s)) {
                                selectDevices.add(SdkApplication.getInstance().lampDevices.get(i));
                                break;
                            }
                        }
                    }
                }
                if (selectDevices.size() == 1) {
                    new FanCommander().handleCommand(selectDevices.get(0), action, ruleItem.getParams());
                    return 0;
                } else if (selectDevices.size() > 1) {
                    new FanCommander().handleCommand(selectDevices.get(0), action, ruleItem.getParams());
                    return 0;
                } else if (openLamps.size() == 1) {
                    new FanCommander().handleCommand(openLamps.get(0), action, ruleItem.getParams());
                    return 0;
                } else {
                    return 1000;
                }
            } else if (action.contains("switch_")) {
                List<DeviceInfo> selectDevices = new ArrayList();
                // Panel devices are matched on the le_switch_name parameter. The objects come
                // straight from the shared panel list, so the status set below changes that list's
                // device.
                getInfos("le_switch_name", SdkApplication.getInstance().panelDevices, selectDevices, ruleItem);
                if (selectDevices.size() == 1) {
                    DeviceInfo deviceInfo = selectDevices.get(0);
                    // "02" is set for open and "01" for close. Any other switch action sends the
                    // device with its status unchanged.
                    if (action.equals("switch_open")) {
                        deviceInfo.setStatus("02");
                    } else if (action.equals("switch_close")) {
                        deviceInfo.setStatus("01");
                    }
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    return 0;
                } else if (selectDevices.size() > 1) {
                    DeviceInfo deviceInfo = selectDevices.get(0);
                    if (action.equals("switch_open")) {
                        deviceInfo.setStatus("02");
                    } else if (action.equals("switch_close")) {
                        deviceInfo.setStatus("01");
                    }
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    return 0;
                } else {
                    return 1000;
                }
            } else if (action.contains("curtain_")) {
                List<DeviceInfo> selectDevices = new ArrayList();
                // Curtains are looked up among groupDevices by le_curtain_name. Open and close set
                // both status and brightness, while curtain_value takes its brightness from the
                // numeric table through getSdkValue.
                getInfos("le_curtain_name", SdkApplication.getInstance().groupDevices, selectDevices, ruleItem);
                if (selectDevices.size() == 1) {
                    DeviceInfo deviceInfo = selectDevices.get(0);
                    if (action.equals("curtain_open")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(1000);
                    } else if (action.equals("curtain_close")) {
                        deviceInfo.setStatus("01");
                        deviceInfo.setBrightness(1000);
                    } else if (action.equals("curtain_value")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(getSdkValue(action, ruleItem.getParams()));
                    }
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    return 0;
                } else if (selectDevices.size() > 1) {
                    DeviceInfo deviceInfo = selectDevices.get(0);
                    if (action.equals("curtain_open")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(1000);
                    } else if (action.equals("curtain_close")) {
                        deviceInfo.setStatus("01");
                        deviceInfo.setBrightness(100);
                    } else if (action.equals("curtain_value")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(getSdkValue(action, ruleItem.getParams()));
                    }
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    return 0;
                } else if (SdkApplication.getInstance().groupDevices.size() != 1) {
                    return 1000;
                } else {
                    DeviceInfo deviceInfo = SdkApplication.getInstance().groupDevices.get(0);
                    if (action.equals("curtain_open")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(1000);
                    } else if (action.equals("curtain_close")) {
                        deviceInfo.setStatus("01");
                        deviceInfo.setBrightness(100);
                    } else if (action.equals("curtain_value")) {
                        deviceInfo.setStatus("02");
                        deviceInfo.setBrightness(getSdkValue(action, ruleItem.getParams()));
                    }
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    return 0;
                }
            } else if (!action.contains("socket_")) {
                return 0;
            } else {
                // The socket is resolved to a touch-switch channel by exact match on name
                // variants. The control code is built for that channel, with true for open and
                // false for close.
                DeviceSelection switchBean = findLeTouchSwitchBean(ruleItem.getParams().get("le_socket_name"));
                if (switchBean == null) {
                    return 1000;
                }
                String controlCode;
                if (action.equals("socket_open")) {
                    controlCode = ControlCodeUtils.buildControlCodeFiltered(switchBean.getDevice(), switchBean.getIndex(), true);
                    // A null or empty control code means there is nothing to send, and 0 is
                    // returned anyway.
                    if (controlCode == null || controlCode.length() <= 0) {
                        return 0;
                    }
                    LanCommandSender.getInstance().setBrightness(switchBean.getDevice(), controlCode);
                    return 0;
                } else if (!action.equals("socket_close")) {
                    return 0;
                } else {
                    controlCode = ControlCodeUtils.buildControlCodeFiltered(switchBean.getDevice(), switchBean.getIndex(), false);
                    if (controlCode == null || controlCode.length() <= 0) {
                        return 0;
                    }
                    LanCommandSender.getInstance().setBrightness(switchBean.getDevice(), controlCode);
                    return 0;
                }
            }
        } else {
            return 1000;
        }
    }

    /**
     * Returns the SDK status mapped to the action string, or null for an action missing from
     * RuleStore's map.
     */
    private static LE_Status getSdkAction(String action) {
        return RuleStore.getInstance().statusMap.get(action);
    }

    /**
     * Colour actions read the lamp_rgb parameter, and value actions look up the spoken num
     * parameter in the numeric table. Any other action is looked up by its own name, giving 0 when
     * absent.
     */
    private static int getSdkValue(String actionStr, Map<String, String> params) {
        if (actionStr.contains("rgb")) {
            return getLeRGBvalue(params.get("lamp_rgb"));
        }
        if (actionStr.contains("value")) {
            return RuleStore.getInstance().numericValues.get(params.get("num")).intValue();
        }
        return RuleStore.getInstance().numericValues.get(actionStr) == null ? 0 : RuleStore.getInstance().numericValues.get(actionStr).intValue();
    }

    /**
     * Adds every item, not only the first, whose expanded name variants include the value of the
     * given parameter key. Results go into the caller's untyped list.
     */
    private static void getInfos(String key, List<? extends LeBaseInfo> datas, List selectDevices, RuleItem ruleItem) {
        String name = ruleItem.getParams().get(key);
        for (int i = 0; i < datas.size(); i++) {
            for (String s : TextVariants.expand(datas.get(i).getName())) {
                if (name.equals(s)) {
                    selectDevices.add(datas.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Checks colour words in a fixed order, and the first one found wins. With no colour word it
     * returns 1000 without sending; otherwise it sends an RGB control for the target through
     * ControlDispatcher.
     */
    private static int colorSelect(String text, ControlCommand info) {
        LE_Status status;
        int color;
        if (text.contains("")) {
            status = LE_Status.RGB;
            color = 16711680;
        } else if (text.contains("")) {
            status = LE_Status.RGB;
            color = 16744192;
        } else if (text.contains("")) {
            status = LE_Status.RGB;
            color = 16776960;
        } else if (text.contains("")) {
            status = LE_Status.RGB;
            color = 65280;
        } else if (text.contains("")) {
            status = LE_Status.RGB;
            color = 255;
        } else if (text.contains("")) {
            status = LE_Status.RGB;
            color = 65535;
        } else {
            if (!text.contains("")) {
                return 1000;
            }
            status = LE_Status.RGB;
            color = 9109759;
        }
        return ControlDispatcher.sendControl(info, status, color);
    }

    /**
     * Uses the same word order and values as colorSelect, returning 0 when no colour word is
     * present.
     */
    private static int getLeRGBvalue(String color) {
        if (color.contains("")) {
            return 16711680;
        }
        if (color.contains("")) {
            return 16744192;
        }
        if (color.contains("")) {
            return 16776960;
        }
        if (color.contains("")) {
            return 65280;
        }
        if (color.contains("")) {
            return 255;
        }
        if (color.contains("")) {
            return 65535;
        }
        if (color.contains("")) {
            return 9109759;
        }
        return 0;
    }

    // Splits a string of two-character numbers into a comma-separated list.
    public static String getListNumsByNums(String nums) {
        // A trailing odd character is dropped: "010203" gives "01,02,03", "01020" gives "01,02",
        // and an empty input gives an empty result.
        int count = nums.length() / 2;
        String result = "";
        for (int i = 0; i < count; i++) {
            if (result.equals("")) {
                int start = i * 2;
                result = nums.substring(start, start + 2);
            } else {
                int start = i * 2;
                result = result + "," + nums.substring(start, start + 2);
            }
        }
        return result;
    }

    /**
     * Insertion order here is the matching priority in func, so a phrase that fits several
     * handlers goes to the earliest one.
     */
    private static void init() {
        ruleList.add(new TurnOffHandler());
        ruleList.add(new TurnOnHandler());
        ruleList.add(new BrightnessUpHandler());
        ruleList.add(new BrightnessDownHandler());
        ruleList.add(new NightLightHandler());
        ruleList.add(new BrightnessMaxHandler());
        ruleList.add(new ColdLightHandler());
        ruleList.add(new WarmLightHandler());
        ruleList.add(new NeutralLightHandler());
        ruleList.add(new GatewayStatusHandler());
        ruleList.add(new RefreshDevicesHandler());
    }

    /**
     * Returns the first touch-switch channel whose expanded name variants include the spoken
     * socket name exactly, skipping channels named "unKown". The channel's position is stored as
     * the selection's index.
     */
    private static DeviceSelection findLeTouchSwitchBean(String socketName) {
        ArrayList<DeviceSelection> deviceSelectionList = getTouchSwitchList();
        DeviceSelection selection;
        for (int i = 0; i < deviceSelectionList.size(); i++) {
            selection = deviceSelectionList.get(i);
            for (int j = 0; j < selection.getNames().size(); j++) {
                String name = selection.getNames().get(j);
                if (!name.equals("unKown")) {
                    List<String> nameList = TextVariants.expand(name);
                    for (String s : nameList) {
                        if (socketName.equals(s)) {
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
     * Same search as findLeTouchSwitchBean, but a channel matches when the phrase's pinyin
     * contains the channel name's pinyin. That name first has its digit prefix stripped and its
     * lone digits spelled out.
     */
    private static DeviceSelection findTouchSwitchBean(String pinyin) {
        ArrayList<DeviceSelection> deviceSelectionList = getTouchSwitchList();
        DeviceSelection selection;
        for (int i = 0; i < deviceSelectionList.size(); i++) {
            selection = deviceSelectionList.get(i);
            for (int j = 0; j < selection.getNames().size(); j++) {
                String name = selection.getNames().get(j);
                if (!name.equals("unKown")) {
                    // The stored index is the channel's position in the names list, which
                    // buildControlCode uses to address that channel.
                    if (pinyin.contains(checkNameWithNumbers(TextCodec.encode(DeviceUtils.stripDigitPrefix(name), " ")))) {
                        selection.setIndex(j);
                        return selection;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans from the last character back and returns true at the first ASCII digit; an empty
     * string gives false.
     */
    public static boolean containsDigit(String str) {
        int i = str.length();
        do {
            i--;
            if (i < 0) {
                return false;
            }
        } while (str.charAt(i) < '0' || str.charAt(i) > '9');
        return true;
    }

    // Replaces every single-digit number in the name by its spoken form.
    private static String checkNameWithNumbers(String name) {
        // Only digit runs of length one are replaced: in "deng 2" the 2 is spelled out, while in
        // "deng 12" the digits stay. posCount just marks whether the scan is inside a run.
        char c;
        int i;
        String result = name;
        String numbers = "";
        int posCount = -1;
        for (i = 0; i < name.length(); i++) {
            if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                if (-1 != posCount) {
                    if (1 == numbers.length()) {
                        result = replaceNumberToPinYin(result, numbers);
                    }
                    numbers = "";
                    posCount = -1;
                }
            } else {
                c = name.charAt(i);
                numbers = numbers + "" + c;
                posCount = i;
            }
        }
        // Handles a single-digit run at the very end of the name, which the loop never closes.
        if (!(numbers.equals("") || 1 != numbers.length())) {
            result = replaceNumberToPinYin(result, numbers);
        }
        return result;
    }

    /**
     * Maps a single digit to its spoken pinyin; 0 becomes "ling". A number that does not parse, or
     * has no entry, leaves the name unchanged. The map is rebuilt on every call.
     */
    private static String replaceNumberToPinYin(String name, String numbers) {
        int posKey = 0;
        HashMap<Integer, String> pairs = new HashMap();
        pairs.put(Integer.valueOf(0), "ling");
        pairs.put(Integer.valueOf(1), "");
        pairs.put(Integer.valueOf(2), "");
        pairs.put(Integer.valueOf(3), "");
        pairs.put(Integer.valueOf(4), "");
        pairs.put(Integer.valueOf(5), "");
        pairs.put(Integer.valueOf(6), "");
        pairs.put(Integer.valueOf(7), "");
        pairs.put(Integer.valueOf(8), "");
        pairs.put(Integer.valueOf(9), "");
        try {
            posKey = Integer.valueOf(numbers).intValue();
            if (pairs.containsKey(Integer.valueOf(posKey))) {
                return name.replace(numbers, pairs.get(Integer.valueOf(posKey)));
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        }
    }

    /**
     * Lamps take priority over panels, then groups, then timer scenes, then areas. Scenes and
     * areas match when the phrase's pinyin contains the whole pinyin of the name, and the first
     * one in list order wins.
     */
    private static ControlCommand findSnByName(String pinyin) {
        ControlCommand nameSNinfo = getTargetDeviceFromType(pinyin, SdkApplication.getInstance().lampDevices, LE_Control_Type.lamp);
        if (nameSNinfo != null) {
            return nameSNinfo;
        }
        nameSNinfo = getTargetDeviceFromType(pinyin, SdkApplication.getInstance().panelDevices, LE_Control_Type.switch_box);
        if (nameSNinfo != null) {
            return nameSNinfo;
        }
        nameSNinfo = getTargetDeviceFromType(pinyin, SdkApplication.getInstance().groupDevices, LE_Control_Type.curtain);
        if (nameSNinfo != null) {
            return nameSNinfo;
        }
        for (SceneInfo scene : SdkApplication.getInstance().timerScenes) {
            if (pinyin.contains(TextCodec.encode(scene.getName(), " "))) {
                return new ControlCommand(scene.getNum(), scene.getName(), LE_Control_Type.scene);
            }
        }
        for (SceneInfo area : SdkApplication.getInstance().sceneList) {
            if (pinyin.contains(TextCodec.encode(area.getName(), " "))) {
                return new ControlCommand(area.getNum(), area.getName(), LE_Control_Type.area);
            }
        }
        // Reached only when every search failed, so this returns null.
        return nameSNinfo;
    }

    /**
     * Collects every device whose normalised pinyin name occurs in the phrase. A single hit is
     * used directly, and several hits go to getTargetDeviceFromList.
     */
    private static ControlCommand getTargetDeviceFromType(String pinyin, List<DeviceInfo> deviceInfos, LE_Control_Type leControlType) {
        List<DeviceInfo> nameSNinfos = new ArrayList();
        for (LeBaseInfo info : deviceInfos) {
            if (pinyin.contains(checkNameWithNumbers(TextCodec.encode(DeviceUtils.stripDigitPrefix(info.getName()), " ")))) {
                nameSNinfos.add((DeviceInfo) info);
            }
        }
        if (nameSNinfos.size() > 0) {
            DeviceInfo bean;
            if (nameSNinfos.size() == 1) {
                bean = nameSNinfos.get(0);
            } else {
                bean = getTargetDeviceFromList(pinyin, nameSNinfos);
            }
            if (bean != null) {
                return new ControlCommand(bean.getSn(), bean.getName(), leControlType);
            }
        }
        return null;
    }

    /**
     * Starts from the shortest name; with equal lengths, the first one seen is kept. Another
     * candidate wins if the phrase still contains its pinyin once the shortest name's pinyin is
     * removed. For "lamp" and "bedroom lamp", with "deng" and "wo shi deng", the phrase "da kai wo
     * shi deng" still contains "wo shi ", so the bedroom lamp is chosen.
     */
    private static DeviceInfo getTargetDeviceFromList(String pinyin, List<DeviceInfo> nameSNinfos) {
        DeviceInfo shortest = null;
        for (DeviceInfo info : nameSNinfos) {
            if (shortest == null) {
                shortest = info;
            } else if (shortest.getName().length() > info.getName().length()) {
                shortest = info;
            }
        }
        if (shortest != null) {
            String shortName = checkNameWithNumbers(TextCodec.encode(DeviceUtils.stripDigitPrefix(shortest.getName()), " "));
            for (DeviceInfo candidate : nameSNinfos) {
                if (candidate != shortest && pinyin.contains(checkNameWithNumbers(TextCodec.encode(DeviceUtils.stripDigitPrefix(candidate.getName()), " ")).replace(shortName, ""))) {
                    return candidate;
                }
            }
            return shortest;
        }
        return null;
    }

    /**
     * Scenes are never remembered, so a later phrase without a target cannot replay a scene.
     */
    private static void saveBaseInfo(ControlCommand info) {
        if (info.getControlType() == LE_Control_Type.scene) {
            lastControlInfo = null;
        } else {
            lastControlInfo = info;
        }
    }

    /**
     * Builds a fresh selection for every panel device on each call, so an index set on a returned
     * selection does not carry over to the next lookup.
     */
    private static ArrayList<DeviceSelection> getTouchSwitchList() {
        ArrayList<DeviceSelection> deviceSelectionArrayList = new ArrayList();
        for (int i = 0; i < SdkApplication.getInstance().panelDevices.size(); i++) {
            DeviceInfo bean = SdkApplication.getInstance().panelDevices.get(i);
            DeviceSelection selection = new DeviceSelection();
            selection.handleText(bean.getSn());
            selection.setDevice(bean);
            selection.setNames(ControlCodeUtils.getChannelNameListAll(bean));
            deviceSelectionArrayList.add(selection);
        }
        return deviceSelectionArrayList;
    }

    /**
     * Replaces any earlier listener; passing null turns the notification off.
     */
    public static void setDataWatchListener(DataWatchListener dataWatchListener) {
        VoiceControl.dataWatchListener = dataWatchListener;
    }


    /**
     * Callback that func invokes before running a handler marked skipDeviceCheck.
     */
    public interface DataWatchListener {
        void addDataWatcher();
    }
}
