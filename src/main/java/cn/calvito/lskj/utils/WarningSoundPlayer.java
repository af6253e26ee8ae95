/*
 * Holds the single MediaPlayer for the alarm sound in a static field. getInstance creates it from
 * the first activity passed in. play starts it, and stop halts it and then releases both the
 * player and the instance, so getInstance must be called again before the next play. play and stop
 * do nothing while the player is null.
 */
package cn.calvito.lskj.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import com.mnclighting.smart.R;

public class WarningSoundPlayer {

    private static WarningSoundPlayer instance;
    public static MediaPlayer mediaPlayer;

    private WarningSoundPlayer(Activity activity) {
        // Only this constructor sets the player, and it runs only when instance is null.
        mediaPlayer = MediaPlayer.create(activity, R.raw.warming);
    }

    public static WarningSoundPlayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new WarningSoundPlayer(activity);
        }
        return instance;
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        instance = null;
    }

    public static void play() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public static void stop() {
        if (mediaPlayer != null&&mediaPlayer.isPlaying())
            mediaPlayer.stop();
        // Always releases, even when the player was not playing.
        release();
    }
}
