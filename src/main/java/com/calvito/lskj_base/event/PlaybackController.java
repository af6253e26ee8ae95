/*
 * Lazily created singleton that relays playback callbacks: a caller registers one finish listener
 * and one text listener, and notifyFinished or notifyText forwards to whichever is set, doing
 * nothing when it is null. Each setter replaces the previous listener, so only one of each is held
 * at a time. The notify methods read listeners through the static instance, so getInstance must
 * have run before they are called.
 */
package com.calvito.lskj_base.event;

/**
 * 回放通信
 */
public class PlaybackController {
    private static PlaybackController instance;
    public static String STATE_START = "start";
    public static String STATE_PAUSE = "pause";
    public static String STATE_RELEASE = "release";
    private FinishListener finishListener;
    private TextListener textListener;
    // Wake-up state the voice service asks for: STATE_START, STATE_PAUSE or STATE_RELEASE.
    private String state;

    public static PlaybackController getInstance() {
        if (instance == null) {
            instance = new PlaybackController();
        }
        return instance;
    }

    public void notifyFinished() {
        // Reads the listener through the static instance rather than this, so it acts on the
        // singleton's listener even if invoked on another object.
        if (instance.finishListener != null) {
            instance.finishListener.onFinished();
        }
    }

    public void notifyText(String text) {
        if (instance.textListener != null) {
            instance.textListener.onText(text);
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public interface FinishListener {
        void onFinished();
    }

    public interface TextListener {
        void onText(String text);
    }
}
