/*
 * Raises brightness. Keywords or a romanized pattern select it, execute sends BRIGHTNESS_ADD with
 * value 0 through ControlDispatcher, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class BrightnessUpHandler extends VoiceCommand {

    public BrightnessUpHandler() {
        keywords.add("亮一点");
        keywords.add("亮点");
        keywords.add("调亮");
        keywords.add("亮度调高");
        // Matches e.g. "liang yi" or "lian li": optional g, one separator character, then "yi" or
        // "li".
        patterns.add(".*lian(g?).[yl]i.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,不知道谁要亮一点", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        // This is a relative step, so the value stays 0.
        return ControlDispatcher.sendControl(command, LE_Status.BRIGHTNESS_ADD, 0);
    }
}
