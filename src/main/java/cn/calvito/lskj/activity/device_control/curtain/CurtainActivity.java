/*
 * Controls a curtain device on one screen: two curtain images are scaled sideways, two mirrored
 * seek bars show the position, and brightness, status, name and control commands go out through
 * the LAN command sender. onCreate builds the views before loadDevice reads the device from the
 * intent. loadDevice then takes the curtain type from the first character of the device name and
 * renders it through refreshViews and updateSlider. The preset buttons, the on/off button and the
 * lower seek bar act through sendBrightness or toggleCurtain. Device messages re-render the screen
 * only when the animating and userDragging flags are both clear. The shared progress field holds
 * the right seek bar position that the next animation starts from.
 */
package cn.calvito.lskj.activity.device_control.curtain;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 窗帘设置界面
 */
public class CurtainActivity extends BaseWatchActivity implements View.OnClickListener, Observer {

    /**
     * After the first load this object is only replaced by the matching entry of the application's
     * device list, so later loadDevice calls keep it instead of rereading the intent.
     */
    private DeviceInfo deviceInfo;
    /**
     * When rendering, this is brightness minus 100, or 0 for status "01". sendBrightness instead
     * stores the value it is about to send, with 1000 for a closing request.
     */
    private int brightnessOffset;
    private SeekBar leftSeekBar, rightSeekBar;
    private TextView titleText, percentText;
    private ImageView renameIcon, leftImage, rightImage;
    /**
     * progress is the right seek bar position, kept within 0..halfMax by toggleCurtain, that
     * animations start from. maxProgress is that bar's max, read once in initViews.
     */
    private int progress, maxProgress;
    private ScaleAnimation leftAnimation, rightAnimation;
    private Button onOffButton, closeAllButton, openAllButton, openHalfButton;
    /**
     * Half of maxProgress. A position divided by it gives the image scale factor, which the
     * animations limit to at most 1.
     */
    private float halfMax;
    /**
     * animating stays set while toggleCurtain's stepping thread runs and blocks the preset buttons
     * and message-driven refreshes. userDragging is set while the lower seek bar moves under
     * touch.
     */
    private boolean animating, userDragging = false;
    private Dialog typeDialog, renameDialog;
    private RadioButton doubleRadio, leftRadio, rightRadio;
    private Button allowPairButton;
    private Button allowSaveButton;
    private SeekBar brightnessSeekBar;
    /**
     * 0 shows both images, 1 only the left and 2 only the right. It is parsed from the first
     * character of the device name and written back as the prefix of that name.
     */
    private int curtainType;

    /**
     * 创建一个动画
     *
     * @param from   起始值
     * @param to     结束值
     * @param pivotX X轴中心
     * @return 动画对象
     */
    private ScaleAnimation createAnimation(float from, float to,
                                           float pivotX) {
        // Scales only along X, around a pivot given as a fraction of the image's own width, and
        // keeps the vertical center. A pivot near 0 holds the left edge still and one near 1 holds
        // the right edge.
        ScaleAnimation animation = new ScaleAnimation(from, to, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800L);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.REVERSE);
        // Fill-after keeps the final scale on screen once the 800 ms run ends, so the image stays
        // at the new level.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 动画到指定的滚动条位置
     *
     * @param position 位置
     */
    private void animateTo(float position) {
        // Both values are seek positions turned into scale factors. Only the target is clamped
        // into 0..1; for example, with halfMax 900, position 450 gives toF 0.5 and 1200 gives 1.0.
        float keepValue = position * 1.0f / halfMax;//算出应该出现的动态效果
        float startF = progress * 1.0f / halfMax; //算出当前真实的进度
        float toF = 1.0f;
        if (keepValue > 1.0f) {
            toF = 1.0f;
        } else if (keepValue < 0) {
            toF = 0;
        } else {
            toF = keepValue;
        }
        leftAnimation = createAnimation(startF, toF, 0.01f);
        rightAnimation = createAnimation(startF, toF, 0.99f);
        playAnimations();
        // Recorded after the animations are built, and truncated to int, so the next call starts
        // from this position.
        progress = (int) position;//记录位置
    }

