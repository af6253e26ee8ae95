/*
 * Turns gateway and device operations into slash-delimited command strings such as
 * "/C005/target-0-value" and pushes each one through sendCommand, which picks the transport. A
 * null gateway, mode 2, and every other mode each take a separate path. Cloud commands go over
 * MQTT, CloudClient or a plain HTTP GET. LAN commands are wrapped by GatewayAesHelper and sent to
 * the gateway's IP. The shared singleton holds a Handler that receives numeric codes when a cloud
 * send cannot start, and a GatewayCallback that some operations notify when the gateway mode is 2
 * or higher.
 */
package cn.calvito.le_android_sdk.LAN;

import android.os.Handler;

import app.gateway.discovery.GatewayApi;
import app.mqtt.MqttManager;
import app.device.ConnectionManager;
import app.device.DeviceMessageDispatcher;
import app.device.DeviceUtils;
import app.device.Logger2;

import cloud.sdk.core.client.CloudClient;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AesCipher;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.HttpClient;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceController2 {
    private GatewayCallback gatewayCallback;
    private Handler handler;
    /**
     * Created on the first getInstance call; the handler and callback set on it are shared by
     * every caller.
     */
    public static DeviceController2 instance;

    public static DeviceController2 getInstance() {
        if (instance == null) {
            instance = new DeviceController2();
        }
        return instance;
    }

    /**
     * Reports failures by posting a code to the handler instead of throwing: 1000 for a null
     * gateway, 799 when a mode-2 gateway's status is not "1", 798 for a missing token, and 797
     * when URL encoding fails. With no handler set, these cases return silently.
     */
    private void sendCommand(final GatewayInfo gatewayInfo, final String command) {

        if (gatewayInfo == null) {
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
            return;
        }
        String cmd = command;
        // C005, C008 and C009 payloads keep their case
        if (cmd != null && !cmd.contains("/C005/") && !command.contains("/C008/") && !command.contains("/C009/")) {
            // For example, setDeviceLevel with target "a1" and value "ff" sends "/C002/A1-0-FF",
            // while controlDevice keeps "/C005/a1-0-ff" as given.
            cmd = cmd.toUpperCase();
        }
        // Only a mode of exactly 2 takes the cloud path; any other mode falls to the LAN branch at
        // the end.
        if (gatewayInfo.getMode() == 2) {
            if (!gatewayInfo.getStatus().equals("1")) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(799);
                    return;
                }
                return;
            }
            final String token = SdkApplication.instance.getCurrentKey();
            if (token == null || token.length() == 0) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(798);
                    return;
                }
                return;
            }
            String encoded;
            try {
                // The URL-encoded form is used only in the HTTP query string below; the MQTT and
                // CloudClient paths send cmd unencoded.
                encoded = URLEncoder.encode(cmd, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(797);
                    return;
                }
                return;
            }
            // logEnabled decides the transport, not just logging: when set, the command goes over
            // MQTT or CloudClient; otherwise it goes through the direct HTTP request.
            if (SdkApplication.logEnabled) {
                if (GatewayInfo.isMqttVersion(SdkApplication.instance.currentGateway)) {
                    try {
                        // The key and publish target come from the application's current gateway,
                        // not from the gatewayInfo argument. If encryption or publishing throws,
                        // the stack trace is printed and the command is dropped without a handler
                        // code.
                        byte[] encrypted = AesCipher.encryptWithKey(SdkApplication.instance.currentGateway.getNewKey(), new byte[16], cmd);
                        Logger2.logDebug("[MqttManager 发送] " + cmd);
                        MqttManager.getInstance().publish(SdkApplication.instance.currentGateway, encrypted);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                final String cloudCommand = cmd;
                // Only a response whose isSuccess is true forwards the command to
                // DeviceMessageDispatcher; errors are only logged and reach neither the dispatcher
                // nor the handler.
                CloudClient.sendControl(gatewayInfo.getId(), cmd, SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                    @Override
                    public void onError(AppException appException) {
                        Logger2.logDebug("controlDevice 2:" + appException.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger2.logDebug("controlDevice 1:" + result);
                        ResponseMessage response = new Gson().fromJson(result, ResponseMessage.class);
                        if (response.isSuccess()) {
                            Logger2.logDebug("controlDevice 1-1:" + response.toString());
                            // C005 commands get "-" and the gateway id appended, so
                            // "/C005/a1-0-ff" for gateway id 7 is dispatched as "/C005/a1-0-ff-7".
                            if (cloudCommand != null && cloudCommand.contains("C005")) {
                                DeviceMessageDispatcher.getInstance().handleCommand(cloudCommand + "-" + gatewayInfo.getId());
                            } else {
                                DeviceMessageDispatcher.getInstance().handleCommand(cloudCommand);
                            }
                        }
                    }
                });
                return;
            }
            final String finalCmd = cmd;
            // The encoded command sits inside a JSON literal in control_data. The token and device
            // id are appended unencoded, and the current millisecond time is added to each
            // request.
            final String url = ServerConfig.serverUrl + "/sensors/control?token=" + token + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gatewayInfo.getId() + "&control_data={\"value\":\"" + encoded + "\"}";
            // Android forbids network calls on the main thread, so the GET runs on a new thread
            // and sendCommand returns before the request completes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Success is judged by the response body containing the text "true". Dispatch
                    // is also skipped if the current gateway is null by the time the response
                    // arrives.
                    if (HttpClient.get(url).contains("true") && SdkApplication.getInstance().currentGateway != null) {
                        if (finalCmd.contains("C005")) {
                            DeviceMessageDispatcher.getInstance().handleCommand(finalCmd + "-" + gatewayInfo.getId());
                        } else {
                            DeviceMessageDispatcher.getInstance().handleCommand(finalCmd);
                        }

                    }
                }
            }).start();
        } else {

            // Commands containing "/C005/0-0", as built by sendRawControl, go through GatewayApi;
            // every other LAN command uses ConnectionManager's legacy send.
            if (cmd.contains("/C005/0-0")) {
                GatewayApi.getInstance().sendPacket(GatewayAesHelper.buildPacket(gatewayInfo, cmd), gatewayInfo.getIp());
                return;
            }

            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(gatewayInfo, cmd), gatewayInfo.getIp());
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addDeviceListener(app.gateway.callback.GatewayCallback deviceListener, boolean flag) {
        // Starts gateway discovery through GatewayApi with the given listener and flag; the third
        // argument is always true here.
        GatewayApi.getInstance().startSearch(deviceListener, flag, true);
    }

    public void setGatewayCallback(GatewayCallback gatewayCallback) {
        this.gatewayCallback = gatewayCallback;
    }

    public void requestStatus(GatewayInfo gatewayInfo) {
        sendCommand(gatewayInfo, "/C150/6");
    }

    public void changeMode(GatewayInfo gatewayInfo, String target) {
        sendCommand(gatewayInfo, "/C008/" + target);
        // Fires right after sendCommand returns, without waiting for any cloud request to finish,
        // and only for modes of 2 or above.
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onChanged();
            }
        }
    }

    public void bindGateway(GatewayInfo gatewayInfo, String target, String value) {
        // The value is only logged; the command carries the target alone.
        Logger2.logDebug("bindGateway:" + value);
        sendCommand(gatewayInfo, "/C106/" + target);
    }

    public void removeDeviceListener(app.gateway.callback.GatewayCallback deviceListener, boolean flag) {
        // Delegates to GatewayApi.restart with the same listener and flag.
        GatewayApi.getInstance().restart(deviceListener, flag);
    }

    public void deleteDevice(GatewayInfo gatewayInfo, String target) {
        sendCommand(gatewayInfo, "/C009/" + target);
        // Uses the same notification rule as changeMode: onChanged fires immediately, for modes of
        // 2 and up.
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onChanged();
            }
        }
    }

    public void setDeviceLevel(GatewayInfo gatewayInfo, String target, String value) {
        sendCommand(gatewayInfo, "/C002/" + target + "-0-" + value);
    }

    public boolean isCloudMode(GatewayInfo gatewayInfo) {
        // Any mode of 2 or more counts as cloud for the callbacks.
        return gatewayInfo.getMode() >= 2;
    }

    public void unbindGateway(GatewayInfo gatewayInfo, String target) {
        sendCommand(gatewayInfo, "/C107/" + target);
    }

    public void controlDevice(GatewayInfo gatewayInfo, String target, String value) {
        // C005 keeps its case and, after a successful cloud send, is dispatched with the gateway
        // id suffix.
        sendCommand(gatewayInfo, "/C005/" + target + "-0-" + value);
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onChanged();
            }
        }
    }

    public void pairDevice(GatewayInfo gatewayInfo, String target) {
        // Fixed C002 payload "01" followed by a run of X; uppercasing changes only the target.
        sendCommand(gatewayInfo, "/C002/" + target + "-0-01XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    public void setDeviceTimer(GatewayInfo gatewayInfo, String target, String value) {
        sendCommand(gatewayInfo, "/C004/" + target + "-0-" + value);
    }

    public void addDeviceWithKey(GatewayInfo gatewayInfo, String target) {
        // Same "01" prefix as pairDevice, followed by whatever makePlaceholder(30) returns; on
        // cloud gateways onKeyAdded then reports the target.
        sendCommand(gatewayInfo, "/C002/" + target + "-0-01" + DeviceUtils.makePlaceholder(30));
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onKeyAdded(target);
            }
        }
    }

    public void setDeviceColor(GatewayInfo gatewayInfo, String target, String value) {
        sendCommand(gatewayInfo, "/C003/" + target + "-0-" + value);
    }

    public void stopDevice(GatewayInfo gatewayInfo, String target) {
        // The stop payload is always "1".
        sendCommand(gatewayInfo, "/C006/" + target + "-0-1");
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onChanged();
            }
        }
    }

    public void unpairDevice(GatewayInfo gatewayInfo, String target) {
        // The "02" counterpart of pairDevice, with the same X run.
        sendCommand(gatewayInfo, "/C002/" + target + "-0-02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    public void resetDeviceKey(GatewayInfo gatewayInfo, String target) {
        // The "02" counterpart of addDeviceWithKey; on cloud gateways it reports the target
        // through onKeyRemoved.
        sendCommand(gatewayInfo, "/C002/" + target + "-0-02" + DeviceUtils.makePlaceholder(30));
        if (gatewayInfo != null && isCloudMode(gatewayInfo)) {
            GatewayCallback gatewayCallback = this.gatewayCallback;
            if (gatewayCallback != null) {
                gatewayCallback.onKeyRemoved(target);
            }
        }
    }

    public void sendRawControl(GatewayInfo gatewayInfo, String target) {
        // Produces the "/C005/0-0-" prefix that the LAN branch sends with GatewayApi.sendPacket,
        // and keeps the target's case.
        sendCommand(gatewayInfo, "/C005/0-0-" + target);
    }

    //回调
    public interface GatewayCallback {
        /**
         * Called by changeMode, deleteDevice, controlDevice and stopDevice when the mode is 2 or
         * higher.
         */
        void onChanged();

        /**
         * Receives the target passed to addDeviceWithKey.
         */
        void onKeyAdded(String target);

        /**
         * Receives the target passed to resetDeviceKey.
         */
        void onKeyRemoved(String target);
    }
}
