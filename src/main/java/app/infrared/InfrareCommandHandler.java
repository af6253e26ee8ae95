/*
 * Parses text commands received for an infrared box, identified by topic, and updates the scenes,
 * actions, timers and title kept in InfrareCenter. handleCommand picks a branch by substring
 * tests, with the first match winning, splits the payload into dash- or comma-separated fields and
 * hands them to the private add helpers. After each change it replies through sendToLan with a
 * numeric code. Replies are 100 for a title, 102 for scene data, 103 for a deleted scene, 202 and
 * 203 for timers, 300 for a processed learn code and 400 for "/C104/". Package "/7" and "/8"
 * payloads chain by asking the box for the next package number.
 */
package app.infrared;

import app.device.Logger2;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareRecord;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer;
import cn.calvito.sdk.MyAES.DeviceIdCodec;

import java.util.List;

/**
 * 学习红外相关命令解析类:带有c00x的指令
 */
public class InfrareCommandHandler {
    /**
     * 处理命令
     */
    public static void handleCommand(String topic, String payload) {
        // Tests run in order and the first one that matches wins, so a "/C15" payload never
        // reaches the C00x branches.
        if (payload.contains("/C15")) {
            if (payload.contains("/7,")) {
                // Handle /7 payload
                addInfraredEntries(topic, payload);
            } else if (payload.contains("/8,")) {
                // Handle /8 payload: request the next package, then parse this one
                int packageNum = Integer.parseInt(payload.substring(2, 5));
                // packageNum is characters 2 to 4 read as a decimal package number. For "/C150/8,..."
                // this is 150, and the next request sent is "/C151/7". Non-digits there throw
                // NumberFormatException.
                Logger2.logDebug("包名:" + packageNum);
                InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareInfos().get(topic);
                if (infrareInfo != null) {
                    InfrareCenter.getInstance().sendCommand(infrareInfo, "/C" + (packageNum + 1) + "/7");
                }
                // The next package is requested before this one is parsed, so the box can send
                // while parsing runs.
                addInfraredEntries(topic, payload);
            } else if (payload.contains("/1,")) {
                // Handle /1 payload
                String body = payload.substring(8);
                // substring(8) drops an eight-character header such as "/C150/1,", leaving only
                // comma-separated timer entries.
                String[] entries = body.split(",");
                for (String entry : entries) {
                    addTimerEntry(topic, entry, false);
                }
                // One reply is sent after all entries are stored, not one per entry.
                InfrareCenter.getInstance().sendToLan("", 202);
            } else if (payload.contains("/3")) {
                // Handle /3 payload
                String learnCode = payload.replace("/C150/3-", "");

                Logger2.logDebug("[150/3]处理前的学习码:" + learnCode);
                // The first two characters of the received code are replaced by "3003"; a code
                // shorter than two characters throws StringIndexOutOfBoundsException.
                String prefixedCode = "3003" + learnCode.substring(2, learnCode.length());
                byte[] codeBytes = DeviceIdCodec.hexToBytes(prefixedCode);
                // Append a one-byte checksum of the code bytes
                int sum = 0;
                // Signed byte sums keep the same low eight bits as unsigned ones: bytes 30 03 FF
                // give 0x30+0x03-1 = 0x32, and 0x30+0x03+0xFF = 0x132 also ends in 0x32, so "32"
                // is appended.
                for (byte b : codeBytes) {
                    sum += b;
                }
                learnCode = prefixedCode + String.format("%02x", sum & 0xFF);

                Logger2.logDebug("[150/3]处理完的学习码" + learnCode);
                InfrareCenter.getInstance().sendToLan(learnCode, 300);
            }
        }else if (payload.contains("C008")) {
            // Handle C008 payload
            addInfraredEntry(topic, payload.substring(6), true);
            // The single-entry form parsed just above takes the scene or action name from the
            // third dash field, not the second.
            InfrareCenter.getInstance().sendToLan("", 102);
        } else if (payload.contains("C010")) {
            // Handle C010 payload
            addTimerEntry(topic, payload.substring(6), true);
            // The single timer form shifts every field after the id by one; see addTimerEntry.
            InfrareCenter.getInstance().sendToLan("", 202);
        } else if (payload.contains("C005")) {
            // Handle C005 payload
            String body = payload.substring(6);
            String[] fields = body.split("-");
            // id is hex. For scenes, the high nibble picks the scene name (0) or an action slot,
            // and the low nibble picks the scene number, so 0x23 is action "2" of scene 3. Timers
            // compare the whole value.
            int id = Integer.parseInt(fields[0], 16);
            // Kinds other than "0", "1" and "2" are ignored without reply. Every kind needs the
            // new name in fields[2].
            switch (fields[1]) {
                // Only the first record with the matching scene number is renamed, and nothing is
                // replied when none matches.
                case "1":
                    // Rename scene
                    int sceneId = id & 0xF;
                    int action = (id & 0xF0) >> 4;
                    if (action == 0) {
                        List<InfrareRecord> sceneInfos = InfrareCenter.getInstance().getScenes(topic);
                        for (InfrareRecord sceneInfo : sceneInfos) {
                            if (sceneInfo.getId() == sceneId) {
                                Logger2.logDebug("重命名了情景:" + sceneInfo.getId());
                                sceneInfo.setName(fields[2]);
                                InfrareCenter.getInstance().sendToLan(sceneInfo.getId() + "", 102);
                                break;
                            }
                        }
                    } else {
                        List<InfrareRecord> sceneInfos = InfrareCenter.getInstance().getScenes(topic);
                        for (InfrareRecord sceneInfo : sceneInfos) {
                            if (sceneInfo.getId() == sceneId) {
                                // Action names are keyed by the action nibble as a decimal string,
                                // matching the key addActionParam receives.
                                sceneInfo.getActionNames().put(action + "", fields[2]);
                                InfrareCenter.getInstance().sendToLan(sceneInfo.getId() + "", 102);
                                break;
                            }
                        }
                    }
                    break;
                case "2":
                    // Rename timer
                    List<InfrareTimer> timers = InfrareCenter.getInstance().getTimers(topic);
                    for (InfrareTimer timer : timers) {
                        if (timer.getId() == id) {
                            timer.setName(fields[2]);
                            InfrareCenter.getInstance().sendToLan(timer.getId() + "", 202);
                            break;
                        }
                    }
                    break;
                case "0":
                    // Rename infrared box
                    InfrareInfo infrareInfo = InfrareCenter.getInstance().getInfrareInfos().get(topic);
                    // Without infrared info for the topic the rename is dropped silently.
                    if (infrareInfo != null) {
                        infrareInfo.setTitle(fields[2]);
                        InfrareCenter.getInstance().getInfrareInfos().put(infrareInfo.getId(), infrareInfo);
                        InfrareCenter.getInstance().sendToLan("", 100);
                    }
                    break;
            }
        } else if (payload.contains("C006")) {
            // Handle C006 payload
            String body = payload.substring(6);
            String[] fields = body.split("-");
            int id = Integer.parseInt(fields[0], 16);
            switch (fields[1]) {
                // Kinds are accepted with or without a leading zero, and other kinds do nothing.
                case "1":
                case "01":
                    // Delete scene
                    int type = (id & 0xF0) >> 4;
                    int sceneId = id & 0xF;
                    InfrareRecord scene = null;
                    if (type == 0) {
                        List<InfrareRecord> sceneInfos = InfrareCenter.getInstance().getScenes(topic);
                        for (InfrareRecord sceneInfo : sceneInfos) {
                            if (sceneInfo.getId() == sceneId) {
                                scene = sceneInfo;
                                break;
                            }
                        }
                        // An unknown scene number ends handling without any reply.
                        if (scene == null) {
                            return;
                        }
                        Logger2.logDebug("删除了情景:" + scene.getId());
                        InfrareCenter.getInstance().getScenes(topic).remove(scene);
                        InfrareCenter.getInstance().sendToLan(scene.getId() + "", 103);
                    } else {
                        List<InfrareRecord> sceneInfos = InfrareCenter.getInstance().getScenes(topic);
                        for (InfrareRecord sceneInfo : sceneInfos) {
                            if (sceneInfo.getId() == sceneId) {
                                // A non-zero high nibble removes only that action's name and
                                // replies with the scene's refresh code, 102, instead of the
                                // delete code.
                                sceneInfo.getActionNames().remove(type + "");
                                InfrareCenter.getInstance().sendToLan(sceneInfo.getId() + "", 102);
                                break;
                            }
                        }
                    }
                    break;
                case "2":
                case "02":
                    // Delete timer
                    InfrareTimer task = null;
                    List<InfrareTimer> tasks = InfrareCenter.getInstance().getTimers(topic);
                    for (InfrareTimer timer : tasks) {
                        if (timer.getId() == id) {
                            task = timer;
                            Logger2.logDebug("删除了定时:" + timer.getId());
                            break;
                        }
                    }
                    // An unknown timer id ends handling without any reply.
                    if (task == null) {
                        return;
                    }
                    InfrareCenter.getInstance().getTimers(topic).remove(task);
                    InfrareCenter.getInstance().sendToLan(task.getId() + "", 203);
                    break;
            }
        } else if (payload.contains("/C106/")) {
            Logger2.logDebug("绑定设备了,待会会重启,所以干脆先断开");
            // The topic is disconnected at once when this command arrives.
            InfrareCenter.getInstance().disconnect(topic);
        } else if (payload.contains("/C104/")) {
            // The reply carries the topic itself as its data.
            InfrareCenter.getInstance().sendToLan(topic, 400);
        } else {
            // Unknown command
            Logger2.logDebug("升级：未知");
        }
    }

