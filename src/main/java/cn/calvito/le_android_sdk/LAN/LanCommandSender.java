/*
 * Singleton that sends gateway and sub-device commands for the gateway held in
 * SdkApplication.instance.currentGateway and picks a transport by gateway mode. In mode 2, if
 * SdkApplication.logEnabled is set, a command goes out as an MQTT publish of an AES-encrypted
 * buffer or through CloudClient. Otherwise it goes as an HTTP GET to ServerConfig.serverUrl on a
 * new thread. Other modes send a GatewayAesHelper packet through ConnectionManager to the
 * gateway's IP. Checks that fail before sending post message codes to the handler from setHandler,
 * when one is set. Every DeviceInfo method builds a command string and passes it to sendControl.
 */
package cn.calvito.le_android_sdk.LAN;

import android.os.Handler;

import cloud.sdk.core.client.CloudClient;
import app.device.ConnectionManager;
import app.device.DeviceMessageDispatcher;
import app.device.DeviceUtils;
import app.device.Logger2;
import app.mqtt.MqttManager;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.AesCipher;
import cn.calvito.sdk.MyAES.DeviceIdCodec;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.sdk.MyAES.HttpClient;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LanCommandSender {

    private LanCommandSender() {
    }

    /**
     * Public so MainService.releaseResources can set it to null; the next getInstance then builds
     * a new sender whose handler stays null until setHandler runs again.
     */
    public static LanCommandSender instance;

    /**
     * When null, the failure codes below are skipped and callers see only the return value, or
     * nothing.
     */
    private Handler handler;

    public static LanCommandSender getInstance() {
        if (instance == null) {
            instance = new LanCommandSender();
        }
        return instance;
    }

    public void sendQuery() {
        if (SdkApplication.getInstance().currentGateway == null) {
            return;
        }

        // With zero lamps on the current gateway, networkReady is set before the query goes out.
        if (SdkApplication.instance.currentGateway.getLampNum() == 0) {
            SdkApplication.instance.networkReady = true;
        }
        // Unlike the control methods, the query goes through sendBytes with no target IP and in
        // every gateway mode.
        ConnectionManager.getInstance().sendBytes(GatewayAesHelper.buildPacket(SdkApplication.instance.currentGateway, ""));
    }

    @Deprecated
    public void queryLegacy(String ip) {
        // The ip argument is ignored.
        sendQuery();
    }

    /**
     * Checks run in this order: no current gateway posts 1000, and a null argument returns
     * silently. In mode 2 the current gateway's status must then be "1" (else 799) and
     * getCurrentKey must be non-empty (else 798). The mode is read from the argument, while status
     * and key come from the current gateway.
     */
    public void turnOn(GatewayInfo gatewayInfo) {
        if (SdkApplication.instance.currentGateway == null) {
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
            return;
        }
        if (gatewayInfo == null) {
            return;
        }
        if (gatewayInfo != null && gatewayInfo.getMode() == 2) {
            if (!SdkApplication.instance.currentGateway.getStatus().equals("1")) {
                if (handler != null) {
                    handler.sendEmptyMessage(799);
                }
                return;
            }
            String token = SdkApplication.instance.getCurrentKey();
            if (token == null || token.length() == 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(798);
                }
                return;
            }
            if (SdkApplication.logEnabled) {
                // The MQTT route publishes an encrypted buffer for the current gateway and
                // returns; exceptions are printed and swallowed, so the caller gets no failure
                // signal.
                if (GatewayInfo.isMqttVersion(SdkApplication.instance.currentGateway)) {
                    try {
                        byte[] buffer = AesCipher.encrypt(SdkApplication.instance.currentGateway.getNewKey(), new byte[16], "");
                        Logger2.logDebug("");
                        MqttManager.getInstance().publish(SdkApplication.instance.currentGateway, buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // CloudClient errors are only logged; DeviceMessageDispatcher.handleCommand is
                // called only when the parsed response's isSuccess is true.
                CloudClient.controlDevice(SdkApplication.instance.currentGateway.getId(), "", SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                    @Override
                    public void onError(AppException error) {
                        Logger2.logDebug("controlDevice 2:" + error.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        Logger2.logDebug("controlDevice 1:" + json);
                        ResponseMessage result = new Gson().fromJson(json, ResponseMessage.class);
                        if (result.isSuccess()) {
                            Logger2.logDebug("controlDevice 1-1:" + result.toString());
                            DeviceMessageDispatcher.getInstance().handleCommand("");
                        }
                    }
                });
            } else {
                // control_data is written here as raw JSON, not URL-encoded as in sendControl;
                // turnOff sends the same URL with a final 0 instead of 1.
                String url = ServerConfig.serverUrl + "/sensors/control?token=" + token
                        + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gatewayInfo.getId()
                        + "&control_data={\"value\":\"/C007/0-0-1\"}";
                // The GET runs on a new thread because Android forbids network calls on the main
                // thread; its response is discarded.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient.get(url);
                    }
                }).start();
            }
        } else if (gatewayInfo != null) {
            // Outside mode 2 the packet is built for the current gateway but sent to the
            // argument's IP.
            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(SdkApplication.instance.currentGateway, ""), gatewayInfo.getIp());
        }
    }

    /**
     * Same checks, codes and routes as turnOn(GatewayInfo), with the off value in the HTTP URL.
     */
    public void turnOff(GatewayInfo gatewayInfo) {
        if (SdkApplication.instance.currentGateway == null) {
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
            return;
        }
        if (gatewayInfo == null) {
            return;
        }
        if (gatewayInfo != null && gatewayInfo.getMode() == 2) {
            if (!SdkApplication.instance.currentGateway.getStatus().equals("1")) {
                if (handler != null) {
                    handler.sendEmptyMessage(799);
                }
                return;
            }
            String token = SdkApplication.instance.getCurrentKey();
            if (token == null || token.length() == 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(798);
                }
                return;
            }
            if (SdkApplication.logEnabled) {
                if (GatewayInfo.isMqttVersion(SdkApplication.instance.currentGateway)) {
                    try {
                        byte[] buffer = AesCipher.encrypt(SdkApplication.instance.currentGateway.getNewKey(), new byte[16], "");
                        Logger2.logDebug("");
                        MqttManager.getInstance().publish(SdkApplication.instance.currentGateway, buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                CloudClient.controlDevice(SdkApplication.instance.currentGateway.getId(), "", SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                    @Override
                    public void onError(AppException error) {
                        Logger2.logDebug("controlDevice 2:" + error.getMessage());
                    }

                    @Override
                    public void onSuccess(String json) {
                        Logger2.logDebug("controlDevice 1:" + json);
                        ResponseMessage result = new Gson().fromJson(json, ResponseMessage.class);
                        if (result.isSuccess()) {
                            Logger2.logDebug("controlDevice 1-1:" + result.toString());
                            DeviceMessageDispatcher.getInstance().handleCommand("");
                        }
                    }
                });
            } else {
                String url = ServerConfig.serverUrl + "/sensors/control?token=" + token
                        + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gatewayInfo.getId()
                        + "&control_data={\"value\":\"/C007/0-0-0\"}";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient.get(url);
                    }
                }).start();
            }
        } else if (gatewayInfo != null) {
            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(gatewayInfo, ""), gatewayInfo.getIp());
        }
    }

    /**
     * Returns "offline" when the mode 2 gateway's status is not "1" and "token" when no key is
     * available. Every other path, including the no-gateway and encoding failures, returns the
     * same value as a successful send.
     */
    public String sendControl(DeviceInfo controlerDevice, String command) {
        if (SdkApplication.instance.currentGateway == null) {
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
            return "";
        }

        if (command != null && (!command.contains(""))) {
            command = command.toUpperCase();
        }
        // The route is chosen by the current gateway's mode, not by controlerDevice, and that
        // gateway also supplies the status and key.
        if (null != SdkApplication.instance.currentGateway && SdkApplication.instance.currentGateway.getMode() == 2) {
            if (!SdkApplication.instance.currentGateway.getStatus().equals("1")) {
                if (handler != null) {
                    handler.sendEmptyMessage(799);
                }
                return "offline";
            }
            String token = SdkApplication.instance.getCurrentKey();
            if (token == null || token.length() == 0) {
                if (handler != null) {
                    handler.sendEmptyMessage(798);
                }
                return "token";
            }
            String encodedCommand;
            // Encoding runs before the route is chosen, so a failure here (797) would stop every
            // mode 2 route, although only the HTTP URL uses the result. Every Java platform must
            // support UTF-8, so this catch is not expected to run.
            try {
                encodedCommand = URLEncoder.encode(command, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (handler != null) {
                    handler.sendEmptyMessage(797);
                }
                return "";
            }

            if (SdkApplication.logEnabled) {
                if (GatewayInfo.isMqttVersion(SdkApplication.instance.currentGateway)) {
                    try {
                        // The buffer holds the command itself, not its URL-encoded form; unlike
                        // the cloud and HTTP routes, this route passes nothing to
                        // DeviceMessageDispatcher.
                        byte[] buffer = AesCipher.encrypt(SdkApplication.instance.currentGateway.getNewKey(), new byte[16], command);
                        Logger2.logDebug("[MqttManager 发送] " + DeviceIdCodec.toHex(buffer));
                        MqttManager.getInstance().publish(SdkApplication.instance.currentGateway, buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An effectively final copy is needed because command may be reassigned above
                    // and the anonymous callback captures it.
                    String finalCommand = command;
                    CloudClient.controlDevice(SdkApplication.instance.currentGateway.getId(), command, SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                        @Override
                        public void onError(AppException error) {
                            Logger2.logDebug("controlDevice 2:" + error.getMessage());
                        }

                        @Override
                        public void onSuccess(String json) {
                            Logger2.logDebug("controlDevice 1:" + json);
                            ResponseMessage result = new Gson().fromJson(json, ResponseMessage.class);
                            if (result.isSuccess()) {
                                Logger2.logDebug("controlDevice 1-1:" + result.toString());
                                DeviceMessageDispatcher.getInstance().handleCommand(finalCommand);
                            }
                        }
                    });
                }
            } else {
                // Without a device there is no sensor type or id for the URL, so nothing is sent
                // and the method still returns normally.
                if (controlerDevice != null) {
                    String url = ServerConfig.serverUrl + "/sensors/control?token=" + token;
                    url += "&format=json";
                    url += "&timestamp=" + System.currentTimeMillis();
                    url += "&device_id=" + SdkApplication.instance.currentGateway.getId();
                    url += "&sensor_type=" + controlerDevice.getType();
                    url += "&sensor_id=" + controlerDevice.getMac();
                    url += "&control_data={\"value\":\"" + encodedCommand + "\"}";
                    String finalUrl = url;
                    String finalCommand = command;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String json = HttpClient.get(finalUrl);
                            // Success is judged by the text "true" appearing anywhere in the
                            // response body.
                            if (json.contains("true")) {
                                DeviceMessageDispatcher.getInstance().handleCommand(finalCommand);
                            }
                        }
                    }).start();
                }
            }
        } else {
            // Outside mode 2 the command is packed for the current gateway and sent through
            // ConnectionManager to that gateway's IP.
            ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(SdkApplication.instance.currentGateway, command), SdkApplication.instance.currentGateway.getIp());
        }
        return "";
    }


    public String setBrightness(DeviceInfo controlerDevice, String value) {
        // The command is the device's sn, its type and the value, in that order; controlerDevice
        // must be non-null here, although sendControl itself accepts null.
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + value);
    }


    public String sendBrightness(DeviceInfo controlerDevice) {
        // sendBrightness, sendCct, sendDate, sendRgb, sendName and the timer methods follow the
        // same pattern but take the value from the device's own getter instead of an argument.
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getSendBrightnessValue());
    }


    public String setCct(DeviceInfo controlerDevice, String value) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "-" + controlerDevice.getType() + "-" + value);
    }

    public String sendCct(DeviceInfo controlerDevice) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getSendCctValue());
    }

    public String sendDate(DeviceInfo controlerDevice) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getDateValue());
    }

    public String sendRgb(DeviceInfo controlerDevice) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getSendRgbValue());
    }

    public String deleteDevice(DeviceInfo sensorInfo) {
        String command = "" + sensorInfo.getSn() + "-" + sensorInfo.getType() + "-" + "1";

        // In mode 2 the device is also removed through CloudClient by sn, and that reply is only
        // logged. In every mode the delete command then goes through sendControl at once, without
        // waiting for the cloud reply.
        if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getMode() == 2) {
            CloudClient.deleteDevice(SdkApplication.getInstance().currentGateway.getId(), sensorInfo.getSn(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                @Override
                public void onError(AppException error) {
                    Logger2.logDebug("删除子设备失败deleteDevice：" + error.getMessage());
                }

                @Override
                public void onSuccess(String json) {
                    Logger2.logDebug("删除子设备成功deleteDevice：" + json);
                }
            });
        }

        return sendControl(sensorInfo, command);
    }


    public String sendSubCommand(DeviceInfo controlerDevice) {
        String h = controlerDevice.getSub();
        String h2 = "";
        // In the 8-digit binary form the second digit is the 64 bit; when it is set it is cleared
        // by subtracting 64, so a sub value of C3 (11000011) becomes 0x83.
        if (DeviceUtils.hexToBinary8(h).substring(1, 2).equals("1")) {
            h = DeviceUtils.toHexPadded(DeviceUtils.parseHex(h) - 64);
            h2 = "";
        }
        if (controlerDevice.getType().equals("")) {
            h = "FF";
        }
        // controlData places h and h2 between filler runs from makePlaceholder of lengths 8, 6 and
        // 12.
        String controlData = "" + DeviceUtils.makePlaceholder(8) + h + DeviceUtils.makePlaceholder(6) + h2 + DeviceUtils.makePlaceholder(12);
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlData);
    }

    public String sendName(DeviceInfo controlerDevice) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getName());
    }

    public String sendTimeOff(DeviceInfo controlerDevice) {
        String command = "" + controlerDevice.getSn() + "-" + controlerDevice.getType() + "-" + controlerDevice.getTimeOFF();
        // Of the command builders, only this one logs the command before sending it.
        Logger2.logDebug("发送控制指令:" + command);
        return sendControl(controlerDevice, command);
    }

    public String sendTimeOn(DeviceInfo controlerDevice) {
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + "" + controlerDevice.getType() + "" + controlerDevice.getTimeON());
    }


    public void setHandler(Handler handler) {
        // MainService.onCreate passes its shared handler here.
        this.handler = handler;
    }

    public String turnOff(DeviceInfo controlerDevice) {
        // Java picks this overload or turnOff(GatewayInfo) by the argument's static type, so a
        // bare null argument would not compile because the call is ambiguous.
        return buildDefaultCommand(controlerDevice, "01");
    }

    /**
     * 打开设备：与 turnOff（关，"01"）相同的指令，控制码为 "02"
     */
    public String turnOn(DeviceInfo controlerDevice) {
        return buildDefaultCommand(controlerDevice, "02");
    }

    private String buildDefaultCommand(DeviceInfo controlerDevice, String ctrlCmd) {
        String type = controlerDevice.getType();
        String controlData;
        // Types "12" and "14" and one more listed type put "XX" in two slots, with filler of 6, 2
        // and 10; other types put "00" there, with filler of 6 and 12. If makePlaceholder(n)
        // yields n characters, both layouts are 32 long: 2+8+2+6+2+2+10 and 2+8+2+6+2+12.
        if (type.equals("") || type.equals("12") || type.equals("14")) {
            controlData = ctrlCmd + DeviceUtils.makePlaceholder(8)
                    + "XX" + DeviceUtils.makePlaceholder(6) + DeviceUtils.makePlaceholder(2) + "XX" + DeviceUtils.makePlaceholder(10);
        } else {
            controlData = ctrlCmd + DeviceUtils.makePlaceholder(8)
                    + "00" + DeviceUtils.makePlaceholder(6) + "00" + DeviceUtils.makePlaceholder(12);
        }
        return sendControl(controlerDevice, "" + controlerDevice.getSn() + ""
                + controlerDevice.getType() + "" + controlData);
    }
}
