/*
 * Sends one queued command to the current gateway. flushPendingCommand returns early if fewer than
 * 210 ms have passed since lastSendTime or pendingCommand is empty. Otherwise it packs the command
 * with buildPacket, sends it through ConnectionManager and empties it, so each queued command goes
 * out once.
 */
package app.device;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

public class RepeatSendGuard {
    public static long lastSendTime = 0L;
    public static String pendingCommand = "";

    public static void flushPendingCommand() {
        long elapsed = System.currentTimeMillis() - lastSendTime;
        if (elapsed < 210L) {
            Logger2.logDebug("RepeatSendUtils：时间无效：" + elapsed);
            return;
        }
        if (pendingCommand.equals("")) {
            Logger2.logDebug("RepeatSendUtils：内容无效：" + pendingCommand);
            return;
        }
        GatewayInfo gw = SdkApplication.instance.currentGateway;
        ConnectionManager.getInstance().sendBytesLegacy(
                GatewayAesHelper.buildPacket(gw, pendingCommand),
                gw.getIp());
        pendingCommand = "";
    }
}
