/*
 * Keeps one gateway's device and scene data in step with the cloud while the app is off the local
 * network, either by polling or by MQTT subscription. run only starts things. For an MQTT gateway
 * it connects, subscribes and loads devices and scenes once over HTTP; otherwise it posts to a
 * Handler whose handleMessage calls checkGatewayStatus and reschedules itself every 2 or 4
 * seconds. checkGatewayStatus reloads devices and scenes only when the gateway reports a newer
 * update time or timestamp. Results go into the shared SdkApplication lists and out to the
 * caller's Handler as messages, while setGateway, setPaused and shutdown restart, pause or stop
 * that loop.
 */
package cn.calvito.le_android_sdk.LAN.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.device.DeviceInfoParser;
import app.device.DeviceUtils;
import app.device.Logger2;
import app.mqtt.MqttManager;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.Net_GatewayManager;
import cn.calvito.le_android_sdk.NET.SensorManager;
import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.GatewayStatusInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.entity.SceneInfoNet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iote.domain.ResponseGatewayInfo;
import com.iote.domain.ResponseMessage;
import com.iote.service.bean.NetDevice;
import com.iote.service.bean.NetSceneBean;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HttpHeartbeatThread extends Thread {
    private GatewayInfo gatewayInfo;//网关
    private boolean running = true;//运行标识
    /**
     * Timestamp of the last gateway status seen on the local-status path. A status counts as new
     * only when its timestamp parses later than this, and setGateway puts this starting value
     * back.
     */
    private String lastTimestamp = "2015-00-04 00:00:24";
    /**
     * Receives every result of this class as a Message: arg1 3, 4002 and 4003 after scenes change,
     * empty message 12000 when the server reports USER_TOKEN_INVALID, and 996 when a failed status
     * contains 20000.
     */
    private Handler callbackHandler;
    /**
     * Largest cloud updateTime seen so far; with 0 stored, any positive time reported by the cloud
     * triggers a reload.
     */
    private long lastUpdateTime = 0;

    public HttpHeartbeatThread(GatewayInfo gatewayInfo, Handler handler) {
        this.gatewayInfo = gatewayInfo;
        this.callbackHandler = handler;
        this.lastUpdateTime = 0;
    }

    /**
     * Every call in this class passes what 0 and a null obj, so receivers must tell these messages
     * apart by arg1.
     */
    private void postMessage(Object data, int what, int arg) {
        Message message = callbackHandler.obtainMessage();
        message.what = what;
        message.obj = data;
        message.arg1 = arg;
        callbackHandler.sendMessage(message);
    }

    /**
     * Merges scenes from the local-status path into the shared lists. indexOf relies on
     * SceneInfo.equals, so a matching entry is replaced rather than added twice.
     */
    private void updateScenes(ArrayList<SceneInfoNet> sceneInfoNets) {
        for (SceneInfoNet sceneInfoNet : sceneInfoNets) {
            SceneInfo sceneInfo = sceneInfoNet.getSceneInfo();
            // The number is read as hex: "21" is 33 and goes to sceneList, "20" is 32 and goes to
            // timerScenes. A non-hex number throws NumberFormatException out of this method before
            // any message is posted.
            if (Integer.parseInt(sceneInfo.getNum(), 16) > 32) {//情景
                int index = SdkApplication.instance.sceneList.indexOf(sceneInfo);
                if (index == -1) {//未包含
                    SdkApplication.instance.sceneList.add(sceneInfo);
                } else {
                    SdkApplication.instance.sceneList.set(index, sceneInfo);
                }
            } else {
                int index = SdkApplication.instance.timerScenes.indexOf(sceneInfo);
                if (index == -1) {//未包含
                    SdkApplication.instance.timerScenes.add(sceneInfo);
                } else {
                    SdkApplication.instance.timerScenes.set(index, sceneInfo);
                }
            }
            int channel = Integer.parseInt(sceneInfo.getNum(), 16);
            // Numbers beyond the channelStates array are not marked but the scene is still stored.
            if (channel >= 0 && channel < SdkApplication.instance.channelStates.length) {
                SdkApplication.instance.channelStates[channel] = 1;
            }
        }
        // The three notifications go out once after the whole batch, even when the list is empty.
        postMessage(null, 0, 3);
        postMessage(null, 0, 4002);
        postMessage(null, 0, 4003);
    }

    /**
     * Loads scene records from the cloud as dash-separated text and merges them the same way
     * updateScenes does. The callback hands the parsing to a new thread, so the shared lists
     * change on that thread and results reach the caller only through callbackHandler.
     */
    private void fetchSceneList() {
        CloudClient.getSceneList(gatewayInfo.getId(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
            @Override
            public void onFailure(AppException e) {
                Logger2.logDebug("获取情景失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(final String result) {
                Logger2.logDebug("获取情景成功 getSceneList：" + result);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ResponseMessage responseMessage = gson.fromJson(result, ResponseMessage.class);
                            if (responseMessage.isSuccess()) {
                                Type listType = new TypeToken<ArrayList<NetSceneBean.ResultBean>>() {
                                }.getType();
                                // The result is written back out as JSON before parsing, so
                                // spaces inside scene names are kept.
                                Object rawResult = responseMessage.getResult();
                                ArrayList<NetSceneBean.ResultBean> resultBeanList = gson.fromJson(rawResult instanceof String ? (String) rawResult : gson.toJson(rawResult), listType);
                                for (NetSceneBean.ResultBean bean : resultBeanList) {
                                    Logger2.logDebug("情景：" + bean.getData());
                                    SceneInfo info = new SceneInfo();
                                    // Fields are number, lamp ids, open time, close time, name and
                                    // an optional week flag. For example A1-0102-0800-1730-Hall
                                    // gives 5 fields, no week flag, and number 161, so it lands in
                                    // sceneList. A name holding a dash adds fields and can push
                                    // the record past 6, which skips it.
                                    String[] fields = bean.getData().split("-");
                                    if (fields.length > 6 || fields.length < 5) {
                                        Logger2.logDebug("情景：格式错误，先忽略本条数据");
                                        continue;
                                    }
                                    // Open and close times must each be exactly 4 characters;
                                    // other records are dropped without the log line the
                                    // field-count check writes.
                                    if (fields[2].length() != 4 || fields[3].length() != 4) {
                                        continue;
                                    }
                                    info.setNum(fields[0].toUpperCase());
                                    info.setLampNumS(fields[1].toUpperCase());
                                    info.setOpenTime(fields[2].toUpperCase());
                                    info.setCloseTime(fields[3].toUpperCase());
                                    info.setName(fields[4]);
                                    if (fields.length >= 6) {
                                        info.setWeekFlag(fields[5].toUpperCase());
                                    }
                                    info.setLampList(DeviceUtils.getDevicesByIds(info.getLampNumS()));
                                    if (Integer.parseInt(info.getNum(), 16) > 32) {//情景
                                        int index = SdkApplication.instance.sceneList.indexOf(info);
                                        if (index == -1) {//未包含
                                            SdkApplication.instance.sceneList.add(info);
                                        } else {
                                            SdkApplication.instance.sceneList.set(index, info);
                                        }
                                    } else {
                                        int index = SdkApplication.instance.timerScenes.indexOf(info);
                                        if (index == -1) {//未包含
                                            SdkApplication.instance.timerScenes.add(info);
                                        } else {
                                            SdkApplication.instance.timerScenes.set(index, info);
                                        }
                                    }
                                    int channel = Integer.parseInt(info.getNum(), 16);
                                    if (channel >= 0 && channel < SdkApplication.instance.channelStates.length) {
                                        SdkApplication.instance.channelStates[channel] = 1;
                                    }
                                }
                                postMessage(null, 0, 3);
                                postMessage(null, 0, 4002);
                                postMessage(null, 0, 4003);
                            } else {
                                // Failures other than an invalid token are dropped. A null error
                                // code throws here and ends in the catch below.
                                if (responseMessage.getErrorCode().contains("USER_TOKEN_INVALID")) {
                                    callbackHandler.sendEmptyMessage(12000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Chooses the sync mode from the gateway's version: MQTT gateways get pushed updates, others
     * start the polling loop by posting message 0.
     */
    public void startHeartbeat() {//开启心跳
        if (GatewayInfo.isMqttVersion(gatewayInfo)) {
            startMqttSubscription();
        } else {
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears pending polling messages first so HTTP polling does not run beside the subscription.
     * It then connects with the account data held in SdkApplication, subscribes to this gateway's
     * id and key, and loads the current state once over HTTP.
     */
    private void startMqttSubscription() {
        Logger2.logDebug("这里是启动mqtt订阅模式");
        handler.removeCallbacksAndMessages(null);
        MqttManager.getInstance().connect(SdkApplication.getInstance().sessionToken, SdkApplication.getInstance().userAccount, SdkApplication.getInstance().encodedKey);
        MqttManager.getInstance().subscribeDevice(gatewayInfo.getId(), gatewayInfo.getNewKey());
        fetchDeviceList();
    }

    /**
     * Requests the device list and then, without waiting for its callback, the scene list, so both
     * requests are in flight together and can complete in either order.
     */
    private void fetchDeviceList() {
        try {
            CloudClient.getDeviceList(gatewayInfo.getId(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                @Override
                public void onFailure(AppException e) {
                    Logger2.logDebug("获取到数据 getDevicesList：" + e.getMessage());
                }

                @Override
                public void onSuccess(final String result) {
                    Logger2.logDebug("获取到数据 getDevicesList");

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();
                                ResponseMessage responseMessage = gson.fromJson(result, ResponseMessage.class);
                                if (responseMessage.isSuccess()) {//返回正确数据
                                    Logger2.logDebug("获取到数据 getDevicesList:" + responseMessage.getResult().toString());
                                    Type listType = new TypeToken<ArrayList<NetDevice>>() {
                                    }.getType();
                                    // All spaces are stripped from the result before parsing,
                                    // including any inside device names, unlike the scene path
                                    // which keeps them.
                                    ArrayList<NetDevice> resultBeanList = gson.fromJson(responseMessage.getResult().toString().replaceAll(" ", ""), listType);
                                    ArrayList<DeviceInfo> deviceInfoArrayList = new ArrayList<DeviceInfo>();
                                    for (NetDevice netDevice : resultBeanList) {
                                        Logger2.logDebug(netDevice.toString());
                                        // Rebuilds each device as the dash-joined text
                                        // DeviceInfoParser reads: number, MAC, type, online flag,
                                        // data, two 4-character timer slices, the name, then the
                                        // third slice. A timer shorter than 12 characters makes
                                        // substring throw, and the catch below then drops the
                                        // whole list, not just that device.
                                        String deviceRecord = netDevice.getNo().toUpperCase() + "-"
                                                + netDevice.getMac().toUpperCase() + "-"
                                                + netDevice.getType().toUpperCase() + "-"
                                                + netDevice.getIsOnline() + "-"
                                                + netDevice.getData().toUpperCase() + "-"
                                                + netDevice.getTimer().substring(0, 4).toUpperCase() + "-"
                                                + netDevice.getTimer().substring(4, 8).toUpperCase() + "-"
                                                + netDevice.getName() + "-"
                                                + netDevice.getTimer().substring(8, 12).toUpperCase();

                                        deviceInfoArrayList.add(DeviceInfoParser.parseDeviceInfo(deviceRecord));
                                    }
                                    // The parsed devices are handed over as one batch after the
                                    // loop, so nothing is dispatched when any record fails.
                                    DeviceInfoParser.notifyByTypes(DeviceInfoParser.dispatchDeviceInfos(deviceInfoArrayList));

                                } else {//返回错误码
                                    if (responseMessage.getErrorCode().contains("USER_TOKEN_INVALID")) {
                                        callbackHandler.sendEmptyMessage(12000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            });

            fetchSceneList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to another gateway and restarts syncing for it. Both change markers are reset, so a
     * status for the new gateway with a later timestamp or any positive update time triggers a
     * reload. On the polling path, removeMessages(0) comes before the new post so only one polling
     * chain runs.
     */
    public void setGateway(GatewayInfo gatewayInfo) {
        lastTimestamp = "2015-00-04 00:00:24";
        this.gatewayInfo = gatewayInfo;
        if (GatewayInfo.isMqttVersion(this.gatewayInfo)) {
            startMqttSubscription();
        } else {
            handler.removeMessages(0);
            this.handler.sendEmptyMessage(0);
        }
        this.lastUpdateTime = 0;
    }

    /**
     * Ignored while an MQTT gateway's client is connected, since updates then arrive by
     * subscription. Pausing drops every pending message, which ends the polling chain. Resuming
     * removes message 0 before posting it so only one chain runs, and it restarts polling even
     * without an earlier pause.
     */
    public void setPaused(boolean paused) {
        if (handler != null) {
            Logger2.logDebug("远程心跳在暂停：" + paused);
            if (GatewayInfo.isMqttVersion(this.gatewayInfo)
                    && MqttManager.getInstance().getClient() != null
                    && MqttManager.getInstance().getClient().isConnected()) {
                return;
            }
            if (paused) {
                handler.removeCallbacksAndMessages(null);
            } else {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Stops both modes. With running cleared, a handleMessage that is still delivered clears the
     * queue instead of polling. The MqttManager instance that is disconnected is the shared one
     * from getInstance.
     */
    public void shutdown() {
        this.running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        MqttManager.getInstance().disconnect();
        // This interrupts this Thread, whichever thread calls shutdown.
        interrupt();
    }

    /**
     * Built with the no-argument Handler constructor as this object is created, so it runs on the
     * Looper of the constructing thread, which must have one. Each message does one status check
     * and then decides whether to post the next.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger2.logDebug("net-he");
            // Polls only while the app's current gateway exists, has mode 2 and this object is
            // running; otherwise it falls through and clears its queue, ending the loop.
            if (SdkApplication.instance.currentGateway != null
                    && SdkApplication.instance.currentGateway.getMode() == 2 && running) {
                checkGatewayStatus();

                // Without logEnabled the local-status check repeats every 2 seconds; with it, a
                // non-MQTT gateway is checked through the cloud every 4 seconds.
                if (!SdkApplication.logEnabled) {
                    handler.sendEmptyMessageDelayed(0, 2000);
                    return;
                }
                if (!GatewayInfo.isMqttVersion(SdkApplication.instance.currentGateway)) {
                    handler.sendEmptyMessageDelayed(0, 4000);
                    return;
                }
                // A disconnected MQTT client returns without posting again, and a connected one
                // falls through to the clear, so for an MQTT gateway the chain always ends after
                // this one check until setPaused or setGateway posts again.
                if (MqttManager.getInstance().getClient() == null
                        || !MqttManager.getInstance().getClient().isConnected()) {
                    return;
                }
            }
            removeCallbacksAndMessages(null);
        }
    };

    /**
     * Does nothing until a current key is set. With logEnabled it asks the cloud about
     * SdkApplication's current gateway; otherwise it asks about this object's gatewayInfo, so the
     * two branches can look at different gateways when those differ.
     */
    public void checkGatewayStatus() {
        if (SdkApplication.getInstance().getCurrentKey() == null || SdkApplication.getInstance().getCurrentKey().equals("")) {
            Logger2.logDebug("token 未设置：" + SdkApplication.getInstance().getCurrentKey());
            return;
        }
        if (SdkApplication.logEnabled) {
            if (SdkApplication.getInstance().currentGateway != null) {
                CloudClient.getGatewayInfo(SdkApplication.getInstance().getCurrentKey(), SdkApplication.getInstance().currentGateway.getId(), new StringCallback() {
                    @Override
                    public void onFailure(AppException e) {
                        Logger2.logDebug("某个网关状态。。。2：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger2.logDebug("某个网关状态1：" + result);
                        Logger2.logDebug("==================================================");
                        try {
                            Gson gson = new Gson();
                            ResponseGatewayInfo response = gson.fromJson(result, ResponseGatewayInfo.class);
                            if (response.isSuccess()) {//返回正确数据
                                // Only a strictly larger updateTime counts: with 1500 stored, 1500
                                // again does nothing and 1501 reloads.
                                if (response.getResult().getUpdateTime() > lastUpdateTime) {
                                    lastUpdateTime = response.getResult().getUpdateTime();
                                    Logger2.logDebug("需要更新数据");
                                    fetchDeviceList();
                                } else {
                                    Logger2.logDebug("不需要更新数据");
                                }
                            } else {//返回错误码
                                if (response.getErrorCode().contains("USER_TOKEN_INVALID")) {
                                    callbackHandler.sendEmptyMessage(12000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            return;
        }
        try {
            Net_GatewayManager.getGatewayStatus(gatewayInfo.getId(), new JsonCallback<GatewayStatusInfo>() {
                @Override
                public void onFailure(AppException e) {

                }

                @Override
                public void onSuccess(GatewayStatusInfo gatewayStatusInfo) {
                    GatewayInfo lookupKey;
                    int index;
                    // A null status or one with an error code ends polling by clearing the handler
                    // queue. Only when its text contains 20000 is the gateway also removed from
                    // the LAN list and 996 sent.
                    if (gatewayStatusInfo == null || gatewayStatusInfo.getErrorCode() != null) {
                        if (gatewayStatusInfo != null && gatewayStatusInfo.toString().contains("20000")) {
                            // The lookup key carries only the id, so the remove finds an entry
                            // only if GatewayInfo.equals matches on id.
                            lookupKey = new GatewayInfo();
                            lookupKey.setId(gatewayInfo.getId());
                            index = SdkApplication.instance.getLanGateways().indexOf(lookupKey);
                            if (index != -1) {
                                SdkApplication.instance.getLanGateways().remove(index);
                            }
                            Logger2.logDebug("no power net");
                            callbackHandler.sendEmptyMessage(996);
                        }
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        String timestamp = gatewayStatusInfo.getTimestamp();
                        if (timestamp != null) {
                            // SimpleDateFormat is lenient by default, so out-of-range fields roll
                            // over instead of throwing; text that still cannot be parsed throws
                            // ParseException and skips this update.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            try {
                                Date newDate = df.parse(timestamp);
                                Date lastDate = df2.parse(lastTimestamp);
                                boolean isNewer = lastDate.before(newDate);
                                // The stored timestamp takes the reported one even when it is not
                                // newer. If the gateway's clock goes back, the lower mark is kept
                                // and the next later status beats it.
                                lastTimestamp = timestamp;
                                if (isNewer) {
                                    // Scenes are requested only after sensors arrive, so a failed
                                    // sensor request also skips the scene update.
                                    SensorManager.getSensorList(gatewayInfo.getId(), new JsonCallback<List<DeviceInfo>>() {
                                        @Override
                                        public void onFailure(AppException e) {
                                        }

                                        @Override
                                        public void onSuccess(List<DeviceInfo> deviceInfos) {
                                            DeviceInfoParser.notifyByTypes(DeviceInfoParser.dispatchDeviceInfos(deviceInfos));

                                            Net_GatewayManager.getSceneList(gatewayInfo.getId(), new JsonCallback<ArrayList<SceneInfoNet>>() {
                                                @Override
                                                public void onFailure(AppException e) {

                                                }

                                                @Override
                                                public void onSuccess(ArrayList<SceneInfoNet> sceneInfoNets) {
                                                    updateScenes(sceneInfoNets);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The thread is built without a Runnable, so super.run returns at once. This thread only
        // starts the heartbeat and ends; the loop itself runs on the handler's Looper or through
        // MQTT, and nothing starts if shutdown came first.
        super.run();
        if (this.running) {
            startHeartbeat();
        }
    }
}
