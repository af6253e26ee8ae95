/*
 * Groups a title, pattern and reply fixed at construction with a handled flag that can change
 * later.
 */
package cn.calvito.voice.command;

public class SpeechEntry {
    /**
     * This is the only field with a setter; it defaults to false until setHandled is called.
     */
    private boolean handled;
    private String title;
    private String pattern;
    private String reply;

    public SpeechEntry(String title, String pattern, String reply) {
        this.title = title;
        this.pattern = pattern;
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public String getPattern() {
        return pattern;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHandled() {
        return handled;
    }
}
