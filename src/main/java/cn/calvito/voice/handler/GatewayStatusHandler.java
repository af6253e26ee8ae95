/*
 * Reports the connected gateway by voice without needing a target device. The reply is spoken from
 * onNoTarget, and execute only returns 0.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.voice.command.VoiceCommand;

public class GatewayStatusHandler extends VoiceCommand {


    public GatewayStatusHandler() {
        skipDeviceCheck = true;
        // No pattern is added, so matchesPattern is always false and only these keywords select
        // this handler.
        keywords.add("网关是");
        keywords.add("网关四");
    }

    @Override
    public int onNoTarget() {
        // A null currentGateway gives the not-connected reply instead of the gateway title.
        speak(SdkApplication.instance.currentGateway != null ? "当前连接着:" + SdkApplication.instance.currentGateway.getTitle() : "当前未连接网关", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        return 0;
    }

}
