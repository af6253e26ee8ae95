package cn.calvito.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.device.SecureTextHelper;

import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.command.VoiceAnswer;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

/** The voice ball against the stand-in gateway: spoken sentences through the stand-in recogniser. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallServiceTest extends AppTest {
    @Before
    public void setUp() {
        SpeechSynthesizer.spoken.clear();
    }

    @After
    public void tearDown() {
        SecureTextHelper.enabled = false;
    }

    /** The float ball running (as the settings switch starts it), then home with the cached gateway's devices. */
    private void startBallAndHome() throws Exception {
        app.startService(new Intent(app, FloatBallService.class));
        settle(() -> services.containsKey(FloatBallService.class.getName()));
        cacheGateway();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(() -> app.lampDevices.size() == 2 && app.sceneList.size() == 1 && app.groupDevices.size() == 1);
        settle(() -> true);
    }

    /** Taps the ball window; the chat dialog opens and the recogniser listens. */
    private void tapBall() throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View ball = null;
        for (View view : windows.getViews()) {
            if (app.getString(R.string.voice_float_ball).contentEquals(String.valueOf(view.getContentDescription()))) {
                ball = view;
            }
        }
        assertNotNull(ball);
        ball.performClick();
        settle(() -> RecognizerDialog.getListening() != null);
    }

    private void say(String text) throws Exception {
        assertTrue(RecognizerDialog.hear(text));
        settle(() -> true);
    }

    /** "打开客厅灯": the lamp named so is switched on at the gateway and the reply is spoken. */
    @Test
    public void spokenLampNameSwitchesLampAndSpeaksReply() throws Exception {
        startBallAndHome();
        tapBall();
        gateway.received.clear();
        say("打开客厅灯");
        settle(() -> gateway.received.contains("010102XXXXXXXX00XXXXXX00XXXXXXXXXXXX"));
        assertEquals(1, SpeechSynthesizer.spoken.size());
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.voice_repson)).contains(SpeechSynthesizer.spoken.get(0)));
    }

    /** In the chat dialog the exchange shows in the list; the area named in the sentence is switched off. */
    @Test
    public void spokenAreaNameSwitchesAreaInChatList() throws Exception {
        PrefsHelper.getInstance().put("VD_TYPE", 1);
        startBallAndHome();
        tapBall();
        gateway.received.clear();
        say("关闭客厅");
        settle(() -> gateway.received.contains("01,02FF01XXXXXXXX00XXXXXX00XXXXXXXXXXXX"));
        ListView chat = ShadowDialog.getShownDialogs().stream().map(d -> (ListView) d.findViewById(R.id.lv_chat))
                .filter(v -> v != null).findFirst().get();
        assertEquals("关闭客厅", ((VoiceAnswer) chat.getAdapter().getItem(0)).getLabel());
        assertEquals(SpeechSynthesizer.spoken.get(0), ((VoiceAnswer) chat.getAdapter().getItem(1)).getLabel());

        ((View) chat.getParent()).findViewById(R.id.iv_show_help).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("ReVoice", false));
    }

    /** With names matched by sound, the pinyin rules find the lamp: "打开客厅灯" as "dakaiketingdeng". */
    @Test
    public void pinyinRulesSwitchLamp() throws Exception {
        SecureTextHelper.enabled = true;
        startBallAndHome();
        tapBall();
        gateway.received.clear();
        say("打开客厅灯");
        settle(() -> gateway.received.contains("010102XXXXXXXX00XXXXXX00XXXXXXXXXXXX"));
    }

    /** The home key closes the voice dialogs. */
    @Test
    public void homeKeyClosesDialogs() throws Exception {
        startBallAndHome();
        tapBall();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** A sentence that names nothing sends nothing and says nothing: the phone vibrates and listens again. */
    @Test
    public void unmatchedSentenceSendsNothing() throws Exception {
        PrefsHelper.getInstance().put("VOICE_IS_AUTO_NEXT", true);
        startBallAndHome();
        tapBall();
        gateway.received.clear();
        say("打开冰箱");
        assertTrue(SpeechSynthesizer.spoken.isEmpty());
        assertTrue(gateway.received.isEmpty());
        assertNotNull(RecognizerDialog.getListening());
    }

    /** The rule table: values, colour temperature, curtains, scenes, area lamps, all lamps, and an unsupported action's reply. */
    @Test
    public void ruleTypesReachTheGateway() throws Exception {
        startBallAndHome();
        String[][] cases = {
                {"把卧室灯亮度调到50%", "02030201f4XXXXXXXXXXXXXXXXXXXXXXXXXX"},
                {"卧室灯暖光", "020302XXXX008000XXXXXXXXXXXXXXXXXXXX"},
                {"打开窗帘", "04B00203e800800000000000XXXXXXXXXXXX"},
                {"窗帘开到百分之三十", "04B002012c00800000000000XXXXXXXXXXXX"},
                {"打开回家", "/C002/01-0-02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"},
                {"把客厅调暗", "01,02FF020320XXXXXXXXXXXXXXXXXXXXXXXXXX"},
                {"打开客厅的所有灯", "01,02FF02XXXXXXXX00XXXXXX00XXXXXXXXXXXX"},
                {"关灯", "FFFF01XXXXXXXX00XXXXXX00XXXXXXXXXXXX"},
        };
        for (String[] c : cases) {
            tapBall();
            gateway.received.clear();
            say(c[0]);
            settle(() -> gateway.received.contains(c[1]));
        }
        tapBall();
        SpeechSynthesizer.spoken.clear();
        say("客厅灯调成红色");
        assertEquals(Arrays.asList("对不起，设备不支持颜色变化"), SpeechSynthesizer.spoken);
    }

    /** Small talk: the time, a greeting, and goodbye, which closes the dialogs. */
    @Test
    public void smallTalkIsAnswered() throws Exception {
        startBallAndHome();
        tapBall();
        say("现在几点");
        tapBall();
        say("你好");
        tapBall();
        say("再见");
        assertTrue(SpeechSynthesizer.spoken.get(0).startsWith("现在是:"));
        assertTrue(Arrays.asList(app.getString(R.string.voice_hello_an), app.getString(R.string.voice_hello_an_2)).contains(SpeechSynthesizer.spoken.get(1)));
        assertEquals(app.getString(R.string.voice_said_bye), SpeechSynthesizer.spoken.get(2));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
