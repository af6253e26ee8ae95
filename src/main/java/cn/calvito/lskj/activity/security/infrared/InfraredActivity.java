/*
 * Edits an infrared sensor device's settings and writes them back as one control string. onCreate
 * finds the views and reads a DeviceInfo from the intent. initData then calls loadDeviceState,
 * which slices the device's controlStr32 into three four-character link codes, a battery value, a
 * brightness level and, for type B9, a lighting time. Link labels, delete icons, checkboxes and
 * time radios only change fields in memory. The name is sent as it is typed; everything else is
 * packed into a new control string and sent when OK is pressed, after which the screen closes.
 */
package cn.calvito.lskj.activity.security.infrared;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.view.BatteryView;
import com.mnclighting.smart.R;

/**
 * Serves as its own click and checked-change listener, so onClick and onCheckedChanged dispatch on
 * view ids; views given other listeners never reach them.
 */
public class InfraredActivity extends BaseWatchActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioButton midNightRadio;
    private TextView batteryValueText;
    private LinearLayout buttonLayout;
    private TextView buttonTitle;
    private ImageView deleteAImage;
    private ImageView deleteBImage;
    private ImageView deleteCImage;
    private CheckBox statusACheck;
    private CheckBox statusCCheck;
    private TextView linkCDesc;
    private CheckBox openLinkCheck;
    private TextView timeText;
    private RadioGroup lightTimeGroup;
    private RadioButton timeRadio3;
    private RadioButton timeRadio15;
    private RadioButton timeRadio60;
    private RadioButton timeRadio240;
    private RadioButton timeRadio600;

    /**
     * Zero-based level: the presets give 0, 2 or 8 and the seek bar gives its raw progress, and
     * onClick adds one before sending, so 8 goes out as "09".
     */
    private int brightLevel = 0;// 亮度
    /**
     * Slot ("A", "B" or "C") that the next device picked in a selector is bound to; onClick sets
     * it before opening the selector and linkCallback reads it afterwards.
     */
    private String linkSlot = "A";
    /**
     * Link codes for slots A, B and C, four characters each, cut from controlStr32 by
     * loadDeviceState before anything else reads them; "FFFF" marks an empty slot, and a first
     * character "0" means linked while "8" means not.
     */
    private String codeA = "";
    private String codeB = "";
    private String codeC = "";
    /**
     * Per-slot linked flags set from a leading "0" in the stored code; bindLinkedSlot keeps a
     * picked code's own prefix only while the slot's flag is true. A and C can be toggled by their
     * checkboxes, B has none.
     */
    private boolean aLinked = false;
    private boolean bLinked = false;
    private boolean cLinked = false;
    /**
     * Holds the raw value parsed from controlStr32 until a time radio is clicked, and is written
     * back as four hex digits for B9 devices.
     */
    private int sceneTime; //B9 时间
    // B9 亮灯时间选项
    private final int[] timeOptions = {3, 15, 60, 240, 600};

    private EditText nameEdit;
    private TextView brightText;
    private SeekBar brightSeekBar;
    private TextView aStatusText;
    private TextView bStatusText;
    private TextView cStatusText;
    private TextView aLinkText;
    private TextView bLinkText;
    private TextView cLinkText;
    private Button okButton;
    private BatteryView batteryView;
    private DeviceSelector linkSelector;
    private Dialog loadingDialog;
    private DeviceInfo deviceInfo;
    private RadioGroup brightLevelGroup;
    private RadioButton allDayRadio;
    private RadioButton nightFallRadio;

    /**
     * Receives the device chosen in a DeviceSelector and binds it to whichever slot linkSlot named
     * when that selector was opened, with the fixed name as the slot label.
     */
    private PairListener linkCallback = new PairListener() {
        @Override
        public void accept(String deviceCode, String fixedName) {
            bindLinkedSlot(linkSlot, deviceCode, fixedName);
        }
    };

    /**
     * Compares codes A and C without their prefix character, so "0123" and "8123" count as equal
     * and select the first text. Runs after every bind and at the end of loadDeviceState.
     */
    private void updateLinkDesc() {
        if (codeA.substring(1).equals(codeC.substring(1))) {
            this.linkCDesc.setText(R.string.hint_infrared_link_cloes);
        } else {
            this.linkCDesc.setText(R.string.infrared_cloes_link_desc);
        }
    }

    /**
     * Runs just before sending: the master link checkbox rewrites the first character of every
     * non-empty code to "0" when checked or "8" otherwise. This replaces any prefix set by the A
     * and C checkboxes or by bindLinkedSlot, and "FFFF" slots are skipped so they stay empty.
     */
    private void updateCodePrefixes() {
        String typeDigit = openLinkCheck.isChecked() ? "0" : "8";
        if (!codeA.equals("FFFF")) {
            codeA = typeDigit + codeA.substring(1);
        }
        if (!codeB.equals("FFFF")) {
            codeB = typeDigit + codeB.substring(1);
        }
        if (!codeC.equals("FFFF")) {
            codeC = typeDigit + codeC.substring(1);
        }
    }

    /**
     * Must run after findViews and after deviceInfo is read, because it fills views from that
     * object; without the extra it shows a toast and finishes instead.
     */
    private void initData() {
        if (deviceInfo == null) {
            ToastUtils.showToast("获取数据错误");
            InfraredActivity.this.finish();
            return;
        }

        boolean showAll = false;
        Intent intent = getIntent();
        // The ShowAll extra reveals the button title and layout, which otherwise keep their layout
        // visibility.
        showAll = Boolean.valueOf(intent.getBooleanExtra("ShowAll", false));
        if (showAll) {
            buttonTitle.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.hint_linking));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadDeviceState();
        boolean showLinkGroup = aLinked || cLinked;
        // bindLinkedSlot checks the master box for every bound slot during loadDeviceState; this
        // overrides it so the box is on only when A or C was read as linked.
        openLinkCheck.setChecked(showLinkGroup);
        statusACheck.setChecked(aLinked);
        statusCCheck.setChecked(cLinked);
        // Attached after the initial setChecked calls, so restoring state does not run
        // onCheckedChanged and rewrite the code prefixes.
        statusACheck.setOnCheckedChangeListener(this);
        statusCCheck.setOnCheckedChangeListener(this);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        this.findViewById(R.id.tv_back).setOnClickListener(this);
        this.aLinkText.setOnClickListener(this);
        this.bLinkText.setOnClickListener(this);
        this.cLinkText.setOnClickListener(this);
        this.deleteAImage.setOnClickListener(this);
        this.deleteBImage.setOnClickListener(this);
        this.deleteCImage.setOnClickListener(this);
        this.brightLevelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the three presets to the same zero-based levels that loadDeviceState
                // decodes from the RGB byte. Night fall is 2, mid night is 0 and all day is 8.
                switch (checkedId) {
                    case R.id.rb_night_fall:
                        brightLevel = 2;
                        break;
                    case R.id.rb_mid_night:
                        brightLevel = 0;
                        break;
                    case R.id.rb_all_day:
                        brightLevel = 8;
                        break;
                }
            }
        });
        //滑动亮度
        this.brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers the flag from the last progress change, because onStopTrackingTouch gets
            // no such flag; it updates only after user movement.
            private boolean fromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean touchFromUser) {
                this.fromUser = touchFromUser;
                if (this.fromUser) {
                    brightLevel = seekBar.getProgress();
                    // The label shows one more than the stored level: progress 4 reads 5, matching
                    // the +1 applied when sending.
                    String brightValue = InfraredActivity.this.getString(R.string.activity_infrared_bright_txt) + ":" + (brightLevel + 1);
                    brightText.setText(brightValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromUser) {
                    brightLevel = seekBar.getProgress();
                    String brightValue = InfraredActivity.this.getString(R.string.activity_infrared_bright_txt) + ":" + (brightLevel + 1);
                    brightText.setText(brightValue);
                }
            }
        });
        //确定绑定
        this.okButton.setOnClickListener(this);

        //修改名称
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = nameEdit.getText().toString();
                // The limit counts bytes in the platform's default encoding (UTF-8 on Android),
                // not characters. Five three-byte characters already fill all 15.
                if (name.getBytes().length > 15) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getString(R.string.hint_door_name_error));
                } else if (!AppHelper.hasNoSeparators(name)) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getString(R.string.hint_rename_error));
                } else {
                    // Every valid edit is sent at once with a "0" in front of the name, without
                    // waiting for the OK button.
                    deviceInfo.setName("0" + nameEdit.getText().toString());
                    LanCommandSender.getInstance().sendName(deviceInfo);
                }
            }
        });
    }

    /**
     * Must run after setContentView; every other method dereferences the views cast here.
     */
    private void findViews() {
        TextView titleTxt = (TextView) findViewById(R.id.tv_heard_title);

        this.nameEdit = (EditText) findViewById(R.id.activity_infrared_name_edit);
        this.batteryView = (BatteryView) findViewById(R.id.bv_infrared);
        this.batteryValueText = (TextView) findViewById(R.id.tv_batter_value);
        this.timeText = (TextView) findViewById(R.id.tv_infrared_time);
        this.lightTimeGroup = (RadioGroup) findViewById(R.id.rg_light_time);
        this.timeRadio3 = (RadioButton) findViewById(R.id.rbtn_light_time_3);
        this.timeRadio15 = (RadioButton) findViewById(R.id.rbtn_light_time_15);
        this.timeRadio60 = (RadioButton) findViewById(R.id.rbtn_light_time_60);
        this.timeRadio240 = (RadioButton) findViewById(R.id.rbtn_light_time_240);
        this.timeRadio600 = (RadioButton) findViewById(R.id.rbtn_light_time_600);
        ImageView editDeleteImage = (ImageView) findViewById(R.id.infrared_edit_delete_img);
        this.brightText = (TextView) findViewById(R.id.tv_infrared_bright);
        this.brightLevelGroup = (RadioGroup) findViewById(R.id.rg_bright_level);
        this.allDayRadio = (RadioButton) findViewById(R.id.rb_all_day);
        this.nightFallRadio = (RadioButton) findViewById(R.id.rb_night_fall);
        this.midNightRadio = (RadioButton) findViewById(R.id.rb_mid_night);

        this.brightSeekBar = (SeekBar) findViewById(R.id.activity_infrared_bright_sb);
        aStatusText = (TextView) findViewById(R.id.activity_infrared_a_txt);
        bStatusText = (TextView) findViewById(R.id.activity_infrared_b_txt);
        cStatusText = (TextView) findViewById(R.id.activity_infrared_c_txt);
        deleteAImage = (ImageView) findViewById(R.id.iv_infrared_del_a);
        deleteBImage = (ImageView) findViewById(R.id.iv_infrared_del_b);
        deleteCImage = (ImageView) findViewById(R.id.iv_infrared_del_c);
        aLinkText = (TextView) findViewById(R.id.activity_infrared_a_link_txt);
        bLinkText = (TextView) findViewById(R.id.activity_infrared_b_link_txt);
        cLinkText = (TextView) findViewById(R.id.activity_infrared_c_link_txt);
        linkCDesc = (TextView) findViewById(R.id.tv_infrared_link_c_desc);
        okButton = (Button) findViewById(R.id.activity_infrared_ok_btn);
        openLinkCheck = (CheckBox) findViewById(R.id.cb_is_open_link);
        buttonLayout = (LinearLayout) findViewById(R.id.activity_infrared_button_llayout);
        buttonTitle = (TextView) findViewById(R.id.activity_infrared_button_title);
        statusACheck = (CheckBox) findViewById(R.id.cb_infrared_status_a);
        statusCCheck = (CheckBox) findViewById(R.id.cb_infrared_status_c);

        String packageName = getPackageName();
        // When the package name contains this fragment, the brightness label and presets are
        // hidden, though brightLevel is still sent on OK.
        if (packageName.contains("calvito.mobilec")) {
            brightText.setVisibility(View.GONE);
            brightLevelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the control string by fixed offsets: codes at 2-6, 6-10 and 20-24, battery at 16-18,
     * and for B9 the time at 24-28.
     */
    private void loadDeviceState() {
        deviceInfo.getName();
        // B9 devices get no battery picture; the time radios are shown instead and wired to
        // indices 0-4, in the order of timeOptions.
        if (deviceInfo.getType().equals("B9")) {
            batteryView.setVisibility(View.GONE);
            findViewById(R.id.iv_infrared_img_bg).setVisibility(View.GONE);
            lightTimeGroup.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            updateTimeSelection();

            timeRadio3.setOnClickListener(new TimeClickListener(0));
            timeRadio15.setOnClickListener(new TimeClickListener(1));
            timeRadio60.setOnClickListener(new TimeClickListener(2));
            timeRadio240.setOnClickListener(new TimeClickListener(3));
            timeRadio600.setOnClickListener(new TimeClickListener(4));
        }
        String controlStr32 = deviceInfo.getControlStr32();
        String deviceName = DeviceUtils.getDeviceDisplayName(this, deviceInfo);
        nameEdit.setText(deviceName);
        nameEdit.setSelection(deviceName.length());

        // The first RGB byte, read as hex, selects the preset: 01 or less gives 0, 03 gives 2 and
        // 09 gives 8, the inverse of the +1 in onClick. Any other value, e.g. 05, leaves
        // brightLevel at 0 with no preset checked.
        int rgbLevel = Integer.valueOf(deviceInfo.getRGB().substring(0, 2), 16).intValue();
        if (rgbLevel <= 1) {
            this.brightLevel = 0;
            this.midNightRadio.setChecked(true);
        } else if (rgbLevel == 3) {
            this.brightLevel = 2;
            this.nightFallRadio.setChecked(true);
        } else if (rgbLevel == 9) {
            this.brightLevel = 8;
            this.allDayRadio.setChecked(true);
        }

        this.codeA = controlStr32.substring(2, 6);
        this.codeB = controlStr32.substring(6, 10);
        this.codeC = controlStr32.substring(20, 24);
        try {
            //电池电量
            int power = Integer.parseInt(controlStr32.substring(16, 18), 16);
            // One hex byte can reach 255, so "ff" is capped at 100. A parse or range failure only
            // skips the battery display.
            if (power > 100) {
                power = 100;
            }
            this.batteryView.setPower(power);
            this.batteryValueText.setText("" + power);
            this.batteryValueText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("FFFF".equals(codeA)) {
            this.aLinkText.setText(R.string.not_set_joint_goals);
            this.deleteAImage.setVisibility(View.GONE);
        } else {
            // A leading "0" marks the slot linked. The flag is set before bindLinkedSlot so that
            // call keeps the code as read instead of forcing "8".
            if (this.codeA.substring(0, 1).equals("0")) {
                this.aLinked = true;
            }
            bindLinkedSlot("A", this.codeA, cn.calvito.lskj.utils.DeviceUtils.getLinkTargetName(getApplicationContext(), this.codeA, null));
        }
        if ("FFFF".equals(this.codeB)) {
            this.bLinkText.setText(R.string.not_set_joint_goals);
            this.deleteBImage.setVisibility(View.GONE);
        } else {
            if (this.codeB.substring(0, 1).equals("0")) {
                this.bLinked = true;
            }
            bindLinkedSlot("B", this.codeB, cn.calvito.lskj.utils.DeviceUtils.getLinkTargetName(getApplicationContext(), this.codeB, null));
        }

        if ("FFFF".equals(this.codeC)) {
            this.cLinkText.setText(R.string.not_set_joint_goals);
            this.deleteCImage.setVisibility(View.GONE);
        } else {
            if (this.codeC.substring(0, 1).equals("0")) {
                this.cLinked = true;
            }
            bindLinkedSlot("C", this.codeC, cn.calvito.lskj.utils.DeviceUtils.getLinkTargetName(getApplicationContext(), this.codeC, null));
        }
        updateLinkDesc();
    }

    private void updateTimeSelection() {
        // For example "0258" parses to 600 and checks the last radio. All five radios are cleared
        // first. A value matching no option leaves none checked, but sceneTime still holds it, so
        // OK resends it unchanged.
        int timeValue = Integer.parseInt(deviceInfo.getControlStr32().substring(24, 28), 16);
        sceneTime = timeValue;
        Logger2.logDebug("[InfraredActivity] timeSce:" + sceneTime);
        timeRadio3.setChecked(false);
        timeRadio15.setChecked(false);
        timeRadio60.setChecked(false);
        timeRadio240.setChecked(false);
        timeRadio600.setChecked(false);
        if (timeValue == timeOptions[0]) {
            timeRadio3.setChecked(true);
        } else if (timeValue == timeOptions[1]) {
            timeRadio15.setChecked(true);
        } else if (timeValue == timeOptions[2]) {
            timeRadio60.setChecked(true);
        } else if (timeValue == timeOptions[3]) {
            timeRadio240.setChecked(true);
        } else if (timeValue == timeOptions[4]) {
            timeRadio600.setChecked(true);
        }
    }

    /**
     * No device replies are handled here; onClick closes the screen after a fixed delay instead.
     */
    @Override
    public void onDeviceMessage(Object message, int code) {

    }

    /**
     * 绑定关联
     */
    public void bindLinkedSlot(String linkSlot, String deviceCode, String deviceName) {
        openLinkCheck.setChecked(true);
        switch (linkSlot) {
            case "A":
                if (deviceCode.substring(1, 2).equals("2")) {
                    deviceName = app.device.DeviceUtils.stripDigitPrefix(deviceName);
                }
                this.aLinkText.setText(deviceName);
                if (this.aLinked) {
                    codeA = deviceCode;
                } else {
                    this.codeA = "8" + deviceCode.substring(1);
                }
                this.aStatusText.setTextColor(this.getResources().getColor(R.color.white));
                this.aStatusText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                this.deleteAImage.setVisibility(View.VISIBLE);
                break;
            case "B":
                if (deviceCode.substring(1, 2).equals("2")) {
                    deviceName = app.device.DeviceUtils.stripDigitPrefix(deviceName);
                }
                this.bLinkText.setText(deviceName);
                if (this.bLinked) {
                    this.codeB = deviceCode;
                } else {
                    this.codeB = "8" + deviceCode.substring(1);
                }
                this.bStatusText.setTextColor(this.getResources().getColor(R.color.white));
                this.bStatusText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                this.deleteBImage.setVisibility(View.VISIBLE);
                break;
            case "C":
                if (deviceCode.substring(1, 2).equals("2")) {
                    deviceName = app.device.DeviceUtils.stripDigitPrefix(deviceName);
                }
                this.cLinkText.setText(deviceName);
                if (this.cLinked) {
                    codeC = deviceCode;
                } else {
                    this.codeC = "8" + deviceCode.substring(1);
                }
                this.cStatusText.setTextColor(this.getResources().getColor(R.color.white));
                this.cStatusText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                this.deleteCImage.setVisibility(View.VISIBLE);
                break;
        }
        updateLinkDesc();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the A and C status boxes reach here. Toggling sets the slot flag and rewrites the
        // code's first character ("0" on, "8" off) unless the slot is "FFFF". updateCodePrefixes
        // still replaces that prefix when sending.
        int id = buttonView.getId();
        if (id != R.id.cb_infrared_status_a) {
            if (id == R.id.cb_infrared_status_c) {
                cLinked = isChecked;
                String prefix = cLinked ? "0" : "8";
                if (!codeC.equals("FFFF")) {
                    this.codeC = prefix + codeC.substring(1);
                }
            }
        } else {
            this.aLinked = isChecked;
            String prefix = aLinked ? "0" : "8";
            if (!codeA.equals("FFFF")) {
                this.codeA = prefix + codeA.substring(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        DeviceSelector deviceSelectorDialog;
        int viewId = view.getId();
        if (viewId != R.id.tv_back) {
            if (viewId != R.id.activity_infrared_ok_btn) {
                if (viewId != R.id.activity_infrared_a_link_txt) {
                    if (viewId != R.id.activity_infrared_b_link_txt) {
                        if (viewId == R.id.activity_infrared_c_link_txt) {
                            this.linkSlot = "C";
                            deviceSelectorDialog = new DeviceSelector(this, this.linkCallback);
                        } else if (viewId == R.id.iv_infrared_del_a) {
                            this.codeA = "FFFF";
                            this.aLinkText.setText(R.string.not_set_joint_goals);
                            this.deleteAImage.setVisibility(View.GONE);
                            this.aStatusText.setTextColor(this.getResources().getColor(R.color.door_unbind_color));
                            this.aStatusText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);
                            return;
                        } else if (viewId == R.id.iv_infrared_del_b) {
                            this.codeB = "FFFF";
                            this.bLinkText.setText(R.string.not_set_joint_goals);
                            this.deleteBImage.setVisibility(View.GONE);
                            this.bStatusText.setTextColor(this.getResources().getColor(R.color.door_unbind_color));
                            this.bStatusText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);
                            return;
                        } else if (viewId == R.id.iv_infrared_del_c) {
                            this.codeC = "FFFF";
                            this.cLinkText.setText(R.string.not_set_joint_goals);
                            this.deleteCImage.setVisibility(View.GONE);
                            this.cStatusText.setTextColor(this.getResources().getColor(R.color.door_unbind_color));
                            this.cStatusText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        this.linkSlot = "B";
                        deviceSelectorDialog = new DeviceSelector(this, this.linkCallback);
                    }
                } else {
                    this.linkSlot = "A";
                    deviceSelectorDialog = new DeviceSelector(this, this.linkCallback);
                }
                // Each click builds a new selector; the previous one is only replaced in
                // linkSelector.
                linkSelector = deviceSelectorDialog;
                linkSelector.show();
                return;
            } else {
                String name = nameEdit.getText().toString();
                // Applies the same byte limit and separator rule as the name watcher; a failure
                // marks the field and sends nothing.
                if (name.getBytes().length <= 15) {
                    if (AppHelper.hasNoSeparators(name)) {
                        // Without a current gateway the click returns before the dialog shows or
                        // any state changes.
                        if (SdkApplication.instance.currentGateway == null) {
                            return;
                        }
                        this.loadingDialog.show();
                        // Converts the zero-based level to the device value and pads it to two
                        // digits: 0 gives "01", 2 gives "03" and 8 gives "09". A level of 9 or
                        // more gives "10" and up, unpadded.
                        this.brightLevel++;

                        String bright = this.brightLevel < 10 ? "0" + this.brightLevel : this.brightLevel + "";

                        updateCodePrefixes();
                        String tail;
                        // B9 puts the time as four lowercase hex digits before four "X"
                        // characters, e.g. 240 gives "00f0XXXX"; other types send eight "X"
                        // characters.
                        if (deviceInfo.getType().equals("B9")) {
                            String endTime = String.format("%04x", sceneTime);
                            tail = endTime + "XXXX";
                        } else {
                            tail = "XXXXXXXX";
                        }
                        // Rebuilds the string from the device's own status, sub, RGB remainder and
                        // mode fields, with the edited codes, brightness and tail between them.
                        // The codes and time follow the order in which loadDeviceState reads them
                        // back.
                        String controlStr32 = deviceInfo.getStatus() +
                                this.codeA +
                                this.codeB +
                                deviceInfo.getSub() +
                                bright +
                                deviceInfo.getRGB().substring(2, 6) +
                                deviceInfo.getMode() +
                                this.codeC +
                                tail;
                        LanCommandSender.getInstance().sendControl(deviceInfo, controlStr32);

                        // No reply is awaited: after 500 ms the loading dialog is dismissed if
                        // still showing and the activity closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                InfraredActivity.this.finish();
                            }
                        }, 500);
                        return;
                    }
                    this.nameEdit.requestFocus();
                    this.nameEdit.setError(getString(R.string.hint_rename_error));
                    return;
                }
                this.nameEdit.requestFocus();
                this.nameEdit.setError(getString(R.string.hint_door_name_error));
                return;
            }
        } else {
            finish();
        }
    }

    /**
     * Order matters: views must exist before initData fills them. Listeners are bound last, so
     * filling the name field does not trigger a send and setting the preset does not fire its
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_infrared);
        findViews();
        deviceInfo = (DeviceInfo) this.getIntent().getSerializableExtra("Infrared");
        initData();
        bindListeners();
    }

    /**
     * B9 时间
     */
    class TimeClickListener implements View.OnClickListener {
        /**
         * Index 0-4 into timeOptions, fixed per radio in loadDeviceState. A click only copies that
         * option into sceneTime, which OK sends later.
         */
        int optionIndex;

        public TimeClickListener(int optionIndex) {
            this.optionIndex = optionIndex;
        }

        @Override
        public void onClick(View view) {
            sceneTime = timeOptions[optionIndex];
            Logger2.logDebug("[InfraredActivity] timeSce2:" + sceneTime);
        }
    }
}
