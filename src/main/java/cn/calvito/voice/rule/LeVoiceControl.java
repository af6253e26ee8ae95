/*
 * Turns a recognised voice sentence into one device command. executeVoiceCommand strips commas and
 * asks RuleStore for matching rule items. When there are several, it sorts copies so the most
 * specific item comes first, then acts only on that first item, choosing a branch by substrings of
 * its type. Each branch finds its targets by comparing a rule parameter with TextVariants
 * expansions of device, area or scene names held in SdkApplication. The command is then sent
 * through DeviceController2, FanCommander or LanCommandSender, with resolveRuleValue and
 * colorNameToRgb supplying the level or colour.
 */
package cn.calvito.voice.rule;

import android.os.SystemClock;

import app.device.FanCommander;
import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.le_android_sdk.entity.LeBaseInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.old.DeviceController2;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.DeviceSelection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.ControlCodeUtils;
import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.text.TextVariants;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeVoiceControl {
    /**
     * 按规则类型获取对应的 LE_Status
     */
    private static LE_Status getLeStatus(String type) {
        // Map lookup by the full rule type; a type missing from statusMap yields null, and that
        // null is passed on unchanged to DeviceController2.
        return RuleStore.getInstance().statusMap.get(type);
    }

    /**
     * 从 rule 的 params 中解析数值（rgb 颜色名或 value 数字）
     */
    private static int resolveRuleValue(String ruleToken, Map<String, String> params) {
        // The checks run in order on substrings of the token, so a token containing both "rgb" and
        // "value" is treated as a colour, taken from the lamp_rgb parameter.
        if (ruleToken.contains("rgb")) {
            return colorNameToRgb(params.get("lamp_rgb"));
        } else if (ruleToken.contains("value")) {
            // Requires a num parameter whose text is a key of numericValues; the spoken number is
            // turned into an int through that table.
            return RuleStore.getInstance().numericValues.get(params.get("num")).intValue();
        } else {
            // With neither marker present, the whole token is tried as a numericValues key, and
            // unknown tokens give 0.
            if (RuleStore.getInstance().numericValues.get(ruleToken) != null) {
                return RuleStore.getInstance().numericValues.get(ruleToken).intValue();
            }
            return 0;
        }
    }

    /**
     * 通过插座名称查找 DeviceSelection
     */
    private static DeviceSelection findSocketByName(String socketName) {
        // The list is rebuilt from panelDevices on every call, so it always reflects the current
        // panel list, and setIndex below cannot leak state between calls.
        ArrayList<DeviceSelection> socketList = buildSocketList();
        for (int i = 0; i < socketList.size(); i++) {
            DeviceSelection selection = socketList.get(i);
            // Each selection holds one name per channel, so the position j of the matching name is
            // the channel index later handed to buildControlCodeFiltered.
            for (int j = 0; j < selection.getNames().size(); j++) {
                String channelName = selection.getNames().get(j);
                // Channels named "unKown" are skipped so they can never be matched by a spoken
                // name.
                if (channelName.equals("unKown")) {
                    continue;
                }
                // The spoken name must equal one variant exactly; the first panel, then the first
                // channel, in list order wins.
                List<String> socketNames = TextVariants.expandAll(channelName, false);
                for (String variant : socketNames) {
                    if (socketName.equals(variant)) {
                        selection.setIndex(j);
                        return selection;
                    }
                }
            }
        }
        // Reached when no channel of any panel matches; the socket branch then reports 1000.
        return null;
    }

    /**
     * 构建插座设备列表
     */
    private static ArrayList<DeviceSelection> buildSocketList() {
        // One DeviceSelection per panel device, kept in panelDevices order.
        ArrayList<DeviceSelection> selections = new ArrayList<>();
        for (int i = 0; i < SdkApplication.getInstance().panelDevices.size(); i++) {
            DeviceInfo devicesInfo = SdkApplication.getInstance().panelDevices.get(i);
            DeviceSelection deviceSelection = new DeviceSelection();
            deviceSelection.handleText(devicesInfo.getSn());
            deviceSelection.setDevice(devicesInfo);
            // The names list spans every channel of the device, which lets findSocketByName index
            // channels by position.
            deviceSelection.setNames(ControlCodeUtils.getChannelNameListAll(devicesInfo));
            selections.add(deviceSelection);
        }
        return selections;
    }

    /**
     * 根据变体匹配收集设备（遍历所有变体进行精确匹配）
     *
     * @param paramKey 参数 key（如 "le_switch_name"）
     * @param source   源设备列表
     * @param target   结果收集列表
     * @param item     规则项
     */
    @SuppressWarnings("unchecked")
    private static void collectMatchingDevices(String paramKey, List<? extends LeBaseInfo> source,
                                                List target, RuleStore.RuleItem item) {
        // The rule must carry paramKey, since equals is called on the value. Each source device is
        // added at most once because of the break, in source order, into the raw target list.
        String targetName = item.getParams().get(paramKey);
        for (int i = 0; i < source.size(); i++) {
            List<String> variants = TextVariants.expand(source.get(i).getName());
            for (String variant : variants) {
                if (targetName.equals(variant)) {
                    target.add(source.get(i));
                    break;
                }
            }
        }
    }

    /**
     * 语音控制方法：匹配规则并执行对应的设备控制
     *
     * @param text 识别出的语音文本
     * @return 结果码
     */
    public static int executeVoiceCommand(String text) {

        // 1000 is the result when nothing is matched or sent; branches overwrite it with a
        // controller result or with 0.
        int returnInt = 1000;

        // Full-width and ASCII commas from the recogniser are removed so punctuation cannot stop a
        // rule from matching.
        text = text.replace("，", "").replace(",", "");

        // Both a null match and an empty item list end here with 1000.
        RuleStore.RuleMatch ruleMatch = RuleStore.getInstance().match(text);
        if (ruleMatch == null) {
            return returnInt;
        }
        if (ruleMatch.getItems() == null || ruleMatch.getItems().size() == 0) {
            return returnInt;
        }
        //多条规则
        if (ruleMatch.getItems().size() > 1) {
            // Several items matched; they are reordered below so that get(0) picks the most
            // specific one.
            List<RuleStore.RuleItem> list = new ArrayList();
            list.addAll(ruleMatch.getItems());
            try {
                // The Gson round trip rebuilds every item as a new object, so sorting and later
                // use work on copies rather than the instances RuleStore returned.
                String oldListJson = new Gson().toJson(list);

                Type oldtype = new TypeToken<List<RuleStore.RuleItem>>() {
                }.getType();// 指定集合存放的数据类型
                List<RuleStore.RuleItem> olddatas = new Gson().fromJson(oldListJson, oldtype);// 最终获取的集合数据

                // If deserialisation yields null, the shallow copy made above is kept and sorted
                // instead.
                if (olddatas != null) {
                    list.clear();
                    list.addAll(olddatas);
                }

                // Order: null items first, then more params before fewer. On equal counts, the
                // value of the first key containing "name" decides, longer first. For example,
                // {le_name:"客厅灯"} sorts before {le_name:"灯"} because its name length is 3 against
                // 1.
                Collections.sort(list, new Comparator<RuleStore.RuleItem>() {
                    @Override
                    public int compare(RuleStore.RuleItem o1, RuleStore.RuleItem o2) {
                        if (o1 == null && o2 == null) {
                            return 0;
                        } else if (o1 == null) {
                            return -1;
                        } else if (o2 == null) {
                            return 1;
                        }
                        if (o1.getParams().size() > o2.getParams().size()) {
                            return -1;
                        } else if (o1.getParams().size() == o2.getParams().size()) {
                            List<String> keyList1 = new ArrayList<>(o1.getParams().keySet());
                            List<String> keyList2 = new ArrayList<>(o2.getParams().keySet());
                            // The names start as "", so they are null only when the found
                            // parameter value itself is null; items without any name key compare
                            // equal by length 0.
                            String name1 = "";
                            String name2 = "";
                            for (String key : keyList1) {
                                if (key.contains("name")) {
                                    name1 = o1.getParams().get(key);
                                    break;
                                }
                            }
                            for (String key : keyList2) {
                                if (key.contains("name")) {
                                    name2 = o2.getParams().get(key);
                                    break;
                                }
                            }
                            if (name1 == null && name2 == null) {
                                return 0;
                            } else if (name1 == null) {
                                return -1;
                            } else if (name2 == null) {
                                return 1;
                            }
                            if (name1.length() > name2.length()) {
                                return -1;
                            } else if (name1.length() == name2.length()) {
                                return 0;
                            }
                            return 1;
                        }
                        // o1 has fewer params than o2, so it goes after o2.
                        return 1;
                    }
                });

                // The sorted copies replace the match's items, and only the first one is executed
                // below.
                ruleMatch.setItems(list);
                Logger2.logDebug("new list：" + new Gson().toJson(ruleMatch.getItems()));
            } catch (Exception e) {
                // On any failure while copying or sorting, the items keep the order RuleStore
                // gave.
                e.printStackTrace();
            }
        }
        // Only this single item is acted on; the other matches are dropped.
        RuleStore.RuleItem ruleItem = ruleMatch.getItems().get(0);

        if (ruleItem == null) {
            return returnInt;
        }

        // Branches test substrings in sequence, so "area_1_" must be checked before "area_", which
        // it also contains. The type must be non-null.
        String type = ruleItem.getType();
        //灯
        if (type.contains("lamp_")) {
            String le_name = ruleItem.getParams().get("le_name");
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();
            //所有灯
            if ((le_name != null && le_name.equals("所有灯")) || type.contains("lamp_all")) {

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setSn("FF");
                list.add(deviceInfo);
            } else {
                // Every lamp whose name variants include le_name is collected; a null le_name
                // matches nothing and leaves 1000.
                for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                    List<String> variants = TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName());
                    for (String variant : variants) {
                        if (le_name != null && le_name.equals(variant)) {
                            list.add(SdkApplication.getInstance().lampDevices.get(i));
                            break;
                        }
                    }
                }
            }
            if (list.size() == 1) {
                Logger2.logDebug("LeRule返回结果：对象 ==1 个");
                returnInt = DeviceController2.deviceCommand(list.get(0), getLeStatus(type),
                        resolveRuleValue(type, ruleItem.getParams()));
            } else if (list.size() > 1) {
                Logger2.logDebug("LeRule返回结果：对象超过1个");
                try {
                    // Several lamps become one command. The first lamp is cloned as a template and
                    // its serial is replaced by all serials joined with commas. For example, A1,
                    // B2 and C3 build ",A1,B2,C3", and substring(1) gives "A1,B2,C3".
                    DeviceInfo deviceInfo = (DeviceInfo) list.get(0).clone();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (DeviceValueInfo devicesData : list) {
                        stringBuffer.append("," + devicesData.getSn());
                    }
                    deviceInfo.setSn(stringBuffer.substring(1));
                    returnInt = DeviceController2.deviceCommand(deviceInfo, getLeStatus(type),
                            resolveRuleValue(type, ruleItem.getParams()));
                } catch (CloneNotSupportedException e) {
                    // A clone failure reports 1000; an empty list also leaves 1000.
                    returnInt = 1000;
                    e.printStackTrace();
                }
            }
        } else if (type.contains("area_1_")) {

            //array:[{le_area_name:"客厅",le_name:"客厅灯"}]
            String le_area_name = ruleItem.getParams().get("le_area_name");
            // Lamps inside one area are handled here. le_area_name must be non-null and is
            // compared exactly with scene names, without variants, unlike the area_ branch.
            String le_name = ruleItem.getParams().get("le_name");
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();

            for (int i = 0; i < SdkApplication.getInstance().sceneList.size(); i++) {
                if (!le_area_name.equals(SdkApplication.getInstance().sceneList.get(i).getName())) {
                    continue;
                }
                //所有灯
                if (le_name != null && le_name.equals("所有灯")) {
                    try {
                        // For 所有灯, the first lamp of the area is cloned, its type is set to FF,
                        // and its serial is set to the group serials from joinGroupSns. An area
                        // with no lamps adds nothing.
                        if (SdkApplication.getInstance().sceneList.get(i).getLampList().size() > 0) {
                            DeviceInfo deviceInfo = (DeviceInfo) SdkApplication.getInstance().sceneList.get(i).getLampList().get(0).clone();
                            deviceInfo.setType("FF");
                            deviceInfo.setSn(DeviceController2.joinGroupSns(SdkApplication.getInstance().sceneList.get(i).getLampList()));
                            list.add(deviceInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The scan stops at the first scene whose name equals le_area_name, whichever
                    // path runs.
                    break;//这里直接break吧
                } else {
                    // le_name must be non-null here, since equals is called on it for each lamp in
                    // the area.
                    Iterator<DeviceInfo> lamps = SdkApplication.getInstance().sceneList.get(i).getLampList().iterator();
                    while (lamps.hasNext()) {
                        DeviceInfo lamp = lamps.next();
                        List<String> variants = TextVariants.expand(lamp.getName());
                        for (String variant : variants) {
                            if (le_name.equals(variant)) {
                                list.add(lamp);
                                break;
                            }
                        }
                    }
                    break;//这里直接break吧
                }
            }
            // Same single and multiple-target dispatch as the lamp branch, including the
            // comma-joined serials.
            if (list.size() == 1) {
                returnInt = DeviceController2.deviceCommand(list.get(0), getLeStatus(type),
                        resolveRuleValue(type, ruleItem.getParams()));
            } else if (list.size() > 1) {
                try {
                    DeviceInfo deviceInfo = (DeviceInfo) list.get(0).clone();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (DeviceValueInfo devicesData : list) {
                        stringBuffer.append("," + devicesData.getSn());
                    }
                    deviceInfo.setSn(stringBuffer.substring(1));
                    returnInt = DeviceController2.deviceCommand(deviceInfo, getLeStatus(type),
                            resolveRuleValue(type, ruleItem.getParams()));
                } catch (CloneNotSupportedException e) {
                    returnInt = 1000;
                    e.printStackTrace();
                }

            }
        }
        //区域/场景（对场景分组操作）
        else if (type.contains("area_")) {
            //array:[{le_area_name:"客厅",le_name:"客厅灯"}]
            String le_area_name = ruleItem.getParams().get("le_area_name");
            // Scenes are matched through the variants of their names; a null le_area_name throws
            // as soon as one scene exists.
            List<SceneInfo> list = new ArrayList<SceneInfo>();

            for (int i = 0; i < SdkApplication.getInstance().sceneList.size(); i++) {
                List<String> variants = TextVariants.expand(SdkApplication.getInstance().sceneList.get(i).getName());
                for (String variant : variants) {
                    if (le_area_name.equals(variant)) {
                        list.add(SdkApplication.getInstance().sceneList.get(i));
                        break;
                    }
                }
            }
            if (list.size() == 1) {
                returnInt = DeviceController2.sceneCommand(list.get(0), getLeStatus(type),
                        resolveRuleValue(type, ruleItem.getParams()));
            } else if (list.size() > 1) {
                // With several matching scenes, only the first receives the command, exactly as
                // with one.
                returnInt = DeviceController2.sceneCommand(list.get(0), getLeStatus(type),
                        resolveRuleValue(type, ruleItem.getParams()));
            }
        }
        //定时场景
        else if (type.contains("scene_")) {
            // Timer scenes are matched by variants of their names against le_scene_name.
            String le_scene_name = ruleItem.getParams().get("le_scene_name");
            List<SceneInfo> list = new ArrayList<SceneInfo>();

            for (int i = 0; i < SdkApplication.getInstance().timerScenes.size(); i++) {
                List<String> variants = TextVariants.expand(SdkApplication.getInstance().timerScenes.get(i).getName());
                for (String variant : variants) {
                    if (le_scene_name.equals(variant)) {
                        list.add(SdkApplication.getInstance().timerScenes.get(i));
                        break;
                    }
                }
            }
            // For open types, saved remote-control actions are replayed before the scene runs.
            // They are looked up by the key scene num + "-" + characters 8 to 15 of the gateway
            // id, so that id needs at least 16 characters.
            if (list.size() > 0 && type.contains("open")) {
                if (SdkApplication.instance.currentGateway != null) {
                    //是否遥控
                    List<YKinfo> infoList = SceneManager.getInstance().getYkInfoList(list.get(0).getNum() + "-"
                            + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                    if (infoList != null && infoList.size() > 0) {
                        for (YKinfo ykinfo : infoList) {
                            //遥控执行保存的数据
                            if (ykinfo.getSaveAction() != null && ykinfo.getSaveAction().length() > 0) {
                                // Each remote entry's name, followed by its saved action text, is
                                // handed to ParseManager. Entries without a saved action are
                                // skipped.
                                ParseManager.getInstance().parse(ykinfo.getName() + ykinfo.getSaveAction());
                            }
                            // When there are several entries, the thread sleeps 20 ms after each
                            // one, the last included, spacing the parses out.
                            if (infoList.size() > 1) {
                                SystemClock.sleep(20);
                            }
                        }
                    }
                }
            }
            if (list.size() == 1) {
                // controlScene takes no value argument, so resolveRuleValue is not used for
                // scenes.
                returnInt = DeviceController2.controlScene(list.get(0), getLeStatus(type));
            } else if (list.size() > 1) {
                // Several matching timer scenes still run only the first.
                returnInt = DeviceController2.controlScene(list.get(0), getLeStatus(type));
            }

        }
        //风扇
        else if (type.contains("fan_")) {

            List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
            List<DeviceInfo> allFans = new ArrayList<DeviceInfo>();

            String le_fan_name = ruleItem.getParams().get("le_fan_name");

            // Type "12" selects fans among lampDevices; the result depends only on that code and
            // name matching.
            for (int i = 0; i < SdkApplication.getInstance().lampDevices.size(); i++) {
                // Fans are lamp devices of type "12". allFans collects every fan whatever its
                // name. le_fan_name must be non-null whenever at least one fan exists.
                if (SdkApplication.getInstance().lampDevices.get(i).getType().equals("12")) {
                    allFans.add(SdkApplication.getInstance().lampDevices.get(i));
                    List<String> variants = TextVariants.expand(SdkApplication.getInstance().lampDevices.get(i).getName());
                    for (String variant : variants) {
                        if (le_fan_name.equals(variant)) {
                            deviceList.add(SdkApplication.getInstance().lampDevices.get(i));
                            break;
                        }
                    }
                }
            }

            // The result is set to 0 before the call, and nothing returned by FanCommander is
            // used.
            if (deviceList.size() == 1) {
                returnInt = 0;
                new FanCommander().handleCommand(deviceList.get(0), type, ruleItem.getParams());
            } else if (deviceList.size() > 1) {
                returnInt = 0;
                new FanCommander().handleCommand(deviceList.get(0), type, ruleItem.getParams());
            } else {//可能是该设备不存在这里只控制这种设备
                if (allFans.size() == 1) {
                    returnInt = 0;
                    new FanCommander().handleCommand(allFans.get(0), type, ruleItem.getParams());
                } else {
                    returnInt = 1000;
                }
            }
        }
        //开关
        else if (type.contains("switch_")) {
            // Switches come from panelDevices. switch_open sets status 02 and switch_close sets
            // 01; any other switch type sends the device with its current status.
            List<DeviceInfo> switchList = new ArrayList<DeviceInfo>();
            collectMatchingDevices("le_switch_name", SdkApplication.getInstance().panelDevices, switchList, ruleItem);
            if (switchList.size() == 1) {
                returnInt = 0;
                DeviceInfo deviceInfo = switchList.get(0);
                if (type.equals("switch_open")) {
                    deviceInfo.setStatus("02");
                } else if (type.equals("switch_close")) {
                    deviceInfo.setStatus("01");
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
            } else if (switchList.size() > 1) {
                // Several matched switches: only the first is sent, with the same status rules.
                returnInt = 0;
                DeviceInfo deviceInfo = switchList.get(0);
                if (type.equals("switch_open")) {
                    deviceInfo.setStatus("02");
                } else if (type.equals("switch_close")) {
                    deviceInfo.setStatus("01");
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
            }
        }
        //窗帘/遮阳
        else if (type.contains("curtain_")) {

            List<DeviceInfo> curtainList = new ArrayList<DeviceInfo>();
            // Curtains are searched among groupDevices. In this single-match case, open sets 02
            // with 1000 and close sets 01 with 1000.
            collectMatchingDevices("le_curtain_name", SdkApplication.getInstance().groupDevices, curtainList, ruleItem);
            if (curtainList.size() == 1) {
                returnInt = 0;
                DeviceInfo deviceInfo = curtainList.get(0);
                if (type.equals("curtain_open")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(1000);
                } else if (type.equals("curtain_close")) {
                    deviceInfo.setStatus("01");
                    deviceInfo.setBrightness(1000);
                } else if (type.equals("curtain_value")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(resolveRuleValue(type, ruleItem.getParams()));
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
            } else if (curtainList.size() > 1) {
                // Several matches: only the first is sent; here close sets brightness 100.
                returnInt = 0;
                DeviceInfo deviceInfo = curtainList.get(0);
                if (type.equals("curtain_open")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(1000);
                } else if (type.equals("curtain_close")) {
                    deviceInfo.setStatus("01");
                    deviceInfo.setBrightness(100);
                } else if (type.equals("curtain_value")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(resolveRuleValue(type, ruleItem.getParams()));
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
            } else if (SdkApplication.getInstance().groupDevices.size() == 1) {//可能是该设备不存在这里只控制这种设备
                returnInt = 0;
                DeviceInfo deviceInfo = SdkApplication.getInstance().groupDevices.get(0);
                if (type.equals("curtain_open")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(1000);
                } else if (type.equals("curtain_close")) {
                    deviceInfo.setStatus("01");
                    deviceInfo.setBrightness(100);
                } else if (type.equals("curtain_value")) {
                    deviceInfo.setStatus("02");
                    deviceInfo.setBrightness(resolveRuleValue(type, ruleItem.getParams()));
                }
                LanCommandSender.getInstance().sendDate(deviceInfo);
            } else {
                returnInt = 1000;
            }
        }
        //插座
        else if (type.contains("socket_")) {
            // The result is 0 whenever a channel is found, even when no control code is sent.
            DeviceSelection deviceSelection = findSocketByName(ruleItem.getParams().get("le_socket_name"));
            if (deviceSelection != null) {
                returnInt = 0;
                if (type.equals("socket_open")) {
                    // The third argument is true for open and false for close; a null or empty
                    // code leaves the device untouched.
                    String controlCode = ControlCodeUtils.buildControlCodeFiltered(deviceSelection.getDevice(), deviceSelection.getIndex(), true);
                    if (controlCode != null && controlCode.length() > 0) {
                        LanCommandSender.getInstance().setBrightness(deviceSelection.getDevice(), controlCode);
                    }
                } else if (type.equals("socket_close")) {
                    String controlCode = ControlCodeUtils.buildControlCodeFiltered(deviceSelection.getDevice(), deviceSelection.getIndex(), false);
                    if (controlCode != null && controlCode.length() > 0) {
                        LanCommandSender.getInstance().setBrightness(deviceSelection.getDevice(), controlCode);
                    }
                }
            } else {
                returnInt = 1000;
            }
        }
        //其他类型：不处理，视为成功
        else {
            // Types outside every branch report 0 without sending anything.
            returnInt = 0;
        }
        return returnInt;
    }


    /**
     * The first colour character found wins, in a fixed order, so "紫红" gives 0xff0000 because red
     * is tested before purple. colorString must be non-null, and text with no known colour gives
     * 0x000000.
     */
    private static int colorNameToRgb(String colorString) {
        if (colorString.contains("红")) {
            return 0xff0000;
        } else if (colorString.contains("橙")) {
            return 0xff7f00;
        } else if (colorString.contains("黄")) {
            return 0xffff00;
        } else if (colorString.contains("绿")) {
            return 0x00ff00;
        } else if (colorString.contains("蓝")) {
            return 0x0000ff;
        } else if (colorString.contains("青")) {
            return 0x00ffff;
        } else if (colorString.contains("紫")) {
            return 0x8b00ff;
        }
        return 0x000000;
    }

}
