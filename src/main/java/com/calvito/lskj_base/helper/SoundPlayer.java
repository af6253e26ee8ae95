/*
 * Loads one button-press sound into a SoundPool at construction and plays it on demand, unless the
 * "voice_btn_hint" preference is true.
 */
package com.calvito.lskj_base.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.calvito.tools.PrefsHelper;
import com.calvito.lskj_base.SoundIds;

public class SoundPlayer {
    private SoundPool soundPool;
    /**
     * Starts as the resource id, but the constructor overwrites it with the handle returned by
     * SoundPool.load, which play requires.
     */
    private int soundId = SoundIds.btn_press_voice_2;

    public SoundPlayer(Context context) {
        // API 21 and up use the builder with two streams and music-stream attributes; older
        // releases use the constructor with ten streams.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributesBuilder.build());
            this.soundPool = builder.build();
        } else {
            this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        }
        this.soundId = this.soundPool.load(context, SoundIds.btn_press_voice_2, 1);
    }

    public void playPressSound() {
        if (!((Boolean) PrefsHelper.getInstance().get("voice_btn_hint", "Boolean")).booleanValue()) {
            this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}
