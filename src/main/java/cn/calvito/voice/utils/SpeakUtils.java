/*
 * Speaks text through the iFlytek cloud synthesizer and can also show it as a toast, using one
 * shared instance. speak reads the voice, speed and volume from preferences and creates a fresh
 * synthesizer on each call. speakWord with a type first rebuilds the listener in updateHandler.
 * That listener reports playback start and end to the Handler stored by setHandlerAndListener, so
 * no messages go out until that call has been made.
 */
package cn.calvito.voice.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.command.SpeechEntry;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.TaggedEvent;
import com.calvito.lskj_base.helper.ToastUtils;

import java.util.Locale;

/**
 * 语音播放
 */
public class SpeakUtils {
    private static SpeakUtils speakUtils = null;
    private Context mContext;

    private Handler handler;
    private SynthesizerListener synthesizerListener;

    private SpeakUtils() {
    }

    public static SpeakUtils getInstance() {
        if (speakUtils == null) {
            speakUtils = new SpeakUtils();
        }
        return speakUtils;
    }

    public void postRunable(Runnable r) {
    }

    /**
     * Stores the values on the shared instance, which is the same one getInstance returns.
     */
    public void setHandlerAndListener(Context mContext, Handler handler) {
        if (speakUtils == null) {
            speakUtils = new SpeakUtils();
        }
        speakUtils.mContext = mContext;
        speakUtils.handler = handler;
    }

    public void speak(String text, SynthesizerListener synthesizerListener) {
        // Every spoken text is also posted as a "chat_robot" event before synthesis starts.
        EventBus.getInstance().notifyChange(new TaggedEvent("chat_robot", text));
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(SdkApplication.getInstance(), null);
        // The default locale's country picks the voice. CN becomes "cn" and uses the saved voice
        // name, while US becomes "us" and gets "vimary".
        String lang = Locale.getDefault().getCountry().toLowerCase();
        String voicerCloud;
        if (lang.contains("zh") || lang.contains("cn") || lang.contains("tw") || lang.contains("hk")) {
            voicerCloud = PrefsHelper.getInstance().getString("VOICE_PLAYER_NAME");
            // The stored value "unKown" is replaced by "xiaoqi".
            if (voicerCloud.equals("unKown")) {
                voicerCloud = "xiaoqi";
            }
        } else {
            voicerCloud = "vimary";
        }
        int speaker_speed = PrefsHelper.getInstance().getInt("VOICE_SPEAK_SPEED");
        // A stored 0 is treated as unset and becomes 50; volume follows the same rule.
        if (speaker_speed == 0) {
            speaker_speed = 50;
        }
        mTts.setParameter("voice_name", voicerCloud);
        mTts.setParameter("speed", "" + speaker_speed);

        int speaker_volume = PrefsHelper.getInstance().getInt("VOICE_SPEAK_VOLUME");
        if (speaker_volume == 0) {
            speaker_volume = 50;
        }
        mTts.setParameter("volume", "" + speaker_volume);
        mTts.setParameter("engine_type", "cloud");
        mTts.startSpeaking(text, synthesizerListener);
    }

    public void speakAndShow(String text) {
        speak(text, null);
        // A toast appears only when the stored VD_TYPE is 0; each speakAndShow variant makes the
        // same check.
        if (PrefsHelper.getInstance().getInt("VD_TYPE") == 0) {
            ToastUtils.showToast(text);
        }
    }

    public void speakAndShow(String text, int type) {
        speakWord(text, type);
        if (PrefsHelper.getInstance().getInt("VD_TYPE") == 0) {
            ToastUtils.showToast(text);
        }
    }

    public void speakAndShow(String text, SynthesizerListener synthesizerListener) {
        speak(text, synthesizerListener);
        if (PrefsHelper.getInstance().getInt("VD_TYPE") == 0) {
            ToastUtils.showToast(text);
        }
    }

    /**
     * Speaks the same greeting as speakTestWithReporterName, but with the saved speed and volume,
     * each 0 mapped to 50.
     */
    public void speakTestSpeakSpeedVolumeWithReporterName(SpeechEntry speechEntry) {
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(SdkApplication.getInstance(), null);
        int speaker_speed = PrefsHelper.getInstance().getInt("VOICE_SPEAK_SPEED");
        if (speaker_speed == 0) {
            speaker_speed = 50;
        }
        int speaker_volume = PrefsHelper.getInstance().getInt("VOICE_SPEAK_VOLUME");
        if (speaker_volume == 0) {
            speaker_volume = 50;
        }
        mTts.setParameter("voice_name", speechEntry.getPattern());
        mTts.setParameter("speed", speaker_speed + "");
        mTts.setParameter("volume", speaker_volume + "");
        mTts.setParameter("engine_type", "cloud");
        mTts.startSpeaking("你好，我是" + speechEntry.getTitle() + ",有什么可以帮到您呢？", null);
    }

    /**
     * Speaks a greeting in the entry's voice at a fixed speed of 50 and volume of 80, ignoring the
     * saved settings.
     */
    public void speakTestWithReporterName(SpeechEntry speechEntry) {
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(SdkApplication.getInstance(), null);
        mTts.setParameter("voice_name", speechEntry.getPattern());
        mTts.setParameter("speed", "50");
        mTts.setParameter("volume", "80");
        mTts.setParameter("engine_type", "cloud");
        mTts.startSpeaking("你好，我是" + speechEntry.getTitle() + ",有什么可以帮到您呢？", null);
    }

    public void speakWord(String text) {
        speak(text, null);
    }

    public void speakWord(String text, final int type) {
        updateHandler(type);
        // An empty text still refreshes the listener and clears pending messages of this type, but
        // nothing is spoken.
        if (!text.equals("")) {
            speak(text, speakUtils.synthesizerListener);
        }
    }

    /**
     * Removing messages of this type first drops any completion signal still queued from an
     * earlier utterance of the same type.
     */
    public void updateHandler(final int type) {
        if (speakUtils == null) {
            speakUtils = new SpeakUtils();
        }
        if (handler != null) {
            handler.removeMessages(type);
        }
        speakUtils.synthesizerListener = new SynthesizerListener() {
            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakProgress(int arg0, int arg1, int arg2) {
            }

            @Override
            public void onSpeakBegin() {
                if (handler != null) {
                    // Message 400 tells the handler that playback has started.
                    handler.sendEmptyMessage(400);
                }
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                // A type of 0 sends no completion message. For example, speakWord(text, 300) sends
                // 300 once speaking ends, whether or not an error occurred.
                if (type != 0 && speakUtils.handler != null) {
                    speakUtils.handler.sendEmptyMessage(type);
                }
            }

            @Override
            public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
            }
        };
    }
}
