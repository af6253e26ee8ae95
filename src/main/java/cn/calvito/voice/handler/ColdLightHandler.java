/*
 * Switches lights to cold color temperature. Keywords or a romanized pattern select it, execute
 * sends CCT 6400, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class ColdLightHandler extends VoiceCommand {
    public ColdLightHandler() {
        keywords.add("冷光");
        keywords.add("白光");
        // Accepts "leng" or "lang" with optional g, one separator, then "guan" or "huan" with
        // optional g, e.g. "leng guang".
        patterns.add(".*l[ae]n(g?).[gh]uan(g?).*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到要冷光的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand controlCommand) {
        // Highest of the three CCT values here; the warm handler uses 3000 and the neutral one
        // 4700.
        return ControlDispatcher.sendControl(controlCommand, LE_Status.CCT, 6400);
    }
}
