/*
 * Lowers brightness. Chinese keywords or one romanized pattern select it. execute sends
 * BRIGHTNESS_REDUCE with value 0 through ControlDispatcher, and onNoTarget speaks an apology and
 * returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class BrightnessDownHandler extends VoiceCommand {


    public BrightnessDownHandler() {
        keywords.add("暗一点");
        keywords.add("暗点");
        keywords.add("调暗");
        keywords.add("亮度调低");
        // Matches e.g. "an yi" or "ang li", with any one character between syllables; it also
        // matches "liang yi", since "ang yi" lies inside it.
        patterns.add(".*an(g?).[yl]i.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,不知道谁要暗一点", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        return ControlDispatcher.sendControl(command, LE_Status.BRIGHTNESS_REDUCE, 0);
    }
}
