/*
 * Switches lights to warm color temperature. Keywords or a romanized pattern select it, execute
 * sends CCT 3000, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class WarmLightHandler extends VoiceCommand {


    public WarmLightHandler() {

        keywords.add("暖光");
        keywords.add("黄光");
        // Matches e.g. "nuan guang" or "nuan huan", with one separator after "nuan".
        patterns.add(".*nuan.[gh]uan(g?).*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到要暖光的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        // Lowest of the three CCT values sent by these handlers.
        return ControlDispatcher.sendControl(command, LE_Status.CCT, 3000);
    }
}
