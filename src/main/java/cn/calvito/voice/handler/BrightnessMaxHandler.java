/*
 * Sets brightness to its maximum. Keywords or a romanized pattern select it, execute sends
 * BRIGHTNESS with 2000, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class BrightnessMaxHandler extends VoiceCommand {


    public BrightnessMaxHandler() {
        keywords.add("最亮");
        keywords.add("亮度百分百");
        // [zc](h?)ui accepts "zui", "zhui", "cui" or "chui", followed by one separator and
        // "liang".
        patterns.add(".*[zc](h?)ui.liang.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到要最亮的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        // This is an absolute value, unlike the up and down handlers, which pass 0.
        return ControlDispatcher.sendControl(command, LE_Status.BRIGHTNESS, 2000);
    }
}
