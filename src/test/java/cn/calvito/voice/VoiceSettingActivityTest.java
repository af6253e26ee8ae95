/*
 * Drives the voice settings screen under Robolectric and checks three things: its choices are
 * stored in PrefsHelper, they are shown again when the screen is built anew, and SpeakUtils
 * applies them to the SpeechSynthesizer. The second test follows the help button to
 * VoiceHelpActivity and checks the page it loads. It also checks that the page's back button
 * starts no service. Finally, it checks that leaving settings opened with the ReVoice extra starts
 * FloatBallService with its dialog requested.
 */
package cn.calvito.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.utils.SpeakUtils;

import com.iflytek.cloud.SpeechSynthesizer;
import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Voice settings and the voice help page. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingActivityTest {

    /** Auto-next, dialog type, speed and volume are kept, shown again on the next visit, and used when speaking. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void settingsPersistAndApplyToSpeech() {
        // The zh-rCN qualifier fixes the locale for the whole test, so the speech step below runs
        // with Chinese resources.
        VoiceSettingActivity settings = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.cb_voice_auto_next)).performClick();
        ((CheckBox) settings.findViewById(R.id.cb_voice_dialog_type)).performClick();
        SeekBar speed = settings.findViewById(R.id.sb_player_voice_speed);
        speed.setProgress(40);
        // Robolectric delivers no drag, so onStopTrackingTouch is called by hand after each
        // setProgress; the test relies on the value being taken up there.
        settings.onStopTrackingTouch(speed);
        SeekBar volume = settings.findViewById(R.id.sb_player_voice_volume);
        volume.setProgress(10);
        settings.onStopTrackingTouch(volume);
        // Finishing first means the asserted values are read back from PrefsHelper after the
        // screen has closed, not from the live views.
        settings.finish();

        assertTrue(PrefsHelper.getInstance().getBoolean("VOICE_IS_AUTO_NEXT"));
        assertEquals(1, PrefsHelper.getInstance().getInt("VD_TYPE"));
        // A fresh instance must rebuild its checkboxes and seek bars from the stored values; speed
        // progress 40 has to come back as 40.
        VoiceSettingActivity again = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_voice_auto_next)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_voice_dialog_type)).isChecked());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.sb_player_voice_speed)).getProgress());

        SpeakUtils.getInstance().speakWord("你好");
        // The expected strings are the synthesizer's forms of the stored settings. Speed progress
        // 40 must arrive as "60" and volume progress 10 as "30", so the test pins these exact
        // mappings rather than a formula.
        assertEquals("60", SpeechSynthesizer.getSynthesizer().getParameter("speed"));
        assertEquals("30", SpeechSynthesizer.getSynthesizer().getParameter("volume"));
        assertEquals("xiaoqi", SpeechSynthesizer.getSynthesizer().getParameter("voice_name"));
    }

    /** Help opens the help page; leaving settings opened from the chat dialog brings the dialog back. */
    @Test
    public void helpPageAndReturnToChat() {
        // The ReVoice extra marks settings as opened from the chat dialog; with it the real
        // wake-up row is expected to be hidden.
        Intent fromChat = new Intent().putExtra("ReVoice", true);
        ActivityController<VoiceSettingActivity> controller = Robolectric.buildActivity(VoiceSettingActivity.class, fromChat).setup();
        VoiceSettingActivity settings = controller.get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_layout_real_wake_up).getVisibility());
        settings.findViewById(R.id.iv_voice_help).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(VoiceHelpActivity.class.getName(), help.getComponent().getClassName());

        VoiceHelpActivity page = Robolectric.buildActivity(VoiceHelpActivity.class, help).setup().get();
        WebView web = page.findViewById(R.id.help_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://" + VoiceHelpActivity.helpHost + "/native/app/help/VoiceHelp.php?language="));
        // getNextStartedService removes each entry it returns. Draining the queue here leaves only
        // services started by the back click for the null check below.
        while (shadowOf(page).getNextStartedService() != null) {
            // services the app started before
        }
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedService());

        settings.findViewById(R.id.iv_return).performClick();
        // Returning from settings opened with ReVoice must start FloatBallService with
        // should_show_dialog true and exit_dialog false.
        Intent ball = shadowOf(settings).getNextStartedService();
        assertEquals(FloatBallService.class.getName(), ball.getComponent().getClassName());
        assertTrue(ball.getBooleanExtra("should_show_dialog", false));
        assertFalse(ball.getBooleanExtra("exit_dialog", false));
    }
}
