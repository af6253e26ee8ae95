// Stand-in for the camera SDK's play window: no stream is decoded, a placeholder picture is shown while playing.
package com.lorreno.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * playRtspReal needs initPlayWindow first, else it returns -1, and posts onPlayBegan(0) whatever
 * the window index; snapShot, like startRecord, leaves an empty file instead of the SDK's real
 * picture, and touch, translate and stream calls do nothing here.
 */
public class LCOpenSDK_PlayWindow {
    private TextView picture;
    private LCOpenSDK_EventListener listener;
    private float scale = 1f;
    private boolean playing;

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    public void openTouchListener() {
    }

    public float getScale() {
        return scale;
    }

    public void doScale(float factor) {
        scale *= factor;
    }

    public void doTranslate(float x, float y) {
    }

    public void setStreamCallback(int enable) {
    }

    public int playAudio() {
        return playing ? 0 : -1;
    }

    public int stopAudio() {
        return 0;
    }

    /** Writes an empty file at the path while playing; 0 on success. */
    public int startRecord(String path, int type, int size) {
        return playing ? save(path) : -1;
    }

    public int snapShot(String path) {
        return playing ? save(path) : -1;
    }

    private int save(String path) {
        try {
            new FileOutputStream(path).close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        picture = new TextView(context);
        picture.setGravity(Gravity.CENTER);
        picture.setTextColor(Color.WHITE);
        picture.setBackgroundColor(Color.DKGRAY);
        parent.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void uninitPlayWindow() {
        if (picture != null && picture.getParent() != null) {
            ((ViewGroup) picture.getParent()).removeView(picture);
        }
        picture = null;
    }

    /** Returns 0 when the window shows the channel. */
    public int playRtspReal(String token, String deviceCode, String key, int channel, int mode) {
        if (picture == null) {
            return -1;
        }
        picture.setBackgroundColor(0xff2e7d32);
        picture.setText(deviceCode + " / " + channel);
        playing = true;
        if (listener != null) {
            final LCOpenSDK_EventListener l = listener;
            picture.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayBegan(0);
                }
            });
        }
        return 0;
    }

    public int stopRtspReal() {
        playing = false;
        if (picture != null) {
            picture.setBackgroundColor(Color.DKGRAY);
            picture.setText("");
        }
        return 0;
    }
}