    private void loadDevice() {
        // The intent extra is read only on the first call; the reload after a type change reuses
        // the object already held.
        if (deviceInfo == null) {
            deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CurtainInfo");
        }
        if (deviceInfo != null) {
            titleText.setText(DeviceUtils.getDeviceDisplayName(this, deviceInfo));
            titleText.setOnLongClickListener(new DeviceLongClickListener(deviceInfo));
            try {
                // For a name longer than one character, the first character is the type, so
                // "1Kitchen" gives 1. A non-digit first character or a null name throws and resets
                // the type to 0, while a one-character name leaves the type unchanged.
                String name = deviceInfo.getName();
                if (name.length() > 1) {
                    curtainType = Integer.valueOf(name.substring(0, 1));
                }
            } catch (Exception ignored) {
                curtainType = 0;
            }
            // Status "01" is treated as brightness 100, the bottom of the 100..1000 range the
            // other methods use.
            if (deviceInfo.getStatus().equals("01")) {
                deviceInfo.setBrightness(100);
            }
            refreshViews();
            // Overrides the position animateTo recorded inside refreshViews with the right seek
            // bar's position, halfMax - brightnessOffset.
            progress = (int) (halfMax - brightnessOffset);
            float keepValue = rightSeekBar.getProgress() * 1.0f / halfMax;//算出应该出现的动态效果
            if (keepValue > 1.0f) {
                keepValue = 1.0f;
            }
            // Replaces the animations refreshViews just built. On load each image starts at full
            // width and shrinks to the current level, anchored at its outer edge (pivot 0.0 for
            // the left image, 1.0 for the right).
            leftAnimation = createAnimation(1.0f, keepValue, 0.0f);
            rightAnimation = createAnimation(1.0f, keepValue, 1.0f);
            // Has to run after the animations exist, because it changes their durations for the
            // single-sided types.
            updateVisibility();
            playAnimations();
            updateSlider();
        } else {
            // Without a device the screen closes, but the type dialog below is still built.
            finish();
        }
        // The type dialog is rebuilt on every call, including the reload after a type change, and
        // its OK button is routed back to onClick.
        typeDialog = com.calvito.lskj_base.helper.DialogFactory.createCurtainTypeDialog(this);
        doubleRadio = (RadioButton) typeDialog.findViewById(R.id.rbtn_curtain_double);
        leftRadio = (RadioButton) typeDialog.findViewById(R.id.rbtn_curtain_left);
        rightRadio = (RadioButton) typeDialog.findViewById(R.id.rbtn_curtain_right);
        typeDialog.findViewById(R.id.btn_curtain_type_ok).setOnClickListener(this);
    }

    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_heard_title);
        renameIcon = (ImageView) findViewById(R.id.iv_curtain_rename);
        leftSeekBar = (SeekBar) findViewById(R.id.sb_curtain_1);
        rightSeekBar = (SeekBar) findViewById(R.id.sb_curtain_2);
        // The left bar only mirrors the right one (max minus its progress), so it takes no input.
        leftSeekBar.setClickable(false);
        leftSeekBar.setEnabled(false);
        leftImage = (ImageView) findViewById(R.id.iv_curtain_left);
        rightImage = (ImageView) findViewById(R.id.iv_curtain_right);
        onOffButton = (Button) findViewById(R.id.btn_curtain_on_off);
        onOffButton.setOnClickListener(this);
        renameIcon.setOnClickListener(this);
        closeAllButton = (Button) findViewById(R.id.btn_curtain_cloes_all);
        openHalfButton = (Button) findViewById(R.id.btn_curtain_open_half);
        openAllButton = (Button) findViewById(R.id.btn_curtain_open_all);
        percentText = (TextView) findViewById(R.id.tv_curtain_percent);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_curtain_new);
        closeAllButton.setOnClickListener(this);
        openHalfButton.setOnClickListener(this);
        openAllButton.setOnClickListener(this);

        brightnessSeekBar.setOnSeekBarChangeListener(createSeekListener());
        // Has to be read before loadDevice, since every position and scale computation divides by
        // halfMax.
        maxProgress = rightSeekBar.getMax();
        halfMax = maxProgress / 2.0f;
        renameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.rename_txt), getString(R.string.hint_input_name));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String name = editText.getText().toString().trim();
                // The limit counts encoded bytes, not characters, using the platform default
                // charset. On Android that is UTF-8, so five Chinese characters (15 bytes) pass
                // and six do not.
                if (name.getBytes().length > 15) {
                    editText.requestFocus();
                    editText.setError(CurtainActivity.this.getString(R.string.hint_less_word));
                    return;
                } else if (!AppHelper.hasNoSeparators(name)) {
                    editText.requestFocus();
                    editText.setError(CurtainActivity.this.getString(R.string.hint_rename_error));
                    return;
                }
                if (deviceInfo != null) {
                    // The stored name is prefixed with the current curtain type digit, so the
                    // type is kept on the next load.
                    deviceInfo.setName(curtainType + name);
                    LanCommandSender.getInstance().sendName(deviceInfo);
                    // The field is cleared only after a send; without a device the dialog closes
                    // and the text stays.
                    editText.setText("");
                }
                renameDialog.dismiss();
            }
        });
        titleText.setOnClickListener(this);

    }

    /**
     * 发送窗帘灯的亮度和状态信息
     *
     * @param brightness 亮度
     */
    private void sendBrightness(int brightness) {
        brightnessOffset = brightness;
        // Any request made from status "01" first switches to "02". A value of 100 or less then
        // switches back to "01" and is sent as 1000. For example, sendBrightness(0) sends "01"
        // with 1000, and sendBrightness(550) from "01" sends "02" with 550.
        if (deviceInfo.getStatus().equals("01")) {
            deviceInfo.setStatus("02");
            onOffButton.setText(R.string.app_curtain_close);
        }
        if (brightnessOffset <= 100) {
            deviceInfo.setStatus("01");
            onOffButton.setText(R.string.app_curtain_open);
            brightnessOffset = 1000;
        }
        deviceInfo.setBrightness(brightnessOffset);
        // The local device object is changed first and then sent whole, carrying both status and
        // brightness.
        LanCommandSender.getInstance().sendDate(deviceInfo);
    }

    @NonNull
    private SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            // Holds whether the latest progress change came from touch. Each listener instance has
            // its own copy, so the fresh listener updateSlider attaches starts cleared.
            private boolean changedByUser;

            @Override
            public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                changedByUser = fromUser;
                if (changedByUser) {
                    userDragging = true;
                }
                // Integer percent of the bar's max; for example, position 45 on a bar with max 90
                // shows 50%.
                percentText.setText(seekBar.getProgress() * 100 / seekBar.getMax() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Preset highlights are cleared when a drag starts, and the matching one is
                // selected again on release.
                resetButtonBackgrounds();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                percentText.setText(seekBar.getProgress() * 100 / seekBar.getMax() + "%");
                userDragging = false;
                if (changedByUser) {
                    changedByUser = false;

                    // Maps bar position p to (p + 10) * 10, the inverse of updateSlider's
                    // (brightness - 100) / 10. So p 0 gives 100 (sent as "01"), 45 gives 550 and
                    // 90 gives 1000.
                    sendBrightness((seekBar.getProgress() + 10) * 10);
                    Button selected;
                    // Only the exact preset values 1000 and 550 get a highlight; any other level
                    // returns with all three cleared.
                    if (deviceInfo.getStatus().equals("02")) {
                        int brightness = deviceInfo.getBrightness();
                        if (brightness == 1000) {// 打开全部
                            selected = openAllButton;
                        } else if (brightness == 550) {
                            selected = openHalfButton;
                        } else {
                            return;
                        }
                    } else {
                        selected = closeAllButton;
                    }
                    selected.setBackgroundResource(R.drawable.shape_curatin_switch_select);
                }
            }
        };
    }

    private void resetButtonBackgrounds() {
        closeAllButton.setBackgroundResource(R.drawable.shape_curatin_switch_dis_select);
        openHalfButton.setBackgroundResource(R.drawable.shape_curatin_switch_dis_select);
        openAllButton.setBackgroundResource(R.drawable.shape_curatin_switch_dis_select);
    }

    /**
     * 点击按钮窗帘切换状态
     */
    private void toggleCurtain() {
        // Starts from the right bar's position. The caller has already flipped the status, so "02"
        // animates toward the brightness target and "01" back to full width, scale 1.
        progress = rightSeekBar.getProgress();
        float keepValue = progress * 1.0f / halfMax;
        float toF = 1.0f;
        if (deviceInfo.getStatus().equals("02")) {
            // From the on/off click the brightness was just set to 1000, so the target there is 0.
            // Any other brightness b maps to (b - 100) / 900, so 550 gives 0.5.
            if (deviceInfo.getBrightness() == 1000) {
                toF = 0;
            } else {
                toF = (deviceInfo.getBrightness() - 100) / 900.0f;
            }
            leftAnimation = createAnimation(keepValue, toF, 0.01f);
            rightAnimation = createAnimation(keepValue, toF, 0.99f);
            onOffButton.setText(R.string.app_curtain_close);
        } else {
            leftAnimation = createAnimation(keepValue, 1.0f, 0.01f);
            rightAnimation = createAnimation(keepValue, 1.0f, 0.99f);
            onOffButton.setText(R.string.app_curtain_open);
        }
        // The change in seek position for each of 40 ticks of 20 ms, about the 800 ms the image
        // animations take. With halfMax 900, keepValue 1 and toF 0, the step is 22.5 and progress
        // falls toward 0.
        final float step = halfMax * (keepValue - toF) / 40.0f;

        animating = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < 40; i++) {
                        // Seek bars and progress are changed only on the UI thread; the background
                        // thread only paces the ticks.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The int cast drops the fraction on each tick (900 - 22.5 becomes
                                // 877), so the clamps keep the value within 0..halfMax and the
                                // final post snaps it.
                                progress = (int) (progress + -step);
                                if (progress < 0) {
                                    progress = 0;
                                }
                                if (progress > halfMax) {
                                    progress = (int) halfMax;
                                }
                                rightSeekBar.setProgress(progress);
                                leftSeekBar.setProgress(maxProgress - progress);
                            }
                        });
                        Thread.sleep(20L);
                        // After the 40th tick, progress is set to its end value: halfMax for a
                        // negative (rising) step, otherwise 0. Only then is animating cleared,
                        // which re-enables the buttons and message refreshes.
                        if (i == 39) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress = (int) (step < 0.0f ? halfMax : 0.0F);
                                    animating = false;
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // The image animations start at once on the UI thread, running alongside the stepping
        // thread.
        playAnimations();
    }

    private void playAnimations() {

        // Types 1 and 2 animate one image; 0 and any other value animate both.
        switch (curtainType) {
            case 1:
                leftImage.startAnimation(leftAnimation);
                break;
            case 2:
                rightImage.startAnimation(rightAnimation);
                break;
            default:
                leftImage.startAnimation(leftAnimation);
                rightImage.startAnimation(rightAnimation);
                break;
        }
    }

    /**
     * 刷新界面控件
     */
    private void refreshViews() {
        titleText.setText(DeviceUtils.getDeviceDisplayName(this, deviceInfo));
        // Brightness 100..1000 becomes an offset of 0..900. With halfMax 900, brightness 1000
        // leads to animateTo(0), scale 0, and status "01" leads to animateTo(900), scale 1.
        brightnessOffset = deviceInfo.getBrightness() - 100;
        // Status "02" shows the close label and anything else the open label.
        onOffButton.setText(deviceInfo.getStatus().equals("02") ? getString(R.string.app_curtain_close) : getString(R.string.app_curtain_open));
        if (deviceInfo.getStatus().equals("01")) {
            brightnessOffset = 0;
        }
        rightSeekBar.setProgress((int) (halfMax - brightnessOffset));
        leftSeekBar.setProgress(maxProgress - rightSeekBar.getProgress());
        animateTo(900 - brightnessOffset);
        // Cleared before updateSlider so that at most the matching preset ends up highlighted.
        resetButtonBackgrounds();
        updateSlider();
    }

    private void updateSlider() {
        Button selected;
        if (deviceInfo.getStatus().equals("02")) {
            if (deviceInfo.getBrightness() > 100) {
                int brightness = deviceInfo.getBrightness();
                if (brightness > 100) {
                    brightness = brightness - 100;
                }
                // Percent is the brightness above 100 over the 900 span: 550 becomes 450, and
                // round(450 * 100 / 10 / 90) = 50. The text is capped at 100%.
                int percent = Math.round(brightness * 100f / 10 / 90);
                percentText.setText(percent > 100 ? 100 + "%" : percent + "%");
                // Detaching the listener keeps this programmatic move from rewriting percentText
                // or the drag flags. A fresh listener is attached afterwards.
                brightnessSeekBar.setOnSeekBarChangeListener(null);
                brightnessSeekBar.setProgress(brightness / 10);
                brightnessSeekBar.setOnSeekBarChangeListener(createSeekListener());
                if (deviceInfo.getBrightness() == 1000) {
                    selected = openAllButton;
                } else if (deviceInfo.getBrightness() == 550) {
                    selected = openHalfButton;
                } else {
                    // Levels between the presets leave every button cleared.
                    return;
                }
            } else {
                // Status "02" with brightness 100 or less is shown like a closed curtain.
                percentText.setText("0%");
                brightnessSeekBar.setProgress(0);
                selected = closeAllButton;
            }
        } else {
            percentText.setText("0%");
            brightnessSeekBar.setProgress(0);
            selected = closeAllButton;
        }
        selected.setBackgroundResource(R.drawable.shape_curatin_switch_select);
    }

    /**
     * 切换图片显示
     */
    public void updateVisibility() {

        // Single-sided types hide the other image, clear its retained fill-after transform and
        // slow the current animation of the visible image to 1400 ms. Animations built later by
        // animateTo and toggleCurtain use 800 ms again, and unknown types leave the views
        // unchanged.
        switch (curtainType) {
            case 0:
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
                leftAnimation.setDuration(800L);
                rightAnimation.setDuration(800L);
                break;
            case 1:
                leftImage.setVisibility(View.VISIBLE);
                rightImage.clearAnimation();
                rightImage.setVisibility(View.GONE);
                leftAnimation.setDuration(1400L);
                break;
            case 2:
                leftImage.clearAnimation();
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
                rightAnimation.setDuration(1400L);
                break;
            default:

                break;
        }
    }

    @Override
    public void onDeviceMessage(Object data, int what) {
        if (what == 117 && this.deviceInfo != null) {
            // Message code 117 reloads this device from the application's shared device list.
            // indexOf matches entries through DeviceInfo's equals.
            int index = BaseApplication.getInstance().deviceList.indexOf(this.deviceInfo);
            if (index != -1) {
                this.deviceInfo = BaseApplication.getInstance().deviceList.get(index);
                // The newer object is always adopted, but the redraw is skipped while the bars are
                // stepping or being dragged, so they do not jump mid-motion.
                if (!animating && !userDragging) {
                    refreshViews();
                }
            }
        }
    }

    @Override
    public void finish() {
        // Unregistering here as well as in onDestroy stops events as soon as the screen starts
        // closing, for example after the disconnect event.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {//界面点击事件
        switch (v.getId()) {
            // The rename icon opens the type dialog with the radio for the current type
            // preselected; if the dialog is already showing, nothing happens.
            case R.id.iv_curtain_rename:
                if (typeDialog != null && !typeDialog.isShowing()) {
                    switch (curtainType) {
                        case 0:
                            doubleRadio.setChecked(true);
                            break;
                        case 1:
                            leftRadio.setChecked(true);
                            break;
                        case 2:
                            rightRadio.setChecked(true);
                            break;
                    }
                } else {
                    return;
                }
                typeDialog.show();
                break;
            case R.id.tv_heard_title:
                renameDialog.show();
                break;
            case R.id.btn_curtain_cloes_all:
                // The preset buttons are ignored while stepping. Each one highlights itself before
                // sending, and sendBrightness(0) sends "01" with 1000.
                if (!animating) {
                    resetButtonBackgrounds();
                    percentText.setText("0%");
                    brightnessSeekBar.setProgress(0);
                    closeAllButton.setBackgroundResource(R.drawable.shape_curatin_switch_select);

                    sendBrightness(0);
                }
                break;
            case R.id.btn_curtain_on_off:
                if (!animating) {
                    // Flips the status and forces 1000 before sending; toggleCurtain then reads
                    // the new status to choose its direction.
                    deviceInfo.setStatus(deviceInfo.getStatus().equals("01") ? "02" : "01");
                    deviceInfo.setBrightness(1000);
                    LanCommandSender.getInstance().sendDate(deviceInfo);
                    toggleCurtain();
                }
                break;
            case R.id.btn_curtain_open_all:
                if (!animating) {
                    resetButtonBackgrounds();
                    percentText.setText("100%");
                    // If this changes the bar's value, the seek listener overwrites the text just
                    // set with progress * 100 / max.
                    brightnessSeekBar.setProgress(100);
                    openAllButton.setBackgroundResource(R.drawable.shape_curatin_switch_select);
                    sendBrightness(1000);
                }
                break;
            case R.id.btn_curtain_open_half:
                if (!animating) {
                    percentText.setText("50%");
                    brightnessSeekBar.setProgress(brightnessSeekBar.getMax() / 2);
                    resetButtonBackgrounds();
                    openHalfButton.setBackgroundResource(R.drawable.shape_curatin_switch_select);
                    sendBrightness(550);
                }
                break;
            case R.id.btn_curtain_type_ok: {
                typeDialog.dismiss();
                // Type 0 is also used when no radio is checked.
                int selectedType = 0;
                if (!doubleRadio.isChecked()) {
                    if (leftRadio.isChecked()) {
                        selectedType = 1;
                    } else if (rightRadio.isChecked()) {
                        selectedType = 2;
                    }
                }
                curtainType = selectedType;
                // The new type digit is prefixed to the title text as displayed, and loadDevice
                // then parses it back from the name and re-renders.
                deviceInfo.setName(curtainType + titleText.getText().toString());
                LanCommandSender.getInstance().sendName(deviceInfo);
                loadDevice();
                break;
            }
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_curtain);
        // initViews has to come before loadDevice, which needs the bound views and halfMax.
        initViews();
        loadDevice();
        EventBus.getInstance().addObserver(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_new_fun_bg);
        allowPairButton = (Button) findViewById(R.id.btn_allow_pair);
        allowSaveButton = (Button) findViewById(R.id.btn_allow_save);
        Button btnAllowUnPair = (Button) findViewById(R.id.btn_allow_un_pair);
        Button btnAllowUnSave = (Button) findViewById(R.id.btn_allow_un_save);
        // The pair and save buttons appear only when MyApplication.hasObroRioModule is set.
        layout.setVisibility(MyApplication.hasObroRioModule ? View.VISIBLE : View.GONE);
        allowPairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four buttons sends "/C010/" plus serial, "-", type and a suffix: 3
                // for pair, 1 for un-pair, 4 for save and 2 for un-save. Each then shows a "sent"
                // toast.
                LanCommandSender.getInstance().sendControl(deviceInfo, "/C010/" + deviceInfo.getSn() + "-" + deviceInfo.getType() + "-3");
                ToastUtils.showToast("已发送");
            }
        });
        btnAllowUnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(deviceInfo, "/C010/" + deviceInfo.getSn() + "-" + deviceInfo.getType() + "-1");
                ToastUtils.showToast("已发送");
            }
        });
        allowSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(deviceInfo, "/C010/" + deviceInfo.getSn() + "-" + deviceInfo.getType() + "-4");
                ToastUtils.showToast("已发送");
            }
        });
        btnAllowUnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(deviceInfo, "/C010/" + deviceInfo.getSn() + "-" + deviceInfo.getType() + "-2");
                ToastUtils.showToast("已发送");
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the gateway-disconnect name event is handled: it shows a toast and closes the
        // screen.
        if (arg instanceof NameEvent && ((NameEvent) arg).name.equals("gatewayinfo_disconnect")) {
            ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
            finish();
        }
    }
}
