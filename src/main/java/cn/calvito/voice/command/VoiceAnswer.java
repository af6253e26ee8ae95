/*
 * Carries a code and label fixed at construction, plus a text that can be replaced.
 */
package cn.calvito.voice.command;

public class VoiceAnswer {
    /**
     * The initial 1 is overwritten by the only constructor.
     */
    private int code = 1;
    /**
     * Starts empty, so getText returns "" until setText is called.
     */
    private String text = "";
    private String label;

    public VoiceAnswer(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
