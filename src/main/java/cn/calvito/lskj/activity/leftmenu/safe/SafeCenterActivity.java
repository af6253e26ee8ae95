/*
 * Builds the safe-center views in initView and then keeps the master switch, its saved
 * "switch_total" flag and the ring animations in step through applyState. The enabled field holds
 * the switch state, and each tap flips it and calls applyState(true). Email-push changes go to the
 * server through AccountApi and only reach the checkbox and UserInfoCenter after the server
 * reports success. EventBus events and onResume both call refreshNoticeState, which overlays the
 * new-alarm look. Opening the record screen clears the shared flag and repaints the normal state.
 */
package cn.calvito.lskj.activity.leftmenu.safe;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.Logger2;

import cloud.sdk.account.api.AccountApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.dialog.BindEmailDialog;
import cn.calvito.lskj.listener.ResultCallback;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.SecurityAlarmHelper;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.ToastUtil2;

import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.DataEvent;
import com.calvito.lskj_base.event.EventBus;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Safe-center screen with the master alarm switch and its ring animations, the alarm sound toggle,
 * email binding and email push. It also shows a new-alarm notice driven by
 * SecurityAlarmHelper.alarmTriggered, and observes EventBus from onCreate until finish or destroy.
 */
public class SafeCenterActivity extends BaseAppCompatActivity implements View.OnClickListener, Observer {

