/*
 * Turns devices off. Keywords or a romanized pattern select it, execute sends OFF with value 0
 * through ControlDispatcher, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class TurnOffHandler extends VoiceCommand {

    public TurnOffHandler() {
        keywords.add("关了");
        keywords.add("关闭");
        keywords.add("关掉");
        keywords.add("关灯");
        // This bare character is contained in every longer keyword above, so any text containing
        // it selects this handler.
        keywords.add("关");

        // Allows anything between "guan" and the final syllable, e.g. "guan bi" or "guang pi".
        patterns.add(".*guan(g?).*[bp]i.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到您要关闭的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        return ControlDispatcher.sendControl(command, LE_Status.OFF, 0);
    }

}
