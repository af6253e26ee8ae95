/*
 * Runs the settings screen, where clicks lead to sub-screens, cache clearing, sign-out and the
 * floating voice ball toggle. Turning the ball on needs the record-audio runtime permission first
 * and then the overlay permission, and only with both is the ball service started and
 * floatball_state saved as 0. Each request can leave for a system screen, so the flags
 * pendingPermissionReturn and waitingForOverlayPermission carry the pending toggle across the
 * lifecycle. onRestart, onResume and onActivityResult then re-check once on return. The
 * voice-management entry is shown or hidden from the stored floatball_state.
 */
package cn.calvito.lskj.activity.leftmenu.setting;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;

import app.device.FileUtils;
import app.device.Logger2;

import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.feedback.FeedBackActivity;
import cn.calvito.lskj.activity.leftmenu.ShareAppActivity;
import cn.calvito.lskj.activity.leftmenu.about.AboutActivity;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.KeyValueEvent;
import com.calvito.lskj_base.event.TitleEvent;
import com.calvito.lskj_base.util.permission.OverlayPermissionHelper;
import com.mnclighting.smart.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends AppCompatActivityPresenter<SettingFragment> implements View.OnClickListener, SettingFragment.ClearCacheListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the state the user asked for on the last float-ball click. The permission callbacks,
     * onRestart and onActivityResult replay showVoiceControlView with it after the user returns.
     */
    private boolean floatBallEnabled;
    private OverlayPermissionHelper overlayPermissionHelper;
    /**
     * Loaded by Class.forName when the voice-management entry is tapped; if the class is absent,
     * the tap only shows the exception message.
     */
    private String voiceSettingActivityName = "cn.calvito.voice.VoiceSettingActivity";
    /**
     * Set after the record-audio permanently-denied dialog is shown; onRestart clears it and
     * replays the toggle once.
     */
    private boolean pendingPermissionReturn;
    /**
     * True while the user may be in the overlay permission screen. onRestart or checkFloatBallState
     * re-checks the overlay permission once and then clears it.
     */
    private boolean waitingForOverlayPermission = false;
    /**
     * Null when the service class cannot be loaded in initViews. Every start and stop call checks
     * for null, so in that case the toggle only updates the checkbox and preferences.
     */
    private Class floatBallServiceClass;

    /**
     * Makes the first checkFloatBallState call restore the views from preferences; later calls
     * only handle a pending overlay re-check.
     */
    private boolean firstResume = true;
    /**
     * Created in initViews. It sets waitingForOverlayPermission when a TitleEvent titled
     * float_permission_ok arrives, and it is removed in both finish and onDestroy.
     */
    private Observer floatPermissionObserver;//浮窗权限的事件监听

    /**
     * Applies a float-ball toggle step by step. Turning on first secures RECORD_AUDIO, then the
     * overlay permission, and only then starts the service, stores 0 and checks the box. Turning
     * off stops the service, stores 1 and unchecks the box. Any step that has to ask for a
     * permission returns early and is finished later by a callback or a lifecycle method, so
     * refreshFloatBallVisibility runs only on the paths that reach the end.
     */
    private void showVoiceControlView(boolean isShow, String fromMsg) {
        Logger2.logDebug("=-=========== showVoiceControlView by " + fromMsg);
        //记录浮窗状态
        if (isShow) {
            /**
             * 申请运行时录音权限
             */
            if (!AndPermission.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
                AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO").
                        onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Reads the field when the grant arrives, so the replay uses the
                                // latest requested state rather than this call's isShow.
                                showVoiceControlView(floatBallEnabled, "PermissionListener");
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Only a permanent denial gets the dialog; an ordinary denial leaves the
                        // box in the state onClick put it back to.
                        if (AndPermission.hasAlwaysDeniedPermission(SettingActivity.this, "android.permission.RECORD_AUDIO")) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
                            builder.theme(Theme.LIGHT);
                            builder.title(R.string.lskj_not_record_right);
                            builder.content(R.string.lskj_not_record_right_desc);
                            builder.positiveText(R.string.i_konw);
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Acknowledging the dialog turns the ball fully off, as the
                                    // off branch does, but without refreshing the voice-management
                                    // entry.
                                    delegate.floatballCheckBox.setChecked(false);
                                    PrefsHelper.getInstance().put("floatball_state", 1);//1:不开启
                                    if (floatBallServiceClass != null) stopService(new Intent(SettingActivity.this, floatBallServiceClass));
                                }
                            });
                            builder.show();
                            // Makes the next onRestart replay the toggle, so a permission granted
                            // in the system settings in the meantime is picked up.
                            pendingPermissionReturn = true;
                        }
                    }
                }).start();
                // Skips the refresh at the end of the method; the permission callbacks above
                // finish the toggle.
                return;
            } else {
                if (!overlayPermissionHelper.hasOverlayPermission(this)) {
                    // Set before the overlay request, so that returning from its system screen
                    // triggers a re-check.
                    waitingForOverlayPermission = true;
                    // The early return leaves the box unchecked; a later re-check in onRestart or
                    // checkFloatBallState completes the toggle once the user comes back.
                    overlayPermissionHelper.requestOverlayPermission(this);
                    return;
                } else {
                    // Cleared because the permission is already held, so no re-check is left
                    // pending.
                    waitingForOverlayPermission = false;
                    if (floatBallServiceClass != null) startService(new Intent(this, floatBallServiceClass));
                    PrefsHelper.getInstance().put("floatball_state", 0);//0：开启/1:不开启
                    delegate.floatballCheckBox.setChecked(true);
                }
            }
        } else {
            // Turning off cancels any pending overlay re-check, so a later onRestart cannot switch
            // the ball back on.
            waitingForOverlayPermission = false;
            if (floatBallServiceClass != null) stopService(new Intent(this, floatBallServiceClass));
            PrefsHelper.getInstance().put("floatball_state", 1);//0：开启/1:不开启
            delegate.floatballCheckBox.setChecked(false);
        }
        refreshFloatBallVisibility();
    }

    /**
     * Called from every onResume. The first call restores the views from floatball_state. A value
     * of 1 hides voice management. A value of 0 with overlay permission lets updateFloatBallView
     * show the entry. A value of 0 without the permission also turns off VOICE_BAIDU_WAKEUP,
     * unchecks the box and hides the entry. Any other value changes nothing. Later calls act only
     * on a pending overlay re-check, and they clear the flag so the check runs once.
     */
    private void checkFloatBallState() {
        if (firstResume) {
            firstResume = false;
            int floatBallState = PrefsHelper.getInstance().getInt("floatball_state");
            if (floatBallState == 1) {
                delegate.voiceManageText.setVisibility(View.GONE);
            } else if (floatBallState == 0) {
                if (overlayPermissionHelper.hasOverlayPermission(this)) {
                    updateFloatBallView(true);
                } else {
                    PrefsHelper.getInstance().put("VOICE_BAIDU_WAKEUP", false);
                    delegate.floatballCheckBox.setChecked(false);
                    delegate.voiceManageText.setVisibility(View.GONE);
                }
            }
        } else {
            // After a stop, onRestart runs before onResume and clears this flag itself. This
            // branch therefore handles returns where onRestart did not run, or where the flag was
            // set after it.
            if (waitingForOverlayPermission) {
                waitingForOverlayPermission = false;
                boolean hasPermission = overlayPermissionHelper.hasOverlayPermission(this);
                updateFloatBallView(hasPermission);
            }
        }
    }

    /**
     * Syncs the checkbox and the voice-management entry with floatball_state and a permission
     * result, without writing preferences or starting the service. For example, state 0 with
     * hasPermission false unchecks the box and hides the entry but leaves the stored 0. State 0
     * with true shows the entry but does not check the box. Any value other than 0 or 1 changes
     * nothing.
     */
    public void updateFloatBallView(boolean hasPermission) {
        int floatBallState = PrefsHelper.getInstance().getInt("floatball_state");
        if (floatBallState == 1 || (floatBallState == 0 && !hasPermission)) {
            delegate.floatballCheckBox.setChecked(false);
            delegate.voiceManageText.setVisibility(View.GONE);
        } else if (floatBallState == 0) {
            delegate.voiceManageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Invoked through the ClearCacheListener registered on the delegate in initData. It closes the
     * dialog if it is still open, then empties the firmware file cache and the gateway cache
     * before the toast.
     */
    @Override
    public void onClearConfirm() {
        if (delegate.clearCacheDialog.isShowing()) {
            delegate.clearCacheDialog.dismiss();
        }
        FileUtils.clearFirmwareCaches();
        GatewayCacheCenter.getInstance().clearCache();
        SingleToast.getInstance().showToast(this, R.string.clear_finish_txt);
    }

    /**
     * activity程序销毁时注销通知
     */
    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(floatPermissionObserver);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The observer is also removed here, which covers an activity destroyed without finish()
        // being called.
        EventBus.getInstance().deleteObserver(floatPermissionObserver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled, and only on API 23 or later, where
        // Settings.canDrawOverlays exists. Without the permission a toast reports failure and
        // nothing else changes; with it, the requested toggle is replayed. Older versions do
        // nothing here, and super runs for every code.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted
                    ToastUtils.showToast(getString(R.string.lskj_setting_fail_no_right));
                } else {
                    showVoiceControlView(floatBallEnabled, "onActivityResult");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the voice-button checkbox is handled. voice_btn_hint is stored inverted, so
        // checking the box stores false and unchecking it stores true.
        switch (buttonView.getId()) {
            case R.id.setting_btn_voice_cb:
                PrefsHelper.getInstance().put("voice_btn_hint", !isChecked);
                break;
        }
    }

    /**
     * Entries that open another screen set intent and break to the shared startActivity at the
     * end. Entries that act in place return early, so intent is never null when startActivity is
     * reached.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setting_clear_cache_txt:
                delegate.clearCacheDialog.show();
                return;
            case R.id.setting_feedback_txt:
                intent = new Intent(this, FeedBackActivity.class);
                break;
            case R.id.setting_about_txt:
                FlowerCollector.onEvent(SettingActivity.this, PageKeys.about);
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.setting_help_txt:
                FlowerCollector.onEvent(SettingActivity.this, PageKeys.help);
                intent = new Intent(this, HelpActivity.class);
                break;
            case R.id.setting_share_txt:
                intent = new Intent(this, ShareAppActivity.class);
                intent.putExtra("input_url", "http://app-download.example/download/share.html");
                break;
            case R.id.setting_devices_txt:
                intent = new Intent(this, TypeSettingActivity.class);
                break;
            case R.id.setting_sign_out_txt:
                FlowerCollector.onEvent(SettingActivity.this, PageKeys.logout);
                // Sign-out is announced on the EventBus as a login_out KeyValueEvent. Result code
                // 101 is set before finishing, and the finish override also unregisters the
                // observer.
                EventBus.getInstance().notifyChange(new KeyValueEvent("login_out", null));
                this.setResult(101);
                finish();
                return;
            case R.id.setting_notify_widget_txt:
                intent = new Intent(this, NotifyWidgetSettingActivity.class);
                break;
            case R.id.setting_voice_manage_txt:
                try {
                    // Loaded by name at tap time; when the class is missing, the exception message
                    // is shown as a toast and nothing opens.
                    Class voiceSettingActivityClass = Class.forName(voiceSettingActivityName);
                    intent = new Intent(SettingActivity.this, voiceSettingActivityClass);
                    startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    com.calvito.lskj_base.helper.ToastUtils.showToast(e.getMessage());
                    return;
                }
            case R.id.setting_floatball_cb:
                // The click has already flipped the box, so isChecked gives the requested state.
                // The box is put back at once, and showVoiceControlView sets it only when the
                // outcome is known. Example: tapping an unchecked box makes floatBallEnabled true
                // and returns the box to unchecked; it becomes checked only after both permissions
                // are held.
                floatBallEnabled = delegate.floatballCheckBox.isChecked();
                delegate.floatballCheckBox.setChecked(!floatBallEnabled);
                showVoiceControlView(floatBallEnabled, "onClick");
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (pendingPermissionReturn) {
            pendingPermissionReturn = false;
            showVoiceControlView(floatBallEnabled, "onRestart");
        }
        //从设置中返回
        if (waitingForOverlayPermission) {
            boolean hasFloatWindowPermission = overlayPermissionHelper.hasOverlayPermission(this);
            if (hasFloatWindowPermission) {
                PrefsHelper.getInstance().put("floatball_state", 0);//0：开启/1:不开启
                delegate.floatballCheckBox.setChecked(true);
                if (floatBallServiceClass != null) startService(new Intent(this, floatBallServiceClass));//启动浮窗服务
                refreshFloatBallVisibility();
            }
            waitingForOverlayPermission = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
        // Restores or re-checks the float-ball state each time the screen comes to the front; the
        // first call takes the full restore branch.
        checkFloatBallState();
    }

    @Override
    protected Class<SettingFragment> delegateClass() {
        return SettingFragment.class;
    }

    /**
     * Inflates the content, looks up the optional float-ball service class, registers the
     * permission observer, creates the overlay helper and hides entries by package name.
     */
    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_setting);
        delegate.setTitle(getString(R.string.activity_setting_tilte));
        try {
            floatBallServiceClass = Class.forName("cn.calvito.voice.FloatBallService");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //判断有无浮窗权限
        floatPermissionObserver = new Observer() {
            @Override
            public void update(Observable o, Object object) {
                if (object instanceof TitleEvent) {
                    TitleEvent titleEvent = (TitleEvent) object;
                    if (titleEvent.title.equals("float_permission_ok")) {
                        waitingForOverlayPermission = true;
                    }
                }
            }
        };
        EventBus.getInstance().addObserver(floatPermissionObserver);
        overlayPermissionHelper = new OverlayPermissionHelper();
        // Clears the wait flag after the apology dialog, so no overlay re-check runs on the next
        // restart.
        overlayPermissionHelper.setResultListener(new OverlayPermissionHelper.ResultListener() {
            @Override
            public void onResult() {
                //打不开 设置页面
                MaterialDialog.Builder builder = new MaterialDialog.Builder(SettingActivity.this);
                builder.theme(Theme.LIGHT);
                builder.title(R.string.app_sorry);
                builder.content(R.string.app_cant_go_setting);
                builder.positiveText(R.string.i_konw);
                builder.show();
                waitingForOverlayPermission = false;
            }
        });
        // Package names containing almn hide the device-type entry.
        if (getPackageName().contains("almn")) {
            delegate.devicesText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        delegate.devicesText.setOnClickListener(this);
        delegate.notifyWidgetText.setOnClickListener(this);
        delegate.securityRecordText.setOnClickListener(this);
        // The voice-management entry starts hidden unless MyApplication.hasSpeechSdk is set.
        // refreshFloatBallVisibility may show it later from floatball_state.
        if (!MyApplication.hasSpeechSdk) {
            delegate.voiceManageText.setVisibility(View.GONE);
        }
        delegate.voiceManageText.setOnClickListener(this);
        delegate.helpText.setOnClickListener(this);
        // Package names containing calvito.qm hide the share entry and never register its click.
        // The feedback and notification-widget entries appear only for package names containing
        // calvito.lskj, but their listeners are set regardless.
        if (!getPackageName().contains("calvito.qm")) {
            delegate.shareText.setOnClickListener(this);
        } else {
            delegate.shareText.setVisibility(View.GONE);
        }
        delegate.aboutText.setOnClickListener(this);
        delegate.feedbackText.setVisibility(getPackageName().contains("calvito.lskj") ? View.VISIBLE : View.GONE);
        delegate.notifyWidgetText.setVisibility(getPackageName().contains("calvito.lskj") ? View.VISIBLE : View.GONE);
        delegate.feedbackText.setOnClickListener(this);
        delegate.signOutText.setOnClickListener(this);
        delegate.clearCacheText.setOnClickListener(this);
        delegate.voiceCheckBox.setOnCheckedChangeListener(this);
        // Uses a click listener rather than a checked-change listener, so the setChecked calls
        // made in code never feed back into onClick.
        delegate.floatballCheckBox.setOnClickListener(this);
        delegate.setClearCacheListener(this);
    }

    /**
     * Shows the voice-management entry only when floatball_state is 0. Any other stored value
     * hides it, unlike checkFloatBallState, which leaves unknown values alone.
     */
    public void refreshFloatBallVisibility() {
        //语音模式
        int floatBallState = PrefsHelper.getInstance().getInt("floatball_state");
        if (floatBallState == 0) {
            // 0:浮窗开启
            delegate.voiceManageText.setVisibility(View.VISIBLE);
        } else {
            delegate.voiceManageText.setVisibility(View.GONE);
        }
    }

}
