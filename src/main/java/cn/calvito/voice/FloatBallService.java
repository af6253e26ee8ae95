/*
 * Runs a floating ball overlay that opens a voice dialog, listens through the iFlytek
 * RecognizerDialog, and turns recognized text into device commands whose outcome is spoken back.
 * onStartCommand builds the ball through startRecognition and initFloatBall, then gives SpeakUtils
 * the shared handler. Tapping the ball calls showChatDialog, which shows the conversation dialog
 * and then showRecognizerDialog. Results pass through recognizerListener into handleResult and
 * processCommand, and errors retry or close through delayed handler messages. The dialogShowing
 * flag, the state field and resultMap are shared by these callbacks, and each dismiss listener
 * clears pending handler messages and sets PlaybackController back to STATE_START.
 */
package cn.calvito.voice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;
import app.device.SecureTextHelper;
import app.rule.RuleMatcher;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.voice.command.VoiceAnswer;
import cn.calvito.voice.command.VoiceCommand;
import cn.calvito.voice.floatwindow.manager.FloatBallView;
import com.calvito.lskj_base.helper.DisplayUtil;
import cn.calvito.voice.floatwindow.utils.IconUtils;
import cn.calvito.voice.new_version.floatball.floatball.FloatBallIcon;
import cn.calvito.voice.new_version.floatball.menu.FloatBallMenu;
import cn.calvito.voice.new_version.floatball.menu.FloatBallMenuItem;
import cn.calvito.voice.rule.LeVoiceControl;
import cn.calvito.voice.rule.VoiceNameRules;
import cn.calvito.voice.rule.pinyin.LeVoiceControlByPinyin;
import cn.calvito.voice.rule.pinyin.PinyinRuleManager;
import cn.calvito.voice.rule.pinyin.VoiceNameRule;
import cn.calvito.voice.utils.ChatLogicUtils;
import cn.calvito.voice.utils.HomeKeyListenerUtils;
import cn.calvito.voice.utils.JsonParser;
import cn.calvito.voice.utils.SpeakUtils;
import cn.calvito.voice.utils.VoiceControl;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.calvito.lskj_base.StyleRes2;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.ObjectEvent;
import com.calvito.lskj_base.event.PlaybackController;
import com.calvito.lskj_base.event.TaggedEvent;
import com.calvito.lskj_base.helper.StartupHelper;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.helper.VoiceAnnouncer;
import com.calvito.lskj_base.command.parse.ParseManager;
import com.calvito.lskj_base.command.parse.ParseResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as VoiceControl's data-watch listener, so addDataWatcher can re-register the LAN observer,
 * and as PlaybackController's finish listener, so onFinished runs when wake-up completes.
 */
public class FloatBallService extends Service implements VoiceControl.DataWatchListener, PlaybackController.FinishListener {
    /**
     * Starts at 6. showRecognizerDialog sets 3, the first result of a session sets 5, handler
     * message 400 sets 4, and errors or empty results reset it to 6. handleResult dispatches a
     * command only while state is neither 4 nor 5, so one listening session runs at most one
     * command.
     */
    public int state = 6;
    private FloatBallView floatBallView;
    private RecognizerDialog recognizerDialog;
    /**
     * Zero means no error streak. The first recognition error stamps the time, and it is reset to
     * 0 when a command is dispatched or when dismissAll runs.
     */
    private long lastSpeechTime;
    private SpeechRecognizer recognizer;
    /**
     * Milliseconds of repeated errors allowed before giving up. Example: the first error at t=0
     * stamps the time, an error at 10 s retries, and an error at 24 s exceeds 23000, so the
     * nothing-to-say text is spoken with code 300.
     */
    private int noSpeechTimeout = 23000;
    private BaseVoiceDialog dialog;
    private SpeakUtils speakUtils;
    /**
     * Gates the handler: every message except 600 is ignored while this is false, so delayed
     * retries queued before a dismiss do nothing.
     */
    private boolean dialogShowing = false;
    /**
     * Holds the VD_TYPE value the current dialog was built for, so showChatDialog can rebuild the
     * dialog when that preference changes.
     */
    private int dialogType = 0;
    /**
     * Keyed by the "sn" field of each result JSON; the linked order keeps segments in arrival
     * order when they are joined. A repeated sn overwrites its text, a missing sn gives the key
     * "", and a JSON failure leaves the key null. showRecognizerDialog clears it for every new
     * session.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private String engineType = SpeechConstant.TYPE_CLOUD;
    /**
     * Static and read from SdkApplication when the class loads; onCreate replaces it with a single
     * space for certain package names.
     */
    private static String nothingToSayText = SdkApplication.getInstance().getString(StringResources.voice_nothing_to_said);

