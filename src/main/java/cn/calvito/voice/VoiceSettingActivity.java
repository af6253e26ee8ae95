/*
 * Settings screen for the voice assistant: speaker voice, speed and volume, dialog type,
 * auto-next, wake-up and, when SdkApplication.debugMode is set, the recognition language. Every
 * control reads its starting value from PrefsHelper and writes changes straight back under the
 * same key. onCreate must keep its order: load the language names, run bindViews to find widgets
 * and restore stored values before any listener exists, attach listeners, then run initData, which
 * builds the voice list and applies the language rules. Closing the screen starts FloatBallService
 * again when the ReVoice extra asked for it.
 */
package cn.calvito.voice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.StatusBarUtils;
import cn.calvito.voice.command.SpeechEntry;
import cn.calvito.voice.utils.SpeakUtils;
import cn.calvito.voice.view.ReporterSelectDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.ObjectEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceSettingActivity extends Activity implements ReporterSelectDialog.OnReporterSelectListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Selectable voices, each pairing a display title, the pattern stored under VOICE_PLAYER_NAME
     * and a category string; filled by initData, so it is null before that runs.
     */
    private List<SpeechEntry> repoters;


    private LinearLayout languageLayout;
    private TextView languageText;
    private String[] languageName;
    private CheckBox autoNextCheck;
    private CheckBox dialogTypeCheck;
    private ReporterSelectDialog playerDialog;
    private CheckBox wakeUpCheck;

    private SeekBar speedSeekBar;
    private TextView reporterNameText;
    private SeekBar volumeSeekBar;
    private RelativeLayout rlLayoutWakeUp;
    private TextView wakeUpWordText;
    private LinearLayout playerNameLayout;
    private Button testSpeakButton;
    private AlertDialog wakeUpWarnDialog;
    /**
     * Whether the wake-up service class could be loaded; decides if the wake-up row may be shown.
     */
    private boolean serviceIsExists;

    /**
     * 获取当前声音
     */
    private SpeechEntry getCurReport() {
        // 选择的用户默认报名
        String playerName = PrefsHelper.getInstance().getString("VOICE_PLAYER_NAME");
        // The stored value "unKown" and any name not found in repoters both fall back to a new
        // xiaoqi entry; for example, a saved "vixy" returns the vixy entry, while a saved "abc"
        // returns xiaoqi.
        if (playerName.equals("unKown")) {
            return new SpeechEntry(getString(R.string.report_name_xiaoqi), "xiaoqi", getString(R.string.young_women));
        }
        if (repoters != null) {
            for (SpeechEntry repoter : repoters) {
                if (repoter.getPattern().equals(playerName)) {
                    return repoter;
                }
            }
        }
        return new SpeechEntry(getString(R.string.report_name_xiaoqi), "xiaoqi", getString(R.string.young_women));
    }

    /**
     * 设置对话类型
     */
    private void setDialogType(int type) {
        // Dialog type is stored as VD_TYPE 1 or 0; only 1 checks the box, so any other stored
        // value shows as unchecked.
        dialogTypeCheck.setChecked(type == 1);
    }

    /**
     * Set from the ReVoice extra; when true, finish() starts FloatBallService with
     * should_show_dialog.
     */
    private boolean reVoice;


    /**
     * 设置唤醒
     */
    private void setWakeUpEnable(boolean enable) {
        try {
            // Loading the service by name lets this code build and run without it; if the class is
            // absent, the exception is caught and VOICE_BAIDU_WAKEUP stays unchanged, because the
            // preference is written only after startService.
            Class serviceClass = Class.forName("com.w_u.sdk.lskj.WakeUpService");
            Intent intent = new Intent(this, serviceClass);
            if (enable) {
                intent.putExtra("CMD", "start");
            } else {
                intent.putExtra("CMD", "release");
            }
            startService(intent);
            PrefsHelper.getInstance().put("VOICE_BAIDU_WAKEUP", enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        reVoice = getIntent().getBooleanExtra("ReVoice", false);
        repoters = new ArrayList<>();
        repoters.add(new SpeechEntry(getString(R.string.report_name_xiaoyan), "xiaoyan", getString(R.string.young_women)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_xiaoyu), "xiaoyu", getString(R.string.young_man)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_vixy), "vixy", getString(R.string.young_women)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_xiaoqi), "xiaoqi", getString(R.string.young_women)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_vixf), "vixf", getString(R.string.young_man)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_xiaoxin), "xiaoxin", getString(R.string.young_boy)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_nannan), "nannan", getString(R.string.young_gril)));
        repoters.add(new SpeechEntry(getString(R.string.report_name_vils), "vils", getString(R.string.old_man)));

        // The voice list must exist before getCurReport runs, otherwise the saved voice is never
        // matched and xiaoqi is shown.
        SpeechEntry curReport = getCurReport();
        reporterNameText.setText(curReport.getTitle());

        // Packages whose name contains kld get a fixed Chinese wake-word text instead of the
        // string resource.
        if (getPackageName().contains("kld")) {
            wakeUpWordText.setText("唤醒词：HI小迪\n注意：只有打开悬浮球唤醒词才可以用");
        } else {
            wakeUpWordText.setText(R.string.voice_wake_up_word);
        }

        // Language rules apply only in debug mode, where the stored index picks the label, e.g.
        // index 0 shows languageName[0]. A country code containing none of zh, cn, tw or hk (for
        // example us), or language index 2, hides the voice, test and wake-up rows and turns
        // wake-up off.
        if (SdkApplication.debugMode) {
            int index = PrefsHelper.getInstance().getInt("VOICE_LANGUAGE");
            languageText.setText(languageName[index]);
            String language = Locale.getDefault().getCountry().toLowerCase();
            boolean notZh = !(language.contains("zh") || language.contains("cn") || language.contains("tw") || language.contains("hk"));
            if (notZh || index == 2) {
                playerNameLayout.setVisibility(View.GONE);
                testSpeakButton.setVisibility(View.GONE);
                rlLayoutWakeUp.setVisibility(View.GONE);
                setWakeUpEnable(false);
                // Listeners are already attached at this point, so unchecking a checked box also
                // fires the wake-up listener, which calls setWakeUpEnable(false) a second time.
                wakeUpCheck.setChecked(false);
            }
        }
    }

    private void bindListeners() {
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_voice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoiceSettingActivity.this, VoiceHelpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // isNotReturn stops VoiceHelpActivity from starting FloatBallService when it
                // closes, since this screen is still open beneath it.
                intent.putExtra("isNotReturn", true);
                startActivity(intent);
            }
        });
        dialogTypeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().put("VD_TYPE", isChecked ? 1 : 0);
            }
        });

        playerNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click; its choice arrives in onReporterSelected.
                playerDialog = new ReporterSelectDialog(VoiceSettingActivity.this);
                playerDialog.setOnReporterSelectListener(VoiceSettingActivity.this);
                playerDialog.show();
            }
        });
        // The language row is visible only in debug mode; its picker opens on the stored index.
        languageLayout.setVisibility(SdkApplication.debugMode ? View.VISIBLE : View.GONE);
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectIndex = PrefsHelper.getInstance().getInt("VOICE_LANGUAGE");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(VoiceSettingActivity.this);
                builder.title(R.string.voice_select_lan_title);
                builder.items(languageName);
                builder.itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, final int which, CharSequence text) {
                        PrefsHelper.getInstance().put("VOICE_LANGUAGE", which);
                        languageText.setText(languageName[which]);
                        String language = Locale.getDefault().getCountry().toLowerCase();
                        boolean notZh = !(language.contains("zh") || language.contains("cn") || language.contains("tw") || language.contains("hk"));
                        // Same rule as initData: a non-Chinese country or language 2 hides the
                        // voice-specific rows and disables wake-up; otherwise those rows return,
                        // with the wake-up row shown only when the service class exists.
                        if (notZh || which == 2) {
                            playerNameLayout.setVisibility(View.GONE);
                            testSpeakButton.setVisibility(View.GONE);
                            rlLayoutWakeUp.setVisibility(View.GONE);
                            setWakeUpEnable(false);
                            wakeUpCheck.setChecked(false);
                        } else {
                            testSpeakButton.setVisibility(View.VISIBLE);
                            playerNameLayout.setVisibility(View.VISIBLE);
                            rlLayoutWakeUp.setVisibility(serviceIsExists ? View.VISIBLE : View.GONE);
                        }
                        // RESET_RULE is posted after every selection, even when the same language
                        // is picked again; returning true accepts the choice.
                        EventBus.getInstance().notifyChange(new ObjectEvent("RESET_RULE", null));
                        return true;
                    }
                });
                builder.show();
            }
        });
        autoNextCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().put("VOICE_IS_AUTO_NEXT", isChecked);
            }
        });

        // Both seek bars share this activity as listener; onStopTrackingTouch tells them apart by
        // view id.
        speedSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        testSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpeechEntry cur = getCurReport();
                SpeakUtils.getInstance().speakTestSpeakSpeedVolumeWithReporterName(cur);
            }
        });
        wakeUpCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box only shows a warning that cannot be cancelled; wake-up starts
                // when the user confirms, and confirming also checks auto-next, whose own listener
                // stores VOICE_IS_AUTO_NEXT.
                if (isChecked) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(VoiceSettingActivity.this);
                    dialog.setTitle(R.string.voice_hint_txt);
                    View dialog_wake_content = LayoutInflater.from(getBaseContext()).inflate(R.layout.voice_dialog_wakeup_warn, null);
                    TextView text = (TextView) dialog_wake_content.findViewById(R.id.wakeup_warn_text);
                    text.setText(Html.fromHtml(getString(R.string.wakeup_warn_text)));
                    dialog.setView(dialog_wake_content);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.voice_i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setWakeUpEnable(true);
                            autoNextCheck.setChecked(true);
                            // wakeUpWarnDialog is assigned from dialog.show() below, before any
                            // button can be pressed, so it is set by the time this runs.
                            wakeUpWarnDialog.dismiss();
                        }
                    });
                    wakeUpWarnDialog = dialog.show();
                } else {
                    // Unchecking releases the service right away, without a prompt.
                    setWakeUpEnable(false);
                }
            }
        });
    }

    private void bindViews() {
        languageLayout = (LinearLayout) findViewById(R.id.ll_voice_language);
        languageText = (TextView) findViewById(R.id.tv_voice_language);
        RelativeLayout rlAutoNext = (RelativeLayout) findViewById(R.id.rl_auto_next);
        autoNextCheck = (CheckBox) findViewById(R.id.cb_voice_auto_next);
        ImageView ivRlWakeupDiv = (ImageView) findViewById(R.id.iv_rl_wakeup_div);
        RelativeLayout rlWakeup = (RelativeLayout) findViewById(R.id.rl_wakeup);
        dialogTypeCheck = (CheckBox) findViewById(R.id.cb_voice_dialog_type);
        rlLayoutWakeUp = (RelativeLayout) findViewById(R.id.rl_layout_real_wake_up);
        wakeUpWordText = (TextView) findViewById(R.id.tv_voice_wakeup_txt);
        wakeUpCheck = (CheckBox) findViewById(R.id.cb_wakeup_type);
        playerNameLayout = (LinearLayout) findViewById(R.id.layout_voice_player_name);
        // One specific package name hides the voice picker and, below, the test button.
        if (getPackageName().equals("com.mnclighting.smart")) {
            playerNameLayout.setVisibility(View.GONE);
        } else {
            playerNameLayout.setVisibility(View.VISIBLE);
        }

        speedSeekBar = (SeekBar) findViewById(R.id.sb_player_voice_speed);
        reporterNameText = (TextView) findViewById(R.id.tv_reporter_name);
        volumeSeekBar = (SeekBar) findViewById(R.id.sb_player_voice_volume);
        testSpeakButton = (Button) findViewById(R.id.btn_test_speak);
        if (getPackageName().equals("com.mnclighting.smart")) {
            testSpeakButton.setVisibility(View.GONE);
        } else {
            testSpeakButton.setVisibility(View.VISIBLE);
        }

        // Stored values are restored before bindListeners runs, so setting them neither writes
        // preferences back nor opens the wake-up warning.
        autoNextCheck.setChecked(PrefsHelper.getInstance().getBoolean("VOICE_IS_AUTO_NEXT"));
        // Speed and volume are stored 20 above the bar progress, e.g. a stored 50 puts the bar at
        // 30.
        speedSeekBar.setProgress(PrefsHelper.getInstance().getInt("VOICE_SPEAK_SPEED") - 20);
        volumeSeekBar.setProgress(PrefsHelper.getInstance().getInt("VOICE_SPEAK_VOLUME") - 20);
        setDialogType(PrefsHelper.getInstance().getInt("VD_TYPE"));

        serviceIsExists = false;
        // Probing the class by name decides whether the wake-up row and its divider are shown.
        try {
            Class.forName("com.w_u.sdk.lskj.WakeUpService");
            serviceIsExists = true;
        } catch (Exception e) {
            serviceIsExists = false;
        }
        findViewById(R.id.iv_rl_wakeup_2_div).setVisibility(serviceIsExists ? View.VISIBLE : View.GONE);
        rlLayoutWakeUp.setVisibility(serviceIsExists ? View.VISIBLE : View.GONE);
        boolean wakeUpIsOpen = PrefsHelper.getInstance().getBoolean("VOICE_BAIDU_WAKEUP");
        wakeUpCheck.setChecked(wakeUpIsOpen);

    }

    @Override
    public void onReporterSelected(SpeechEntry reporter) {
        // The pattern, not the title, is stored, because getCurReport matches on the pattern.
        PrefsHelper.getInstance().put("VOICE_PLAYER_NAME", reporter.getPattern());
        reporterNameText.setText(reporter.getTitle());
    }

    @Override
    public void finish() {
        super.finish();
        // When launched with ReVoice, closing the screen starts FloatBallService with
        // should_show_dialog set.
        if (reVoice) {
            Intent intent = new Intent(this, FloatBallService.class);
            intent.putExtra("should_show_dialog", true);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_voice_setting);
        // languageName must be loaded before initData indexes it with the stored language.
        languageName = getResources().getStringArray(VoiceRes.voice_language);
        bindViews();
        bindListeners();
        initData();
    }

    /**
     * Progress is saved only when a drag ends, not on each change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Adds back the offset of 20 removed when restoring, e.g. progress 40 stores 60.
        if (seekBar.getId() == R.id.sb_player_voice_speed) {
            PrefsHelper.getInstance().put("VOICE_SPEAK_SPEED", seekBar.getProgress() + 20);
        } else if (seekBar.getId() == R.id.sb_player_voice_volume) {
            PrefsHelper.getInstance().put("VOICE_SPEAK_VOLUME", seekBar.getProgress() + 20);
        }
    }
}
