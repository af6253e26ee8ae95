/*
 * Asks the current gateway to report its devices and answers by voice. No target device is needed.
 * The work happens in onNoTarget, and execute only returns 0.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.voice.command.VoiceCommand;

public class RefreshDevicesHandler extends VoiceCommand {


    public RefreshDevicesHandler() {
        skipDeviceCheck = true;
        keywords.add("获取所有灯");
        keywords.add("更新设备列表");
    }

    @Override
    public int onNoTarget() {
        // The query is sent only when a gateway is connected, but the spoken reply follows either
        // way.
        if (SdkApplication.instance.currentGateway != null) {
            LanCommandSender.getInstance().queryLegacy(SdkApplication.instance.currentGateway.getIp());
        }
        // Speak mode 0, where every other handler here uses 200.
        speak("正在更新", 0);

        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        return 0;
    }
}