    /**
     * Forwards each LAN command code to the pinyin name rules when SecureTextHelper is enabled,
     * otherwise to VoiceNameRules. It is added in onCreate, onStartCommand and addDataWatcher, and
     * removed in onDestroy.
     */
    private ObserverAdapter lanListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int command) {
            if (SecureTextHelper.enabled) {
                VoiceNameRule.syncType(command);
            } else {
                VoiceNameRules.applyType(command);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger2.logDebug("what:" + msg.what);
            // Message 600 passes even with no dialog showing because its job is to open the
            // dialog; the other codes act only on an open dialog.
            if (dialogShowing || msg.what == 600) {
                switch (msg.what) {
                    case 200:
                        // Code 200 restarts listening only when VOICE_IS_AUTO_NEXT is on; turning
                        // wake-up on in the menu also sets it to true.
                        boolean isAutoNext = PrefsHelper.getInstance().getBoolean("VOICE_IS_AUTO_NEXT");
                        if (isAutoNext) {
                            showRecognizerDialog();
                        }
                        break;
                    case 300:
                        if (recognizerDialog != null && recognizerDialog.isShowing()) {
                            recognizerDialog.dismiss();
                        }
                        // Code 300 ends the whole session: it closes the recognizer, then
                        // dismissAll closes and clears the conversation dialog.
                        dismissAll();
                        break;
                    case 400:
                        // Code 400 sets state to 4, so results that still arrive are stored in
                        // resultMap but never dispatched, and closes the recognizer.
                        state = 4;
                        if (recognizerDialog != null && recognizerDialog.isShowing()) {
                            recognizerDialog.dismiss();
                        }
                        break;
                    case 600:
                        showChatDialog();
                        break;
                }
            }
        }
    };
    /**
     * The init result code is ignored; failures only show up later through
     * recognizerListener.onError.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };

    /**
     * Passes justRefreshIcon as false, so repeated onStartCommand calls keep the existing ball
     * instead of rebuilding it.
     */
    private void startRecognition(int iconResId) {
        initFloatBall(iconResId, false);
    }

    /**
     * Setup runs only while floatBallView is null; passing justRefreshIcon as true clears the
     * field first so the ball, recognizer and dialog are all built again.
     */
    private void initFloatBall(int iconResId, boolean justRefreshIcon) {
        if (justRefreshIcon) {
            floatBallView = null;
        }
        if (floatBallView == null) {
            // 设置监听器
            VoiceControl.setDataWatchListener(this);
            // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
            recognizer = SpeechRecognizer.createRecognizer(this, initListener);
            //设置对话框
            dialog = createDialog();
            // Resets the session flags when the dialog closes: handler messages are dropped,
            // playback resumes, and VoiceControl's last control info is cleared.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                    handler.removeCallbacksAndMessages(null);
                    PlaybackController.getInstance().setState(PlaybackController.STATE_START);
                    VoiceControl.lastControlInfo = null;
                }
            });
            // Always builds the ball with its menu; the click listener and show() need
            // floatBallView, which createFloatBall assigns.
            createFloatBall(true, iconResId);
            floatBallView.setOnFloatClickListener(new FloatBallView.OnFloatClickListener() {
                @Override
                public void onClick() {
                    showChatDialog();
                }
            });
            floatBallView.show();
            PlaybackController.getInstance().setState(PlaybackController.STATE_START);
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
        // 识别回调错误.
        public void onError(com.iflytek.cloud.SpeechError error) {
            Logger2.logDebug("对话框：onError " + error.getErrorDescription());
            // When the recognizer is still open, it is closed and the error text is added through
            // addQuestion, the same path used by chat_robot events.
            if (recognizerDialog != null && recognizerDialog.isShowing()) {
                recognizerDialog.dismiss();
                dialog.addQuestion(error.getErrorDescription());
            }
            if (lastSpeechTime == 0) {
                lastSpeechTime = System.currentTimeMillis();
            }
            // Measured from the first error of the streak, not the last; once past
            // noSpeechTimeout, the pending messages are dropped and the fallback text is spoken
            // with code 300.
            if (lastSpeechTime != 0 && ((System.currentTimeMillis()) - lastSpeechTime) > noSpeechTimeout) {
                handler.removeCallbacksAndMessages(null);
                speakUtils.speakAndShow(nothingToSayText, 300);
            } else {
                handler.removeCallbacksAndMessages(null);
                // Below the timeout, state returns to 6 and message 200 in 500 ms restarts
                // listening if auto-next is on; the vibration signals the retry.
                state = 6;
                handler.sendEmptyMessageDelayed(200, 500);
                vibrate();
            }
        }

        // isLast is ignored; each partial result goes to handleResult, which uses state to decide
        // whether to dispatch.
        public void onResult(RecognizerResult results, boolean isLast) {
            Logger2.logDebug("对话框：onResult");
            handleResult(results);
        }
    };

    /**
     * Synchronized so overlapping result callbacks update resultMap and state one at a time.
     * Example: after showRecognizerDialog, state is 3; the first result with sn 1 moves it to 5
     * and dispatches the joined text, and later results in the same session only get stored.
     */
    private synchronized void handleResult(RecognizerResult results) {
        final String text;
        if (state == 5 || state == 4) {
            text = JsonParser.parseIatResult(results.getResultString());
            String sn = null;
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }
        } else {
            state = 5;
            text = JsonParser.parseIatResult(results.getResultString());
            String sn = null;
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put(sn, text);
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }
            // An empty joined result counts as no speech: state returns to 6 and listening
            // restarts after 500 ms through message 200.
            if (resultBuffer.toString().equals("")) {
                state = 6;
                handler.sendEmptyMessageDelayed(200, 500);
                return;
            }

            // Dispatches only while the recognizer window is still open, and clears lastSpeechTime
            // so the next error streak starts fresh.
            if (recognizerDialog.isShowing()) {
                lastSpeechTime = 0;
                processCommand(resultBuffer.toString());
            }
        }
    }

    /**
     * Icon size is 45 dp and the menu is 180 by 40 dp, converted to pixels for the current screen
     * density.
     */
    private void createFloatBall(boolean withMenu, int iconResId) {
        int iconSize = DisplayUtil.dpToPx(this, 45);
        Drawable iconDrawable = getApplication().getResources().getDrawable(iconResId);

        FloatBallIcon icon = new FloatBallIcon(iconSize, iconDrawable);

        if (withMenu) {
            int menuWidth = DisplayUtil.dpToPx(this, 180);
            int menuHeight = DisplayUtil.dpToPx(this, 40);
            FloatBallMenu menu = new FloatBallMenu(menuWidth, menuHeight);
            floatBallView = new FloatBallView(getApplicationContext(), icon, menu);
            setupMenu();
        } else {
            floatBallView = new FloatBallView(getApplicationContext(), icon);
        }
    }

    /**
     * The wake-up item's icon reflects the stored preference when the menu is built. Because that
     * item is always added first, index 0 in its click handler refers to itself.
     */
    private void setupMenu() {
        String iconName;

        if (PrefsHelper.getInstance().getBoolean("VOICE_BAIDU_WAKEUP")) {
            iconName = "wakeup_on";
        } else {
            iconName = "wakeup_off";
        }

        FloatBallMenuItem wakeupItem = new FloatBallMenuItem(IconUtils.getIcon(iconName, this)) {
            @Override
            public void onClick() {
                // Turning wake-up off releases PlaybackController; turning it on also sets
                // auto-next to true, so message 200 will restart listening after each command.
                if (PrefsHelper.getInstance().getBoolean("VOICE_BAIDU_WAKEUP")) {
                    PrefsHelper.getInstance().put("VOICE_BAIDU_WAKEUP", false);
                    PlaybackController.getInstance().setState(PlaybackController.STATE_RELEASE);
                    FloatBallMenuItem item = floatBallView.getMenuItems().get(0);
                    item.icon = IconUtils.getIcon("wakeup_off", getBaseContext());
                } else {
                    PrefsHelper.getInstance().put("VOICE_BAIDU_WAKEUP", true);
                    PrefsHelper.getInstance().put("VOICE_IS_AUTO_NEXT", true);
                    PlaybackController.getInstance().setState(PlaybackController.STATE_START);
                    FloatBallMenuItem item = floatBallView.getMenuItems().get(0);
                    item.icon = IconUtils.getIcon("wakeup_on", getBaseContext());
                }
                // 注意：刷新悬浮球显示
                floatBallView.rebuild();
                floatBallView.refresh();
            }
        };

        FloatBallMenuItem tuiJian = new FloatBallMenuItem(IconUtils.getIcon("logo", this)) {
            @Override
            public void onClick() {
                // This item and the next are added only when Logger2.debugEnabled is true; they
                // call StartupHelper initialisation directly.
                StartupHelper.initAll();
            }
        };

        FloatBallMenuItem testAll = new FloatBallMenuItem(IconUtils.getIcon("ic_delete", this)) {
            @Override
            public void onClick() {
                StartupHelper.initNetwork();
            }
        };

        // Release builds show only the wake-up toggle; debug builds add two extra items after it,
        // keeping the toggle at index 0.
        if (Logger2.debugEnabled) {
            floatBallView.addMenuItem(wakeupItem);
            floatBallView.addMenuItem(tuiJian);
            floatBallView.addMenuItem(testAll);
            floatBallView.rebuild();
        } else {
            floatBallView.addMenuItem(wakeupItem);
            floatBallView.rebuild();
        }
    }

    /**
     * Closing the main dialog also fires its dismiss listener, which drops handler messages and
     * clears dialogShowing. The messages are cleared only when that dialog was showing.
     */
    private void dismissAll() {
        lastSpeechTime = 0;
        if (recognizerDialog != null && recognizerDialog.isShowing()) {
            recognizerDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.clearMessages();
        }
    }

    /**
     * Certain package names always get a fixed icon. Otherwise a stored value of 0 means nothing
     * has been set, and the default floatball drawable is used.
     */
    private int getIconResId() {
        int iconResId = (int) PrefsHelper.getInstance().get("ICON_RES_ID", "Integer");
        if (getPackageName().contains("credee.kld")) {
            return DrawableResources.iv_voice_default;
        }
        if (iconResId == 0) {
            return DrawableResources.floatball;
        } else {
            return iconResId;
        }
    }

    /**
     * Records the VD_TYPE value used. A value of 1 gives ChatDialog; 0 and any other value give
     * VoiceDialog.
     */
    private BaseVoiceDialog createDialog() {
        dialogType = getVoiceType();
        if (dialogType == 0) {
            return new VoiceDialog(getBaseContext());
        } else if (dialogType == 1) {
            return new ChatDialog(getBaseContext());
        } else {
            return new VoiceDialog(getBaseContext());
        }
    }

    private int getVoiceType() {
        return PrefsHelper.getInstance().getInt("VD_TYPE");
    }

    /**
     * The base message methods throw NullPointerException, so callers depend on createDialog
     * returning one of the two subclasses, both of which override all three.
     */
    class BaseVoiceDialog extends Dialog {

        public BaseVoiceDialog(Context context, int theme) {
            super(context, theme);
        }

        public void clearMessages() {
            throw null;
        }

        public void addAnswer(String msg) {
            throw null;
        }

        public void addQuestion(String msg) {
            throw null;
        }
    }

    /**
     * Its message methods do nothing, so the conversation is not shown; processCommand shows a
     * toast instead when VD_TYPE is 0.
     */
    class VoiceDialog extends BaseVoiceDialog {


        public VoiceDialog(Context context) {
            super(context, StyleRes2.VoicCustomDialog);
        }

        @Override
        public void clearMessages() {

        }

        @Override
        public void addAnswer(String msg) {

        }

        @Override
        public void addQuestion(String msg) {

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = View.inflate(getBaseContext(), LayoutIds.dialog_voice, null);
            setContentView(layout);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // From API 26 an overlay window shown from a service must use
            // TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_SYSTEM_ALERT.
            if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0新特性
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // The outer area closes only this dialog; the button starts a new listening session.
            layout.findViewById(ViewIds.v_voice_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            layout.findViewById(ViewIds.ibtn_show_voice_diloag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecognizerDialog();
                }
            });
        }
    }

    /**
     * Shows the conversation as VoiceAnswer rows through ChatAdapter. The adapter is created in
     * onCreate, so messages added before the first show are dropped by the null checks.
     */
    class ChatDialog extends BaseVoiceDialog {
        private Context context;
        private ListView listView;
        private ChatAdapter adapter;

        public ChatDialog(Context context) {
            super(context, StyleRes2.VoicCustomDialog);
            this.context = context;
        }

        /**
         * 清除所有记录
         */
        @Override
        public void clearMessages() {
            if (adapter != null) {
                adapter.clear();
            }
        }

        @Override
        public void addAnswer(String msg) {
            VoiceAnswer answer = new VoiceAnswer(1, msg);
            if (adapter != null) {
                adapter.addMessage(answer);
                // Scrolls to the newest row after each addition.
                listView.setSelection(adapter.getCount() - 1);
            }
        }

        @Override
        public void addQuestion(String msg) {
            VoiceAnswer answer = new VoiceAnswer(0, msg);
            // A pending VoiceAnnouncer announcement replaces the message text and is used up once,
            // by being reset to "".
            if (!VoiceAnnouncer.announcement.equals("")) {
                answer.setText(VoiceAnnouncer.announcement);
                VoiceAnnouncer.announcement = "";
            }
            if (adapter != null) {
                adapter.addMessage(answer);
                listView.setSelection(adapter.getCount() - 1);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = View.inflate(getBaseContext(), LayoutIds.activity_chat, null);
            setContentView(layout);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0新特性
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Uses dismissAll rather than dismiss so the recognizer window also closes and the
            // message list is cleared.
            layout.findViewById(ViewIds.iv_cloes_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAll();
                }
            });
            if (getPackageName().contains("ifaxauto")) {
                layout.findViewById(ViewIds.tv_chat_desc).setVisibility(View.GONE);
            }
            layout.findViewById(ViewIds.iv_show_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service
                    // context; the dialogs are closed afterwards.
                    Intent intent = new Intent(FloatBallService.this, VoiceSettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ReVoice", true);
                    startActivity(intent);
                    dismissAll();

                }
            });
            listView = (ListView) layout.findViewById(ViewIds.lv_chat);
            adapter = new ChatAdapter(context);
            listView.setAdapter(adapter);
            layout.findViewById(ViewIds.iv_begin_chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRecognizerDialog();
                }
            });
        }
    }

    /**
     * dialogShowing is set first so the handler accepts the messages this session triggers. The
     * dialog is rebuilt if VD_TYPE changed since it was made, playback is paused, and the dismiss
     * listener is replaced before listening starts.
     */
    private void showChatDialog() {
        dialogShowing = true;
        if (getVoiceType() != dialogType) {
            dialog = createDialog();
        }
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            dialog = createDialog();
            dialog.show();
        }
        PlaybackController.getInstance().setState(PlaybackController.STATE_PAUSE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlaybackController.getInstance().setState(PlaybackController.STATE_START);
                dialogShowing = false;
                handler.removeCallbacksAndMessages(null);
                VoiceControl.lastControlInfo = null;
            }
        });
        showRecognizerDialog();
    }

    /**
     * Defaults to Chinese. Only in debug mode does VOICE_LANGUAGE apply: 0 follows the locale
     * country, 1 forces Chinese, and any other value gives English. Example: country "US" becomes
     * "us", which matches none of the checks, so English is used; "TW" gives Chinese.
     */
    private void setLanguage() {
        int language = 0;// 0中文1英文;
        if (SdkApplication.debugMode) {
            int languagePref = PrefsHelper.getInstance().getInt("VOICE_LANGUAGE");
            switch (languagePref) {
                case 0:
                    String locale = Locale.getDefault().getCountry().toLowerCase();
                    if (locale.contains("zh") || locale.contains("cn") || locale.contains("tw") || locale.contains("hk")) {
                        language = 0;
                    } else {
                        language = 1;
                    }
                    break;
                case 1:
                    language = 0;
                    break;
                default:
                    language = 1;
                    break;
            }
        }
        // 设置语言 0中文,1英文;
        if (language != 0) {
            // English sets only the language; Chinese also sets the mandarin accent.
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        }
    }

    /**
     * Each session gets a fresh RecognizerDialog. resultMap and pending handler messages are
     * cleared first so a queued 200 or 300 from the previous session cannot act on the new one.
     */
    private void showRecognizerDialog() {
        resultMap.clear();
        if (recognizerDialog != null && recognizerDialog.isShowing()) {
            recognizerDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        recognizerDialog = new RecognizerDialog(getBaseContext(), initListener);
        if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0新特性
            recognizerDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        } else {
            recognizerDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setRecognizerParams();
        // State 3 marks a new session, so the first result that handleResult receives is
        // dispatched.
        state = 3;
        recognizerDialog.setListener(recognizerListener);
        recognizerDialog.show();
        // The SDK dialog's title and link text are replaced by looking up views tagged "title" and
        // "textlink" in its window.
        TextView titleView = (TextView) recognizerDialog.getWindow().getDecorView().findViewWithTag("title");
        titleView.setText(StringResources.voice_dialog_title);
        TextView tvLink = (TextView) recognizerDialog.getWindow().getDecorView().findViewWithTag("textlink");
        tvLink.setText("");
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern waits 50 ms, vibrates 50 ms, pauses 50 ms and vibrates 50 ms; -1 means
            // it does not repeat.
            vibrator.vibrate(new long[]{50, 50, 50, 50}, -1);
        }
    }

    /**
     * Speaks the wake reply with code 600, the one code the handler accepts while no dialog is
     * showing.
     */
    @Override
    public void onFinished() {
        Logger2.logDebug("唤醒成功！！！");
        speakUtils.speakWord("在", 600);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PlaybackController.getInstance().setState(PlaybackController.STATE_START);
                dialogShowing = false;
                handler.removeCallbacksAndMessages(null);
                VoiceControl.lastControlInfo = null;
            }
        });
    }

    /**
     * Tries three matchers in order: ParseManager, then RuleMatcher, then local voice control.
     * Each posts a chat_i event with the raw text, which the onCreate observer adds to the dialog
     * through addAnswer. A parse success with empty reply text, or a RuleMatcher hit, falls
     * through with result still 0.
     */
    public void processCommand(String text) {
        int result = 0;
        ParseResult parseResult = ParseManager.getInstance().parse(text);
        if (parseResult.isSuccess()) {
            EventBus.getInstance().notifyChange(new TaggedEvent("chat_i", text));
            if (parseResult.getText().length() > 0) {
                speakUtils.speakWord(parseResult.getText(), 200);
                return;
            }
        } else if (RuleMatcher.getInstance().dispatch(text)) {
            EventBus.getInstance().notifyChange(new TaggedEvent("chat_i", text));
        } else {
            String matchText = text;
            // When SecureTextHelper is enabled, the text is encoded before matching, then
            // lowercased. The toast appears only for VoiceDialog, which shows no message list.
            if (SecureTextHelper.enabled) {
                matchText = codec.text.TextCodec.encode(matchText, "");
            }
            matchText = matchText.toLowerCase();
            if (PrefsHelper.getInstance().getInt("VD_TYPE") == 0) {
                ToastUtils.showToast(matchText);
            }
            EventBus.getInstance().notifyChange(new TaggedEvent("chat_i", text));
            //【语音指令判断】
            if (SecureTextHelper.enabled) {
                result = LeVoiceControlByPinyin.handleVoiceCommand(matchText);
            } else {
                result = LeVoiceControl.executeVoiceCommand(matchText);
            }
        }
        SpeakUtils speakUtils = this.speakUtils;
        if (result == VoiceCommand.NO_RESULT) {
            return;
        }

        // Codes 1000 and -1 mean the command was not recognised. If ChatLogicUtils does not handle
        // the text as chat, the user gets a vibration and message 200 to listen again.
        if (result == 1000 || result == -1) {
            if (ChatLogicUtils.chatWithWords(text.toLowerCase())) {
                return;
            }
            vibrate();
            handler.sendEmptyMessage(200);
        } else if (result == 0) {
            // Result 0 speaks a random entry of responses; the array must not be empty, since
            // nextInt(0) throws.
            int index = new Random().nextInt(responses.length);
            speakUtils.speakWord(responses[index], 200);
        } else if (result == 8) {
            speakUtils.speakWord("已经最亮了,不能再亮了", 200);
        } else if (result == 9) {
            speakUtils.speakWord("已经最暗了,不能再暗了", 200);
        } else if (result == 5) {
            speakUtils.speakWord("网关已断开,无法控制", 200);
        } else if (result == 6) {
            speakUtils.speakWord("对不起，没有找到对应的灯具", 200);
        }else if (result == 4) {
            speakUtils.speakWord("对不起，不支持此操作", 200);
        } else if (result == 3) {
            speakUtils.speakWord("对不起，不支持此类型", 200);
        } else if (result == 7) {
            speakUtils.speakWord("对不起，设备不支持颜色变化", 200);
        } else if (result == 2000) {
            speakUtils.speakAndShow("对不起，设备不支持 暖一点 指令", 200);
        } else if (result == 2001) {
            speakUtils.speakAndShow("对不起，设备不支持 冷一点 指令", 200);
        } else if (result == 11) {
            speakUtils.speakWord("抱歉，该区域无灯具", 200);
        } else {
            speakUtils.speakWord("抱歉，未知控制结果", 200);
        }
    }

    /**
     * Loaded in onCreate from a string array resource and used only for result 0 in
     * processCommand.
     */
    private String[] responses;


    /**
     * Called through VoiceControl's data-watch listener to register lanListener with
     * ServiceStarter again.
     */
    @Override
    public void addDataWatcher() {
        ServiceStarter.getInstance(SdkApplication.getInstance()).addObserver(lanListener);
    }

    /**
     * PARAMS is set to null first so no earlier settings carry over. JSON results are needed
     * because handleResult reads "sn" from the result string.
     */
    public void setRecognizerParams() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置听写领域
        recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        setLanguage();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers for wake-up callbacks, applies the per-package fallback text, loads responses, and
     * subscribes to EventBus. chat_robot events become questions, chat_i events become answers,
     * and any ObjectEvent triggers a full resync of the pinyin and name rules.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logDebug("voiceService onCreate");
        PlaybackController.getInstance().setFinishListener(this);
        if (getPackageName().contains("calvito.xbw") || getPackageName().contains("calvito.qm") || getPackageName().contains("calvito.qtzm")) {
            nothingToSayText = " ";
        }
        responses = getBaseContext().getResources().getStringArray(VoiceRes.voice_repson);
        HomeKeyListenerUtils.registerHomeKeyReceiver(getApplicationContext());
        EventBus.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof TaggedEvent) {
                    TaggedEvent event = (TaggedEvent) arg;
                    if (dialog == null) {
                        return;
                    }
                    if (event.key.equals("chat_robot")) {
                        if (dialog != null) {
                            dialog.addQuestion((String) event.value);
                        }
                    } else if (event.key.equals("chat_i")) {
                        if (dialog != null) {
                            dialog.addAnswer((String) event.value);
                        }
                    }
                } else if (arg instanceof ObjectEvent) {
                    Logger2.logDebug("语言发生变化");
                    PinyinRuleManager.getInstance().syncAll();
                    VoiceNameRule.syncAllTypes();
                }
            }
        });
        ServiceStarter.getInstance(SdkApplication.getInstance()).addObserver(lanListener);
    }

    /**
     * Closes the dialogs and drops handler messages before destroying the recognizer and the ball,
     * then releases playback and removes the home-key receiver.
     */
    @Override
    public void onDestroy() {
        Logger2.logDebug("voiceService onDestroy");
        dismissAll();
        handler.removeCallbacksAndMessages(null);
        if (recognizer != null) {
            recognizer.destroy();
        }
        VoiceControl.setDataWatchListener(null);
        ServiceStarter.getInstance(getApplicationContext()).removeObserver(lanListener);
        floatBallView.destroy();
        floatBallView = null;
        PlaybackController.getInstance().setState(PlaybackController.STATE_RELEASE);
        HomeKeyListenerUtils.unregisterHomeKeyReceiver(getApplicationContext());
        dialog = null;
        super.onDestroy();
    }

    /**
     * Runs on every start. It ensures the ball exists, handles the exit_dialog and
     * should_show_dialog extras, and assigns speakUtils last. The null-intent check matters
     * because START_STICKY restarts deliver a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int iconResId = getIconResId();
        ServiceStarter.getInstance(SdkApplication.getInstance()).addObserver(lanListener);
        startRecognition(iconResId);
        if (null != intent) {
            if (intent.getBooleanExtra("exit_dialog", false)) {
                dismissAll();
                handler.removeCallbacksAndMessages(null);
            }
            boolean showDialog = intent.getBooleanExtra("should_show_dialog", false);
            if (showDialog) {
                // Builds a fresh dialog and shows it with playback paused, but does not start
                // listening; the user begins from the dialog's button.
                dialog = createDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                        handler.removeCallbacksAndMessages(null);
                        PlaybackController.getInstance().setState(PlaybackController.STATE_START);
                        VoiceControl.lastControlInfo = null;
                    }
                });
                dialogShowing = true;
                PlaybackController.getInstance().setState(PlaybackController.STATE_PAUSE);
                dialog.show();
            }
        }
        // The result and error callbacks call speakUtils, so they depend on this assignment having
        // run at least once.
        speakUtils = SpeakUtils.getInstance();
        speakUtils.setHandlerAndListener(getApplicationContext(), handler);
        return START_STICKY;
    }
}
