/*
 * Turns frames read from the gateway socket into app state and Handler messages. onBytesReceived
 * splits off a 16-byte header, decodes the payload according to header byte 3, and passes the text
 * to dispatchMessage. dispatchMessage routes by command prefix: paged device lists go to
 * handleControlFrame, paged scene lists to handleChunkedFrame, and single replies go straight to
 * the Handler or to DeviceMessageDispatcher. Partial page text is kept in pendingC1Data and
 * pendingC8Data between calls, and the next page is requested through ConnectionManager. Because
 * of this, frames must be fed in one call at a time.
 */
package app.device;

import android.os.Handler;
import android.os.Message;

import app.gateway.discovery.GatewayApi;
import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.sdk.MyAES.AESInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.GatewayKeyStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GatewayMessageHandler {
    /**
     * These eight lists are cleared together by clearAll and on /C150/0. Only pendingDevicesA is
     * ever posted, right after it has been emptied.
     */
    private List<DeviceInfo> pendingDevicesA = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesB = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesC = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesD = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesE = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesF = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesG = new ArrayList<>();
    private List<DeviceInfo> pendingDevicesH = new ArrayList<>();
    private List<SceneInfo> pendingScenes = new ArrayList<>();

    // 当前正在处理的 C1 分包数据
    private String pendingC1Data;
    // 当前正在处理的 C8 分包数据
    private String pendingC8Data;
    /**
     * Holds the index of the last accepted C1 page, so that pages must be strictly consecutive. It
     * is reset to 150 whenever a new page run starts.
     */
    private int lastFrameIndex;

    private Handler handler;
    private String ip;

    public static GatewayMessageHandler instance;

    public static GatewayMessageHandler getInstance() {
        if (instance == null) {
            instance = new GatewayMessageHandler();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        DeviceMessageDispatcher.getInstance().setHandler(handler);
    }

    /**
     * setHandler must be called first, or obtainMessage throws NullPointerException. obj carries
     * the live reference, so a posted pendingScenes is the same object that the next parseScenes
     * call clears and refills.
     */
    private void postToHandler(Object data, int what, int arg1) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    public void clearAll() {
        pendingDevicesA.clear();
        pendingDevicesB.clear();
        pendingDevicesC.clear();
        pendingDevicesD.clear();
        pendingDevicesE.clear();
        pendingDevicesF.clear();
        pendingDevicesG.clear();
        pendingDevicesH.clear();
        pendingScenes.clear();
    }

    /**
     * Frames shorter than 16 bytes are ignored. Any exception from decryption or dispatch is
     * caught and printed here, so it does not reach the caller.
     */
    public void onBytesReceived(byte[] rawBytes) {
        GatewayInfo gateway = SdkApplication.instance.currentGateway;
        try {
            if (rawBytes.length >= 16) {
                byte[] payload = new byte[rawBytes.length - 16];
                byte[] header = new byte[16];
                System.arraycopy(rawBytes, 0, header, 0, 16);
                System.arraycopy(rawBytes, 16, payload, 0, rawBytes.length - 16);

                String decoded = "";
                // Header byte 3 chooses the decoding: 0x01 covers plain or key-management frames,
                // 0x02 uses decryptWithInfo, and 0x03 uses the gateway's new key and iv. Other
                // values, and type 3 or 4 frames, leave decoded empty, and that empty string is
                // still dispatched.
                switch (header[3]) {
                    case 0x01:
                        int type = header[2];
                        if (type == 3) {
                            // Type 3 deletes the key stored under the gateway id without its first
                            // eight characters. Any return other than 1000 marks the gateway
                            // unbound and falls back to the old key and iv.
                            boolean deleted = GatewayKeyStore.getInstance(SdkApplication.instance.getApplicationContext())
                                    .deleteKey(gateway.getId().substring(8)) == 1000;
                            if (!deleted) {
                                gateway.setBind(false);
                                gateway.setNewIv(gateway.getOldIv());
                                gateway.setNewKey(gateway.getOldKey());
                            }
                        } else if (type == 4) {
                            // On success the gateway becomes bound with the fetched key and iv. On
                            // failure with logEnabled set, discovery is only restarted. Otherwise
                            // the gateway is unbound, reverted to its old key, removed from the
                            // LAN list if present, made the cloud gateway, and arg1 999 is posted.
                            AESInfo aesInfo = GatewayAesHelper.fetchAesCodeForGateway(
                                    SdkApplication.instance.getApplicationContext(),
                                    gateway,
                                    SdkApplication.instance.getCurrentKey());
                            if (aesInfo != null) {
                                gateway.setBind(true);
                                gateway.setNewIv(aesInfo.getNewIv());
                                gateway.setNewKey(aesInfo.getNewKey());
                            } else if (SdkApplication.logEnabled) {
                                GatewayApi.getInstance().startDiscovery();
                            } else {
                                gateway.setBind(false);
                                gateway.setNewIv(gateway.getOldIv());
                                gateway.setNewKey(gateway.getOldKey());
                                int idx = SdkApplication.instance.getLanGateways().indexOf(gateway);
                                if (idx != -1) {
                                    SdkApplication.instance.getLanGateways().remove(idx);
                                }
                                SdkApplication.instance.setCloudGateway(gateway);
                                postToHandler(null, 0, 999);
                            }
                        } else if (type == 1 || type == 2) {
                            decoded = new String(payload);
                        }
                        break;
                    case 0x02:
                        decoded = GatewayAesHelper.decryptWithInfo(payload, gateway);
                        break;
                    case 0x03:
                        decoded = GatewayAesHelper.decryptWithKey(
                                payload, gateway.getNewKey(), gateway.getNewIv());
                        break;
                }

                Logger2.logDebug("TCP收到数据：" + decoded);
                dispatchMessage(rawBytes, decoded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches are tried in order and the first match wins. The exact /C150/0, /C150/6 and /C150/7
     * tests therefore shadow the page rules for those bare strings. Characters 5 and 6 hold the
     * page kind: in "/C151/1,x", "/C15" sits at 0–3 and "/1" at 5–6.
     */
    public void dispatchMessage(byte[] rawBytes, String msg) {
        if (msg.equals("/C150/0")) {
            SdkApplication.instance.lampDevices.clear();
            SdkApplication.instance.curtainDevices.clear();
            SdkApplication.instance.sensorDevices.clear();
            SdkApplication.instance.remoteDevices.clear();
            SdkApplication.instance.panelDevices.clear();
            SdkApplication.instance.groupDevices.clear();
            SdkApplication.instance.sceneDevices.clear();
            SdkApplication.instance.otherDevices.clear();

            pendingDevicesA.clear();
            pendingDevicesB.clear();
            pendingDevicesC.clear();
            pendingDevicesD.clear();
            pendingDevicesE.clear();
            pendingDevicesF.clear();
            pendingDevicesG.clear();
            pendingDevicesH.clear();

            // This restarts the device list: every SDK device list and every local list is
            // emptied, then the empty pendingDevicesA is posted with arg1 1.
            postToHandler(pendingDevicesA, 0, 1);
        } else if (msg.equals("/C150/6")) {
            SdkApplication.instance.sceneList.clear();
            SdkApplication.instance.timerScenes.clear();
            pendingScenes.clear();
            postToHandler(pendingScenes, 0, 3);
        } else if (msg.length() >= 7
                && !msg.substring(5, 7).contains("/7")
                && !msg.substring(5, 7).contains("/8")
                && !msg.substring(5, 7).contains("/9")
                && !msg.substring(5, 7).contains("/2")
                && (msg.substring(0, 4).equals("/C15")
                || msg.substring(0, 4).equals("/C16"))) {
            // /C15x or /C16x frames whose kind is none of /2, /7, /8 or /9, such as "/C151/1,x" or
            // "/C152/0,x", are device-list pages.
            handleControlFrame(msg);
        } else if (msg.length() > 7
                && !msg.substring(5, 7).contains("/7")
                && !msg.substring(5, 7).contains("/8")
                && msg.substring(5, 7).contains("/2")
                && (msg.substring(0, 4).equals("/C15")
                || msg.substring(0, 4).equals("/C16"))) {
            // A kind /2 frame with a body is an incremental device update. For example,
            // "/C152/2,x" is reduced to "x" by handleDeviceString.
            handleDeviceString(msg, false);
        } else if (msg.equals("/C150/7")) {
            // Exactly /C150/7 means an empty scene list: only pendingScenes is emptied, then it is
            // posted with arg1 3.
            pendingScenes.clear();
            postToHandler(pendingScenes, 0, 3);
        } else if (msg.length() >= 7
                && (msg.substring(5, 7).contains("/9")
                || msg.substring(5, 7).contains("/7")
                || msg.substring(5, 7).contains("/8"))
                && (msg.substring(0, 4).equals("/C15")
                || msg.substring(0, 4).equals("/C16"))) {
            handleChunkedFrame(msg);
        } else if (msg.contains("/C112")) {
            // Everything after the first '-' becomes a set of comma-separated entries, so repeats
            // collapse. With no '-', indexOf returns -1 and the whole message is used.
            String payload = msg.substring(msg.indexOf("-") + 1);
            String[] entries = payload.split(",");
            HashSet<String> logicSet = new HashSet<>();
            for (String entry : entries) {
                logicSet.add(entry);
            }
            postToHandler(logicSet, 0, 4);
        } else if (msg.contains("/C110")) {
            String[] parts = msg.split("-");
            String[] segments = parts[0].split("/");
            // The last '/' segment before the first '-' picks the code: "/C110/1-abc" posts "abc"
            // with arg1 5, and any other segment posts with arg1 6. Text without '-' has no
            // parts[1] and throws.
            if (segments[segments.length - 1].equals("1")) {
                postToHandler(parts[1], 0, 5);
            } else {
                postToHandler(parts[1], 0, 6);
            }
        } else if (msg.contains("/C111")) {
            String[] parts = msg.split("-");
            String[] segments = parts[0].split("/");
            if (segments[segments.length - 1].equals("1")) {
                postToHandler(parts[1], 0, 7);
            } else {
                postToHandler(parts[1], 0, 8);
            }
        } else if (msg.contains("/C103")) {
            handleDeviceString(msg, true);
        } else if (msg.contains("/C104/")) {
            postToHandler(msg, 0, 10);
        } else if (msg.contains("/C200") && rawBytes.length == 25) {
            // Only a /C200 reply whose raw frame is exactly 25 bytes is posted, as raw bytes with
            // arg1 11. Other lengths fall through to the dispatcher.
            postToHandler(rawBytes, 0, 11);
        } else {
            DeviceMessageDispatcher.getInstance().handleCommand(msg);
        }
    }

    /**
     * 处理控制帧（C1）
     */
    public void handleControlFrame(String msg) {
        // Builds the device list from pages. Seq 1 means more pages follow and requests the next
        // one; seq 0 or 6 closes the run. Trace: "/C150/1,a" stores "a" and requests /C151/1.
        // "/C151/1,b" gives "a,b" and requests /C152/1. "/C152/0,c" gives "a,b,c", parses it and
        // clears the buffer. A gap drops the buffer and requests /C150/1.
        GatewayInfo gateway = SdkApplication.instance.currentGateway;

        if (!msg.contains("/C1")) return;

        try {
            // A bare seven-character header with text buffered flushes the buffer as it stands.
            // With nothing buffered, such a header has no comma, so the parse below throws and the
            // catch clears the buffer.
            if (msg.length() == 7 && pendingC1Data != null) {
                handleDeviceData(pendingC1Data);
                pendingC1Data = null;
                return;
            }

            String cmd = msg.substring(msg.lastIndexOf("/") + 1);
            String body = cmd.substring(cmd.indexOf(",") + 1)
                    .replaceAll("\r|\n", "");
            int seq = Integer.valueOf(cmd.substring(0, cmd.indexOf(",")));

            if (seq == 1) {
                // The page index is the three digits after "/C", for example 151 in "/C151/1,x". A
                // non-digit there throws, and the catch drops the buffer.
                int frameIdx = Integer.parseInt(msg.substring(2, 5));
                // A continuation page with an empty body, such as "/C152/1," (8 characters), is
                // not stored; the same page is requested again.
                if (pendingC1Data != null && msg.length() < 9) {
                    ConnectionManager.getInstance().sendBytesLegacy(
                            GatewayAesHelper.buildPacket(gateway, "/C" + frameIdx + "/1"), ip);
                    return;
                }
                // The first page always sets lastFrameIndex to 150 whatever its own index is, so
                // the next page accepted must be 151.
                if (pendingC1Data == null) {
                    lastFrameIndex = 150;
                    pendingC1Data = body;
                } else {
                    // 分包校验，防乱序/丢包
                    if (frameIdx - lastFrameIndex != 1) {
                        ConnectionManager.getInstance().sendBytesLegacy(
                                GatewayAesHelper.buildPacket(gateway, "/C" + 150 + "/1"), ip);
                        pendingC1Data = null;
                        return;
                    }
                    lastFrameIndex = frameIdx;
                    pendingC1Data += "," + body;
                }
                int nextSeq = frameIdx + 1;
                ConnectionManager.getInstance().sendBytesLegacy(
                        GatewayAesHelper.buildPacket(gateway, "/C" + nextSeq + "/1"), ip);
            } else if (seq == 0 || seq == 6) {
                int frameIdx = Integer.parseInt(msg.substring(2, 5));
                // With nothing buffered, a closing page counts only if it is page 150. Seq 6 also
                // asks DeviceController2 for status before parsing.
                if (pendingC1Data == null) {
                    if (frameIdx == 150) {
                        if (seq == 6) {
                            DeviceController2.getInstance().requestStatus(gateway);
                        }
                        handleDeviceData(body);
                    }
                } else if (frameIdx - lastFrameIndex == 1) {
                    if (seq == 6) {
                        DeviceController2.getInstance().requestStatus(gateway);
                    }
                    pendingC1Data += "," + body;
                    handleDeviceData(pendingC1Data);
                    pendingC1Data = null;
                } else if (frameIdx - lastFrameIndex == 0) {
                    // A repeat of the last accepted page is ignored, and the buffer is kept.
                    return;
                } else {
                    ConnectionManager.getInstance().sendBytesLegacy(
                            GatewayAesHelper.buildPacket(gateway, "/C" + 150 + "/1"), ip);
                    pendingC1Data = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pendingC1Data = null;
        }
    }

    /**
     * Both kind /2 pages and /C103 messages arrive here, and the first eight characters, such as
     * "/C103/1,", are removed.
     */
    public void handleDeviceString(String payload, boolean isFirst) {
        handleDeviceDataByType(payload.substring(8), isFirst);
    }

    /**
     * Parses each comma-separated entry and keeps the first of any entries that are equal by
     * DeviceInfo.equals, logging the rest. It then rebuilds the typed lists through
     * dispatchDeviceInfos and notifies each type.
     */
    private void handleDeviceData(String payload) {
        String[] entries = payload.split(",");
        List<DeviceInfo> deviceList = new ArrayList<>();
        for (String entry : entries) {
            DeviceInfo dev = DeviceInfoParser.parseDeviceInfo(entry);
            if (deviceList.indexOf(dev) == -1) {
                deviceList.add(dev);
            } else {
                Logger2.logDebug("[ReceiveUtil] 发现重复数据 " + dev.toString());
            }
        }
        DeviceInfoParser.notifyByTypes(DeviceInfoParser.dispatchDeviceInfos(deviceList));
    }

    private void handleDeviceDataByType(String payload, boolean isFirst) {
        String[] entries = payload.split(",");
        List<DeviceInfo> deviceList = new ArrayList<>();
        for (String entry : entries) {
            DeviceInfo dev = DeviceInfoParser.parseDeviceInfo(entry);
            if (deviceList.indexOf(dev) == -1) {
                deviceList.add(dev);
            } else {
                Logger2.logDebug("[ReceiveUtil] 发现重复数据 " + dev.toString());
            }
        }
        // Unlike handleDeviceData, entries are merged into the lists, not rebuilt.
        DeviceInfoParser.notifyByTypes(DeviceInfoParser.updateDeviceInfos(deviceList));
    }

    /**
     * Builds the scene list like handleControlFrame, but seq 8 continues and 7 or 9 closes, and
     * pages are requested as /C<n>/7. There is no index check, so pages join in arrival order:
     * "/C150/8,s1" then "/C151/9,s2" parses "s1,s2". A bare seven-character header flushes any
     * buffer and is otherwise ignored.
     */
    private void handleChunkedFrame(String msg) {
        GatewayInfo gateway = SdkApplication.instance.currentGateway;
        try {
            if (msg.length() == 7 && pendingC8Data != null) {
                parseScenes(pendingC8Data);
                pendingC8Data = null;
                return;
            }
            if (msg.length() == 7) return;

            String frame = msg.substring(msg.lastIndexOf("/") + 1);
            String body = frame.substring(frame.indexOf(",") + 1)
                    .replaceAll("\r|\n", "");
            int seq = Integer.valueOf(frame.substring(0, frame.indexOf(",")));

            if (seq == 8) {
                int idx = Integer.parseInt(msg.substring(2, 5));
                // An empty continuation body such as "/C152/8,", arriving while text is buffered,
                // re-requests that page instead of storing it.
                if (pendingC8Data != null && msg.length() < 9) {
                    ConnectionManager.getInstance().sendBytesLegacy(
                            GatewayAesHelper.buildPacket(gateway, "/C" + idx + "/7"), ip);
                } else {
                    if (pendingC8Data == null) {
                        pendingC8Data = body;
                    } else {
                        pendingC8Data += "," + body;
                    }
                    ConnectionManager.getInstance().sendBytesLegacy(
                            GatewayAesHelper.buildPacket(gateway, "/C" + (idx + 1) + "/7"), ip);
                }
            } else if (seq == 7 || seq == 9) {
                int idx = Integer.parseInt(msg.substring(2, 5));
                if (pendingC8Data == null) {
                    if (idx == 150) {
                        parseScenes(body);
                    }
                } else {
                    pendingC8Data += "," + body;
                    parseScenes(pendingC8Data);
                    pendingC8Data = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pendingC8Data = null;
        }
    }

    /**
     * Each entry has the form num-lamps-open-close[-name[-weekFlag]], and entries with fewer than
     * four fields are skipped. An entry without a name is called "scene". sceneList and
     * timerScenes are merged into and never cleared here, while pendingScenes is rebuilt on every
     * call.
     */
    private void parseScenes(String payload) {
        pendingScenes.clear();
        String[] entries = payload.split(",");
        StringBuffer uniqueKeys = new StringBuffer();
        boolean hasTimer = false;
        boolean hasScene = false;
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split("-");
            if (fields.length < 4) {
                continue;
            }
            SceneInfo scene = new SceneInfo();
            scene.setNum(fields[0]);
            scene.setLampNumS(fields[1]);
            scene.setOpenTime(fields[2]);
            scene.setCloseTime(fields[3]);
            if (fields.length >= 5) {
                scene.setName(fields[4]);
                if (fields.length >= 6) {
                    scene.setWeekFlag(fields[5]);
                }
            } else {
                scene.setName("scene");
            }

            ArrayList<String> lampList = new ArrayList<>();
            // lampNumS holds two-character lamp ids. A duplicate id is removed with replaceFirst,
            // which drops its first occurrence, and both the loop bound and the index step back.
            // Example "010201": 01 and 02 are kept, then the second 01 removes the leading 01,
            // leaving "0201" and a count of 2.
            int groupCount = scene.getLampNumS().length() / 2;
            for (int j = 0; j < groupCount; j++) {
                String lampNum = scene.getLampNumS().substring(j * 2, j * 2 + 2);
                if (lampList.indexOf(lampNum) == -1) {
                    lampList.add(lampNum);
                } else {
                    scene.setLampNumS(scene.getLampNumS().replaceFirst(lampNum, ""));
                    groupCount--;
                    j--;
                }
            }
            scene.setSumDevices(lampList.size());
            scene.setLampList(DeviceUtils.getDevicesByIds(scene.getLampNumS()));

            // num is read as hex: "21" (33) goes to sceneList, while "20" (32) or lower goes to
            // timerScenes. An entry equal to an existing one replaces it. A non-hex num throws,
            // and handleChunkedFrame's catch drops the buffer.
            if (Integer.parseInt(fields[0], 16) > 0x20) {
                int remoteIndex = SdkApplication.instance.sceneList.indexOf(scene);
                if (remoteIndex != -1) {
                    SdkApplication.instance.sceneList.set(remoteIndex, scene);
                } else {
                    SdkApplication.instance.sceneList.add(scene);
                }
                hasScene = true;
            } else {
                int timerIndex = SdkApplication.instance.timerScenes.indexOf(scene);
                if (timerIndex != -1) {
                    SdkApplication.instance.timerScenes.set(timerIndex, scene);
                } else {
                    SdkApplication.instance.timerScenes.add(scene);
                }
                hasTimer = true;
            }
            int channel = Integer.parseInt(fields[0], 16);
            // The channelStates slot is marked only when num falls within the array bounds.
            if (channel >= 0 && channel < SdkApplication.instance.channelStates.length) {
                SdkApplication.instance.channelStates[channel] = 1;
            }

            String uniqueTag = fields[0] + scene.getName();
            // The num+name text is checked against all keys gathered so far, so a repeated entry
            // still updates the SDK list above but joins pendingScenes only once.
            if (!uniqueKeys.toString().contains(uniqueTag)) {
                uniqueKeys.append("," + fields[0] + scene.getName());
                pendingScenes.add(scene);
            }
        }
        // The same pendingScenes list is posted with arg1 12 if any timer entry was seen, 13 if
        // any scene entry was seen, and 3 always.
        if (hasTimer) {
            postToHandler(pendingScenes, 0, 12);
        }
        if (hasScene) {
            postToHandler(pendingScenes, 0, 13);
        }
        postToHandler(pendingScenes, 0, 3);
    }
}
