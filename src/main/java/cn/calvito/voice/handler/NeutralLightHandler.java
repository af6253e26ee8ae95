/*
 * Sets a neutral color temperature. A keyword or a romanized pattern selects it, execute sends CCT
 * 4700, and onNoTarget apologizes and returns NO_RESULT.
 */
package cn.calvito.voice.handler;

import cn.calvito.le_android_sdk.old.ControlCommand;
import cn.calvito.le_android_sdk.old.ControlDispatcher;
import cn.calvito.le_android_sdk.old.LE_Status;
import cn.calvito.voice.command.VoiceCommand;

public class NeutralLightHandler extends VoiceCommand {


    public NeutralLightHandler() {
        keywords.add("中性光");
        // Matches e.g. "zhong xing guang" or "cong xin huan", with one separator between
        // syllables.
        patterns.add(".*[zc](h?)ong.xin(g?).[gh]uan(g?).*");
    }

    @Override
    public int onNoTarget() {
        speak("抱歉,找不到要中性光的设备", 200);
        return NO_RESULT;
    }

    @Override
    public int execute(ControlCommand command) {
        // Sits between the warm value of 3000 and the cold value of 6400.
        return ControlDispatcher.sendControl(command, LE_Status.CCT, 4700);
    }
}