    /**
     * 添加红外命令实体
     */
    private static void addInfraredEntry(String topic, String data, boolean isSingle) {
        // Entries are dash-separated; the hex id is always the first field, and the value is the
        // second field in list entries and the third in single entries.
        String[] parts = data.split("-");
        String idHex = parts[0];
        String value = parts[isSingle ? 2 : 1];
        int index = Integer.parseInt(idHex, 16);
        // Only bits 4–7 and 0–3 of the id are used: "15" gives type 1 and number 5, an action for
        // scene 5, while "05" gives type 0, the name of scene 5.
        int type = (index & 0xF0) >> 4;
        int num = index & 0xF;
        if (type == 0) {
            InfrareRecord scene = new InfrareRecord();
            scene.setId(num);
            scene.setName(value);
            InfrareCenter.getInstance().addScene(topic, scene);

        } else {
            // The action type is passed as a decimal string, the same key form that the rename and
            // delete paths use.
            InfrareCenter.getInstance().addActionParam(topic, num, type + "", value);

        }
    }

    /**
     * 添加多个红外命令实体
     */
    private static void addInfraredEntries(String topic, String data) {
        // The same eight-character header skip as the "/1," branch applies, so the header is
        // assumed to have a fixed width.
        String body = data.substring(8);
        String[] entries = body.split(",");
        for (String entry : entries) {
            addInfraredEntry(topic, entry, false);
        }
        // One "FF" reply with code 102 follows the whole batch.
        InfrareCenter.getInstance().sendToLan("FF", 102);
    }

    /**
     * 添加定时执行实体
     */
    private static void addTimerEntry(String topic, String data, boolean isSingle) {
        // Single entries carry an extra second field, so every field after the hex id moves up one
        // index; too few fields throw ArrayIndexOutOfBoundsException.
        String[] parts = data.split("-");
        InfrareTimer timer = new InfrareTimer();
        // The id is read as hex, the same base the C005 and C006 branches use to match timers.
        timer.setId(Integer.valueOf(Integer.parseInt(parts[0], 16)));
        // Mode is read as decimal, unlike the hex id.
        timer.setMode(Integer.parseInt(parts[isSingle ? 2 : 1]));
        timer.setName(parts[isSingle ? 3 : 2]);
        // Only "01" or "1" enables the timer; any other text leaves it disabled.
        timer.setEnabled(parts[isSingle ? 4 : 3].equals("01") || parts[isSingle ? 4 : 3].equals("1"));
        timer.setTime(parts[isSingle ? 5 : 4]);
        timer.setRepeat(parts[isSingle ? 6 : 5]);
        timer.setAction(parts[isSingle ? 7 : 6]);
        InfrareCenter.getInstance().addTimer(topic, timer);
    }
}
