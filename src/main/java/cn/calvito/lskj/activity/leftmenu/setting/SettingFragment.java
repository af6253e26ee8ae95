/*
 * Sets up the settings screen once its content is inflated. onContentInflated binds the views,
 * hides or fills rows from MyApplication flags and stored preferences, and builds a two-button
 * dialog that asks before the cache is cleared. Confirming that dialog only calls the registered
 * ClearCacheListener; the clearing itself is done by whoever registers it. The views and the
 * dialog are public fields, so outside code can attach click handlers after inflation.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;
import com.yanzhenjie.permission.AndPermission;

/**
 * 设置主页面
 */
public class SettingFragment extends BaseDetailActivity {

    public TextView devicesText;//设备列表TextView
    public TextView notifyWidgetText;//通知栏小部件
    public TextView securityRecordText;//安防记录
    public TextView voiceManageText;//语音管理
    public TextView helpText;//使用秘籍
    public TextView aboutText;//关于
    public TextView feedbackText;//问题反馈
    public TextView shareText;//分享
    public TextView signOutText;//注销
    public TextView clearCacheText;//清除缓存
    public CheckBox floatballCheckBox;
    public Dialog clearCacheDialog;
    public LinearLayout voiceLayout;//语音Layout
    public CheckBox voiceCheckBox;//语音按钮

    @Override
    protected void onContentInflated(View contentView) {
        devicesText = (TextView) contentView.findViewById(R.id.setting_devices_txt);
        notifyWidgetText = (TextView) contentView.findViewById(R.id.setting_notify_widget_txt);
        securityRecordText = (TextView) contentView.findViewById(R.id.setting_security_record_txt);
        voiceManageText = (TextView) contentView.findViewById(R.id.setting_voice_manage_txt);
        helpText = (TextView) contentView.findViewById(R.id.setting_help_txt);
        aboutText = (TextView) contentView.findViewById(R.id.setting_about_txt);
        feedbackText = (TextView) contentView.findViewById(R.id.setting_feedback_txt);
        shareText = (TextView) contentView.findViewById(R.id.setting_share_txt);
        signOutText = (TextView) contentView.findViewById(R.id.setting_sign_out_txt);
        clearCacheText = (TextView) contentView.findViewById(R.id.setting_clear_cache_txt);
        floatballCheckBox = (CheckBox) contentView.findViewById(R.id.setting_floatball_cb);
        voiceLayout = (LinearLayout) contentView.findViewById(R.id.setting_llayout_voice);
        voiceCheckBox = (CheckBox) contentView.findViewById(R.id.setting_btn_voice_cb);
        // The voice help screen is found by class name at run time. If that class is not in the
        // build, the click only prints the stack trace and nothing opens.
        contentView.findViewById(R.id.iv_voice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Class<?> cls = Class.forName("cn.calvito.voice.VoiceHelpActivity");
                    Intent intent = new Intent(context, cls);
                    // The extra "isNotReturn" is always sent as true from this entry point.
                    intent.putExtra("isNotReturn", true);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        boolean voiceBtnHint = (Boolean) PrefsHelper.getInstance().get("voice_btn_hint", "Boolean");
        // The box shows the inverse of the stored flag: a stored hint of true leaves the voice
        // button unchecked.
        voiceCheckBox.setChecked(!voiceBtnHint);
        if (MyApplication.hideDeviceSetting) {
            devicesText.setVisibility(View.GONE);
        }
        if (MyApplication.hideVoiceSetting) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            // A stored floatball_state of 0 means the ball is on; any other value shows the box
            // unchecked.
            int floatballState = (Integer) PrefsHelper.getInstance().get("floatball_state", "Integer");
            // From Android 6.0 (M), drawing overlays and recording audio both need a runtime
            // grant. If either is missing, the stored state is forced to 1 (off), so the
            // preference matches the unchecked box even when it was saved as 0. Below M, the
            // stored value is used as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context) || !AndPermission.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                    PrefsHelper.getInstance().put("floatball_state", Integer.valueOf(1));
                    floatballCheckBox.setChecked(false);
                } else {
                    floatballCheckBox.setChecked(floatballState == 0);
                }
            } else {
                floatballCheckBox.setChecked(floatballState == 0);
            }
        }
        // A loginMode (login type) of 2 turns this row into a login entry. Every other state keeps the
        // sign-out text and paints it red.
        if (MyApplication.loginMode == 2) {
            signOutText.setText(context.getString(R.string.login_txt));
        } else {
            signOutText.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The voice management row appears only when the speech SDK is present, whatever the
        // hideVoiceSetting flag says.
        voiceManageText.setVisibility(MyApplication.hasSpeechSdk ? View.VISIBLE : View.GONE);
        //创建清除缓存的Dialog
        clearCacheDialog = DialogFactory.createTwoButtonDialogByResIds(context, R.string.hint_title, R.string.dialog_ask_clear_cache_txt, R.string.dialog_canlce_txt, R.string.dialog_ok);
        // Only the OK button is wired here, and it just forwards to the listener. If no listener
        // is set, pressing it does nothing.
        clearCacheDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearCacheListener != null) {
                    clearCacheListener.onClearConfirm();
                }
            }
        });
    }

    /**
     * Null until setClearCacheListener is called. It is read when OK is clicked, not at inflation,
     * so it may be set before or after the content is inflated.
     */
    public ClearCacheListener clearCacheListener;

    public void setClearCacheListener(ClearCacheListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
    }

    /**
     * A single callback, fired when the user confirms the clear-cache dialog.
     */
    public interface ClearCacheListener {
        void onClearConfirm();
    }

}
