/*
 * Turns devices on. Keywords or a romanized pattern select it, execute sends ON with value 0
 * through ControlDispatcher, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class TurnOnHandler extends VoiceCommand {


    public TurnOnHandler() {


        keywords.add("开启");
        keywords.add("开了");
        // Any text mentioning a mode also selects turning on.
        keywords.add("模式");
        keywords.add("启动");
        keywords.add("开灯");
        // This bare character is contained in most keywords above, so any text containing it
        // matches.
        keywords.add("开");

        // Loose match: "da" or "ta" anywhere, followed later by "ai", e.g. "da kai" or "ta zai".
        patterns.add(".*[dt]a.*ai.*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到您要打开的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        return ControlDispatcher.sendControl(command, LE_Status.ON, 0);
    }
}
