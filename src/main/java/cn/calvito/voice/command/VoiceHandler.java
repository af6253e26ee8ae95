/*
 * Contract for a voice command: execute acts on a target, and onNoTarget handles the case with
 * none; both return an int.
 */
package cn.calvito.voice.command;

import cn.calvito.le_android_sdk.old.ControlCommand;

public interface VoiceHandler {
    int onNoTarget();

    /**
     * 对指定目标执行指令
     */
    int execute(ControlCommand command);
}
