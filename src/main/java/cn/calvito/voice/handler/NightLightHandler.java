/*
 * Sets the dimmest level. Keywords or a romanized pattern select it, execute sends BRIGHTNESS 0,
 * and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class NightLightHandler extends VoiceCommand {

    public NightLightHandler() {
        keywords.add("最暗");
        keywords.add("小夜灯");
        // After "zui" (or "zhui", "cui", "chui") and one separator comes an optional h, g or k and
        // then "an", e.g. "zui an" or "chui han".
        patterns.add(".*[zc](h?)ui.([hgk]?)an.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到要最暗的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        // Brightness 0 rather than OFF, the low end opposite BrightnessMaxHandler's 2000.
        return ControlDispatcher.sendControl(command, LE_Status.BRIGHTNESS, 0);
    }
}