    /**
     * Master alarm state. It is loaded from the "switch_total" preference in initView and flipped
     * by the switch button.
     */
    boolean enabled = false;
    private TextView emailText;
    private CheckBox emailPushCheckBox;
    private LinearLayout recordLayout, settingLayout;
    private RelativeLayout topBackground;
    private CheckBox voiceCheckBox;
    private Button switchButton;
    private ImageView stateIcon, ringOuter, ringInner, noticeImage;
    /**
     * The tween rotations are used from API 25 (N_MR1) upward; the ObjectAnimator pair is used on
     * older versions.
     */
    private RotateAnimation outerRotation, innerRotation;
    private ObjectAnimator outerAnimator, innerAnimator;
    private LinearLayout bindEmailLayout, emailPushLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_safe_center;
    }


    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.safe_center));
        // 顶部背景
        topBackground = (RelativeLayout) mRootView.findViewById(R.id.rl_security_top_bg);
        // 顶部图标
        stateIcon = (ImageView) mRootView.findViewById(R.id.rl_security_top_state);
        ringOuter = (ImageView) mRootView.findViewById(R.id.iv_cr_1);
        ringInner = (ImageView) mRootView.findViewById(R.id.iv_cr_2);
        bindEmailLayout = (LinearLayout) mRootView.findViewById(R.id.llayout_bind_email);
        emailText = (TextView) mRootView.findViewById(R.id.tv_bind_email);
        emailPushLayout = (LinearLayout) mRootView.findViewById(R.id.ll_email_push);
        emailPushCheckBox = (CheckBox) mRootView.findViewById(R.id.cb_email_push_status);

        // With a local gateway both email rows are shown. Otherwise they are hidden and, if push
        // is currently on, the server is told to turn email push off, and the result is ignored.
        if (MyApplication.useLocalGateway) {
            bindEmailLayout.setVisibility(View.VISIBLE);
            emailPushLayout.setVisibility(View.VISIBLE);
        } else {
            bindEmailLayout.setVisibility(View.GONE);
            emailPushLayout.setVisibility(View.GONE);
            if (UserInfoCenter.getInstance().isNeedPush()) {
                AccountApi.setEmailPush(SdkApplication.getInstance().getCurrentKey(), false, new JsonCallback<ResponseMessage>() {
                    @Override
                    public void onFailure(AppException e) {

                    }

                    @Override
                    public void onSuccess(ResponseMessage responseMessage) {

                    }
                });
            }
        }
        // 设置报警设置页面
        settingLayout = (LinearLayout) mRootView.findViewById(R.id.ll_alarm_setting);
        // 报警记录页面
        recordLayout = (LinearLayout) mRootView.findViewById(R.id.ll_alarm_record);
        // 报警提示音效按钮
        voiceCheckBox = (CheckBox) mRootView.findViewById(R.id.cb_alarm_item_voice_status);
        //新的安全报警信息显示标识
        noticeImage = (ImageView) mRootView.findViewById(R.id.iv_safe_notice);
        //报警开关按钮
        switchButton = (Button) mRootView.findViewById(R.id.btn_security_ononff);


        boolean voiceStatus = PrefsHelper.getInstance().getBoolean("security_voice");
        // 读取提示音效按钮的状态
        voiceCheckBox.setChecked(voiceStatus);

        // 属性动画设置外圈动画属性
        outerAnimator = ObjectAnimator.ofFloat(ringOuter, "rotation", 0f, 360f);
        // Makes one clockwise turn every 6000 ms. The linear interpolator keeps the speed
        // constant, so the restart at 360 degrees shows no visible jump.
        outerAnimator.setDuration(6000);
        outerAnimator.setRepeatMode(ObjectAnimator.RESTART);
        // Integer.MAX_VALUE repeats at 6 s per turn comes to about 1.3e10 seconds, so in practice
        // the rotation never ends by itself.
        outerAnimator.setRepeatCount(Integer.MAX_VALUE);
        outerAnimator.setInterpolator(new LinearInterpolator());

        // 属性动画设置内圈动画属性
        innerAnimator = ObjectAnimator.ofFloat(ringInner, "rotation", 360f, 0f);
        // The inner ring runs the other way, from 360 to 0, in 3000 ms, so it turns at twice the
        // speed of the outer ring.
        innerAnimator.setDuration(3000);
        innerAnimator.setRepeatMode(ObjectAnimator.RESTART);
        innerAnimator.setRepeatCount(Integer.MAX_VALUE);
        innerAnimator.setInterpolator(new LinearInterpolator());


        // 补间动画设置外圈动画属性
        outerRotation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Uses the same timings as the property animators and pivots on each ring's centre, at 0.5
        // of its own width and height.
        outerRotation.setDuration(6000);
        outerRotation.setRepeatMode(RotateAnimation.RESTART);
        outerRotation.setRepeatCount(Integer.MAX_VALUE);
        outerRotation.setInterpolator(new LinearInterpolator());

        // 补间动画设置内圈动画属性
        innerRotation = new RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        innerRotation.setDuration(3000);
        innerRotation.setRepeatMode(RotateAnimation.RESTART);
        innerRotation.setRepeatCount(Integer.MAX_VALUE);
        innerRotation.setInterpolator(new LinearInterpolator());

        settingLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);

        // An email already on the account is shown masked, and the push box mirrors isNeedPush.
        // With no email the push row stays hidden until a bind succeeds.
        if (TextUtils.isEmpty(UserInfoCenter.getInstance().getEmail())) {
            emailPushLayout.setVisibility(View.GONE);
        } else {
            showMaskedEmail(UserInfoCenter.getInstance().getEmail());
            emailPushCheckBox.setChecked(UserInfoCenter.getInstance().isNeedPush());
        }
        bindEmailLayout.setOnClickListener(this);
        // Restores the saved switch and calls applyState(true), which writes the same value back
        // and starts the rings when the switch is on.
        enabled = PrefsHelper.getInstance().getBoolean("switch_total");
        applyState(true);

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabled = !enabled;
                applyState(true);
            }
        });

        voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().put("security_voice", isChecked);
            }
        });
        emailPushCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so its state is the value
                // the user asked for. It is flipped back at once and set to that value only when
                // the server confirms, so it stays unchanged on a failure or an error reply.
                final boolean needPush = emailPushCheckBox.isChecked();
                emailPushCheckBox.setChecked(!needPush);
                AccountApi.setEmailPush(SdkApplication.getInstance().getCurrentKey(), needPush, new JsonCallback<ResponseMessage>() {
                    @Override
                    public void onFailure(AppException e) {
                        ToastUtil2.showToast("error:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseMessage responseMessage) {
                        if (responseMessage.isSuccess()) {
                            ToastUtil2.showToast(getString(R.string.app_push_email_change));
                            emailPushCheckBox.setChecked(needPush);
                            UserInfoCenter.getInstance().setNeedPush(needPush);
                        } else {
                            ToastUtil2.showToast("error:" + responseMessage.getErrorMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies enabled to the button, icon and top colour. With sync true it also saves the flag
     * and starts or stops the rings. With sync false it only repaints, which is how the
     * record-screen path clears the new-alarm colours without touching the animations or
     * preferences.
     */
    private void applyState(boolean sync) {
        if (enabled) {
            switchButton.setBackgroundResource(R.drawable.shape_main_button_bg);
            stateIcon.setImageResource(R.drawable.ic_security_top_on);
            topBackground.setBackgroundColor(getResources().getColor(R.color.theme_safe_center_top_open_color));
            switchButton.setText(R.string.cloes_push_msg);
            if (sync) {
                //保存开关状态
                PrefsHelper.getInstance().put("switch_total", true);
                // Below API 25 the ObjectAnimators are used. resume continues a paused animator
                // from its current angle; start runs the first time, and before KITKAT, where
                // isPaused is never checked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && outerAnimator.isPaused()) {
                        outerAnimator.resume();
                    } else {
                        outerAnimator.start();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && innerAnimator.isPaused()) {
                        innerAnimator.resume();
                    } else {
                        innerAnimator.start();
                    }

                } else {
                    ringOuter.startAnimation(outerRotation);
                    ringInner.setAnimation(innerRotation);
                }
            }
        } else {
            switchButton.setBackgroundResource(R.drawable.shape_bg_orange);
            stateIcon.setImageResource(R.drawable.ic_security_top_off);
            topBackground.setBackgroundColor(getResources().getColor(R.color.theme_safe_center_top_cloes_color));
            switchButton.setText(R.string.start_push_msg);

            if (sync) {
                //保存开关状态
                PrefsHelper.getInstance().put("switch_total", false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    // From KITKAT the rings are paused, so they keep their angle and resume from
                    // there. Before that, end() jumps them to their final value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        outerAnimator.pause();
                        innerAnimator.pause();
                    } else {
                        outerAnimator.end();
                        innerAnimator.end();
                    }
                } else {
                    // On newer versions the tween animations are removed, so the rings drop back
                    // to their unrotated position.
                    ringOuter.clearAnimation();
                    ringInner.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_alarm_setting://报警设置
                startActivity(new Intent(this, SafeAlarmSettingActivity.class));
                break;
            case R.id.ll_alarm_record://报警记录
                Intent intent = new Intent(this, SafeRecordActivity.class);
                startActivity(intent);
                // 500 ms after the record screen is launched, this hides the notice icon, clears
                // the shared alarmTriggered flag and repaints the normal on/off look with
                // applyState(false).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noticeImage.setVisibility(View.GONE);
                        SecurityAlarmHelper.alarmTriggered = false;
                        applyState(false);
                    }
                }, 500);
                break;
            case R.id.llayout_bind_email:
                int resId;
                // The checks run in order: a missing login key comes before an email that is
                // already shown. Only when both checks pass does the dialog open, and its break
                // skips the toast below. The '@' test works on the masked text because masking
                // keeps the domain part.
                if (TextUtils.isEmpty(SdkApplication.getInstance().getCurrentKey())) {
                    resId = R.string.app_hint_no_login_not_bind;
                } else if (emailText.getText().toString().contains("@")) {
                    resId = R.string.app_hint_not_unbind;
                } else {
                    BindEmailDialog dialog = new BindEmailDialog(this);
                    dialog.setListener(new ResultCallback() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void onInput(String email) {
                            // After a successful bind the push row appears; the push checkbox
                            // keeps its earlier state.
                            showMaskedEmail(email);
                            UserInfoCenter.getInstance().setEmail(email);
                            emailPushLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    dialog.show();
                    break;
                }
                ToastUtil2.showToast(getString(resId));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in both finish and onDestroy.
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only DataEvent notifications refresh the notice; any other payload is ignored.
        if (o instanceof DataEvent) {
            refreshNoticeState();
        }
    }

    private void showMaskedEmail(String email) {
        int index = email.indexOf("@");
        if (index == -1) {
            return;
        }
        String pre = email.substring(0, index);
        String appendix = email.substring(index, email.length());
        if (pre.length() > 6) {
            index = pre.length() / 2;
            String masked = "***";
            pre = pre.substring(0, index - 1) + masked + pre.substring(index + 2, pre.length());
        }
        emailText.setText(pre + appendix);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the shared flag again each time the screen returns to the foreground, so a flag
        // set elsewhere shows even without an event.
        refreshNoticeState();
    }

    /**
     * Does nothing when no alarm is pending and never hides the notice itself. The view changes
     * are posted with runOnUiThread because update runs on whatever thread notifies EventBus.
     */
    private void refreshNoticeState() {
        if (SecurityAlarmHelper.alarmTriggered) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeImage.setVisibility(View.VISIBLE);
                    topBackground.setBackgroundColor(getResources().getColor(R.color.safe_center_new_message_color));
                    stateIcon.setImageResource(R.drawable.ic_safe_status_notice);
                }
            });
        }
    }

    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_safe_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Follows the same help flow as the plugin screen but with the safe-center help page, and
        // the item still goes on to the superclass.
        if (itemId == R.id.menu_safe_help) {
            String language = AppHelper.getCountryCode();
            String url = "http://help.example/native/app/help/SafeCenter.php?language=" + language;
            Logger2.logDebug("url:" + url);
            Intent helpIntent = new Intent(this, HelpActivity.class);
            helpIntent.putExtra("URL", url);
            startActivity(helpIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
