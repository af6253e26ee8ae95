/*
 * Base for voice handlers. Subclasses fill keywords and patterns in their constructors, and
 * callers test text with containsKeyword or matchesPattern before using the VoiceHandler methods.
 * skipDeviceCheck marks a handler that works without a target device, and NO_RESULT is what
 * onNoTarget implementations return.
 */
package cn.calvito.voice.command;

import cn.calvito.voice.utils.SpeakUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VoiceCommand implements VoiceHandler{
    public static int NO_RESULT = -100;
    protected List<String> keywords = new ArrayList<>();
    protected List<String> patterns = new ArrayList<>();

    /**
     * Set true by the gateway status and refresh handlers, which act without any device.
     */
    public boolean skipDeviceCheck = false;

    public void speak(String text, int speakMode) {
        SpeakUtils.getInstance().speakWord(text,speakMode);
    }

    /**
     * 正则表达式
     * @param text 输入
     * @return 是否匹配
     */
    public boolean matchesPattern(String text) {
        // Only the first pattern is used, compiled on each call. matches() must cover the whole
        // text, which is why the subclass patterns begin and end with .*.
        if (patterns.size() > 0){
            Pattern pattern = Pattern.compile(patterns.get(0));
            Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        }
        return false;
    }

    /**
     * 关键字
     */
    public boolean containsKeyword(String text) {
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
